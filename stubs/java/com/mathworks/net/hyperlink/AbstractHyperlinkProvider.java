/*
 * Stand-in for the hyperlink library's base class (com.mathworks.net.hyperlink), which can't be
 * had here: only the members this library's subclass overrides.
 */
package com.mathworks.net.hyperlink;

/**
 * Names the owner and the release that a hyperlink belongs to.
 */
public abstract class AbstractHyperlinkProvider {

    protected abstract String getOwnerIdentifier();

    protected abstract String getReleaseIdentifier();
}
