/*
 * Mouse listener that shows the popup menu at the click point when a press or release is the
 * platform's popup trigger.
 */
package com.mathworks.instutil.wizard;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public final class ContextMenuListener extends MouseAdapter {

    private final JPopupMenu contextMenu;

    public ContextMenuListener(JPopupMenu contextMenu) {
        this.contextMenu = contextMenu;
    }

	public void mousePressed(MouseEvent e) {
		showContextMenuIfAppropriate(e);
	}

	public void mouseReleased(MouseEvent e) {
		showContextMenuIfAppropriate(e);
	}

	/**
	 * Both press and release are checked because platforms differ on which carries the trigger;
	 * focus moves to the clicked component first so the menu acts on it.
	 */
	private void showContextMenuIfAppropriate(MouseEvent e) {
		if (e.isPopupTrigger()) {
			final Component component = e.getComponent();
			component.requestFocus();
            final int x = e.getX();
            final int y = e.getY();
            contextMenu.show(component, x, y);
		}
	}
}
