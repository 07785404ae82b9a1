/*
 * Places an action-type button showing Images.CONTROLPANEL_OPEN at the given position; the class
 * is abstract and needs a subclass.
 */
package br.com.ixnemex.adsp.gui.components.buttons;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;

public abstract class TRControlPanelOpen extends TXRButton {

  public TRControlPanelOpen(final int left_, final int top_) {
    super(left_, top_, Images.CONTROLPANEL_OPEN, TXEButtonType.ACTION);
  }
}
