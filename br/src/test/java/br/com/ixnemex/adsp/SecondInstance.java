package br.com.ixnemex.adsp;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test harness (not a test), run as a process: starts the program by ADSP.main and, when the program
 * shows a message dialog, prints its message and presses its OK button, as a user would.
 */
public final class SecondInstance {

  private SecondInstance() {
  }

  public static void main(final String[] args_) throws Exception {
    final Thread user = new Thread(() -> {
      while (true) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponentCount() > 0
              && d.getContentPane().getComponent(0) instanceof JOptionPane pane) {
            System.out.println("MESSAGE: " + pane.getMessage());
            SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
            return;
          }
        }
        try {
          Thread.sleep(50);
        } catch (InterruptedException ex) {
          return;
        }
      }
    });
    user.setDaemon(true);
    user.start();
    ADSP.main(args_);
  }
}
