/*
 * Limits an EditText's numeric input to an unsigned decimal with at most rounded integer digits
 * and digits fraction digits, 6 and 2 by default. filter first lets DigitsKeyListener strip
 * disallowed characters, then applies the leading-zero, integer-length and fraction-length rules
 * in turn. Returning "" rejects the edit; otherwise the kept range is returned.
 */
package com.seldator.station.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

// 自定义EditText过滤方法
public class DigitsFilter extends DigitsKeyListener {

    // 设置小数位数控制变量
    // 初始化默认为2
    private int digits = 2;
    // 整数部分最大位数
    private int rounded = 6;

    public DigitsFilter() {
        // 调用父类方法，设置为数字可以点号
        super(false, true);
    }

    public DigitsFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    public DigitsFilter setRounded(int rounded) {
        this.rounded = rounded;
        return this;
    }

    @Override
    // 重写过滤方法
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // When the parent changes the text, its output replaces the source range, so the later
        // checks see only accepted characters.
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
        // 如果长度为0则不判断
        if (len == 0) {
            return source;
        }
        // 以点开始的时候自动补0
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }
        // 已输入0时只允许再输入点
        if(!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }

        String input_str = dest.toString();

        if (input_str.contains(".")) {
            String point_before_str = input_str.substring(0, input_str.indexOf("."));
            int point = input_str.indexOf(".");
            // Edits at or before the point change the integer part, which is capped at rounded
            // digits.
            if (dstart <= point) {

                if (point_before_str.length() >= rounded) {
                    return "";
                }

            }
        } else {
            if (input_str.length() >= rounded && !source.toString().equalsIgnoreCase(".")) {
                return "";
            }
        }
        int dlen = dest.length();
        // 查找小数点的位置
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // Example with digits 2: in "12.3", typing "4" at the end gives 4-3+1 = 2 and is
                // accepted; typing again on "12.34" gives 3 and is rejected.
                source = dlen - (i + 1) + len > digits ? "" : new SpannableStringBuilder(source, start, end);
                return source;
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // An inserted point must not leave more than digits characters after it: in
                // "1234", a "." typed after the 1 would leave 3 and is rejected.
                if ((dlen - dend) + (end - (i + 1)) > digits) {
                    return "";
                } else {
                    break; // 小数点特判通过
                }
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
}
