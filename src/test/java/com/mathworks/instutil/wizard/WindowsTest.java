/*
 * Tests the wizard's Swing helpers against real windows, running Swing work on the event thread
 * and sending real key presses through the statically imported support helpers. The first test
 * wires an Escape handler onto a dialog. Two tests time how long hiding an InstutilDialog blocks.
 * The rest check a SizedColumnLicenseTable placed between a text field and a default button. Every
 * window made through show is kept in a list and disposed after each test. The fields before,
 * after and clicks are shared between showTable and the tests. JUnit makes a fresh instance per
 * test, so they never carry over.
 */
package com.mathworks.instutil.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.junit.After;
import org.junit.Test;

import static com.mathworks.instutil.wizard.SwingTestSupport.*;
import static org.junit.Assert.*;

/**
 * Drives the Escape handler in a shown dialog, the minimum-time dialog, and the licence table between
 * a field and a default button of a shown frame by Robot key presses, with the table's actions.
 */
public class WindowsTest {
    /**
     * A copy-on-write list, so teardown can walk it on the event thread while adds from other
     * threads cannot break the iteration.
     */
    private final List<Window> windows = new CopyOnWriteArrayList<Window>();
    /**
     * The component above the table in showTable; Shift+Tab out of the table must give focus to
     * it.
     */
    private final JTextField before = new JTextField(10);
    /**
     * The frame's default button in showTable: Enter in the table must press it, and Tab out of
     * the table must give focus to it.
     */
    private final JButton after = new JButton("Next");
    /**
     * Counts presses of the after button; atomic because listeners bump it on the event thread
     * while assertions read it from the test thread.
     */
    private final AtomicInteger clicks = new AtomicInteger();

    @After
    public void disposeWindows() throws Exception {
        // invokeAndWait blocks until all windows are disposed, so the next test starts with none
        // of them still on screen.
        SwingUtilities.invokeAndWait(() -> windows.forEach(Window::dispose));
    }

