/*
 * Loads a properties file from disk and merges its entries, with trimmed values, into the caller's
 * Properties, replacing any keys that are already there. The file is read through
 * PropertiesFileSeparatorStream, which doubles each backslash. As a result, a path such as C:\temp
 * keeps its backslash instead of being read as an escape.
 */
package com.mathworks.instutil.properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class ApplicationInputFileReaderImpl implements ApplicationInputFileReader
{
    public void loadInputFile(String pathToInputFile, Properties properties) throws IOException
    {
        InputStream stream = getInputFileStream(pathToInputFile);
        Properties inputProperties = new Properties();
        try
        {
            inputProperties.load(stream);
        }
        finally
        {
            // Closing in finally releases the file even when load fails. The IOException still
            // propagates, and the target Properties is left untouched because copying only happens
            // afterwards.
            stream.close();
        }
        
        for (Enumeration enumeration = inputProperties.propertyNames(); enumeration.hasMoreElements();) 
        {
            String name = (String) enumeration.nextElement();
            String value = inputProperties.getProperty(name).trim();
            properties.setProperty(name, value);
        }
    }
    
    private static InputStream getInputFileStream(String pathToInputFile) throws IOException
    {
        return new PropertiesFileSeparatorStream(new FileInputStream(pathToInputFile));
    }
}
