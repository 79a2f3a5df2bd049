package com.mathworks.instutil.wizard;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

public final class EscapeHandlerImpl implements EscapeHandler {
    /**
     * Support the escape key to bail out of a dialog. Rather than just hiding the window, we simulate a user
     * closing it, so the close button and the escape key share the same behavior.
     *
     * @param dialog window container to close.
     * @param closeableWindow window to fire close event.
     */
    @Override
    public void setUpEscapeKey(RootPaneContainer dialog, final Window closeableWindow) {
        JLayeredPane layeredPane = dialog.getLayeredPane();
        // WHEN_IN_FOCUSED_WINDOW fires no matter which child component has focus.
        layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        layeredPane.getActionMap().put("close", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Listeners are called directly instead of posting an event. The window is not
                // hidden here; the closing listeners decide what happens, and with no listeners
                // Escape does nothing.
                for (WindowListener listener : closeableWindow.getWindowListeners()) {
                    listener.windowClosing(new WindowEvent(closeableWindow, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
    }
}
