package com.mathworks.instutil;

public interface SecurityOverride {
    
    /**
     * @return true if this class has the ability to prompt an admin user 
     * for authentication or confirmation via the UI.
     */
    boolean adminPrompt();
    
    /**
     * Returns true when the copy was carried out with elevated rights.
     */
    boolean cpFileAsRoot(String oldFilePath, String newFilePath);

    /**
     * permDefinition is passed through as given, and the result tells whether the directory was
     * created.
     */
    boolean mkdirAsRoot(String directoryPath, String permDefinition);
    
}
