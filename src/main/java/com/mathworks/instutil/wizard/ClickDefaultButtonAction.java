/*
 * Swing action that clicks the default button of the root pane holding the given component, and
 * does nothing when there is no root pane or no default button.
 */
package com.mathworks.instutil.wizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;

public class ClickDefaultButtonAction extends AbstractAction {
    private JComponent comp;

    public ClickDefaultButtonAction(JComponent comp) {
        this.comp = comp;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JRootPane root = comp.getRootPane();
        if (root != null) {
            JButton button = root.getDefaultButton();
            if (button != null) {
                button.doClick();
            }
        }
    }
}
