/*
 * Rounds to two decimals half-up through BigDecimal.valueOf; for example, 2.345 becomes 2.35.
 */
package com.dz.financing.helper;

import java.math.BigDecimal;

public class DoubleHelper {

    /**
     * 保留两位小数（四舍五入）
     */
    public static Double keepTwoDecimals(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
