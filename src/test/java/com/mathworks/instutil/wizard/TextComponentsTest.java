package com.mathworks.instutil.wizard;

import com.mathworks.instutil.InstutilResourceKeys;

import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.mathworks.instutil.wizard.SwingTestSupport.*;
import static org.junit.Assert.*;

/**
 * Drives the factory's fields, their context menu and their file drop in a real frame. Clicks come
 * from a Robot and the menu key is posted to the focus owner; drops are DropTargetDropEvents handed
 * to the DropTarget the factory installed, with the transferable, accept and reject played by the test.
 */
public class TextComponentsTest {
    private enum Name implements ComponentName { KEY, SERIAL, PORT, TEXT }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final RecordingExceptionHandler handler = new RecordingExceptionHandler();
    private final TextComponentFactoryImpl factory =
            new TextComponentFactoryImpl(handler, SelectAllOnFocusListener.SelectAllBehavior.ALWAYS);
    private final JTextField other = new JTextField("other");
    private final JButton defaultButton = new JButton("Next");
    private int defaultButtonClicks;
    private JFrame frame;

    @After
    public void disposeFrame() throws Exception {
        onEdt(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    @Test
    public void maskedFieldsCommitFittingTextWithTheDefaultButtonAndRefuseOtherText() throws Exception {
        final JFormattedTextField key = (JFormattedTextField) factory.createActivationKeyField(Name.KEY, "key help");
        final JFormattedTextField serial = (JFormattedTextField) factory.createSerialNumberField(Name.SERIAL, "serial help");
        final JFormattedTextField port = (JFormattedTextField) factory.createPortNumberField(Name.PORT, "port help");
        show(key, serial, port);
        onEdt(() -> {
            assertEquals(Name.KEY.toString(), key.getName());
            assertEquals("serial help", serial.getAccessibleContext().getAccessibleName());
            assertAcceptsOnly(key, "AB3DE-12345-FGHIJ-67890-KLMNO", "AB3DE-12345-FGHIJ-67890-KLMN!");
            key.setText("AB3DE-12345");
            assertRefused(key, "AB3DE-12345-FGHIJ-67890-KLMNO");
            assertAcceptsOnly(serial, "1234 - 5678 - 9012 - 3456 - 7890", "1234 - 5678 - 9012 - 3456 - 789x");
            serial.setText("1234 - 5678");
            assertRefused(serial, "1234 - 5678 - 9012 - 3456 - 7890");
            assertAcceptsOnly(port, "65535", "8080x");
            port.setText("80");
            port.commitEdit();
            assertEquals("80", port.getValue());
            assertEquals(4, defaultButtonClicks);
            port.getDocument().insertString(3, "8", null);
            assertEquals("80 8 ", port.getText());
            assertRefused(port, "80");
            // the refused text leaves the full mask in place for the next entry
            port.setText("443");
            port.commitEdit();
            assertEquals("443", port.getValue());
        });
    }

    @Test
    public void focusSelectsAllExceptAfterAMousePressUnderKeyboardAndPermanentLossMovesTheCaretToStart() throws Exception {
        final JTextComponent always = factory.createTextField(Name.TEXT, "text help");
        final JTextComponent keyboard = new TextComponentFactoryImpl(handler, SelectAllOnFocusListener.SelectAllBehavior.KEYBOARD)
                .createActivationKeyField(Name.KEY, "key help");
        show(always, keyboard);
        onEdt(() -> {
            always.setText("some text");
            keyboard.setText("AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
            keyboard.requestFocusInWindow();
        });
        awaitFocus(keyboard);
        onEdt(() -> assertEquals(keyboard.getText(), keyboard.getSelectedText()));
        onEdt(() -> other.requestFocusInWindow());
        awaitFocus(other);
        onEdt(() -> assertEquals(0, keyboard.getCaret().getMark() + keyboard.getCaret().getDot()));
        click(keyboard);
        onEdt(() -> assertNull(keyboard.getSelectedText()));
        click(always);
        onEdt(() -> assertEquals("some text", always.getSelectedText()));
    }

    @Test
    public void contextMenuKeyOpensItemsEnabledBySelectionEditabilityAndClipboardThatActOnTheField() throws Exception {
        final JTextComponent field = factory.createTextField(Name.TEXT, "text help");
        final JTextComponent blankKey = factory.createActivationKeyField(Name.KEY, "key help");
        show(field, blankKey);
        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        onEdt(() -> {
            clipboard.setContents(new StringSelection("pasted "), null);
            field.setText("hello world");
            field.requestFocusInWindow();
        });
        awaitFocus(field);
        onEdt(() -> field.select(0, 0));
        final ContextMenu menu = openMenu(field, "Cut-Copy-Paste+Select All+");
        final String[] texts = new String[4];
        onEdt(() -> {
            for (int i = 0; i < 4; i++) {
                texts[i] = ((JMenuItem) menu.getComponent(i)).getText();
            }
            ((JMenuItem) menu.getComponent(2)).doClick();
            assertEquals("pasted hello world", field.getText());
            field.select(0, 7);
        });
        assertEquals(Arrays.asList(InstutilResourceKeys.CONTEXT_CUT.getString(), InstutilResourceKeys.CONTEXT_COPY.getString(),
                InstutilResourceKeys.CONTEXT_PASTE.getString(), InstutilResourceKeys.CONTEXT_SELECT_ALL.getString()),
                Arrays.asList(texts));
        openMenu(field, "Cut+Copy+Paste+Select All+");
        onEdt(() -> {
            ((JMenuItem) menu.getComponent(0)).doClick();
            assertEquals("hello world", field.getText());
            assertEquals("pasted ", clipboard.getData(DataFlavor.stringFlavor));
            clipboard.setContents(transferable(DataFlavor.javaFileListFlavor, Arrays.asList(temp.getRoot())), null);
            field.select(0, 5);
        });
        openMenu(field, "Cut+Copy+Paste-Select All+");
        onEdt(() -> {
            clipboard.setContents(new StringSelection("pasted "), null);
            field.setEditable(false);
        });
        openMenu(field, "Cut-Copy+Paste-Select All+");
        onEdt(() -> {
            field.setEditable(true);
            field.setEnabled(false);
            menu.show(field, 0, 0);
            assertEquals("Cut-Copy+Paste-Select All+", states(menu));
            field.setEnabled(true);
            field.select(0, 0);
            ((JMenuItem) menu.getComponent(3)).doClick();
            assertEquals("hello world", field.getSelectedText());
        });
        openMenu(blankKey, "Cut-Copy-Paste+Select All+");
    }

    @Test
    public void dropPutsASingleFilePathInTheFieldAndRejectsListsUnparsableStringsAndOtherFlavours() throws Exception {
        final JPanel panel = new JPanel();
        final JTextComponent field = factory.createTextField(Name.TEXT, "text help");
        panel.add(field);
        factory.enableDragAndDrop(panel, field);
        final File file = temp.newFile("dropped file.txt");
        final File directory = temp.newFolder();

        assertEquals("accept 1", drop(field, transferable(DataFlavor.javaFileListFlavor, Arrays.asList(file))));
        assertEquals(file.getAbsolutePath(), field.getText());
        field.setText("kept");
        assertEquals("accept 1 reject", drop(panel, transferable(DataFlavor.javaFileListFlavor, Arrays.asList(file, file))));
        assertEquals("accept 1", drop(field, transferable(DataFlavor.javaFileListFlavor, Arrays.asList(directory))));
        assertEquals("reject", drop(field, transferable(DataFlavor.imageFlavor, null)));
        assertEquals("kept", field.getText());
        assertEquals("accept 2 reject", drop(field, new StringSelection("not a uri")));
        assertEquals("kept", field.getText());
        assertEquals(1, handler.handled.size());
        assertTrue(handler.handled.get(0)[0] instanceof URISyntaxException);
        assertEquals("accept 2", drop(panel, new StringSelection(file.toURI() + "\r\n")));
        assertEquals(file.getAbsolutePath(), field.getText());
    }

    private void assertAcceptsOnly(JFormattedTextField field, String fitting, String other) throws Exception {
        final int clicks = defaultButtonClicks;
        field.setText(fitting);
        field.commitEdit();
        assertEquals(fitting, field.getValue());
        assertEquals(clicks + 1, defaultButtonClicks);
        field.setText(other);
        assertEquals(fitting, field.getText());
    }

    private void assertRefused(JFormattedTextField field, String value) {
        final int clicks = defaultButtonClicks;
        try {
            field.commitEdit();
            fail(field.getText());
        } catch (ParseException expected) {
            assertEquals(value, field.getValue());
            assertEquals(clicks, defaultButtonClicks);
        }
    }

    private String drop(JComponent target, Transferable transferable) {
        final StringBuilder seen = new StringBuilder();
        final DropTarget dropTarget = target.getDropTarget();
        dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(), new Point(1, 1),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
            @Override
            public Transferable getTransferable() {
                return transferable;
            }

            @Override
            public void acceptDrop(int action) {
                seen.append("accept ").append(action);
            }

            @Override
            public void rejectDrop() {
                seen.append(" reject");
            }
        });
        return seen.toString().trim();
    }

    private static Transferable transferable(DataFlavor flavor, Object data) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {flavor};
            }

