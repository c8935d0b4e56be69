package com.welrodor.business.print;

/**
 * Writer for 58 mm paper: 32 columns a line at font size 0.
 */
public class PrinterWriter58mm extends PrinterWriter {

    /**
     * parting and width size the slices of a printed image; receipts print text only, so the
     * line is the fixed 58 mm one.
     */
    public PrinterWriter58mm(int parting, int width) {
        super();
    }

    @Override
    protected int getLineWidth() {
        return 32;
    }
}
