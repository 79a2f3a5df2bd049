/*
 * Contract for printing an AWT component and reporting, through isPrinted, a printed status.
 */
package com.mathworks.instutil.wizard;

import java.awt.Component;

public interface Printer {
    void print(final Component tipPanel);

    boolean isPrinted();
}
