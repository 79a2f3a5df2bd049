package com.mathworks.instutil.properties;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides a means of convert standard "\" windows file separators to the correct windows file separator "\\"
 * expected when reading in a Properties file which can contain windows file Paths.
 */
class PropertiesFileSeparatorStream extends InputStream
{
	private final InputStream in;
	/**
	 * Set after a backslash is read, so the next read returns a second backslash before reading
	 * further from the wrapped stream.
	 */
	private boolean returnAnotherWindowsFileSeparator = false;
	
	private static final int WINDOWS_FILE_SEPARATOR = '\\';
	
	PropertiesFileSeparatorStream(InputStream in)
	{
		this.in = in;
	}
	
	public int read() throws IOException
	{
		if (returnAnotherWindowsFileSeparator)
		{
			returnAnotherWindowsFileSeparator = false;
			
			return WINDOWS_FILE_SEPARATOR;
		}
		
		// End of stream (-1) passes through unchanged; only a backslash byte is doubled, so
		// "C:\dir" is read as "C:\\dir".
		return doubleWindowsFileSeparators(in.read());
	}
	
	/**
	 * Closes the wrapped stream too, so callers need close only this one.
	 */
	public void close() throws IOException
	{
		super.close();
		in.close();
	}

	private int doubleWindowsFileSeparators(int i)
	{
		if (WINDOWS_FILE_SEPARATOR==i)
		{
			returnAnotherWindowsFileSeparator = true;
		}
		
		return i;
	}
}
