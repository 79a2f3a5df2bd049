package com.mathworks.instutil.wizard;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Self-typed builder, so chained calls return the concrete builder type.
 */
public interface WizardNavigationPanelBuilder<T extends WizardNavigationPanelBuilder<T>> {
    T addLeftAnchoredButtons(AbstractButton... abstractButtons);

    T addRightAnchoredButtons(AbstractButton... abstractButtons);

    /**
     * showImage controls whether the footer image is shown beside the buttons.
     */
    JPanel buildNavigationPanel(boolean showImage);
}
