/*
 * Contract for preparing text components: attaching a mouse listener and popup, installing
 * select-all-on-focus, and enabling drag and drop between a parent and child.
 */
package com.mathworks.instutil.wizard;

import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public interface TextComponentConfigurator {
    void configureTextComponent(final JTextComponent component, final MouseListener mouseListener, final JPopupMenu popup);

    void setupSelectAllOnFocusListener(final JTextComponent component);

    void enableDragAndDrop(final JComponent parent, final JTextComponent child);
}
