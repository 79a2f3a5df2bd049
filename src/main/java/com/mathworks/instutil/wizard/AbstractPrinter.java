/*
 * Prints a Swing component after the user confirms the print dialog, slicing it vertically into
 * pages of the imageable height and painting each slice with double buffering switched off. The
 * printed flag becomes true only after a print job completes without a PrinterException; failures
 * go to the subclass's handler. Cancelling the dialog prints nothing and leaves the flag
 * unchanged.
 */
package com.mathworks.instutil.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

public abstract class AbstractPrinter implements Printer {
    private boolean printed;

    public void print(Component comp) {
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        if(printerJob.printDialog()) {
            try {
                PageFormat format = new PageFormat();
                Paper paper = new Paper();
                // Starts from the default page's imageable area, moves its top edge up by 75
                // points and makes it 130 points taller; PageFormat units are 1/72 inch.
                paper.setImageableArea(format.getImageableX(), format.getImageableY() - 75.0D, format.getImageableWidth(), format.getImageableHeight() + 130.0D);
                format.setPaper(paper);
                format.setOrientation(PageFormat.PORTRAIT);
                printerJob.setPrintable(new AbstractPrinter.ComponentPrintableAdapter(comp), format);
                printerJob.print();
                this.printed = true;
            } catch (PrinterException e) {
                this.handlePrinterException(e);
            }
        }

    }

    protected abstract void handlePrinterException(PrinterException exception);

    public boolean isPrinted() {
        return this.printed;
    }

    private static final class ComponentPrintableAdapter implements Printable {
        private final Component comp;
        private boolean currentDoubleBufferingState;

        ComponentPrintableAdapter(Component component) {
            this.comp = component;
        }

        /**
         * The page count is the ceiling of component height over page height. For example, 1000
         * over 648 gives 1 with remainder 352, so 2 pages, and index 2 returns NO_SUCH_PAGE.
         */
        public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
            Graphics2D graphics2D = (Graphics2D) graphics;
            int componentHeight = this.comp.getSize().height;
            int pageHeight = Double.valueOf(format.getImageableHeight()).intValue();
            int pageCount = componentHeight / pageHeight;
            if(componentHeight % pageHeight > 0) {
                ++pageCount;
            }

            int result;
            if(pageIndex >= pageCount) {
                // NO_SUCH_PAGE ends the job.
                result = Printable.NO_SUCH_PAGE;
            } else {
                Dimension size = this.comp.getSize();
                // The component is resized to the printable width for painting, and its old size
                // is restored afterwards. The second translate shifts up by pageIndex page
                // heights, so page 1 shows the slice that starts one page height down.
                this.comp.setSize((int) format.getImageableWidth(), componentHeight);
                graphics2D.translate(format.getImageableX(), format.getImageableY());
                graphics2D.translate(0.0D, (double) -pageIndex * pageHeight);
                this.disableDoubleBufferingForFasterPrinting();
                this.comp.paint(graphics2D);
                this.comp.setSize(size);
                this.restoreDoubleBuffering();
                result = Printable.PAGE_EXISTS;
            }

            return result;
        }

        private RepaintManager getCurrentRepaintManager() {
            return RepaintManager.currentManager(this.comp);
        }

        /**
         * The previous setting is kept in the adapter so that restoreDoubleBuffering can put it
         * back after each page.
         */
        private void disableDoubleBufferingForFasterPrinting() {
            RepaintManager repaintManager = this.getCurrentRepaintManager();
            this.currentDoubleBufferingState = repaintManager.isDoubleBufferingEnabled();
            repaintManager.setDoubleBufferingEnabled(false);
        }

        private void restoreDoubleBuffering() {
            this.getCurrentRepaintManager().setDoubleBufferingEnabled(this.currentDoubleBufferingState);
        }
    }
}
