/*
 * Popup menu of cut, copy, paste and select-all for text components, each bound to the platform
 * menu-shortcut modifier plus X, C, V or A. The item actions work on the text component found from
 * the event, and show enables cut, copy and paste to match the invoker's selection, editability
 * and the system clipboard before the menu appears.
 */
package com.mathworks.instutil.wizard;

import com.mathworks.instutil.InstutilResourceKeys;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public final class ContextMenu extends JPopupMenu {

    /**
     * Kept as fields so show can enable or disable them; the select-all item is never disabled.
     */
    private final JMenuItem fCutItem;
    private final JMenuItem fCopyItem;
    private final JMenuItem fPasteItem;

    public ContextMenu() {
        fCutItem = createItem(InstutilResourceKeys.CONTEXT_CUT, new DefaultEditorKit.CutAction(), KeyEvent.VK_X);
        fCopyItem = createItem(InstutilResourceKeys.CONTEXT_COPY, new DefaultEditorKit.CopyAction(), KeyEvent.VK_C);
        fPasteItem = createItem(InstutilResourceKeys.CONTEXT_PASTE, new DefaultEditorKit.PasteAction(), KeyEvent.VK_V);
        createItem(InstutilResourceKeys.CONTEXT_SELECT_ALL, new TextAction("select-all") {
                public void actionPerformed(ActionEvent event) {
                    final JTextComponent textComponent = getTextComponent(event);
                    if (textComponent != null) {
                        textComponent.selectAll();
                    }
                }
            }, KeyEvent.VK_A);
    }

    /**
     * Adds the item to this menu as a side effect, so items appear in the order they are created.
     */
    private JMenuItem createItem(InstutilResourceKeys menuItemText, ActionListener listener, int keyCode) {
        final JMenuItem menuItem = new JMenuItem(menuItemText.getString());
        menuItem.addActionListener(listener);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keyCode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        add(menuItem);
        return menuItem;
    }

    public void show(Component invoker, int xPos, int yPos) {
        // The cast requires the invoker to be a JTextComponent; any other component throws
        // ClassCastException.
        final JTextComponent component = (JTextComponent)invoker;
        final boolean hasSelection = component.getSelectionStart() != component.getSelectionEnd();
        // Example: a disabled field with a selection gets copy enabled but cut and paste disabled.
        final boolean isEditable = component.isEditable() && component.isEnabled();

        fCutItem.setEnabled(hasSelection && isEditable);
        fCopyItem.setEnabled(hasSelection);
        final Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Paste is offered only when the clipboard contents can be read as a string.
        final boolean hasPastableContent = systemClipboard.getContents(this).isDataFlavorSupported(DataFlavor.stringFlavor);
        fPasteItem.setEnabled(isEditable && hasPastableContent);

        super.show(component, xPos, yPos);
    }
}
