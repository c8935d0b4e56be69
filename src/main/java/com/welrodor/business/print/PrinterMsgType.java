/*
 * Two int message type constants: one for a state change and one for a toast.
 */
package com.welrodor.business.print;

public class PrinterMsgType {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 2;
}
