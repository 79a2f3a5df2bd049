/*
 * Checks three pieces of the wizard's text support: moving between and activating links in a
 * read-only HTML pane with the keyboard, the desktop opener's browse call, and the HTML that a
 * printable pane subclass builds from plain text. The link test puts the pane between two text
 * fields in a shown frame and presses real keys through the shared support helpers. Because key
 * events arrive later on the event thread, it polls for focus and caret changes. The start offsets
 * of the links, read from the document, tell each wait where the selection must begin. The frame
 * is shared with the after-test hook, which disposes it.
 */
package com.mathworks.instutil.wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import static com.mathworks.instutil.wizard.SwingTestSupport.*;
import static org.junit.Assert.*;

/**
 * Drives an HTML pane with links between two fields of a real frame by Tab, Shift+Tab and Enter
 * key presses, the browser opener on this display, and a small printable pane subclass.
 */
public class EditorPaneTest {
    /**
     * Set on the event thread by the link test and left null by the others, so disposal checks for
     * null.
     */
    private JFrame frame;

    @After
    public void disposeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    @Test
    public void tabAndShiftTabWalkTheLinksAndEnterActivatesThem() throws Exception {
        final JTextField before = new JTextField(10);
        final JTextField after = new JTextField(10);
        final JEditorPane pane = new JEditorPane("text/html",
                "See <a href=\"http://example.org/one\">one</a> or <a href=\"page.html\">two</a>.");
        // Copy-on-write because the listener adds events on the event thread while the test thread
        // reads the list.
        final List<HyperlinkEvent> events = new CopyOnWriteArrayList<HyperlinkEvent>();
        final List<Integer> links = new ArrayList<Integer>();
        SwingUtilities.invokeAndWait(() -> {
            pane.setEditable(false);
            new JEditorPaneHyperlinkHandler().start(pane);
            pane.addHyperlinkListener(events::add);
            // Iterates the anchor tags in document order, so links.get(0) is the first link's
            // start offset and links.get(1) the second's.
            HTMLDocument.Iterator link = ((HTMLDocument) pane.getDocument()).getIterator(HTML.Tag.A);
            for (; link.isValid(); link.next()) {
                links.add(link.getStartOffset());
            }
            frame = new JFrame();
            frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
            frame.add(before);
            frame.add(pane);
            frame.add(after);
            frame.pack();
            frame.setVisible(true);
        });
        // Focus starts in the field before the pane, so the first Tab must enter the pane at its
        // first link.
        awaitFocusOwner(before, before::requestFocus);

        press(KeyEvent.VK_TAB);
        awaitLink(pane, links.get(0));
        // Enter is pressed while a link is selected; the activations are checked only once both
        // presses have been delivered.
        press(KeyEvent.VK_ENTER);
        press(KeyEvent.VK_TAB);
        awaitLink(pane, links.get(1));
        press(KeyEvent.VK_ENTER);
        // Key presses are handled later on the event thread, so the test polls for the events
        // instead of reading them at once.
        await(() -> events.size() == 2);
        assertEquals(HyperlinkEvent.EventType.ACTIVATED, events.get(0).getEventType());
        assertEquals(new URL("http://example.org/one"), events.get(0).getURL());
        // No base URL is set on the document, so the relative href yields no URL and only the
        // description carries the address.
        assertNull(events.get(1).getURL());
        assertEquals("page.html", events.get(1).getDescription());

        press(KeyEvent.VK_TAB);
        // Tab past the last link leaves the pane for the next field.
        awaitFocusOwner(after, null);
        press(KeyEvent.VK_SHIFT, KeyEvent.VK_TAB);
        awaitLink(pane, links.get(1));
        press(KeyEvent.VK_SHIFT, KeyEvent.VK_TAB);
        awaitLink(pane, links.get(0));
        press(KeyEvent.VK_SHIFT, KeyEvent.VK_TAB);
        awaitFocusOwner(before, null);
        // Walking back through the links with Shift+Tab must select them without firing any
        // further activations.
        assertEquals(2, events.size());
    }

