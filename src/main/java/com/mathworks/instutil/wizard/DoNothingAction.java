/*
 * Swing action that ignores every event it receives.
 */
package com.mathworks.instutil.wizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DoNothingAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
        // no-op
    }
}
