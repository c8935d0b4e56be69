/*
 * Supplies printer data as a list of byte arrays for an int mode.
 */
package com.welrodor.business.print;

import java.util.List;

public interface PrintDataMaker {
    List<byte[]> getPrintData(int mode);
}