    @Test
    public void startRejectsPanesWithoutNavigableLinks() {
        final JEditorPane editable = new JEditorPane("text/html", "");
        final JEditorPane plain = new JEditorPane("text/plain", "");
        final JEditorPane unfocusable = new JEditorPane("text/html", "");
        plain.setEditable(false);
        unfocusable.setEditable(false);
        unfocusable.setFocusable(false);
        // A null pane, an editable HTML pane, a read-only plain-text pane and an unfocusable HTML
        // pane must each be refused; reaching fail means one was accepted.
        for (JEditorPane pane : new JEditorPane[] {null, editable, plain, unfocusable}) {
            try {
                new JEditorPaneHyperlinkHandler().start(pane);
                fail("accepted " + pane);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /**
     * No browser is installed on the test display, so the platform refuses to browse and the
     * opener passes that refusal on instead of hiding it.
     */
    @Test
    public void browseHandsTheAddressToThePlatform() throws Exception {
        final DesktopImpl desktop = new DesktopImpl();
        // The opener's support flag must match the platform's.
        assertEquals(java.awt.Desktop.isDesktopSupported(), desktop.isDesktopSupported());
        // Skipped unless a desktop exists that cannot browse, the only case where the outcome is
        // known.
        Assume.assumeTrue(desktop.isDesktopSupported());
        Assume.assumeFalse(java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE));
        try {
            desktop.browse(new URI("http://example.org/support"));
            fail("browse without a browser returned");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void htmlPaneAddsTheHeadAndLetsPathsWrapWithoutChangingSelectedText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Turns any exception the pane would hand to its handler into a test failure instead
            // of letting it go unseen.
            final AbstractPrintableEditorPane pane = new AbstractPrintableEditorPane() {
                protected void handleException(Exception exception) {
                    throw new AssertionError(exception);
                }
            };
            pane.setContentType("text/html");
            pane.setFont(new Font(Font.DIALOG, Font.BOLD, 13));
            pane.setText("Log in /tmp/logs/setup.log or C:\\temp\\setup.log\n<a href=\"http://example.org/x\">help</a>");
            final String html = pane.getText();
            final Color color = (Color) UIManager.get("Label.foreground");
            // The font family and size from setFont go into the style rule, so the 13 point font
            // gives "13pt".
            assertTrue(html, html.contains("body { font-family: Dialog; font-size: 13pt }"));
            // The text colour is the label foreground written as six hex digits; the mask drops
            // alpha, so 0xFF1A2B3C becomes "#1a2b3c".
            assertTrue(html, html.contains(String.format("<body text=\"#%06x\">", color.getRGB() & 0xffffff)));
            // The bold font wraps the text in b tags, and a dummy tag follows each forward slash
            // of the path.
            assertTrue(html, html.contains("<b>Log in /<dummy>tmp/<dummy>logs/<dummy>setup.log"));
            // Backslashes get the same dummy tag, and the newline becomes a br tag.
            assertTrue(html, html.contains("C:\\<dummy>temp\\<dummy>setup.log<br>"));
            assertTrue(html, html.contains("<a href=\"http://example.org/x\">help</a>"));

            // Offsets in the document text skip the markup, so they are valid selection bounds.
            final String shown = documentText(pane);
            // Adding 4 moves the end past ".log", so the selection covers the whole first path;
            // the dummy tags must not show in the selected text.
            pane.select(shown.indexOf("/"), shown.indexOf(".log") + 4);
            assertEquals("/tmp/logs/setup.log", pane.getSelectedText());
            pane.select(shown.indexOf("C:"), shown.lastIndexOf(".log") + 4);
            assertEquals("C:\\temp\\setup.log", pane.getSelectedText());
            // An empty selection must read as an empty string, not null.
            pane.select(3, 3);
            assertEquals("", pane.getSelectedText());

            // With a plain font, the next setText must drop the b tags.
            pane.setFont(pane.getFont().deriveFont(Font.PLAIN));
            pane.setText("<i>Done</i>\nnow");
            assertFalse(pane.getText().contains("<b>"));
            // The accessible name is the shown text with the markup gone and the newline turned
            // into a space.
            assertEquals("Done now", pane.getAccessibleContext().getAccessibleName());
        });
    }

    private static String documentText(JEditorPane pane) {
        try {
            // The range from 0 to the document length always lies inside the document, so the
            // checked exception is turned into an assertion error.
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the pane to have focus with its selection starting at the given link.
     */
    private static void awaitLink(JEditorPane pane, int selectionStart) throws Exception {
        // Both focus and the caret must match, because the pane may own focus before the selection
        // has moved to the wanted link.
        await(() -> pane == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()
                && pane.getSelectionStart() == selectionStart);
    }
}
