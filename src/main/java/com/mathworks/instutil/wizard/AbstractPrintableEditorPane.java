/*
 * An editor pane whose setText wraps plain text in HTML styled with the component's font and the
 * look and feel's label colour. It turns newlines into line breaks, puts an empty tag after each
 * slash and backslash in the text, and sets the accessible name from the rendered document text.
 * getSelectedText removes a space that follows a slash or backslash in the selection.
 */
package com.mathworks.instutil.wizard;

import java.awt.Font;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public abstract class AbstractPrintableEditorPane extends JEditorPane {
    private static final String DUMMY_TAG_TEXT = "dummy";

    public final void setText(String text) {
        super.setText(getTextForEditorPane(text, this));
        AccessibleContext accessibleContext = this.getAccessibleContext();
        Document document = this.getDocument();
        int length = document.getLength();

        try {
            // the document text starts after the leading position 0
            accessibleContext.setAccessibleName(document.getText(1, length - 1).trim());
        } catch (BadLocationException e) {
            this.handleException(e);
        }

    }

    /**
     * A null selection becomes an empty string. For example, a selection of "a/ b\ c" is returned
     * as "a/b\c".
     */
    public final String getSelectedText() {
        String selectedText = super.getSelectedText();
        if (selectedText != null) {
            selectedText = selectedText.replaceAll("\\\\ ", "\\\\").replaceAll("/ ", "/");
        } else {
            selectedText = "";
        }

        return selectedText;
    }

    protected abstract void handleException(Exception exception);

    private static String getTextForEditorPane(String originalText, JComponent comp) {
        String formattedText = addDummyTagsIfNecessary(originalText.replaceAll("\n", "<br>"));
        String headText = getHeadText(comp);
        return headText + formattedText;
    }

    // inserts a dummy tag after every slash and backslash that lies in text content, not inside a tag
    private static String addDummyTagsIfNecessary(String text) {
        // The text is bookended with '>' and '<' so that its start and end count as outside any
        // tag. The lookahead then accepts a slash only when the next angle bracket is '<'. For
        // example, "a/b<i>c</i>" becomes "a/<dummy>b<i>c</i>", while the slash in "</i>" is left
        // alone. The bookends are cut off again at the end.
        StringBuilder bookendedText = new StringBuilder();
        bookendedText.append(">");
        bookendedText.append(text);
        bookendedText.append("<");
        text = bookendedText.toString();
        text = text.replaceAll("\\\\(?=[^<>]*<)", "\\\\<dummy>");
        text = text.replaceAll("/(?=[^<>]*<)", "/<dummy>");
        return text.substring(1, text.length() - 1);
    }

    private static String getHeadText(JComponent component) {
        // Drops the first two hex digits of the colour's hash code. For a Color that code is its
        // ARGB value, so an opaque colour leaves the six RGB digits.
        String colorHex = Integer.toHexString(UIManager.get("Label.foreground").hashCode()).substring(2);
        Font font = component.getFont();
        String color = "#" + colorHex;
        StringBuilder text  =new StringBuilder();
        text.append("<html><head><style type=\"text/css\">body { font-family: ");
        text.append(font.getFamily());
        text.append("; ");
        text.append("font-size: ");
        text.append(font.getSize());
        text.append("pt }");
        text.append("</style></head>");
        text.append("<body text=\"");
        text.append(color);
        text.append("\">");
        String headText = text.toString();
        if (font.isBold()) {
            headText = headText.concat("<b>");
        }

        return headText;
    }
}
