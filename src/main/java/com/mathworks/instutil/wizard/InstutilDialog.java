package com.mathworks.instutil.wizard;

import java.awt.Frame;

import javax.swing.JDialog;

public class InstutilDialog extends JDialog {

    private long whenSetVisible;

    public InstutilDialog(Frame owner, String title) {
        super(owner, title);
    }

    public InstutilDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * For very short dialog durations, make sure that the duration is at least 100ms.
     *
     * @param visible whether the dialog is visible
     */
    public final void setVisible(boolean visible) {
        // The start time is recorded on show so that a hide which comes too early can be delayed.
        if (visible) {
            whenSetVisible = System.currentTimeMillis();
        } else {
            // If the dialog was never shown, whenSetVisible is 0 and the elapsed time is large, so
            // there is no sleep.
            long timeVisible = System.currentTimeMillis() - whenSetVisible;
            try {
                // For example, 30 ms visible gives a 70 ms sleep. This blocks the calling thread,
                // usually the EDT.
                Thread.sleep(timeVisible >= 100 ? 0 : 100 - timeVisible);
            } catch (InterruptedException e) {
                // ignore
            }
        }
        super.setVisible(visible);
    }
}
