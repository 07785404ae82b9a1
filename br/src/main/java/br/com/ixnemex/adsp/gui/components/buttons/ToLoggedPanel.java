package br.com.ixnemex.adsp.gui.components.buttons;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;

/**
 * Reaches the program's logged panel from components that have no reference to it.
 */
final class ToLoggedPanel {

  private ToLoggedPanel() {
  }

  static TLoggedPanel getInstance() {
    return ADSP.getInstance().getLoggedPanel();
  }
}
