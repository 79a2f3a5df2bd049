/*
 * Contract for creating text components, each given a ComponentName and help text: fields for
 * activation keys, port numbers, serial numbers and plain text, plus a password field that takes
 * no help text.
 */
package com.mathworks.instutil.wizard;

import javax.swing.text.JTextComponent;

public interface TextComponentFactory {
    JTextComponent createActivationKeyField(final ComponentName componentName,
                                            final String helpText);

    JTextComponent createPortNumberField(final ComponentName componentName,
                                         final String helpText);

    JTextComponent createSerialNumberField(final ComponentName componentName,
                                           final String helpText);

    JTextComponent createTextField(final ComponentName componentName,
                                   final String helpText);

    JTextComponent createPasswordField(final ComponentName componentName);
}
