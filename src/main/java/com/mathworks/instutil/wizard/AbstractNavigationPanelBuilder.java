/*
 * Collects left- and right-anchored buttons, then builds a wizard's bottom navigation strip. The
 * strip is a background panel with the buttons in its centre and, on its east side, a footer image
 * or an empty placeholder of the same width. Building consumes the collected buttons, so they must
 * be added again before each build. Subclasses supply the panels and images through the abstract
 * factory methods, and getThis lets the add methods chain with the concrete builder type.
 */
package com.mathworks.instutil.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractNavigationPanelBuilder<T extends WizardNavigationPanelBuilder<T>> implements WizardNavigationPanelBuilder<T> {
   private final List<AbstractButton> leftButtons = new ArrayList<AbstractButton>();
   private final List<AbstractButton> rightButtons = new ArrayList<AbstractButton>();

   public T addLeftAnchoredButtons(AbstractButton... buttons) {
      this.leftButtons.addAll(Arrays.asList(buttons));
      return this.getThis();
   }

   protected abstract T getThis();

   public T addRightAnchoredButtons(AbstractButton... buttons) {
      this.rightButtons.addAll(Arrays.asList(buttons));
      return this.getThis();
   }

   /**
    * Both branches go through alignImage, so the east column takes the main image's width whether
    * or not the footer image is shown.
    */
   public JPanel buildNavigationPanel(boolean showImage) {
      JPanel panel = this.createPanel(new BorderLayout());
      JPanel backgroundPanel = this.createNavigationBackgroundPanel();
      panel.add(backgroundPanel, "Center");
      if(showImage) {
         backgroundPanel.add(this.createImage(), "East");
      } else {
         backgroundPanel.add(this.alignImage(new JLabel(new ImageIcon())), "East");
      }

      backgroundPanel.add(this.createButtonPanel(), "Center");
      return panel;
   }

   protected abstract JPanel createNavigationBackgroundPanel();

   protected abstract JPanel createPanel(LayoutManager layout);

   private JComponent createImage() {
      return this.alignImage(this.createFooterImage());
   }

   protected abstract JComponent createFooterImage();

   /**
    * Pads the component on both sides so its total width matches the main image's preferred width.
    * For example, a main image of 110 and a component of 40 give margin (110-40-10)/2 = 30 and
    * borders of 30 and 40, for a total of 40+30+40 = 110. A fresh main image is created just to
    * measure it.
    */
   private JComponent alignImage(JComponent component) {
      int margin = (this.createMainImage().getPreferredSize().width - component.getPreferredSize().width - 10) / 2;
      component.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 10 + margin));
      return component;
   }

   protected abstract JComponent createMainImage();

   /**
    * If any right button is visible, the left buttons sit on the west side with no spare width;
    * otherwise they anchor east and take weight, which moves them right. The first visible right
    * button gets weightx 1 and absorbs the spare width, so the right buttons pack against the east
    * edge; later ones get 0. Hidden buttons are skipped, and both lists are cleared at the end.
    */
   private JPanel createButtonPanel() {
      JPanel panel = this.createPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
      GridBagConstraints constraints = new GridBagConstraints();
      boolean hasVisibleRightButton = false;
      Iterator<AbstractButton> iterator = this.rightButtons.iterator();

      while(iterator.hasNext()) {
         AbstractButton rightButton = iterator.next();
         if(rightButton.isVisible()) {
            hasVisibleRightButton = true;
         }
      }

      if(hasVisibleRightButton) {
         constraints.anchor = GridBagConstraints.WEST;
      } else {
         constraints.anchor = GridBagConstraints.EAST;
         constraints.weightx = 1.0D;
      }

      constraints.insets = new Insets(10, 5, 10, 5);
      iterator = this.leftButtons.iterator();

      AbstractButton button;
      while(iterator.hasNext()) {
         button = iterator.next();
         if(button.isVisible()) {
            panel.add(button, constraints);
         }
      }

      this.leftButtons.clear();
      constraints.anchor = GridBagConstraints.EAST;
      constraints.weightx = 1.0D;
      iterator = this.rightButtons.iterator();

      while(iterator.hasNext()) {
         button = iterator.next();
         if(button.isVisible()) {
            panel.add(button, constraints);
            constraints.weightx = 0.0D;
         }
      }

      this.rightButtons.clear();
      return panel;
   }
}