            public boolean isDataFlavorSupported(DataFlavor candidate) {
                return flavor.equals(candidate);
            }

            public Object getTransferData(DataFlavor candidate) {
                return data;
            }
        };
    }

    private ContextMenu openMenu(JTextComponent field, String expectedStates) throws Exception {
        onEdt(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            field.requestFocusInWindow();
        });
        awaitFocus(field);
        // The virtual display's keymap has no menu key, so the key event is posted to the focus owner.
        onEdt(() -> {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_CONTEXT_MENU, KeyEvent.CHAR_UNDEFINED));
        });
        final ContextMenu[] menu = new ContextMenu[1];
        await(() -> {
            final Object[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            menu[0] = path.length > 0 && path[0] instanceof ContextMenu ? (ContextMenu) path[0] : null;
            return menu[0] != null && menu[0].isShowing();
        });
        onEdt(() -> {
            assertSame(field, menu[0].getInvoker());
            assertEquals(expectedStates, states(menu[0]));
        });
        return menu[0];
    }

    private static String states(ContextMenu menu) {
        final StringBuilder states = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            final JMenuItem item = (JMenuItem) menu.getComponent(i);
            states.append(item.getText()).append(item.isEnabled() ? "+" : "-");
        }
        return states.toString();
    }

    private void show(JComponent... fields) throws Exception {
        onEdt(() -> {
            frame = new JFrame();
            final JPanel panel = new JPanel();
            panel.add(other);
            for (final JComponent field : fields) {
                panel.add(field);
            }
            defaultButton.addActionListener(e -> defaultButtonClicks++);
            panel.add(defaultButton);
            frame.add(panel);
            frame.getRootPane().setDefaultButton(defaultButton);
            frame.pack();
            frame.setLocation(100, 100);
            frame.setVisible(true);
        });
        await(() -> frame.isFocused());
    }

    private static void click(JComponent component) throws Exception {
        final Point[] centre = new Point[1];
        onEdt(() -> {
            centre[0] = component.getLocationOnScreen();
            centre[0].translate(component.getWidth() / 2, component.getHeight() / 2);
        });
        final Robot robot = new Robot();
        robot.mouseMove(centre[0].x, centre[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        awaitFocus(component);
    }

    private static void awaitFocus(JComponent component) throws Exception {
        awaitFocusOwner(component, null);
        new Robot().waitForIdle();
    }
}
