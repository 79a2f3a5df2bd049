/*
 * A SecurityOverride whose admin prompt, root copy and root folder creation do nothing and report
 * success by returning true.
 */
package com.mathworks.instutil;

public class DefaultSecurityOverrideImpl implements SecurityOverride {
    @Override
    public boolean adminPrompt() {
        // No op
        return true;
    }

    @Override
    public boolean cpFileAsRoot(String oldFilePath, String newFilePath) {
        // No op
        return true;
    }

    @Override
    public boolean mkdirAsRoot(String directoryPath, String permDefinition) {
        // No op
        return true;
    }
}
