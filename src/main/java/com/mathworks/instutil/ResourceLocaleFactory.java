/*
 * Always returns the default-locale loader, whatever platform is passed.
 */
package com.mathworks.instutil;

public class ResourceLocaleFactory {

    public static ResourceLocale createResourceLocale(final Platform platform) {
        return new ResourceDefaultLocaleImpl();
    }
}
