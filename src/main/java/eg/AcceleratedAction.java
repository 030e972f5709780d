/*
 * Wraps an ActionListener as a Swing action that carries a title and an accelerator keystroke, and
 * forwards every action event unchanged to that listener.
 */
package eg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class AcceleratedAction extends AbstractAction implements ActionListener {
  ActionListener l = null;

  public AcceleratedAction(String title,KeyStroke ks,ActionListener l) {
    super(title);
    putValue(ACCELERATOR_KEY,ks);
    this.l = l;
  }

  public void actionPerformed(ActionEvent evt) {
    l.actionPerformed(evt);
  }
}
