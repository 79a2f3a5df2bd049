/*
 * Chooses a font size from a given default font.
 */
package com.mathworks.instutil.wizard;

import java.awt.Font;

public interface FontSizeStrategy
{
    float getSize(Font defaultFont);
}
