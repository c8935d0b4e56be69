package com.welrodor.business.model.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on number strings.
 */
public class MathUtils {

    /**
     * a / b rounded half up to scale decimals.
     */
    public static String strDiv(String a, String b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * a * b rounded half up to scale decimals.
     */
    public static String strMul2(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
