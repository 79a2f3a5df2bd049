/*
 * Fluent builder for wizard panels: each add method returns the builder's own type T so that row
 * calls chain, and one of the build methods ends the chain with the finished JPanel.
 */
package com.mathworks.instutil.wizard;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public interface WizardPanelBuilder<T extends WizardPanelBuilder<T>> {
    T addRow(JComponent... components);

    T addLeftWeightedRow(JComponent... components);

    T addSubRow(JComponent... components);

    T addRightAnchoredRow(JComponent... components);

    T addEqualWeightedRow(JComponent... components);

    T addVerticalFillRow(JComponent... components);

    T addVerticalFillSubRow(JComponent... components);

    JPanel buildPanel();

    JPanel buildPanel(ImageIcon imageIcon);

    JPanel buildImagelessPanel();

    JPanel buildPanelWithPrivacyPolicyLink();
}
