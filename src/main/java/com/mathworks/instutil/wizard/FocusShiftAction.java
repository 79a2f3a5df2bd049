/*
 * Action that moves focus out of the source JTable to a neighbor that the subclass picks from the
 * traversal policy of the table's focus cycle root.
 */
package com.mathworks.instutil.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

abstract class FocusShiftAction extends AbstractAction {
	public void actionPerformed(ActionEvent e) {
		// The event source must be a JTable; when the policy returns null, focus stays where it
		// is.
		JTable table = (JTable)e.getSource();
		Container ftc = table.getFocusCycleRootAncestor();
		Component component = getComponent(ftc.getFocusTraversalPolicy(), ftc, table);
		if (component != null)
		    component.requestFocus();
	}

	protected abstract Component getComponent(FocusTraversalPolicy focusTraversalPolicy, Container ftc, JTable table);
}
