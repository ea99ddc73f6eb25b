/*
 * Formats amounts of money as text and converts between units and hundredths: enMoney multiplies
 * by 100 and deMoney divides by 100.
 */
package com.cjj.commonlibrary.utils;

import java.text.DecimalFormat;

public class MoneyUtils {
    public static String formatMoneyTo2(double money) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(money);
    }

    public static String formatMoneyTo1(double money) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        return decimalFormat.format(money);
    }

    public static String enMoney(double money){
        // 12.3 formats to 12.30, parses back to 12.3, times 100 is slightly above 1230, and
        // rounding yields 1230.
        return Math.round(Double.parseDouble(new DecimalFormat("#0.00").format(money))*100) + "";
    }

    public static String deMoney(double lockingMoney) {
        return lockingMoney/100 + "";
    }

    //使用java正则表达式去掉多余的.与0
    public static String subZeroAndDot(String s){
        // 12.50 becomes 12.5 and 12.0 becomes 12; text with no dot, or starting with one, is
        // returned unchanged.
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
