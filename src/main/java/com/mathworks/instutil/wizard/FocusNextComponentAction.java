/*
 * Moves focus from the table to the component after it in its focus cycle root's traversal order.
 */
package com.mathworks.instutil.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JTable;

public final class FocusNextComponentAction extends FocusShiftAction {
	protected Component getComponent(FocusTraversalPolicy focusTraversalPolicy, Container ftc, JTable table) {
		return focusTraversalPolicy.getComponentAfter(ftc, table);
	}
}
