package com.mathworks.instutil.wizard;

import java.awt.AWTKeyStroke;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;


/*
 * The process of traversing links in this class is broken into two phases.
 * 
 * Phase 1: When focus is gained on the JEditorPane through traversal, move to
 * the first/last link in the text.
 * 
 * Phase 2: When a "tab" occurs, attempt to traverse to the next/previous link
 * in the text. If traversal cannot be performed (for instance, we are on the
 * last/first link) then focus is handed on to the next or previous component
 * in the system.
 */

public final class JEditorPaneHyperlinkHandler implements HyperlinkHandler {

    /**
     * Action-map keys under which the HTMLEditorKit holds its two link navigation actions.
     */
    private static final String NEXT_LINK_KEY = "next-link-action";
    private static final String PREVIOUS_LINK_KEY = "previous-link-action";

    /**
     * True only while a link action runs, so the caret listener leaves the new link highlight in
     * place.
     */
    private boolean navigating;

    private KeyboardFocusManager keyboardFocusManager;

    public JEditorPaneHyperlinkHandler() {
        keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    }

    /**
     * Installs link navigation on a read-only HTML pane. It throws IllegalArgumentException when
     * checkForExceptions rejects the pane. If the link actions cannot be created, it returns
     * before any key binding or listener is added.
     */
    public void start(final JEditorPane editorPane) {
        checkForExceptions(editorPane);

        try {
            createLinkActions(editorPane);
        } catch (Exception e) {
            //Not having these link actions isn't the end of the world,
            //so this exception is ignored.
            return;
        }

        // Keeps the pane from being a focus cycle root, so the enclosing root's traversal policy
        // decides which component comes before or after it.
        editorPane.setFocusCycleRoot(false);

        // Every default forward and backward traversal key is rebound on the pane to move between
        // links instead of components.
        final Set<AWTKeyStroke> forwardKeys = keyboardFocusManager.getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        final Set<AWTKeyStroke> backwardKeys = keyboardFocusManager.getDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        addKeyStrokesForTab(forwardKeys, editorPane);
        addKeyStrokesForShiftTab(backwardKeys, editorPane);

        final KeyStroke forwardKeyStroke;
        final KeyStroke backwardKeyStroke;

        // Only the first key of each set is kept. It is replayed when focus arrives by traversal
        // and when focus has to leave the pane.
        AWTKeyStroke nextKey = forwardKeys.iterator().next();
        forwardKeyStroke = KeyStroke.getKeyStroke(nextKey.getKeyCode(), nextKey.getModifiers());

        AWTKeyStroke previousKey = backwardKeys.iterator().next();
        backwardKeyStroke = KeyStroke.getKeyStroke(previousKey.getKeyCode(), previousKey.getModifiers());

        //Make sure the enter key selects a link and not the default button
        final KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Read before the Enter binding is replaced, so the previous action can still run when no
        // link is under the caret.
        final Object enterOriginalKey = editorPane.getInputMap().get(enterKeyStroke);
        addKeyStrokesForEnter(enterKeyStroke, enterOriginalKey, editorPane);

        setUpCaretListener(editorPane);

        editorPane.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Traversal keys stay disabled while the pane has focus, so Tab reaches the input
                // map bindings. selectAndDispatchEvent turns them back on to let focus leave.
                editorPane.setFocusTraversalKeysEnabled(false);

                // Only focus gained by forward or backward traversal jumps to a link. Clicks and
                // programmatic focus leave the caret where it is.
                if (e.getCause().equals(FocusEvent.Cause.TRAVERSAL_FORWARD)) {
                    navigateToFirstLink(forwardKeyStroke, null, editorPane);
                } else if (e.getCause().equals(FocusEvent.Cause.TRAVERSAL_BACKWARD)) {
                    navigateToLastLink(backwardKeyStroke, null, editorPane);
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                // A temporary loss, such as another window activating, keeps the link highlight.
                if (!e.isTemporary()) {
                    resetHighlights(null, editorPane);
                }
            }
        });

        // Adds a one-pixel empty bottom border only when the pane has none, so a caller's border
        // is kept.
        if (editorPane.getBorder() == null) {
            editorPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        }
    }

    private void createLinkActions(final JComponent editorPane) throws NoSuchMethodException {
        // The pane's HTMLEditorKit already puts its next-link and previous-link actions in the
        // action map under these keys; the kit's nested action class itself can't be reached by
        // reflection. Without them start() installs nothing further.
        for (String key : new String[] {NEXT_LINK_KEY, PREVIOUS_LINK_KEY}) {
            if (editorPane.getActionMap().get(key) == null) {
                throw new NoSuchMethodException(key);
            }
        }
    }

    /**
     * Preconditions, checked in this order: not null, not editable, an HTMLEditorKit and
     * focusable. The HTMLEditorKit rule is what lets later code cast the document to HTMLDocument.
     */
    private void checkForExceptions(final JEditorPane comp) {
        if (comp == null) {
            throw new IllegalArgumentException("comp cannot be null");
        } else if (comp.isEditable()) {
            throw new IllegalArgumentException("JEditorPaneHyperlinkHandler does not support editable JEditorPanes");
        } else if (!(comp.getEditorKit() instanceof HTMLEditorKit)) {
            throw new IllegalArgumentException("JEditorPaneHyperlinkHandler only supports JEditorPanes with an HTMLEditorKit");
        } else if (!comp.isFocusable()) {
            throw new IllegalArgumentException("JEditorPaneHyperlinkHandler only supports focusable JEditorPanes");
        }
    }

    /**
     * Any caret move not made by the link actions collapses the highlights, except one that spans
     * exactly the new dot and mark.
     */
    private void setUpCaretListener(final JTextComponent textComponent) {
        textComponent.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                if (!navigating) {
                    resetHighlights(evt, textComponent);
                }
            }
        });
    }

    /**
     * When run, the replacement action first tries to activate a link starting at the caret. It
     * falls back to the earlier Enter action only when no link starts there and such an action
     * exists.
     */
    private void addKeyStrokesForEnter(final KeyStroke ks, final Object originalKey, final JEditorPane textComponent) {
        final Action originalAction;
        if (originalKey == null) {
            originalAction = null;
        } else {
            originalAction = textComponent.getActionMap().get(originalKey);
        }

        textComponent.getInputMap().put(ks, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!activateHyperlink(e, textComponent) && originalAction != null) {
                    originalAction.actionPerformed(e);
                }
            }
        });
    }

    /**
     * Each backward key gets its own action holding that keystroke, so the key replayed on leaving
     * is the one that was pressed.
     */
    private void addKeyStrokesForShiftTab(Set<AWTKeyStroke> keyStrokes, final JEditorPane textComponent) {
        for (AWTKeyStroke key : keyStrokes) {
            final KeyStroke ks = KeyStroke.getKeyStroke(key.getKeyCode(), key.getModifiers());
            textComponent.getInputMap().put(ks, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    navigateToPreviousLink(ks, e, textComponent);
                }
            });
        }
    }

    /**
     * Each forward key gets its own action holding that keystroke, so the key replayed on leaving
     * is the one that was pressed.
     */
    private void addKeyStrokesForTab(Set<AWTKeyStroke> keyStrokes, final JEditorPane textComponent) {
        for (AWTKeyStroke k : keyStrokes) {
            final KeyStroke ks = KeyStroke.getKeyStroke(k.getKeyCode(), k.getModifiers());
            textComponent.getInputMap().put(ks, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    navigateToNextLink(ks, e, textComponent);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void navigateToFirstLink(final KeyStroke ks, final ActionEvent e, final JTextComponent textComponent) {

        // With the caret at offset 0, the next-link action lands on the first link.
        textComponent.select(0, 0);
        navigateToNextLink(ks, e, textComponent);
    }

    /**
     * An unchanged selection after the next-link action means there is no later link. Then the
     * pane either wraps to its first link or hands focus on by replaying the key.
     */
    @SuppressWarnings("unchecked")
    private void navigateToNextLink(final KeyStroke ks, final ActionEvent e, final JTextComponent textComponent) {

        //Clear out the highlights to hide them before more ones are added
        resetHighlights(null, textComponent);

        //Set navigating to "true" so that the caret listener does not reset the highlights
        navigating = true;
        final int selectionStartBefore = textComponent.getSelectionStart();
        final int selectionEndBefore = textComponent.getSelectionEnd();

        //Click on the next link
        final Action nextLinkAction = textComponent.getActionMap().get(NEXT_LINK_KEY);
        if (nextLinkAction != null) {
            nextLinkAction.actionPerformed(e);
        }
        // Cleared before the comparison below, so later caret moves reset highlights again.
        navigating = false;

        final int selectionStartAfter = textComponent.getSelectionStart();
        final int selectionEndAfter = textComponent.getSelectionEnd();

        //If the caret was not moved then either this is the last link on the page
        //or the click did not cause any movement or caret update.
        if (selectionStartBefore == selectionStartAfter &&
                selectionEndBefore == selectionEndAfter) {

            //See if we are at the end of the last page
            final Container topLevelFocusCycleRoot = keyboardFocusManager.getCurrentFocusCycleRoot();
            final FocusTraversalPolicy ftp = topLevelFocusCycleRoot.getFocusTraversalPolicy();

            //  If attempting a traversal will cause the text component to gain focus again
            //      then that means 'tab' was pressed while on the last link.  In this
            //      case navigation either needs to continue
            //      or focus needs to be traversed to the next component.  Therefore
            //      it is easier to just trigger a focusGained() event.
            // In all other cases we are either on the next component already or have just traversed there.
            //    Therefore no explicit handling of the traversal key needs to be performed here.
            if (ftp != null && textComponent.equals(ftp.getComponentAfter(topLevelFocusCycleRoot, textComponent))) {
                // Wraps only when the document holds at least one A element; with none there is no
                // link to land on.
                if (aTagIsValid(textComponent)) {
                    //This causes this class to start at the beginning of the document yet again.
                    //Out of ideas on how to move to another component.  At least there is now a seemingly endless
                    //supply of links for one to move through in the meanwhile.
                    navigateToFirstLink(ks, e, textComponent);
                }
            } else {
                // Parks the caret at the end and replays the traversal key with traversal keys
                // enabled, so the focus manager moves focus to the next component.
                selectAndDispatchEvent(ks, textComponent.getDocument().getLength(), textComponent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void navigateToPreviousLink(final KeyStroke ks, final ActionEvent e, final JTextComponent textComponent) {

        //Clear out the highlights to hide them before more ones are added
        resetHighlights(null, textComponent);

        //Set navigating to "true" so that the caret listener does not reset the highlights
        navigating = true;
        final int selectionStartBefore = textComponent.getSelectionStart();
        final int selectionEndBefore = textComponent.getSelectionEnd();

        // The HTMLEditorKit precondition makes this document an HTMLDocument.
        HTMLDocument htmlDoc = (HTMLDocument) textComponent.getDocument();
        HTMLDocument.Iterator hrefIter = htmlDoc.getIterator(HTML.Tag.A);
        boolean passedEndLink = false;
        // A caret before the first A element means there is no earlier link. The previous-link
        // action is then skipped, the selection stays unchanged, and the code below hands focus
        // back.
        if (hrefIter.isValid() && selectionStartBefore < hrefIter.getStartOffset()) {
            passedEndLink = true;
        }

        //Click on the previous link
        final Action previousLinkAction = textComponent.getActionMap().get(PREVIOUS_LINK_KEY);
        if (!passedEndLink && previousLinkAction != null) {
            previousLinkAction.actionPerformed(e);
        }
        navigating = false;

        final int selectionStartAfter = textComponent.getSelectionStart();
        final int selectionEndAfter = textComponent.getSelectionEnd();

        //If the caret was not moved then either this is the first link on the page
        //or the click did not cause any movement or caret update.
        if (selectionStartBefore == selectionStartAfter &&
                selectionEndBefore == selectionEndAfter) {

            final Container topLevelFocusCycleRoot = keyboardFocusManager.getCurrentFocusCycleRoot();
            final FocusTraversalPolicy ftp = topLevelFocusCycleRoot.getFocusTraversalPolicy();

            //  If attempting a traversal will cause the text component to gain focus again
            //      then that means 'tabShift' was pressed while on the first link.  In this
            //      case navigation either needs to continue, for example through a page's
            //      internal links, or focus needs to be traversed to the previous component.
            //      Therefore it is easier to just trigger a focusGained() event.
            // In all other cases we are either on the next component already or have just traversed there.
            //    Therefore no explicit handling of the traversal key needs to be performed here.

            if (ftp != null && textComponent.equals(ftp.getComponentBefore(topLevelFocusCycleRoot, textComponent))) {
                // Wraps to the last link only when the document holds an A element.
                if (aTagIsValid(textComponent)) {
                    //Go to the last link on this component
                    navigateToLastLink(ks, e, textComponent);
                }
            } else {
                // Parks the caret at offset 0 and replays the backward key so focus moves to the
                // previous component.
                selectAndDispatchEvent(ks, 0, textComponent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private boolean aTagIsValid(final JTextComponent textComponent) {
        // True when the document has any A element, whether or not it carries an href.
        final HTMLDocument.Iterator hrefIter = ((HTMLDocument) textComponent.getDocument()).getIterator(HTML.Tag.A);
        return hrefIter.isValid();
    }

    private void navigateToLastLink(final KeyStroke ks, final ActionEvent e, final JTextComponent textComponent) {
        final int endOfTextComponent = textComponent.getDocument().getLength();
        // With the caret at the end, the previous-link action lands on the last link.
        textComponent.select(endOfTextComponent, endOfTextComponent);
        navigateToPreviousLink(ks, e, textComponent);
    }

    private void selectAndDispatchEvent(final KeyStroke ks, final int position, final JTextComponent textComponent) {
        //Move caret to the given position in the document
        textComponent.select(position, position);
        textComponent.setFocusTraversalKeysEnabled(true);
        // The timestamp is the current time in milliseconds. Key code, modifiers and key char are
        // copied from the stored keystroke.
        keyboardFocusManager.dispatchEvent(new KeyEvent(textComponent, KeyEvent.KEY_PRESSED, new Date().getTime(), ks.getModifiers(), ks.getKeyCode(), ks.getKeyChar()));
    }

    /**
     * Returns true when an A element starts exactly at the selection start, and scans A runs in
     * document order until the first match. An A element without an href still returns true, which
     * consumes Enter without firing an event.
     */
    @SuppressWarnings("unchecked")
    private boolean activateHyperlink(final ActionEvent event, final JEditorPane textComponent) {
        final HTMLDocument htmlDoc = (HTMLDocument) textComponent.getDocument();

        boolean found = false;
        final HTMLDocument.Iterator hrefIter = htmlDoc.getIterator(HTML.Tag.A);

        final int position = textComponent.getSelectionStart();

        //If the caret is on a link, activate that link and return "true" to consume the "enter" key press. (to prevent anything else from happening)
        while (hrefIter.isValid() && !found) {
            final AttributeSet attribSet = hrefIter.getAttributes();

            //Determine if caret is on a link
            if (position == hrefIter.getStartOffset()) {
                Object hrefObj = attribSet.getAttribute(HTML.Attribute.HREF);
                if (hrefObj != null) {
                    URL url = null;
                    String urlString = null;
                    try {
                        // A relative href such as "page.html" has no protocol. It fails here, so
                        // the event carries a null URL and "page.html" as its description.
                        url = new URL(hrefObj.toString());
                    } catch (MalformedURLException murle) {
                        urlString = hrefObj.toString();
                    }
                    textComponent.fireHyperlinkUpdate(new HyperlinkEvent(event, HyperlinkEvent.EventType.ACTIVATED, url, urlString));
                }
                found = true;
            }
            hrefIter.next();
        }

        return found;
    }

    /**
     * Highlights are collapsed to offsets 1..1 rather than removed. A null event collapses all of
     * them. With a caret event, a highlight survives only if one of its ends meets the dot and one
     * meets the mark.
     */
    private void resetHighlights(CaretEvent evt, final JTextComponent textComponent) {
        Highlighter.Highlight[] highlights = textComponent.getHighlighter().getHighlights();

        for (Highlighter.Highlight highlight : highlights) {
            try {
                if (evt == null ||
                        !(highlight.getStartOffset() == evt.getDot() ||
                                highlight.getEndOffset() == evt.getDot()) ||
                        !(highlight.getStartOffset() == evt.getMark() ||
                                highlight.getEndOffset() == evt.getMark())) {
                    // A document shorter than one character rejects offset 1, and the exception
                    // below absorbs that.
                    textComponent.getHighlighter().changeHighlight(highlight, 1, 1);
                }
            } catch (BadLocationException e) {
                //This comes up because sometimes the highlights get out of sync with the main document.
                //This causes highlights that were present at the beginning of the method to not be present
                //to be altered, and a BadLocationException is thrown.  This does not seem to cause
                //any major issues in the handled cases, so this error is ignored.
            }
        }
        textComponent.repaint();
    }
}
