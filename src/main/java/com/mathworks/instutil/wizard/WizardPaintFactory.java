/*
 * Makes the wizard's gradient paints: a vertical fade from white to blue-gray over the panel
 * height for backgrounds, and a horizontal fade between dark blues over the panel width for
 * navigation.
 */
package com.mathworks.instutil.wizard;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

public final class WizardPaintFactory {
    private static final float FLOAT_ZERO = 0;

    private WizardPaintFactory() {
    }

    public static Paint createBackgroundPaint(int mainPanelHeight) {
        // The gradient ends at y = mainPanelHeight.
        return new GradientPaint(FLOAT_ZERO, FLOAT_ZERO, Color.WHITE, FLOAT_ZERO, mainPanelHeight, new Color(207, 221, 228));
    }

    public static Paint createNavigationBackgroundPaint(int mainPanelWidth) {
        // The gradient ends at x = mainPanelWidth.
        return new GradientPaint(FLOAT_ZERO, FLOAT_ZERO, new Color(0, 114, 188), mainPanelWidth, FLOAT_ZERO, new Color(0, 61, 99));
    }
}
