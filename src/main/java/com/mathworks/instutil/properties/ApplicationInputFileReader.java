/*
 * Contract for loading a properties input file from a path into a caller-supplied Properties
 * object.
 */
package com.mathworks.instutil.properties;

import java.io.IOException;
import java.util.Properties;

public interface ApplicationInputFileReader
{
    public void loadInputFile(String pathToInputFile, Properties properties) throws IOException;
}
