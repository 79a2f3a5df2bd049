/*
 * Printer that reports printing failures through the given exception handler, with the localized
 * print error title and message.
 */
package com.mathworks.instutil.wizard;

import com.mathworks.instutil.InstutilResourceKeys;

import java.awt.print.PrinterException;

public final class DefaultPrinter extends AbstractPrinter {
	
    private ExceptionHandler exHandler;
	
	public DefaultPrinter(ExceptionHandler exHandler) {
		this.exHandler = exHandler;
	}
	
	protected void handlePrinterException(PrinterException e) {
		exHandler.handleException(e, InstutilResourceKeys.PRINT_ERROR_TITLE.getString(), InstutilResourceKeys.PRINT_ERROR_MESSAGE.getString());
	}
}
