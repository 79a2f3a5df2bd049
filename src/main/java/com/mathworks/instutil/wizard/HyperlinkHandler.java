package com.mathworks.instutil.wizard;

import javax.swing.JEditorPane;

/**
 * Provide hyperlink handling functionality
 */
public interface HyperlinkHandler {

    /**
     * Start the hyperlink handler on the desired JEditorPane.
     *
     * @param editorPane the pane in which HTML text is displayed
     */
    public void start(JEditorPane editorPane);
}
