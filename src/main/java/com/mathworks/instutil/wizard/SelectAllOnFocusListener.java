/*
 * Selects all text of a text component when it gains focus, governed by one flag that a focus
 * listener and a mouse listener share; the constructor attaches both to the component. A mouse
 * press sets the flag from the behavior: true for ALWAYS, false for KEYBOARD. A temporary focus
 * loss clears the flag, while a permanent loss re-arms it and moves the caret back to the start.
 */
package com.mathworks.instutil.wizard;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.text.JTextComponent;

public class SelectAllOnFocusListener {
    private final JTextComponent fText;
    private SelectAllBehavior fSelectAllBehavior;
    private boolean fShouldSelectAll = true;

    public static enum SelectAllBehavior {
        ALWAYS,
        KEYBOARD
    }

    public SelectAllOnFocusListener(final JTextComponent text,
                                    final SelectAllBehavior selectAllBehavior) {
        fText = text;
        fSelectAllBehavior = selectAllBehavior;
        createAndInstallListeners();
    }

    private void createAndInstallListeners() {
        final FocusListener focusListener = createFocusListener();
        final MouseListener mouseListener = createMouseListener();

        fText.addFocusListener(focusListener);
        fText.addMouseListener(mouseListener);
    }

    private MouseListener createMouseListener() {
        return new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                fShouldSelectAll = (fSelectAllBehavior != SelectAllBehavior.KEYBOARD);
            }
        };
    }

    private FocusListener createFocusListener() {
        return new FocusListener() {
            @Override
            public void focusGained(final FocusEvent e) {
                doFocusGained();
            }

            @Override
            public void focusLost(final FocusEvent e) {
                doFocusLost(e.isTemporary());
            }
        };
    }

    private void doFocusGained() {
        // A component with zero width or height, such as one not yet laid out, gets no selection.
        if (fShouldSelectAll
                && (fText.getWidth() > 0)
                && (fText.getHeight() > 0)) {
            fText.selectAll();
        }
    }

    private void doFocusLost(final boolean isTemporary) {
        if (isTemporary) {
            fShouldSelectAll = false;
        } else {
            fShouldSelectAll = true;
            fText.getCaret().setDot(0);
        }
    }
}
