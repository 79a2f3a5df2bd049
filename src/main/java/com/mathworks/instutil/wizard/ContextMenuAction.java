/*
 * Action that opens the given popup menu at the top-left corner of the event's source component;
 * sources that are not components are ignored.
 */
package com.mathworks.instutil.wizard;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * Action to display the menu
 */
public final class ContextMenuAction extends AbstractAction {

    private final JPopupMenu contextMenu;

    /**
     * Package-private, so only classes in this package create it.
     */
    ContextMenuAction(JPopupMenu contextMenu) {
        this.contextMenu = contextMenu;
    }


    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof Component) {
            Component component = (Component) source;
            contextMenu.show(component, 0, 0);
        }
    }
}
