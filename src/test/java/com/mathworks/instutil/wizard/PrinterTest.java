/*
 * Tests the default printer by printing a 2000 pixel tall panel through a print service of the
 * test's own. The service is registered with PrintServiceLookup so the print dialog and the job
 * find it as the default. The service's job asks the pageable for each page and paints it into one
 * image, recording the page format, while the panel records its vertical translation and its own
 * width at each paint. A daemon thread answers the modal print dialog by confirming or closing it,
 * and must be started before print is called. Failures go to a recording handler, whose entries
 * the tests inspect along with the printed flag.
 */
package com.mathworks.instutil.wizard;

import com.mathworks.instutil.InstutilResourceKeys;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Prints a component taller than one page through a print service of the test's own that paints
 * each page into an image, answering the print dialog from another thread.
 */
public class PrinterTest {
    /**
     * Static because the lookup that returns it is registered once per class load; each test
     * resets its failure field.
     */
    private static final ImagePrintService SERVICE = new ImagePrintService();

    static {
        // Registers this single service for every lookup, so the dialog offers only it.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService getDefaultPrintService() {
                return SERVICE;
            }

            public PrintService[] getPrintServices() {
                return new PrintService[] {SERVICE};
            }

            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
                // A null flavor means any flavor; an unsupported flavor gets no services.
                return flavor == null || SERVICE.isDocFlavorSupported(flavor) ? getPrintServices() : new PrintService[0];
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
                // No multi-document service is offered.
                return new MultiDocPrintService[0];
            }
        });
    }

    /**
     * JUnit creates the instance fields anew for each test method, so recorded translations and
     * reports never carry over from one test to the next.
     */
    private final RecordingExceptionHandler handler = new RecordingExceptionHandler();
    private final DefaultPrinter printer = new DefaultPrinter(handler);
    private final List<Double> translations = new CopyOnWriteArrayList<Double>();
    private final List<Integer> widths = new CopyOnWriteArrayList<Integer>();
    private final JPanel tall = new JPanel() {
        public void paint(Graphics graphics) {
            // Records the vertical translation of the page graphics and the panel's width at the
            // moment of each paint.
            translations.add(((Graphics2D) graphics).getTransform().getTranslateY());
            widths.add(getWidth());
            super.paint(graphics);
        }
    };

    @Test(timeout = 60000)
    public void paintsTheComponentPageByPageAndRestoresItsSize() throws Exception {
        tall.setSize(300, 2000);
        SERVICE.failure = null;
        answerPrintDialog(true);
        printer.print(tall);

        assertTrue(printer.isPrinted());
        final PageFormat format = SERVICE.format;
        // The imageable height in whole points, since the expected page offsets are multiples of
        // it.
        final int pageHeight = (int) format.getImageableHeight();
        // Ceiling division: with a 648 point page, (2000 + 647) / 648 gives 4 pages.
        assertEquals((2000 + pageHeight - 1) / pageHeight, translations.size());
        for (int page = 0; page < translations.size(); page++) {
            // Page n is painted shifted up by n page heights from the imageable top, so successive
            // pages show successive slices of the panel.
            assertEquals(format.getImageableY() - page * pageHeight, translations.get(page), 0.001);
            // During printing, the panel is resized to the imageable width.
            assertEquals((int) format.getImageableWidth(), (int) widths.get(page));
        }
        // The original size must return after printing, with no preferred size left behind.
        assertEquals(new Dimension(300, 2000), tall.getSize());
        assertFalse(tall.isPreferredSizeSet());
        assertTrue(handler.handled.isEmpty());
    }

    @Test(timeout = 60000)
    public void aFailedPrintIsReportedAndACancelledOneNotStarted() throws Exception {
        tall.setSize(300, 2000);
        // The job throws this before painting anything.
        SERVICE.failure = new PrintException("no paper");
        answerPrintDialog(true);
        printer.print(tall);

        assertFalse(printer.isPrinted());
        assertEquals(1, handler.handled.size());
        final Object[] report = handler.handled.get(0);
        // The report holds the exception, then the title and message read from the resource keys.
        assertTrue(report[0] instanceof PrinterException);
        assertEquals(InstutilResourceKeys.PRINT_ERROR_TITLE.getString(), report[1]);
        assertEquals(InstutilResourceKeys.PRINT_ERROR_MESSAGE.getString(), report[2]);

        SERVICE.failure = null;
        // Closing the dialog cancels the print: nothing is painted, no further report is made and
        // the flag stays false.
        answerPrintDialog(false);
        printer.print(tall);
        assertTrue(translations.isEmpty() && handler.handled.size() == 1 && !printer.isPrinted());
    }

    /**
     * Waits for the modal print dialog, then presses its default button or closes it.
     */
    private static void answerPrintDialog(final boolean confirm) {
        // Polls every 50 milliseconds for a showing dialog, because print blocks while the modal
        // dialog is up.
        final Thread answer = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        final JDialog dialog = (JDialog) window;
                        // The dialog is touched on the event thread, and the poll loop ends once
                        // the action is queued.
                        SwingUtilities.invokeLater(() -> {
                            if (confirm) {
                                // Confirms through the dialog's default button.
                                dialog.getRootPane().getDefaultButton().doClick();
                            } else {
                                // A window closing event dismisses the dialog without printing.
                                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                            }
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread, so a thread still polling does not keep the JVM running.
        answer.setDaemon(true);
        answer.start();
    }

    /**
     * Paints every page of the document into an image, or fails with the given exception.
     */
    private static final class ImagePrintService implements PrintService {
        volatile PrintException failure;
        volatile PageFormat format;

        public DocPrintJob createPrintJob() {
            return new DocPrintJob() {
                public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
                    // A set failure is thrown before any page is painted.
                    if (failure != null) {
                        throw failure;
                    }
                    try {
                        final Pageable pageable = (Pageable) doc.getPrintData();
                        // One image is drawn over for every page; its pixels are never read.
                        final Graphics2D graphics = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).createGraphics();
                        // At most ten pages; the loop ends early when the printable answers
                        // NO_SUCH_PAGE.
                        for (int page = 0; page < 10; page++) {
                            // Kept so the test can compare offsets and widths against the format
                            // the pages were painted with.
                            format = pageable.getPageFormat(page);
                            // A fresh copy for each page, so one page's transform does not carry
                            // into the next.
                            final Graphics2D pageGraphics = (Graphics2D) graphics.create();
                            if (pageable.getPrintable(page).print(pageGraphics, format, page) == Printable.NO_SUCH_PAGE) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while painting is wrapped so the caller sees a
                        // PrintException.
                        throw new PrintException(e);
                    }
                }

                public PrintService getPrintService() {
                    return ImagePrintService.this;
                }

                public PrintJobAttributeSet getAttributes() {
                    return new HashPrintJobAttributeSet();
                }

                public void addPrintJobListener(PrintJobListener listener) {
                }

                public void removePrintJobListener(PrintJobListener listener) {
                }

                public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
                }

                public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
                }
            };
        }

        public String getName() {
            return "image printer";
        }

        public DocFlavor[] getSupportedDocFlavors() {
            // Only the two service-formatted flavors, which hand over Java print objects instead
            // of bytes.
            return new DocFlavor[] {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        }

        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return flavor.equals(DocFlavor.SERVICE_FORMATTED.PAGEABLE) || flavor.equals(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
        }

        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        public PrintServiceAttributeSet getAttributes() {
            return new HashPrintServiceAttributeSet();
        }

        /**
         * No attributes are supported; every query gets a null, false or empty answer.
         */
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
            return null;
        }

        public Class<?>[] getSupportedAttributeCategories() {
            return new Class<?>[0];
        }

        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
            return false;
        }

        public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
            return null;
        }

        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
            return false;
        }

        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }
    }
}
