/*
 * Normalizes numeric strings, keeping up to ten decimals and dropping trailing zeros. Null or
 * empty input gives "", and unparseable text such as abc is returned unchanged.
 */
package com.dz.financing.helper;

import java.text.DecimalFormat;

public class NumberHelper {

    /**
     * 整数去掉小数部分，否则保留原有小数：“5.0” → “5”，“5.50” → “5.5”
     */
    public static String getDoubleOrInt(String number) {
        if (!StringHelper.notEmptyAndNull(number)) {
            return "";
        }
        try {
            return new DecimalFormat("0.##########").format(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
