/*
 * A JTable whose own input map rebinds Enter, Left, Right, Tab and Shift+Tab so these keys no
 * longer move between cells. sizeTableColumnsToContents sets each column's preferred and minimum
 * width from its header and widest cell, and grows the shared row height. The size overrides then
 * react to an enclosing JViewport: a narrower viewport gets the minimum size and scrolls, while a
 * wider one is filled when auto-resize is on.
 */
package com.mathworks.instutil.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SizedColumnLicenseTable extends JTable {

    /**
     * Padding per side added to a cell's rendered width, so each cell needs its preferred width
     * plus 10 pixels.
     */
    protected static final int CELL_BORDER_INSET = 5;

    public SizedColumnLicenseTable(final TableModel model) {
        super(model);
        setKeyBinding();
    }

    public SizedColumnLicenseTable() {
        setKeyBinding();
    }

    /**
     * These entries go into the component's focused input map, which is consulted before the
     * look-and-feel's parent map.
     */
    private void setKeyBinding() {
        InputMap inputMap = getInputMap();
        ActionMap actionMap = getActionMap();

        // override enter to click the default button
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "next");
        actionMap.put("next", new ClickDefaultButtonAction(this));

        // override cell navigation
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "consume");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "consume");
        actionMap.put("consume", new DoNothingAction());

        // on "tab", move focus strictly to components
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "up");
        actionMap.put("up", new FocusPreviousComponentAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "down");
        actionMap.put("down", new FocusNextComponentAction());
    }

    /**
     * populate column width based on content and header size
     */
    public void sizeTableColumnsToContents() {
        // set column sizes
        final Border border = (Border) UIManager.get("TableHeader.cellBorder");
        final JTableHeader header = getTableHeader();
        final TableCellRenderer renderer = header.getDefaultRenderer();
        // Header width is the renderer's preferred width plus the header border's left and right
        // insets; a 60-pixel label with insets of 2 each starts the column at 64.
        final Insets borderInsets = border.getBorderInsets(header);
        for (int col = 0; col < getColumnCount(); col++) {
            TableColumn thisColumn = getColumnModel().getColumn(col);

            // find width for table header
            Component comp =
                    renderer.getTableCellRendererComponent(
                            this, thisColumn.getHeaderValue(), true, true, 0, col);
            thisColumn.setPreferredWidth((int) comp.getPreferredSize().getWidth() +
                    borderInsets.left + borderInsets.right);

            // find max column width
            for (int row = 0; row < getRowCount(); row++) {
                // compare with column header
                Object value = this.getModel().getValueAt(row, col);
                // Every cell is measured with the String renderer whatever the column class, and
                // the column only widens: a 70-pixel cell gives 80, which replaces 64.
                TableCellRenderer dtcr = this.getDefaultRenderer(String.class);
                Component c = dtcr.getTableCellRendererComponent(this, value, false,
                        false, row, col);
                int width = (int) (c.getPreferredSize().getWidth() + CELL_BORDER_INSET * 2);
                if (width > thisColumn.getPreferredWidth()) {
                    thisColumn.setPreferredWidth(width);
                }

                // set table row height based on cell height
                int rowHeight = c.getPreferredSize().height;
                // setRowHeight sets one height for all rows, so the tallest cell wins and the
                // height never shrinks here.
                if (rowHeight > this.getRowHeight()) {
                    this.setRowHeight(rowHeight);
                }
            }

            thisColumn.setMinWidth(thisColumn.getPreferredWidth());
        }
    }

    @Override
    public final boolean getScrollableTracksViewportWidth() {
        boolean result = false;

        // With AUTO_RESIZE_OFF the table never stretches; otherwise it fills a viewport only when
        // that is wider than its preferred width, so it fills at 500 against 420 and scrolls at
        // 300.
        if (autoResizeMode != AUTO_RESIZE_OFF) {
            final Container parent = getParent();
            if (parent instanceof JViewport) {
                result = (parent.getWidth() > getPreferredSize().getWidth());
            }
        }

        return result;
    }

    @Override
    public final Dimension getPreferredSize() {
        final Container parent = getParent();
        Dimension result = super.getPreferredSize();

        if (parent instanceof JViewport) {
            // When the viewport is narrower, the minimum size becomes the scrolled width; the
            // standard table UI sums it from the column minimum widths.
            if (parent.getWidth() < super.getPreferredSize().getWidth()) {
                result = getMinimumSize();
            }
        }
        return result;
    }


}
