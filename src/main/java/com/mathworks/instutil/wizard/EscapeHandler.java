/*
 * Binds a dialog's escape key so it closes the given window.
 */
package com.mathworks.instutil.wizard;

import java.awt.Window;

import javax.swing.RootPaneContainer;

public interface EscapeHandler {
    void setUpEscapeKey(RootPaneContainer dialog, Window closeableWindow);
}
