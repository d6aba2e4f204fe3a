/*
 * Builds SpannableStrings that color every regex match in a text, one foreground span per match.
 * The public methods differ only in the pattern, and buildSpanNumber also applies size and bold
 * over the whole text.
 */
package com.dz.financing.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字中的数字等部分用不同颜色显示
 */
public class StringSpecialHelper {

    private static SpannableString buildSpan(String text, String regex, int color) {
        // Null text becomes an empty span with no matches.
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = Pattern.compile(regex).matcher(span);
        // Example: with the number pattern, "fee 2.5 and 3" gets two spans, over 2.5 and over 3.
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * “已使用5%加息券”：数字和百分号着色
     */
    public static SpannableString buildSpanPercentOrNumber(String text, int color) {
        return buildSpan(text, "\\d+(\\.\\d+)?%?", color);
    }

    /**
     * “已为您抵扣10元”：金额和“元”着色
     */
    public static SpannableString buildSpanInvestDiscountString(String text, int color) {
        // Example: "saved 10.5元 today" colors 10.5元; a number without 元 is still colored.
        return buildSpan(text, "\\d+(\\.\\d+)?元?", color);
    }

    public static SpannableString buildWithDrawString(String text, int color) {
        return buildSpan(text, "\\d+(\\.\\d+)?", color);
    }

    public static SpannableString buildSpanIntOrDouble(String text, int color) {
        return buildSpan(text, "\\d+(\\.\\d+)?", color);
    }

    /**
     * “剩余3次”：次数着色
     */
    public static SpannableString buildReInvestChanceString(String text, int color) {
        return buildSpan(text, "\\d+", color);
    }

    /**
     * 整段文字着色，字号 size（sp），可加粗
     */
    public static SpannableString buildSpanNumber(String text, int color, int size, boolean bold) {
        // The dot does not match line breaks, so each line is colored separately, while the size
        // and bold spans below cover the whole text, newlines included.
        SpannableString span = buildSpan(text, ".+", color);
        // true makes size a density-independent value.
        span.setSpan(new AbsoluteSizeSpan(size, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
