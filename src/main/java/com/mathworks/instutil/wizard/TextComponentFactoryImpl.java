/*
 * Builds the Swing text fields used by the wizard: masked formatted fields for activation keys,
 * port numbers and serial numbers, plus plain text and password fields. Every field it creates
 * gets the factory's context menu, through its mouse listener and a context-menu key binding, and
 * a select-all-on-focus listener using the behavior given at construction. The three masked fields
 * share one setup path, createFormattedTextField, which fixes the formatter, font, size, caret
 * handling and default-button click after a commit. If a mask fails to parse, the error goes to
 * the exception handler and a mask-less MaskFormatter is used instead.
 */
package com.mathworks.instutil.wizard;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

public final class TextComponentFactoryImpl implements TextComponentFactory, TextComponentConfigurator {

    private final ExceptionHandler exceptionHandler;
    private final SelectAllOnFocusListener.SelectAllBehavior selectAllOnFocusBehavior;
    /**
     * One menu and one listener are created per factory and shared by every field it creates.
     */
    private ContextMenu menu;
    private ContextMenuListener listener;

    /**
     * Action key that links the context-menu keystroke in a field's input map to the
     * ContextMenuAction in its action map.
     */
    static final String CONTEXT_KEY = "context";

    public TextComponentFactoryImpl(ExceptionHandler exceptionHandler,
                                    SelectAllOnFocusListener.SelectAllBehavior selectAllOnFocusBehavior) {
        this.exceptionHandler = exceptionHandler;
        this.selectAllOnFocusBehavior = selectAllOnFocusBehavior;
        menu = new ContextMenu();
        listener = new ContextMenuListener(menu);
    }

    @Override
    public JTextComponent createActivationKeyField(ComponentName componentName, final String accessibilityName) {
        // Five groups of five positions; in MaskFormatter, A accepts a letter or a digit.
        final String mask = "AAAAA-AAAAA-AAAAA-AAAAA-AAAAA";
        // The mask character that formattedTextFieldIsEmpty turns into spaces to recognize an
        // unfilled field.
        final String replaceString = "A";
        MaskFormatter fieldFormatter;
        try {
            fieldFormatter = new MyMaskFormatter(mask);
        } catch (ParseException e) {
            // Fallback when the mask cannot be parsed, so the field is still created.
            fieldFormatter = new MaskFormatter();
            exceptionHandler.handleException(e);
        }
        return createFormattedTextField(componentName, accessibilityName, mask, replaceString, fieldFormatter);
    }

    @Override
    public JTextComponent createPortNumberField(final ComponentName componentName, final String accessibilityName) {
        // Up to five digits.
        final String mask = "#####";
        final String replaceString = "#";
        MaskFormatter fieldFormatter;

        try {
            fieldFormatter = new MyMaskFormatter(mask) {
                // Temporarily shrinks the mask to the entered digit count so shorter port numbers parse.
                @Override
                public Object stringToValue(final String value) throws ParseException {
                    // For the text "80   ", the trimmed length is 2, so the mask becomes "##" and
                    // only "80" is parsed.
                    setMask(getMaskForString(value));
                    try {
                        return super.stringToValue(value.substring(0, getMask().length()));
                    } finally {
                        // Restores the full mask, also after refused text, so that later edits are
                        // checked against all five positions again.
                        setMask(mask);
                    }
                }

                // Emits one replaceString per character of the trimmed value, but only when the
                // untrimmed value fits the full mask; longer text gets an empty mask.
                private String getMaskForString(final String value) {
                    final StringBuilder maskBuilder = new StringBuilder();
                    if (value.length() <= mask.length()) {
                        for (final char ignored : value.trim().toCharArray()) {
                            maskBuilder.append(replaceString);
                        }
                    }
                    return maskBuilder.toString();
                }
            };
        }
        catch (ParseException e) {
            fieldFormatter = new MaskFormatter();
            exceptionHandler.handleException(e);
        }

        return createFormattedTextField(componentName, accessibilityName, mask, replaceString, fieldFormatter);
    }

    @Override
    public JTextComponent createSerialNumberField(final ComponentName componentName, final String accessibilityName) {
        // Five groups of four digits, separated by the literal " - ".
        final String mask = "#### - #### - #### - #### - ####";
        final String replaceString = "#";
        MaskFormatter fieldFormatter;
        try {
            fieldFormatter = new MyMaskFormatter(mask);
        }
        catch (ParseException e) {
            fieldFormatter = new MaskFormatter();
            exceptionHandler.handleException(e);
        }

        return createFormattedTextField(componentName, accessibilityName, mask, replaceString, fieldFormatter);

    }

    @Override
    public void enableDragAndDrop(final JComponent mainComponent, final JTextComponent text) {
        // One handler, bound to text, serves both drop targets, so a drop on the text or on the
        // surrounding component is handled the same way.
        final TextComponentDropTarget target = new TextComponentDropTarget(exceptionHandler, text);
        new DropTarget(text, DnDConstants.ACTION_COPY_OR_MOVE, target);
        new DropTarget(mainComponent, DnDConstants.ACTION_COPY_OR_MOVE, target);
    }

