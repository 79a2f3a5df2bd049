package com.mathworks.instutil;

import java.text.MessageFormat;

/**
 * Keys of the instutil resource bundle. A text that takes arguments is read with
 * {@link #getString(Object...)}.
 */
public enum InstutilResourceKeys {
    RELEASE("release"),
    CONTEXT_CUT("context.cut"),
    CONTEXT_COPY("context.copy"),
    CONTEXT_PASTE("context.paste"),
    CONTEXT_SELECT_ALL("context.select.all"),
    PRINT_ERROR_TITLE("print.error.title"),
    PRINT_ERROR_MESSAGE("print.error.message"),
    PROXY_AUTHENTICATION_TITLE("proxy.authentication.title"),
    /** {0} is the proxy host, {1} the realm. */
    PROXY_AUTHENTICATION_TOP_LABEL("proxy.authentication.top.label"),
    PROXY_USER_LABEL("proxy.user.label"),
    PROXY_PASSWORD_LABEL("proxy.password.label");

    /**
     * Base name of the bundle that holds the texts of these keys and of InstUtilResourceBundle.
     */
    static final String BUNDLE_NAME = "com.mathworks.instutil.resources.RES_instutil";

    /**
     * The key of this text in the bundle.
     */
    private final String key;

    InstutilResourceKeys(String key) {
        this.key = key;
    }

    public String getString() {
        return ResourceLocaleFactory.createResourceLocale(new PlatformImpl()).getBundle(BUNDLE_NAME).getString(key);
    }

    /**
     * Uses MessageFormat rules, so a single quote in the text must be doubled to show. For
     * example, "{0} at {1}" with "a" and "b" gives "a at b".
     */
    public String getString(Object... args) {
        return MessageFormat.format(getString(), args);
    }
}
