/*
 * Prompts for proxy credentials in a Swing panel and turns the answer into a
 * PasswordAuthentication. promptForPasswordAuthentication builds the panel, passes it with a
 * localized title to the subclass's showPanel, and, when that returns true, reads the two text
 * fields that createPanel stored in instance fields; otherwise it returns null. Subclasses supply
 * the panel and the labels through the two factory hooks, while the text fields come from the
 * injected TextComponentFactory. The fields are replaced on every prompt, so they are read only
 * after createPanel has run for that same prompt, an order the final template method fixes.
 */
package com.mathworks.instutil.wizard;

import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.webproxy.ProxyAuthenticationUI;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.PasswordAuthentication;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public abstract class AbstractProxyAuthenticationUI implements ProxyAuthenticationUI {

    /**
     * Set by createPanel on each prompt and read back by getUserName and getPassword once
     * showPanel has returned.
     */
    private JTextComponent userTextField;
    private JTextComponent passwordTextField;
    private final TextComponentFactory componentFactory;

    public AbstractProxyAuthenticationUI(TextComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    /**
     * Final, so subclasses cannot change the build, show, read order; a previous credential, when
     * given, prefills both fields.
     */
    @Override
    public final PasswordAuthentication promptForPasswordAuthentication(String proxyHost, String realm, PasswordAuthentication passwordAuthentication) {
        Component panel = createPanel(proxyHost, realm, passwordAuthentication);
        String title = InstutilResourceKeys.PROXY_AUTHENTICATION_TITLE.getString();
        if (showPanel(title, panel))
            return new PasswordAuthentication(getUserName(), getPassword().toCharArray());
        return null;
    }

    /**
     * Returns true only when the user accepts. The fields are read right after it returns, so the
     * user's input must already be in them by then.
     */
    protected abstract boolean showPanel(String title, Component panel);

    private Component createPanel(String proxyHost, String realm, PasswordAuthentication passwordAuthentication) {
        final JPanel panel = createPanelFromFactory();
        String userName = "";
        String password = "";

        // A null previous credential leaves both fields empty instead of failing.
        if (passwordAuthentication != null) {
            userName = passwordAuthentication.getUserName();
            password = new String(passwordAuthentication.getPassword());
        }

        final JComponent promptText = createLabelFromFactory(InstutilResourceKeys.PROXY_AUTHENTICATION_TOP_LABEL.getString(proxyHost, realm),
                InstutilComponentName.PROXY_AUTHENTICATION_TOP_LABEL);
        final JComponent usernameLabel = createLabelFromFactory(InstutilResourceKeys.PROXY_USER_LABEL.getString(), InstutilComponentName.PROXY_USER_LABEL);

        userTextField = componentFactory.createTextField(InstutilComponentName.PROXY_USER_TEXT, InstutilResourceKeys.PROXY_USER_LABEL.getString());
        userTextField.setText(userName);

        final JComponent passwordLabel = createLabelFromFactory(InstutilResourceKeys.PROXY_PASSWORD_LABEL.getString(),
                InstutilComponentName.PROXY_PASSWORD_LABEL);
        passwordTextField = componentFactory.createPasswordField(InstutilComponentName.PROXY_PASSWORD_TEXT);
        passwordTextField.setText(password);

        // Grid layout: the prompt spans four columns in row 0, and rows 1 and 2 each put a
        // one-column label beside a three-column field, all with 5-pixel outer insets.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 4;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);
        panel.add(promptText, c);
        c.gridwidth = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        panel.add(usernameLabel, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        Insets fieldInsets = new Insets(2, 5, 2, 5);
        c.gridwidth = 3;
        userTextField.setMargin(fieldInsets);
        panel.add(userTextField, c);
        c.gridy++;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(passwordLabel, c);
        // weightx is set only for the password field; the prompt and the user row were added with
        // the default weight of 0.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 3;
        passwordTextField.setMargin(fieldInsets);
        panel.add(passwordTextField, c);

        // Focus on the user field is deferred until the panel is actually showing in a window.
        setInitialFocus(userTextField);

        return panel;
    }

    protected abstract JComponent createLabelFromFactory(String string, ComponentName componentName);

    protected abstract JPanel createPanelFromFactory();

    /**
     * Waits for a SHOWING_CHANGED event while the component is showing, then adds a window focus
     * listener so the component requests focus whenever its window gains focus. Each such event
     * adds another listener.
     */
    private static void setInitialFocus(final Component comp) {
         comp.addHierarchyListener(new HierarchyListener() {
             @Override
             public void hierarchyChanged(HierarchyEvent e) {
                 final Component c = e.getComponent();
                 if (c.isShowing() && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                     Window w = SwingUtilities.getWindowAncestor(c);
                     w.addWindowFocusListener(new WindowAdapter() {
                         @Override
                         public void windowGainedFocus(WindowEvent e) {
                             c.requestFocus();
                         }
                     });
                 }
             }
         });
    }

    /**
     * Both values are trimmed, so spaces around the typed text are dropped; the password becomes a
     * char array only in promptForPasswordAuthentication.
     */
    private String getUserName() {
        return userTextField.getText().trim();
    }

    private String getPassword() {
        return passwordTextField.getText().trim();
    }
}
