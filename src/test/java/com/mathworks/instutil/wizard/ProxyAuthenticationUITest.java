/*
 * Checks that the proxy credential prompt names the host and realm in its heading, fills its
 * fields from earlier credentials or leaves them blank, moves focus to the user field, and answers
 * with trimmed credentials on OK or null on Cancel. Each prompt runs as a FutureTask on the event
 * dispatch thread, where the modal dialog built by showPanel blocks it until a button disposes the
 * dialog. Meanwhile the test thread waits for focus, reads and edits components found by name,
 * clicks a button and then takes the task's result.
 */
package com.mathworks.instutil.wizard;

import com.mathworks.instutil.InstutilResourceKeys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.net.PasswordAuthentication;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import static com.mathworks.instutil.wizard.SwingTestSupport.await;
import static org.junit.Assert.*;

/**
 * Drives the proxy credential prompt through a small subclass that shows the panel in a real modal
 * dialog whose OK and Cancel buttons come before the fields, so the first focusable component is
 * not the user field.
 */
public class ProxyAuthenticationUITest {
    private final DialogPrompt prompt = new DialogPrompt();

    @After
    public void disposeDialog() throws Exception {
        // Runs on the event dispatch thread because the dialog is made and shown there; the null
        // check covers a test that failed before any prompt was shown.
        SwingUtilities.invokeAndWait(() -> {
            if (prompt.dialog != null) {
                prompt.dialog.dispose();
            }
        });
    }

    @Test
    public void namesHostAndRealmAndGivesTrimmedCredentialsOrNullWhenDeclined() throws Exception {
        // The prompt runs later on the event dispatch thread, and this task completes only once
        // the modal dialog closes and showPanel returns.
        final FutureTask<PasswordAuthentication> accepted = prompt("proxy.example", "Staff",
                new PasswordAuthentication("old user", "old secret".toCharArray()));
        // The OK and Cancel buttons sit before the fields, so reaching the user field shows the
        // prompt moved focus there itself rather than leaving it on the first focusable component.
        awaitFocusOnUserField();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(InstutilResourceKeys.PROXY_AUTHENTICATION_TITLE.getString(), prompt.dialog.getTitle());
            assertEquals(InstutilResourceKeys.PROXY_AUTHENTICATION_TOP_LABEL.getString("proxy.example", "Staff"),
                    ((JLabel) find(InstutilComponentName.PROXY_AUTHENTICATION_TOP_LABEL)).getText());
            assertEquals(InstutilResourceKeys.PROXY_USER_LABEL.getString(),
                    ((JLabel) find(InstutilComponentName.PROXY_USER_LABEL)).getText());
            assertEquals(InstutilResourceKeys.PROXY_PASSWORD_LABEL.getString(),
                    ((JLabel) find(InstutilComponentName.PROXY_PASSWORD_LABEL)).getText());
            final JTextComponent user = (JTextComponent) find(InstutilComponentName.PROXY_USER_TEXT);
            final JTextComponent password = (JTextComponent) find(InstutilComponentName.PROXY_PASSWORD_TEXT);
            assertEquals("old user", user.getText());
            assertEquals("old secret", password.getText());
            // Spaces are added on both sides so the result below shows trimming: "  new user "
            // must come back as "new user".
            user.setText("  new user ");
            password.setText(" new secret  ");
            // The click runs close(true), which records the choice and disposes the dialog; that
            // ends the modal setVisible call in showPanel, so the prompt returns and the task
            // completes.
            prompt.ok.doClick();
        });
        final PasswordAuthentication credentials = accepted.get(5, TimeUnit.SECONDS);
        assertEquals("new user", credentials.getUserName());
        assertEquals("new secret", new String(credentials.getPassword()));

        // With no earlier credentials both fields must start empty.
        final FutureTask<PasswordAuthentication> declined = prompt("proxy.example", "Staff", null);
        awaitFocusOnUserField();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("", ((JTextComponent) find(InstutilComponentName.PROXY_USER_TEXT)).getText());
            assertEquals("", ((JTextComponent) find(InstutilComponentName.PROXY_PASSWORD_TEXT)).getText());
            prompt.cancel.doClick();
        });
        // Cancel runs close(false), so showPanel reports false and the prompt answers null.
        assertNull(declined.get(5, TimeUnit.SECONDS));
    }

    /**
     * Hands the call to the event dispatch thread with invokeLater and returns at once, since the
     * modal dialog would block its caller until closed; the caller waits on the task with a
     * timeout.
     */
    private FutureTask<PasswordAuthentication> prompt(String host, String realm, PasswordAuthentication previous) {
        final FutureTask<PasswordAuthentication> task = new FutureTask<>(
                () -> prompt.promptForPasswordAuthentication(host, realm, previous));
        SwingUtilities.invokeLater(task);
        return task;
    }

    private void awaitFocusOnUserField() throws Exception {
        await(() -> {
            final Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            return focused != null && focused.isShowing()
                    && InstutilComponentName.PROXY_USER_TEXT.toString().equals(focused.getName());
        });
    }

    private Component find(ComponentName name) {
        return find(prompt.dialog, name.toString());
    }

    /**
     * Searches depth first in component order and returns the first component whose name matches,
     * or null if none does; recursion is needed because a JDialog's only direct child is its root
     * pane, and the fields lie several containers below it.
     */
    private static Component find(Container container, String name) {
        for (final Component child : container.getComponents()) {
            final Component found = name.equals(child.getName()) ? child
                    : child instanceof Container ? find((Container) child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Shows the prompt's panel in a modal JDialog below the shared OK and Cancel buttons, reports
     * which button closed it, and builds plain named labels and panels for the prompt.
     */
    private static final class DialogPrompt extends AbstractProxyAuthenticationUI {
        volatile JDialog dialog;
        final JButton ok = new JButton("OK");
        final JButton cancel = new JButton("Cancel");
        /**
         * The choice of the last close, written by the button listeners and read by showPanel once
         * setVisible returns, all on the event dispatch thread.
         */
        private boolean accepted;

        DialogPrompt() {
            super(new TextComponentFactoryImpl(new RecordingExceptionHandler(),
                    SelectAllOnFocusListener.SelectAllBehavior.ALWAYS));
            ok.addActionListener(e -> close(true));
            cancel.addActionListener(e -> close(false));
        }

        /**
         * The choice is stored before dispose, because dispose ends the modal wait and showPanel
         * then returns whatever accepted holds.
         */
        private void close(boolean accept) {
            accepted = accept;
            dialog.dispose();
        }

        @Override
        protected boolean showPanel(String title, Component panel) {
            // Reset for each prompt so any close other than OK, such as the window's close box,
            // reports false instead of an earlier OK.
            accepted = false;
            dialog = new JDialog((JDialog) null, title, true);
            final JPanel buttons = new JPanel();
            // The same two buttons are used in every dialog; adding them to a new panel takes them
            // out of the previous one.
            buttons.add(ok);
            buttons.add(cancel);
            dialog.add(buttons, BorderLayout.NORTH);
            dialog.add(panel, BorderLayout.CENTER);
            dialog.pack();
            // Blocks until the dialog is disposed, while the modal loop keeps dispatching events
            // such as the test's invokeAndWait work and the button clicks.
            dialog.setVisible(true);
            return accepted;
        }

        @Override
        protected JComponent createLabelFromFactory(String text, ComponentName name) {
            final JLabel label = new JLabel(text);
            // The name lets find locate the label.
            label.setName(name.toString());
            return label;
        }

        @Override
        protected JPanel createPanelFromFactory() {
            return new JPanel(new GridBagLayout());
        }
    }
}