    private JTextComponent createFormattedTextField(final ComponentName componentName,
                                            final String accessibilityName,
                                            final String mask,
                                            final String replaceString,
                                            final JFormattedTextField.AbstractFormatter fieldFormatter) {
        final JFormattedTextField field = new JFormattedTextField() {
            @Override
            public void commitEdit() throws ParseException {
                // If super.commitEdit throws, the default-button click below is skipped.
                super.commitEdit();
                // After a successful commit, the default button action runs with a null event.
                new ClickDefaultButtonAction(this).actionPerformed(null);
            }

            @Override
            public void selectAll() {
                // Selection is skipped while the field shows only the blank mask.
                onlySelectAllIfFormattedTextFieldIsNotEmpty();
            }

            private void onlySelectAllIfFormattedTextFieldIsNotEmpty() {
                if(!formattedTextFieldIsEmpty(mask, replaceString, this)) {
                    super.selectAll();
                }
            }
        };

        setupSelectAllOnFocusListener(field);

        // Every formatter request returns the same instance built by the caller.
        field.setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
            @Override
            public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
                return fieldFormatter;
            }
        });

        // PERSIST keeps the typed text when focus leaves, without committing or reverting it.
        field.setFocusLostBehavior(JFormattedTextField.PERSIST);
        field.getAccessibleContext().setAccessibleName(accessibilityName);

        // Uses a monospaced font with the style and size of the look and feel's TextField.font.
        final FontUIResource textFieldFont = (FontUIResource) UIManager.get("TextField.font");
        final int style = textFieldFont.getStyle();
        final int size = textFieldFont.getSize();
        field.setFont(new Font(Font.MONOSPACED, style, size));

        final Dimension preferredSize = field.getPreferredSize();
        // Adds one pixel to the preferred width; the result is also used as the minimum size.
        final Dimension newSize = new Dimension(preferredSize.width + 1, preferredSize.height);
        field.setPreferredSize(newSize);
        field.setMinimumSize(newSize);

        field.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(final CaretEvent e) {
                // Resetting the caret fires this listener again with dot 0, and this early return
                // stops the repeat.
                if (e.getDot() == 0) {
                    return;
                }

                // While the field shows only the blank mask, any caret move is sent back to
                // position 0, so typing starts at the first slot.
                if (formattedTextFieldIsEmpty(mask, replaceString, field)) {
                    ((JTextComponent)e.getSource()).setCaretPosition(0);
                }
            }
        });

        field.setName(componentName.toString());

        // Same wiring as configureTextComponent, using the factory's shared listener and menu.
        field.addMouseListener(listener);
        field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), CONTEXT_KEY);
        field.getActionMap().put(CONTEXT_KEY, new ContextMenuAction(this.menu));

        return field;
    }

    /**
     * The blank text is the mask with each replaceString turned into a space; "#####" gives five
     * spaces, while the serial mask keeps its " - " separators.
     */
    private static boolean formattedTextFieldIsEmpty(final String mask, final String replaceString, final JFormattedTextField field) {
        final String blankText = mask.replaceAll(replaceString, " ");
        return field.getText().equals(blankText);
    }

    @Override
    public void configureTextComponent(final JTextComponent component,
                                       final MouseListener listener,
                                       final JPopupMenu menu) {
        // Uses the listener and menu passed in, not the factory's own.
        final ContextMenuAction contextMenuAction = new ContextMenuAction(menu);
        component.addMouseListener(listener);
        component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), CONTEXT_KEY);
        component.getActionMap().put(CONTEXT_KEY, contextMenuAction);
    }

    @Override
    public void setupSelectAllOnFocusListener(final JTextComponent textComponent) {
        new SelectAllOnFocusListener(textComponent, selectAllOnFocusBehavior);
    }

    @Override
    public JTextComponent createTextField(final ComponentName componentName, String accessibilityName) {
        final JTextField textField = new JTextField();
        configureTextComponent(textField, this.listener, this.menu);
        setupSelectAllOnFocusListener(textField);
        textField.setName(componentName.toString());
        textField.getAccessibleContext().setAccessibleName(accessibilityName);
        return textField;
    }

    @Override
    public JTextComponent createPasswordField(final ComponentName componentName) {
        final JTextComponent textField = new JPasswordField();
        textField.setName(componentName.toString());
        configureTextComponent(textField, this.listener, this.menu);
        setupSelectAllOnFocusListener(textField);
        return textField;
    }

    /**
     * Sounds the system beep through Toolkit on each refused edit, replacing the formatter's
     * look-and-feel error feedback.
     */
    private static class MyMaskFormatter extends MaskFormatter {
        MyMaskFormatter(String mask) throws ParseException {
            super(mask);
        }

        @Override
        protected void invalidEdit() {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
