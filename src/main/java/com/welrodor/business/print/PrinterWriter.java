package com.welrodor.business.print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * ESC/POS command writer: collects the bytes of a receipt in a buffer.
 * Text is encoded in GBK, so a Chinese character takes two columns and an ASCII one.
 */
public abstract class PrinterWriter {

    private static final Charset CHARSET = Charset.forName("GBK");

    private ByteArrayOutputStream bos = new ByteArrayOutputStream();
    private int fontSize = 0;

    public PrinterWriter() {
        write(0x1B, 0x40);//初始化打印机
    }

    /**
     * Columns of a line at font size 0.
     */
    protected abstract int getLineWidth();

    private void write(int... bytes) {
        for (int b : bytes) {
            bos.write(b);
        }
    }

    public void setAlignCenter() {
        write(0x1B, 0x61, 1);
    }

    public void setAlignLeft() {
        write(0x1B, 0x61, 0);
    }

    public void setEmphasizedOn() {
        write(0x1B, 0x45, 1);
    }

    public void setEmphasizedOff() {
        write(0x1B, 0x45, 0);
    }

    /**
     * 0 is normal; size n prints n+1 times as wide and as high.
     */
    public void setFontSize(int size) {
        fontSize = size;
        write(0x1D, 0x21, size * 0x11);
    }

    public void print(String text) {
        byte[] data = text.getBytes(CHARSET);
        bos.write(data, 0, data.length);
    }

    public void printLineFeed() {
        write(0x0A);
    }

    /**
     * A rule across the whole line, then a line feed.
     */
    public void printLine() {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < getLineWidth() / 2; i++) {
            line.append("─");
        }
        print(line.toString());
        printLineFeed();
    }

    /**
     * left at the start of the line and right at its end, then a line feed.
     */
    public void printInOneLine(String left, String right, int textSize) {
        setFontSize(textSize);
        print(left + spaces(columns() - width(left) - width(right)) + right);
        printLineFeed();
    }

    /**
     * left at the start, middle from the half of the line, right at its end, then a line feed.
     */
    public void printInOneLine(String left, String middle, String right, int textSize) {
        setFontSize(textSize);
        String line = left + spaces(columns() / 2 - width(left)) + middle;
        print(line + spaces(columns() - width(line) - width(right)) + right);
        printLineFeed();
    }

    public void feedPaperCutPartial() {
        write(0x1D, 0x56, 0x42, 0);
    }

    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        bos.reset();
        return data;
    }

    public byte[] getDataAndClose() throws IOException {
        byte[] data = bos.toByteArray();
        bos.close();
        bos = null;
        return data;
    }

    private int columns() {
        return getLineWidth() / (fontSize + 1);
    }

    private static int width(String text) {
        return String.valueOf(text).getBytes(CHARSET).length;
    }

    /**
     * At least one space, so the texts never run together.
     */
    private static String spaces(int count) {
        StringBuilder sb = new StringBuilder(" ");
        for (int i = 1; i < count; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
