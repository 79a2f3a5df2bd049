/*
 * Checks the field factory end to end in a visible frame. Masked key, serial and port fields
 * accept only text that fits their mask and click the frame's default button on each successful
 * commit. Focus selects text according to the select-all behaviour, and the context menu enables
 * items by selection, editability and clipboard content. A drag fills the field with a single
 * file's path. Every test calls show first, which builds the frame with the other field, the
 * fields under test and the default button. Swing work goes through onEdt and waits through await,
 * and the assertions read the default button's click count and the recording handler.
 */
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.mathworks.instutil.wizard.SwingTestSupport.*;
import static org.junit.Assert.*;

/**
 * Drives the factory's fields, their context menu and their file drop in a real frame. Clicks and
 * drags come from a Robot, from a label whose TransferHandler exports the test's data; the menu key
 * is posted to the focus owner.
 */
public class TextComponentsTest {
    /**
     * Names handed to the factory; the key one also lets the first test check that the factory
     * sets the component name.
     */
    private enum Name implements ComponentName { KEY, SERIAL, PORT, TEXT }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final RecordingExceptionHandler handler = new RecordingExceptionHandler();
    /**
     * Factory that selects all on every focus gain; the focus test makes a second one with
     * keyboard-only selection from the same handler.
     */
    private final TextComponentFactoryImpl factory =
            new TextComponentFactoryImpl(handler, SelectAllOnFocusListener.SelectAllBehavior.ALWAYS);
    /**
     * A plain field placed beside the ones under test and used to take focus away from them.
     */
    private final JTextField other = new JTextField("other");
    /**
     * Set as the root pane's default button in show; defaultButtonClicks counts its clicks so the
     * mask test can see which commits pressed it.
     */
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
            // The fitting key mixes letters and digits in five hyphenated groups of five; the same
            // key ending in "!" does not fit, so the field keeps the fitting text.
            assertAcceptsOnly(key, "AB3DE-12345-FGHIJ-67890-KLMNO", "AB3DE-12345-FGHIJ-67890-KLMN!");
            // Text that stops after two groups, so the commit below must fail and leave the value
            // from the last good commit.
            key.setText("AB3DE-12345");
            assertRefused(key, "AB3DE-12345-FGHIJ-67890-KLMNO");
            assertAcceptsOnly(serial, "1234 - 5678 - 9012 - 3456 - 7890", "1234 - 5678 - 9012 - 3456 - 789x");
            serial.setText("1234 - 5678");
            assertRefused(serial, "1234 - 5678 - 9012 - 3456 - 7890");
            assertAcceptsOnly(port, "65535", "8080x");
            port.setText("80");
            port.commitEdit();
            assertEquals("80", port.getValue());
            // Four successful commits so far, one each for the key, the serial, 65535 and 80, and
            // each clicked the default button once.
            assertEquals(4, defaultButtonClicks);
            // Inserting "8" at offset 3 of the padded "80" gives "80 8 ", a number with a gap in
            // it.
            port.getDocument().insertString(3, "8", null);
            assertEquals("80 8 ", port.getText());
            // The gapped number cannot be committed, so the value stays "80".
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
        // Made from a second factory so that one frame holds a field of each select-all behaviour.
        final JTextComponent keyboard = new TextComponentFactoryImpl(handler, SelectAllOnFocusListener.SelectAllBehavior.KEYBOARD)
                .createActivationKeyField(Name.KEY, "key help");
        show(always, keyboard);
        onEdt(() -> {
            always.setText("some text");
            keyboard.setText("AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
            keyboard.requestFocusInWindow();
        });
        // Focus came from a request rather than a mouse press, so even the keyboard-only field
        // selects all its text.
        awaitFocus(keyboard);
        onEdt(() -> assertEquals(keyboard.getText(), keyboard.getSelectedText()));
        onEdt(() -> other.requestFocusInWindow());
        awaitFocus(other);
        // Mark and dot are never negative, so a sum of 0 means both are at offset 0: permanent
        // loss of focus leaves no selection and the caret at the start.
        onEdt(() -> assertEquals(0, keyboard.getCaret().getMark() + keyboard.getCaret().getDot()));
        // The Robot click gives focus through a mouse press, which under KEYBOARD selects nothing.
        click(keyboard);
        onEdt(() -> assertNull(keyboard.getSelectedText()));
        // Under ALWAYS even a mouse press selects the whole text.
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
            // A string on the clipboard is what enables Paste in the first menu.
            clipboard.setContents(new StringSelection("pasted "), null);
            field.setText("hello world");
            field.requestFocusInWindow();
        });
        awaitFocus(field);
        // An empty selection at offset 0 disables Cut and Copy and makes Paste insert at the
        // start.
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
        // With 7 characters selected and text on the clipboard, every item is enabled.
        openMenu(field, "Cut+Copy+Paste+Select All+");
        onEdt(() -> {
            ((JMenuItem) menu.getComponent(0)).doClick();
            assertEquals("hello world", field.getText());
            assertEquals("pasted ", clipboard.getData(DataFlavor.stringFlavor));
            // A file list is not text, so the next menu disables Paste.
            clipboard.setContents(transferable(DataFlavor.javaFileListFlavor, Arrays.asList(temp.getRoot())), null);
            field.select(0, 5);
        });
        openMenu(field, "Cut+Copy+Paste-Select All+");
        onEdt(() -> {
            clipboard.setContents(new StringSelection("pasted "), null);
            // A read-only field with a selection keeps only Copy and Select All enabled, even with
            // text on the clipboard.
            field.setEditable(false);
        });
        openMenu(field, "Cut-Copy+Paste-Select All+");
        onEdt(() -> {
            field.setEditable(true);
            field.setEnabled(false);
            // A disabled field cannot take focus for the menu key, so the menu is shown directly;
            // its states match the read-only case.
            menu.show(field, 0, 0);
            assertEquals("Cut-Copy+Paste-Select All+", states(menu));
            field.setEnabled(true);
            field.select(0, 0);
            ((JMenuItem) menu.getComponent(3)).doClick();
            assertEquals("hello world", field.getSelectedText());
        });
        // An activation key field that was never typed into has nothing to cut or copy.
        openMenu(blankKey, "Cut-Copy-Paste+Select All+");
    }

    @Test
    public void aRealDragPutsASingleFilePathInTheFieldAndEndsListsUnparsableStringsAndOtherFlavoursAsFailed() throws Exception {
        final JLabel source = new JLabel("drag source");
        final DragStarter starter = new DragStarter();
        source.setTransferHandler(starter);
        source.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                starter.exportAsDrag(source, e, TransferHandler.COPY);
            }
        });
        final JPanel panel = new JPanel();
        final JTextComponent field = factory.createTextField(Name.TEXT, "text help");
        panel.add(field);
        // Drops onto the panel also fill the field, as the URI string dropped onto the panel below
        // shows.
        factory.enableDragAndDrop(panel, field);
        show(source, panel);
        final File file = temp.newFile("dropped file.txt");
        final File directory = temp.newFolder();
        final List<Throwable> uncaught = new CopyOnWriteArrayList<Throwable>();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown while a drop is handled are collected here so the test can assert that
        // none escaped; the previous handler is restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            assertEquals(DnDConstants.ACTION_COPY, drag(starter, source, field, transferable(DataFlavor.javaFileListFlavor, Arrays.asList(file))));
            assertEquals(file.getAbsolutePath(), onEdt(() -> field.getText()));
            onEdt(() -> field.setText("kept"));
            // A list of two files is refused.
            assertEquals(DnDConstants.ACTION_NONE, drag(starter, source, panel, transferable(DataFlavor.javaFileListFlavor, Arrays.asList(file, file))));
            // A single directory ends as COPY, yet the field still holds "kept" at the check
            // further down.
            assertEquals(DnDConstants.ACTION_COPY, drag(starter, source, field, transferable(DataFlavor.javaFileListFlavor, Arrays.asList(directory))));
            // An image flavour is refused without anything reaching the exception handler.
            assertEquals(DnDConstants.ACTION_NONE, drag(starter, source, field, transferable(DataFlavor.imageFlavor, null)));
            assertTrue(handler.handled.isEmpty());
            // A string that is not a URI fails; its URISyntaxException becomes the handler's only
            // record and the text stays as it was.
            assertEquals(DnDConstants.ACTION_NONE, drag(starter, source, field, new StringSelection("not a uri: %%")));
            assertEquals("kept", onEdt(() -> field.getText()));
            assertEquals(1, handler.handled.size());
            assertTrue(handler.handled.get(0)[0] instanceof URISyntaxException);
            // A file URI string ending in a line break is taken as that file, and the field shows
            // its absolute path.
            assertEquals(DnDConstants.ACTION_COPY, drag(starter, source, panel, new StringSelection(file.toURI() + "\r\n")));
            assertEquals(file.getAbsolutePath(), onEdt(() -> field.getText()));
            assertEquals(Collections.emptyList(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /**
     * Commits the fitting text and checks that it became the value with one more default-button
     * click, then sets the other text and checks that the field refused it and still shows the
     * fitting text; callers run it on the event dispatch thread.
     */
    private void assertAcceptsOnly(JFormattedTextField field, String fitting, String other) throws Exception {
        final int clicks = defaultButtonClicks;
        field.setText(fitting);
        field.commitEdit();
        assertEquals(fitting, field.getValue());
        assertEquals(clicks + 1, defaultButtonClicks);
        field.setText(other);
        assertEquals(fitting, field.getText());
    }

    /**
     * Expects the commit to throw ParseException and to leave the value equal to the given one and
     * the click count unchanged; a commit that succeeds fails the test with the text it accepted.
     */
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

    /**
     * Drags the data with the Robot from the source's centre to the target's and drops it there.
     *
     * @return the drop action the source is told when the drop ends, ACTION_NONE for a failed one
     */
    private static int drag(DragStarter starter, JComponent source, JComponent target, Transferable data) throws Exception {
        // createTransferable hands this data out when the mouse press starts the drag.
        starter.data = data;
        final Point from = centre(source);
        final Point to = centre(target);
        final Robot robot = new Robot();
        robot.setAutoDelay(10);
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Twenty steps move the pointer along the line so the drag is recognised and passes over
        // the target; multiplying before dividing keeps the integer steps even, e.g. from x 100 to
        // 300, step 5 gives 100 + 200 * 5 / 20 = 150, and step 20 ends exactly on the target.
        for (int step = 1; step <= 20; step++) {
            robot.mouseMove(from.x + (to.x - from.x) * step / 20, from.y + (to.y - from.y) * step / 20);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // exportDone reports the drop action on the event dispatch thread; waiting up to five
        // seconds here turns a drop that never ends into a failure instead of a hang.
        final Integer action = starter.ended.poll(5, TimeUnit.SECONDS);
        assertNotNull("the drop did not end", action);
        robot.waitForIdle();
        return action;
    }

    /**
     * Starts a drag of the data the test sets and reports the drop action each drag ended with.
     */
    private static final class DragStarter extends TransferHandler {
        /**
         * Set on the test thread and read on the event dispatch thread when a drag starts.
         */
        private volatile Transferable data;
        /**
         * One entry per finished drag, so drag can block on it from the test thread.
         */
        private final BlockingQueue<Integer> ended = new LinkedBlockingQueue<Integer>();

        public int getSourceActions(JComponent component) {
            return COPY_OR_MOVE;
        }

        protected Transferable createTransferable(JComponent component) {
            return data;
        }

        /**
         * The action is ACTION_NONE when the drop failed or was refused, otherwise the action the
         * target accepted.
         */
        protected void exportDone(JComponent component, Transferable exported, int action) {
            ended.add(action);
        }
    }

    private static Transferable transferable(DataFlavor flavor, Object data) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {flavor};
            }

            public boolean isDataFlavorSupported(DataFlavor candidate) {
                return flavor.equals(candidate);
            }

            // Returns the same data for any flavour asked, which may be null, as in the image
            // flavour case.
            public Object getTransferData(DataFlavor candidate) {
                return data;
            }
        };
    }

    private ContextMenu openMenu(JTextComponent field, String expectedStates) throws Exception {
        onEdt(() -> {
            // Closes any menu left open by an earlier call, so the wait below only sees a menu
            // opened by this key press.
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
        // A one-element array lets the await lambda hand the found menu out.
        final ContextMenu[] menu = new ContextMenu[1];
        await(() -> {
            final Object[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // When a popup is open it is the first element of the selected path.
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
            // Each item adds its text followed by + when enabled or - when not, e.g.
            // "Cut-Copy-Paste+Select All+" for an empty selection with text on the clipboard.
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
            // Each click of the default button, including those caused by a successful commit in a
            // masked field, adds one.
            defaultButton.addActionListener(e -> defaultButtonClicks++);
            panel.add(defaultButton);
            frame.add(panel);
            frame.getRootPane().setDefaultButton(defaultButton);
            frame.pack();
            frame.setLocation(100, 100);
            frame.setVisible(true);
        });
        // Tests start only once the frame holds focus, so focus requests and Robot input reach it.
        await(() -> frame.isFocused());
    }

    /**
     * Screen coordinates of the component's middle, as the Robot needs them, read on the event
     * dispatch thread.
     */
    private static Point centre(JComponent component) throws Exception {
        return onEdt(() -> {
            final Point centre = component.getLocationOnScreen();
            centre.translate(component.getWidth() / 2, component.getHeight() / 2);
            return centre;
        });
    }

    private static void click(JComponent component) throws Exception {
        final Point centre = centre(component);
        final Robot robot = new Robot();
        robot.mouseMove(centre.x, centre.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        awaitFocus(component);
    }

    private static void awaitFocus(JComponent component) throws Exception {
        awaitFocusOwner(component, null);
        // Lets events queued after the focus change, such as a focus listener's selection, run
        // before the caller checks the text.
        new Robot().waitForIdle();
    }
}
