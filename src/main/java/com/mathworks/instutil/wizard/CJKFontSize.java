package com.mathworks.instutil.wizard;

import java.awt.Font;

public final class CJKFontSize
    implements FontSizeStrategy
{
    /**
     * Sizes below 12 become 12; for example, 9.5 returns 12.0 and 14 stays 14.
     */
    public float getSize(Font defaultFont)
    {
        // Enforce a minimum font size of 12.
        return (defaultFont.getSize2D() < 12 ? (float)12 : defaultFont.getSize2D());
    }
}
