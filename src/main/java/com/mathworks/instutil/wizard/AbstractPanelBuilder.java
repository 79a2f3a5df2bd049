/*
 * Builds a wizard page as a GridBagLayout grid. Each add method queues a row object whose subclass
 * decides its anchor, column span, fill column and insets, and a build method lays the queued rows
 * out top to bottom with an image to the east on a background panel. One row may take the spare
 * vertical space; if none was chosen, an empty fill row is appended at build time. Building
 * empties the row list and resets the fill marker, so the same builder can start a new page
 * afterwards.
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class AbstractPanelBuilder<T extends WizardPanelBuilder<T>> implements WizardPanelBuilder<T> {
   /**
    * Rows in insertion order. Each row's index becomes its gridy, and createContentPanel removes
    * the rows as it places them.
    */
   private final List<AbstractPanelBuilder<T>.RowOfComponents> rows = new ArrayList();
   /**
    * Index of the row that takes weighty, or -1 when none has been chosen since the last build.
    */
   private int vFillRow = -1;

   public T addRow(JComponent... components) {
      this.addRowOfComponents(new LeftAnchoredRowOfComponents(components));
      return this.getThis();
   }

   public T addLeftWeightedRow(JComponent... components) {
      this.addRowOfComponents(new LeftWeightedRowOfComponents(components));
      return this.getThis();
   }

   public T addSubRow(JComponent... components) {
      this.addRowOfComponents(new SubRowOfComponents(components));
      return this.getThis();
   }

   public T addRightAnchoredRow(JComponent... components) {
      this.addRowOfComponents(new RightAnchoredRowOfComponents(components));
      return this.getThis();
   }

   /**
    * Wraps the components in one nested panel, which is added as a single-component row and so
    * spans every column of the page grid.
    */
   public T addEqualWeightedRow(JComponent... components) {
      JPanel panel = this.createPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      // Each component stretches and the weight is shared equally.
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      int count = components.length;

      for(int index = 0; index < count; ++index) {
         JComponent component = components[index];
         panel.add(component, constraints);
      }

      this.addRow(panel);
      return this.getThis();
   }

   public T addVerticalFillRow(JComponent... components) {
      return this.addVerticalFillRowOfComponents(new LeftAnchoredRowOfComponents(components));
   }

   public T addVerticalFillSubRow(JComponent... components) {
      return this.addVerticalFillRowOfComponents(new SubRowOfComponents(components));
   }

   /**
    * The fill index is the row's position when it is added, so later rows do not shift it. A
    * second call before a build throws.
    */
   private T addVerticalFillRowOfComponents(AbstractPanelBuilder<T>.RowOfComponents row) {
      if(this.vFillRow >= 0) {
         throw new IllegalStateException("Vertical fill can only be inserted once.");
      } else {
         this.addRowOfComponents(row);
         this.vFillRow = this.rows.size() - 1;
         return this.getThis();
      }
   }

   private void addRowOfComponents(AbstractPanelBuilder<T>.RowOfComponents row) {
      this.rows.add(row);
   }

   public JPanel buildPanel() {
      return addImageToContentPanel(this.createContentPanel(), this.createImage());
   }

   public JPanel buildPanel(ImageIcon icon) {
      return addImageToContentPanel(this.createContentPanel(), this.createImage(this.createMainImage(icon)));
   }

   private JPanel createContentPanel() {
      return this.createPanel(5);
   }

   private static JPanel addImageToContentPanel(JPanel contentPanel, JComponent image) {
      contentPanel.add(image, "East");
      return contentPanel;
   }

   /**
    * The image and the privacy policy label are stacked in a border panel to the east of the
    * content, with a 10-pixel gap under the label.
    */
   public JPanel buildPanelWithPrivacyPolicyLink() {
      JPanel imagePanel = this.createPanel(new BorderLayout());
      imagePanel.add(this.createImage(), "North");
      JComponent privacyPolicyLabel = this.createPrivacyPolicyLabel();
      privacyPolicyLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
      imagePanel.add(privacyPolicyLabel, "South");
      return addImageToContentPanel(this.createContentPanel(), imagePanel);
   }

   public JPanel buildImagelessPanel() {
      return this.createContentPanel();
   }

   /**
    * Appends an empty fill row when none was chosen, so the grid always has one row with weighty 1
    * that absorbs extra height. The marker is reset only after the content is laid out, because
    * addRowToPanel reads it.
    */
   private JPanel createPanel(int leftInset) {
      if(this.vFillRow < 0) {
         this.addVerticalFillRow();
      }

      JPanel panel = this.createBackgroundPanel();
      panel.setLayout(new BorderLayout());
      panel.add(this.createContentPanel(leftInset), "Center");
      this.vFillRow = -1;
      return panel;
   }

   /**
    * The column count is read before any row is removed. Each pass removes the head of the list
    * while rowIndex counts up, so row k lands at gridy k and the list is empty afterwards.
    */
   private JPanel createContentPanel(int leftInset) {
      int rowCount = this.rows.size();
      JPanel panel = this.createPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(5, leftInset, 5, 5));
      int maxColumns = this.getMaxColumns(this.rows);

      for(int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
         this.addRowToPanel(panel, maxColumns, rowIndex, this.rows.remove(0));
      }

      return panel;
   }

   protected abstract T getThis();

   protected abstract JPanel createPanel(LayoutManager layout);

   protected abstract JComponent createPrivacyPolicyLabel();

   protected abstract JPanel createBackgroundPanel();

   protected abstract JComponent createMainImage();

   protected abstract JComponent createMainImage(ImageIcon icon);

   private JComponent createImage() {
      return this.createImage(this.createMainImage());
   }

   private JComponent createImage(JComponent image) {
      JPanel panel = this.createPanel(new BorderLayout());
      panel.add(image, "North");
      return panel;
   }

   /**
    * Each cell gets fresh constraints. gridx stays RELATIVE, so components follow each other
    * across the row, and the row object then sets span, fill, weight, insets and anchor.
    */
   private void addRowToPanel(JPanel panel, int maxColumns, int rowIndex, AbstractPanelBuilder<T>.RowOfComponents row) {
      int size = row.size();
      boolean isVerticalFillRow = rowIndex == this.vFillRow;
      List components = row.getComponents();

      for(int column = 0; column < size; ++column) {
         JComponent component = (JComponent)components.get(column);
         GridBagConstraints constraints = new GridBagConstraints();
         addGridy(rowIndex, constraints);
         addVerticalFill(isVerticalFillRow, constraints);
         row.addConstraintsForColumn(constraints, column, maxColumns);
         panel.add(component, constraints);
      }

   }

   private static void addVerticalFill(boolean verticalFill, GridBagConstraints constraints) {
      if(verticalFill) {
         // addConstraintsForColumn later changes this to BOTH for a fill column.
         constraints.fill = GridBagConstraints.VERTICAL;
         constraints.weighty = 1.0D;
      }

   }

   private static void addGridy(int gridy, GridBagConstraints constraints) {
      constraints.gridy = gridy;
   }

   private int getMaxColumns(List<AbstractPanelBuilder<T>.RowOfComponents> rowList) {
      int maxColumns = 0;

      AbstractPanelBuilder<T>.RowOfComponents row;
      // Component count of the widest row; an empty list gives 0.
      for(Iterator<AbstractPanelBuilder<T>.RowOfComponents> iterator = rowList.iterator(); iterator.hasNext(); maxColumns = Math.max(maxColumns, row.size())) {
         row = iterator.next();
      }

      return maxColumns;
   }

   /**
    * Width of a checkbox before its text: the icon width, both margins and the text gap, all from
    * the look and feel. Sub rows are indented by this width plus 5.
    */
   private static int getIndentWidth() {
      int iconWidth = UIManager.getIcon("CheckBox.icon").getIconWidth();
      Insets margin = UIManager.getInsets("CheckBox.margin");
      return iconWidth + margin.left + margin.right + UIManager.getInt("CheckBox.textIconGap");
   }

   /**
    * Base row that holds its components and insets and turns a column index into GridBag
    * constraints through three abstract hooks.
    */
   private abstract class RowOfComponents {
      private final List<JComponent> comps;
      private final Insets insets;

      RowOfComponents(JComponent... components) {
         this(new Insets(5, 5, 5, 5), components);
      }

      RowOfComponents(Insets insets, JComponent... components) {
         // An empty row gets one blank placeholder panel so it still occupies a grid row; this is
         // how the automatic fill row takes up space.
         if(components.length == 0) {
            this.comps = new ArrayList();
            this.comps.add(AbstractPanelBuilder.this.createPanel(new BorderLayout()));
         } else {
            this.comps = Arrays.asList(components);
         }

         this.insets = insets;
      }

      final List<JComponent> getComponents() {
         return new ArrayList(this.comps);
      }

      final int size() {
         return this.comps.size();
      }

      /**
       * Runs after addVerticalFill, so a fill column in the vertical fill row gets BOTH and any
       * other fill column gets HORIZONTAL. weightx 1 lets that column take the spare width.
       */
      final void addConstraintsForColumn(GridBagConstraints constraints, int column, int maxColumns) {
         constraints.gridwidth = this.getGridWidth(constraints.gridwidth, maxColumns);
         if(this.isFillColumn(column)) {
            constraints.fill = constraints.fill == GridBagConstraints.VERTICAL?GridBagConstraints.BOTH:GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1.0D;
         }

         constraints.insets = this.insets;
         constraints.anchor = this.getAnchor();
      }

      protected abstract int getGridWidth(int gridWidth, int maxColumns);

      protected abstract boolean isFillColumn(int column);

      protected abstract int getAnchor();
   }

   private final class RightAnchoredRowOfComponents extends AbstractPanelBuilder<T>.RowOfComponents {
      RightAnchoredRowOfComponents(JComponent... components) {
         super(components);
      }

      /**
       * Every cell spans two columns whatever maxColumns is, and nothing is stretched, so the
       * components keep their preferred sizes at the east edge.
       */
      protected int getGridWidth(int gridWidth, int maxColumns) {
         return 2;
      }

      protected boolean isFillColumn(int column) {
         return false;
      }

      protected int getAnchor() {
         return GridBagConstraints.EAST;
      }
   }

   private final class SubRowOfComponents extends AbstractPanelBuilder<T>.LeftAnchoredRowOfComponents {
      SubRowOfComponents(JComponent... components) {
         // Indents the left side by the checkbox width plus 5, with no top gap and 10 on the
         // right.
         super(new Insets(0, AbstractPanelBuilder.getIndentWidth() + 5, 5, 10), components);
      }
   }

   private final class LeftWeightedRowOfComponents extends AbstractPanelBuilder<T>.AbstractLeftAnchoredRowOfComponents {
      LeftWeightedRowOfComponents(JComponent... components) {
         super(components);
      }

      /**
       * The first component stretches instead of the last.
       */
      protected boolean isFillColumn(int column) {
         return column == 0;
      }
   }

   private class LeftAnchoredRowOfComponents extends AbstractPanelBuilder<T>.AbstractLeftAnchoredRowOfComponents {
      LeftAnchoredRowOfComponents(Insets insets, JComponent... components) {
         super(insets, components);
      }

      LeftAnchoredRowOfComponents(JComponent... components) {
         super(components);
      }

      /**
       * The last component takes the spare width, so the earlier ones keep their preferred widths
       * on the west side.
       */
      protected final boolean isFillColumn(int column) {
         int size = this.size();
         return column == size - 1;
      }
   }

   private abstract class AbstractLeftAnchoredRowOfComponents extends AbstractPanelBuilder<T>.RowOfComponents {
      AbstractLeftAnchoredRowOfComponents(JComponent... components) {
         super(components);
      }

      AbstractLeftAnchoredRowOfComponents(Insets insets, JComponent... components) {
         super(insets, components);
      }

      /**
       * A lone component spans the full column count: with a widest row of 3, a one-component row
       * gets gridwidth 3. Otherwise the default width of 1 is kept.
       */
      protected final int getGridWidth(int gridWidth, int maxColumns) {
         return this.size() == 1?maxColumns:gridWidth;
      }

      protected final int getAnchor() {
         return GridBagConstraints.WEST;
      }
   }
}
