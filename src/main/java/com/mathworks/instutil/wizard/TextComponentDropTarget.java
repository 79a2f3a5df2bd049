package com.mathworks.instutil.wizard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URI;
import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * Drops replace the component's text with a file path; they do not append to it.
 */
public class TextComponentDropTarget extends DropTargetAdapter {
    private final ExceptionHandler exceptionHandler;
    private final JTextComponent textComponent;

    public TextComponentDropTarget(final ExceptionHandler exceptionHandler,
                                   final JTextComponent textComponent) {
        this.exceptionHandler = exceptionHandler;
        this.textComponent = textComponent;
    }

    public void drop(final DropTargetDropEvent event) {
        boolean accepted = false;
        try {
            final Transferable transferable = event.getTransferable();
            final DropTargetContext dropTargetContext = event.getDropTargetContext();

            // A file list is accepted as a copy. More than one file, known only after acceptance,
            // ends the drop as failed. A single entry that is not a regular file, such as a
            // directory, leaves the text unchanged but still completes the drop.
            if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                event.acceptDrop(DnDConstants.ACTION_COPY);
                accepted = true;
                final List<File> files = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                if (files.size() > 1) {
                    dropTargetContext.dropComplete(false);
                } else {
                    final File file = files.get(0);
                    if (file.isFile()) {
                        final String filePath = file.getAbsolutePath();
                        textComponent.setText(filePath);
                    }
                    dropTargetContext.dropComplete(true);
                }
            } else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                event.acceptDrop(DnDConstants.ACTION_COPY);
                accepted = true;
                String urlString = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                URI uri = new URI(urlString.trim());
                File file = new File(uri.getPath());
                if (file.isFile()) {
                    textComponent.setText(uri.getPath());
                }
                dropTargetContext.dropComplete(true);
            } else {
                // Reject any other types
                event.rejectDrop();
            }
        } catch (final Throwable e) {
            // Any failure, including an unparsable URI, goes to the handler. An accepted drop then
            // ends as failed; one not yet accepted is rejected.
            exceptionHandler.handleException(e);
            if (accepted) {
                event.dropComplete(false);
            } else {
                event.rejectDrop();
            }
        }
    }
}