    @Test
    public void escapeCallsWindowClosingOnTheListenersWithoutHidingTheWindow() throws Exception {
        final JTextField field = new JTextField(20);
        final JDialog dialog = onEdt(() -> {
            final JDialog shown = new JDialog((Frame) null, "Escape");
            shown.add(field);
            new EscapeHandlerImpl().setUpEscapeKey(shown, shown);
            return show(shown);
        });
        // The field must own focus before the key goes out, or the Escape press would reach some
        // other window.
        awaitFocusOwner(field, field::requestFocus);
        // No listener is registered yet, so this press checks only that the handler itself does
        // not hide the dialog.
        press(KeyEvent.VK_ESCAPE);
        assertTrue(onEdt(dialog::isShowing));

        final List<WindowEvent> closing = new CopyOnWriteArrayList<WindowEvent>();
        // Added after the first press, so the list records only what the second Escape produces.
        SwingUtilities.invokeAndWait(() -> dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closing.add(e);
            }
        }));
        press(KeyEvent.VK_ESCAPE);
        // await polls until the listener has seen exactly one event; a second event would break
        // the equality and the wait would time out.
        await(() -> closing.size() == 1);
        assertEquals(WindowEvent.WINDOW_CLOSING, closing.get(0).getID());
        assertSame(dialog, closing.get(0).getWindow());
        // Still showing after windowClosing: a dispatched WINDOW_CLOSING would run JDialog's
        // default HIDE_ON_CLOSE, so the handler only calls the listeners.
        assertTrue(onEdt(dialog::isShowing));
    }

    @Test
    public void dialogHiddenSoonAfterShowingStaysOneHundredMilliseconds() throws Exception {
        // Showing and hiding run in one event-thread task, so the elapsed time is what
        // setVisible(false) blocked for, plus a negligible pack and show.
        final long shownFor = onEdt(() -> {
            final long start = System.currentTimeMillis();
            show(new InstutilDialog((Frame) null, "Short", false)).setVisible(false);
            return System.currentTimeMillis() - start;
        });
        // At least 100 ms means hiding waited out a minimum display time.
        assertTrue("shown for " + shownFor, shownFor >= 100);
    }

    @Test
    public void dialogHiddenLateOrNeverShownHidesWithoutWaiting() throws Exception {
        final InstutilDialog late = onEdt(() -> show(new InstutilDialog((Frame) null, "Late")));
        // Sleeping 150 ms spends the minimum display time before hiding, so setVisible(false) must
        // return at once; the 50 ms bound leaves slack for a slow event thread.
        Thread.sleep(150);
        final long lateHiding = onEdt(() -> hidingTime(late));
        assertTrue("late took " + lateHiding, lateHiding < 50);
        // A dialog never shown has no display time to wait out, so it hides just as fast.
        final long neverShownHiding = onEdt(() -> hidingTime(new InstutilDialog((Frame) null, "Never")));
        assertTrue("never shown took " + neverShownHiding, neverShownHiding < 50);
    }

    @Test
    public void tableEnterPressesTheDefaultButtonAndTabLeavesTheTable() throws Exception {
        final SizedColumnLicenseTable table = onEdt(() -> showTable(new Object[][] {{"a", "b", "c"}, {"d", "e", "f"}},
                "One", "Two", "Three"));
        // Selecting cell (0,1) first lets the last assertion show that none of the keys moved the
        // selection.
        SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 1, false, false));
        awaitFocusOwner(table, table::requestFocus);
        // A plain JTable binds Enter to moving to the next row; here it must press the default
        // button once instead.
        press(KeyEvent.VK_ENTER);
        await(() -> clicks.get() == 1);
        // Left then Right moves out of column 1 and back, so these keys leave the selection where
        // it started.
        press(KeyEvent.VK_LEFT);
        press(KeyEvent.VK_RIGHT);
        // JTable normally uses Tab to move between cells; here it must take focus out of the table
        // to the button below.
        press(KeyEvent.VK_TAB);
        awaitFocusOwner(after, null);
        // Focus goes back to the table so Shift+Tab starts from it and must reach the field above.
        awaitFocusOwner(table, table::requestFocus);
        press(KeyEvent.VK_SHIFT, KeyEvent.VK_TAB);
        awaitFocusOwner(before, null);
        // Still one press, so the arrow and Tab keys did not trigger the default button.
        assertEquals(1, clicks.get());
        // Row 0 and column 1, as selected at the start: Enter did not move down a row.
        assertArrayEquals(new int[] {0, 1}, onEdt(() -> new int[] {table.getSelectedRow(), table.getSelectedColumn()}));
    }

    @Test
    public void sizingFitsColumnsToTheirWidestCellAndHeaderAndRowsToTheTallestCell() throws Exception {
        // Two line breaks make a three-line HTML label, taller than a default row.
        final String tall = "<html>one<br>two<br>three</html>";
        final SizedColumnLicenseTable table = onEdt(() -> showTable(
                new Object[][] {{"a rather long licence cell", "x"}, {"short", tall}}, "A", "A heading wider than its cells"));
        SwingUtilities.invokeAndWait(() -> {
            // Read before sizing so the test can show that sizing made the rows taller.
            final int defaultRowHeight = table.getRowHeight();
            table.sizeTableColumnsToContents();
            final TableColumn first = table.getColumnModel().getColumn(0);
            final TableColumn second = table.getColumnModel().getColumn(1);
            // The first column's widest content is its long cell. Its width is that cell's
            // preferred width plus 10, so a 150-pixel cell gives 160.
            assertEquals(cellSize(table, 0, 0).width + 10, first.getPreferredWidth());
            // The second header's needed width is its renderer's preferred width plus the left and
            // right insets of the look and feel's header cell border.
            final Component header = table.getTableHeader().getDefaultRenderer()
                    .getTableCellRendererComponent(table, second.getHeaderValue(), false, false, -1, 1);
            final Insets insets = ((Border) UIManager.get("TableHeader.cellBorder")).getBorderInsets(table.getTableHeader());
            assertEquals(header.getPreferredSize().width + insets.left + insets.right, second.getPreferredWidth());
            // The header beats both cells plus padding, so it is the header that set this width.
            assertTrue(second.getPreferredWidth() > cellSize(table, 1, 1).width + 10);
            // The minimum width equals the preferred width, so the table cannot squeeze a column
            // below its content.
            assertEquals(first.getPreferredWidth(), first.getMinWidth());
            assertEquals(second.getPreferredWidth(), second.getMinWidth());
            // The row height becomes the tallest cell's preferred height, that of the three-line
            // HTML cell.
            assertEquals(cellSize(table, 1, 1).height, table.getRowHeight());
            assertTrue(table.getRowHeight() > defaultRowHeight);
        });
    }

    @Test
    public void preferredSizeAndViewportTrackingFollowTheViewportWidth() throws Exception {
        final SizedColumnLicenseTable table = onEdt(() -> showTable(new Object[][] {{"a", "b"}}, "One", "Two"));
        SwingUtilities.invokeAndWait(() -> {
            // The UI delegate gives the natural size of the columns; the table's own
            // getPreferredSize is what the test expects to follow the viewport.
            final Dimension preferred = table.getUI().getPreferredSize(table);
            final Dimension minimum = table.getMinimumSize();
            assertTrue(minimum.width < preferred.width);
            final JViewport viewport = (JViewport) table.getParent();
            // The viewport is wider than the natural size, so the table reports that size and
            // stretches to fill the width.
            viewport.setSize(preferred.width + 20, 100);
            assertEquals(preferred, table.getPreferredSize());
            assertTrue(table.getScrollableTracksViewportWidth());
            // At exactly the preferred width it does not track, so the comparison is strict.
            viewport.setSize(preferred.width, 100);
            assertFalse(table.getScrollableTracksViewportWidth());
            // Between the two sizes the table reports its minimum and tracks, so the columns
            // shrink to fit. With a minimum of 100 and a preferred of 200, a 150-wide viewport
            // takes this branch.
            viewport.setSize((minimum.width + preferred.width) / 2, 100);
            assertEquals(minimum, table.getPreferredSize());
            assertTrue(table.getScrollableTracksViewportWidth());
            // Below the minimum, tracking stops, so JScrollPane shows a horizontal scroll bar
            // instead of squeezing further.
            viewport.setSize(minimum.width - 5, 100);
            assertEquals(minimum, table.getPreferredSize());
            assertFalse(table.getScrollableTracksViewportWidth());
            // With auto-resize off, the table does not track even in a viewport wider than its
            // preferred size.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            viewport.setSize(preferred.width + 20, 100);
            assertFalse(table.getScrollableTracksViewportWidth());
        });
    }

    /**
     * The paths the table's key bindings do not reach: no root pane and no default button.
     */
    @Test
    public void defaultButtonActionDoesNothingWithoutRootPaneOrDefaultButton() throws Exception {
        // The first table has no parent and so no root pane; the action must simply return.
        SwingUtilities.invokeAndWait(() -> {
            final JTable table = new JTable();
            new ClickDefaultButtonAction(table).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "next"));
            // A root pane now holds the table, but no default button is set on it, so there is
            // nothing to press and clicks stays 0.
            final JRootPane rootPane = new JRootPane();
            rootPane.getContentPane().add(table);
            rootPane.getContentPane().add(after);
            after.addActionListener(e -> clicks.incrementAndGet());
            new ClickDefaultButtonAction(table).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "next"));
            assertEquals(0, clicks.get());
        });
    }

    /**
     * Shows the table in a scroll pane of a frame, with a field above and the default button below.
     */
    private SizedColumnLicenseTable showTable(Object[][] rows, Object... headers) {
        // Each call adds another listener to the shared after button. A test calling showTable
        // twice would count two clicks per press.
        final SizedColumnLicenseTable table = new SizedColumnLicenseTable(new DefaultTableModel(rows, headers));
        final JFrame frame = new JFrame("Licence");
        frame.add(before, BorderLayout.NORTH);
        frame.add(new JScrollPane(table), BorderLayout.CENTER);
        frame.add(after, BorderLayout.SOUTH);
        after.addActionListener(e -> clicks.incrementAndGet());
        // Enter in the table is expected to press this button.
        frame.getRootPane().setDefaultButton(after);
        show(frame);
        return table;
    }

    /**
     * Measures how long setVisible(false) blocks. Callers run it on the event thread so any
     * enforced wait is included.
     */
    private static long hidingTime(Window window) {
        final long start = System.currentTimeMillis();
        window.setVisible(false);
        return System.currentTimeMillis() - start;
    }

    /**
     * The preferred size of the renderer component as prepared for that cell, the same measure the
     * sizing code is expected to use.
     */
    private static Dimension cellSize(JTable table, int row, int column) {
        return table.prepareRenderer(table.getCellRenderer(row, column), row, column).getPreferredSize();
    }

    /**
     * The window is registered before it is shown, so teardown disposes it even if a later
     * assertion fails. pack gives it its preferred size before it becomes visible.
     */
    private <T extends Window> T show(T window) {
        windows.add(window);
        window.pack();
        window.setVisible(true);
        return window;
    }
}
