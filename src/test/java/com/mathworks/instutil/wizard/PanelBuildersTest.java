/*
 * Tests the content panel and navigation bar builders through two small subclasses that hand back
 * fixed components, so the tests can find those components with assertSame in the built layouts.
 * Built panels are taken apart through their BorderLayout regions and the GridBagConstraints of
 * each placed component. One content panel is packed and grown in a real frame to check where
 * spare room goes. Further tests check that each build empties the builder's rows or buttons, that
 * a second vertical fill row is refused, and that hidden buttons are left out. The wizard gradient
 * paints and the CJK font size rule are checked last.
 */
package com.mathworks.instutil.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.junit.Test;

import static java.awt.GridBagConstraints.*;
import static com.mathworks.instutil.wizard.SwingTestSupport.onEdt;
import static org.junit.Assert.*;

/**
 * Drives the content panel and button bar builders through small subclasses, showing a built panel
 * in a real frame, and checks the wizard paints and the CJK font size.
 */
public class PanelBuildersTest {
    /**
     * Insets expected on ordinary content rows, and on navigation buttons.
     */
    private static final Insets ROW_INSETS = new Insets(5, 5, 5, 5);
    private static final Insets BUTTON_INSETS = new Insets(10, 5, 10, 5);

    @Test
    public void contentPanelLaysOutEachKindOfRowInAWindow() throws Exception {
        // Runs on the event thread because it shows a frame.
        onEdt(() -> {
            JLabel a = new JLabel("a"), b = new JLabel("b"), d = new JLabel("d"), e = new JLabel("e");
            JLabel sub = new JLabel("sub"), right = new JLabel("right"), h = new JLabel("h"), i = new JLabel("i");
            JTextArea fill = new JTextArea(2, 10);
            ContentBuilder builder = new ContentBuilder();
            JPanel panel = builder.addRow(a, b).addLeftWeightedRow(d, e).addSubRow(sub).addRightAnchoredRow(right)
                    .addEqualWeightedRow(h, i).addVerticalFillRow(fill).buildPanel();
            Container grid = center(panel);
            // Eight children: a, b, d, e, sub, right, the nested panel holding h and i, and fill.
            assertEquals(8, grid.getComponentCount());
            // In a plain row the first component keeps its size and the second stretches with
            // weight 1.
            assertConstraints(a, 0, 1, NONE, 0, 0, WEST, ROW_INSETS);
            assertConstraints(b, 0, 1, HORIZONTAL, 1, 0, WEST, ROW_INSETS);
            // A left-weighted row swaps that: the first component stretches and the second keeps
            // its size.
            assertConstraints(d, 1, 1, HORIZONTAL, 1, 0, WEST, ROW_INSETS);
            assertConstraints(e, 1, 1, NONE, 0, 0, WEST, ROW_INSETS);
            // A sub row spans both columns and is indented by a check box's text offset.
            assertConstraints(sub, 2, 2, HORIZONTAL, 1, 0, WEST, subRowInsets());
            // A right-anchored row spans both columns without stretching and sits at the east
            // edge.
            assertConstraints(right, 3, 2, NONE, 0, 0, EAST, ROW_INSETS);
            // An equal-weighted row places a nested panel across both columns; inside it, h and i
            // share the width with equal weight.
            assertConstraints(h.getParent(), 4, 2, HORIZONTAL, 1, 0, WEST, ROW_INSETS);
            assertConstraints(h, RELATIVE, 1, HORIZONTAL, 1, 0, CENTER, new Insets(0, 0, 0, 0));
            assertConstraints(i, RELATIVE, 1, HORIZONTAL, 1, 0, CENTER, new Insets(0, 0, 0, 0));
            // The vertical fill row is the only row with vertical weight.
            assertConstraints(fill, 5, 2, BOTH, 1, 1, WEST, ROW_INSETS);
            // The main image sits at the north of the panel's east region.
            assertSame(builder.mainImage, north(east(panel)));

            JFrame frame = new JFrame();
            try {
                frame.add(panel);
                frame.pack();
                // Height after pack, before the frame grows by 100 by 200 pixels.
                int packedFillHeight = fill.getHeight();
                frame.setSize(frame.getWidth() + 100, frame.getHeight() + 200);
                frame.setVisible(true);
                frame.validate();
                // After the widening, the right-anchored label must end 10 pixels inside the
                // grid's right edge.
                assertEquals(grid.getWidth() - 10, right.getX() + right.getWidth());
                assertEquals(grid.getHeight() - 10, fill.getY() + fill.getHeight());
                // All 200 extra pixels of height go to the fill row, the only row with vertical
                // weight.
                assertEquals(packedFillHeight + 200, fill.getHeight());
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    public void eachBuildUsesUpItsRowsInPrivacyLinkImagelessAndIconLayouts() {
        // One builder is reused for three builds, and each build starts from the rows added since
        // the previous one.
        ContentBuilder builder = new ContentBuilder();
        JPanel privacyPanel = builder.addRow(new JLabel("first")).buildPanelWithPrivacyPolicyLink();
        // With the privacy link, the image goes one level deeper, at the north of a north region.
        assertSame(builder.mainImage, north(north(east(privacyPanel))));
        JComponent privacyLabel = (JComponent) ((BorderLayout) east(privacyPanel).getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        assertSame(builder.privacyLabel, privacyLabel);
        // The privacy label sits south in the east region with a 10 pixel bottom border.
        assertEquals(new Insets(0, 0, 10, 0), privacyLabel.getBorder().getBorderInsets(privacyLabel));
        Container privacyGrid = center(privacyPanel);
        assertEquals(2, privacyGrid.getComponentCount());
        // After the single row, a second component at row 1 fills both ways with full weight and
        // takes up the spare space.
        assertConstraints(privacyGrid.getComponent(1), 1, 1, BOTH, 1, 1, WEST, ROW_INSETS);

        JLabel right = new JLabel("right"), fillSub = new JLabel("fill");
        // Only rows added after the previous build are used, so the right-anchored row starts
        // again at row 0.
        JPanel imageless = builder.addRightAnchoredRow(right).addVerticalFillSubRow(fillSub).buildImagelessPanel();
        // The imageless layout leaves the east region empty.
        assertNull(((BorderLayout) imageless.getLayout()).getLayoutComponent(BorderLayout.EAST));
        assertEquals(2, center(imageless).getComponentCount());
        assertConstraints(right, 0, 2, NONE, 0, 0, EAST, ROW_INSETS);
        // A vertical fill sub row spans one column, uses the sub-row insets and has full weight
        // both ways.
        assertConstraints(fillSub, 1, 1, BOTH, 1, 1, WEST, subRowInsets());

        ImageIcon icon = new ImageIcon(new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB));
        // No rows were added since the last build, so the grid holds only the filler at row 0.
        JPanel iconPanel = builder.buildPanel(icon);
        // The given icon is shown through createMainImage(ImageIcon).
        assertSame(icon, ((JLabel) north(east(iconPanel))).getIcon());
        Container iconGrid = center(iconPanel);
        assertEquals(1, iconGrid.getComponentCount());
        assertConstraints(iconGrid.getComponent(0), 0, 1, BOTH, 1, 1, WEST, ROW_INSETS);
    }

    @Test(expected = IllegalStateException.class)
    public void secondVerticalFillRowIsRefused() {
        // A vertical fill sub row counts as a second vertical fill row.
        new ContentBuilder().addVerticalFillRow(new JLabel()).addVerticalFillSubRow(new JLabel());
    }

    @Test
    public void buttonBarPlacesVisibleButtonsAndEmptiesItsLists() {
        JButton back = new JButton("back"), help = new JButton("help"), next = new JButton("next");
        JButton finish = new JButton("finish"), hiddenLeft = new JButton("hidden"), hiddenRight = new JButton("hidden");
        hiddenLeft.setVisible(false);
        hiddenRight.setVisible(false);
        NavigationBuilder builder = new NavigationBuilder();
        // The hidden buttons must be left out of the bar.
        JPanel bar = builder.addLeftAnchoredButtons(back, hiddenLeft)
                .addRightAnchoredButtons(next, finish, hiddenRight).buildNavigationPanel(true);
        Container background = center(bar);
        assertArrayEquals(new Component[] {back, next, finish}, center(background).getComponents());
        assertConstraints(back, RELATIVE, 1, NONE, 0, 0, WEST, BUTTON_INSETS);
        // The first right-anchored button gets weight 1 and an east anchor, so it takes the gap
        // between the two groups; the button after it has no weight.
        assertConstraints(next, RELATIVE, 1, NONE, 1, 0, EAST, BUTTON_INSETS);
        assertConstraints(finish, RELATIVE, 1, NONE, 0, 0, EAST, BUTTON_INSETS);
        assertSame(builder.footer, east(background));
        // The builder sets 25 pixels on the left and 35 on the right around the footer image.
        assertEquals(new Insets(0, 25, 0, 35), builder.footer.getInsets());

        // The second build must see only help and the hidden button, which shows the first build
        // emptied both lists.
        Container emptyImageBackground = center(builder.addLeftAnchoredButtons(help)
                .addRightAnchoredButtons(hiddenRight).buildNavigationPanel(false));
        assertArrayEquals(new Component[] {help}, center(emptyImageBackground).getComponents());
        // With no visible right-anchored button, the lone left button takes the weight and the
        // east anchor.
        assertConstraints(help, RELATIVE, 1, NONE, 1, 0, EAST, BUTTON_INSETS);
        // When false is passed, the east region holds a label whose icon reports width -1, as an
        // ImageIcon with no image does.
        JLabel emptyImage = (JLabel) east(emptyImageBackground);
        assertEquals(-1, emptyImage.getIcon().getIconWidth());
        Insets margins = emptyImage.getInsets();
        assertEquals(margins.left + 10, margins.right);
        // Its preferred width must be 100 within one pixel, and its right margin must be 10 more
        // than its left.
        assertEquals(100, emptyImage.getPreferredSize().width, 1);
    }

    @Test
    public void paintsRunBetweenTheirColoursAndSmallFontsGrowToTwelve() {
        // The content background runs down the given height, from white at the top to the second
        // colour at the bottom.
        GradientPaint background = (GradientPaint) WizardPaintFactory.createBackgroundPaint(300);
        assertEquals(new Point2D.Float(0, 0), background.getPoint1());
        assertEquals(new Point2D.Float(0, 300), background.getPoint2());
        assertEquals(Color.WHITE, background.getColor1());
        assertEquals(new Color(207, 221, 228), background.getColor2());
        // The navigation background runs across the given width instead of down.
        GradientPaint navigation = (GradientPaint) WizardPaintFactory.createNavigationBackgroundPaint(400);
        assertEquals(new Point2D.Float(0, 0), navigation.getPoint1());
        assertEquals(new Point2D.Float(400, 0), navigation.getPoint2());
        assertEquals(new Color(0, 114, 188), navigation.getColor1());
        assertEquals(new Color(0, 61, 99), navigation.getColor2());

        Font font = new Font(Font.DIALOG, Font.PLAIN, 10);
        CJKFontSize strategy = new CJKFontSize();
        // Sizes under 12 rise to 12, so 9.5 gives 12, while 12 and 14.5 stay as they are.
        assertEquals(12f, strategy.getSize(font.deriveFont(9.5f)), 0);
        assertEquals(12f, strategy.getSize(font.deriveFont(12f)), 0);
        assertEquals(14.5f, strategy.getSize(font.deriveFont(14.5f)), 0);
    }

    /**
     * The indent is a check box's text offset: its icon width plus its left and right margins plus
     * its text gap. With a 13 pixel icon, 2 pixel margins and a 4 pixel gap the indent is 21,
     * which gives a left inset of 26.
     */
    private static Insets subRowInsets() {
        Insets margin = UIManager.getInsets("CheckBox.margin");
        int indent = UIManager.getIcon("CheckBox.icon").getIconWidth() + margin.left + margin.right
                + UIManager.getInt("CheckBox.textIconGap");
        return new Insets(0, indent + 5, 5, 10);
    }

    /**
     * gridx is not checked; rows are told apart by gridy.
     */
    private static void assertConstraints(Component component, int gridy, int gridwidth, int fill,
            double weightx, double weighty, int anchor, Insets insets) {
        GridBagConstraints constraints = constraints(component);
        assertEquals(gridy, constraints.gridy);
        assertEquals(gridwidth, constraints.gridwidth);
        assertEquals(fill, constraints.fill);
        assertEquals(weightx, constraints.weightx, 0);
        assertEquals(weighty, constraints.weighty, 0);
        assertEquals(anchor, constraints.anchor);
        assertEquals(insets, constraints.insets);
    }

    private static GridBagConstraints constraints(Component component) {
        // The constraints come from the parent's GridBagLayout, so the component must already have
        // been added.
        return ((GridBagLayout) component.getParent().getLayout()).getConstraints(component);
    }

    private static Container center(Container panel) {
        // Returns null when the region is empty.
        return (Container) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    }

    private static Container east(Container panel) {
        return (Container) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.EAST);
    }

    private static Container north(Container panel) {
        return (Container) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.NORTH);
    }

    private static JLabel image(int width) {
        return new JLabel(new ImageIcon(new BufferedImage(width, 20, BufferedImage.TYPE_INT_ARGB)));
    }

    /**
     * Returns fixed components from its factory methods so the tests can find them by identity.
     */
    private static final class ContentBuilder extends AbstractPanelBuilder<ContentBuilder>
            implements WizardPanelBuilder<ContentBuilder> {
        final JLabel mainImage = image(40);
        final JLabel privacyLabel = new JLabel("privacy");

        /**
         * Lets the generic fluent row methods return this subclass type.
         */
        protected ContentBuilder getThis() {
            return this;
        }

        protected JPanel createPanel(LayoutManager layout) {
            return new JPanel(layout);
        }

        protected JComponent createPrivacyPolicyLabel() {
            return privacyLabel;
        }

        protected JPanel createBackgroundPanel() {
            return new JPanel();
        }

        protected JComponent createMainImage() {
            return mainImage;
        }

        protected JComponent createMainImage(ImageIcon icon) {
            return new JLabel(icon);
        }
    }

    private static final class NavigationBuilder extends AbstractNavigationPanelBuilder<NavigationBuilder>
            implements WizardNavigationPanelBuilder<NavigationBuilder> {
        /**
         * A 40 pixel footer image, checked by identity in the bar.
         */
        final JLabel footer = image(40);

        protected NavigationBuilder getThis() {
            return this;
        }

        protected JPanel createNavigationBackgroundPanel() {
            return new JPanel(new BorderLayout());
        }

        protected JPanel createPanel(LayoutManager layout) {
            return new JPanel(layout);
        }

        protected JComponent createFooterImage() {
            return footer;
        }

        protected JComponent createMainImage() {
            // A new 100 pixel wide image on each call.
            return image(100);
        }
    }
}
