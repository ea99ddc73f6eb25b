package com.cjj.commonlibrary.utils.sku.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * 保留两位小数
     *
     * @param number 数据
     * @return 格式化后的字符串
     */
    public static String formatNumber(double number) {
        return String.format("%.2f", number);
    }

    /**
     * 格式化数字
     *
     * @param number  数据
     * @param pattern DecimalFormat 格式
     * @return 格式化后的字符串
     */
    public static String formatNumber(Object number, String pattern) {
        String string = "";
        if (number != null) {
            DecimalFormat format = new DecimalFormat(pattern);
            string = format.format(number);
        }
        return string;
    }

    /**
     * 格式化数字，返回一个整数
     *
     * @param number  整数数据
     * @param pattern DecimalFormat 格式
     * @return 格式化后的整数
     */
    public static int formatNumberReturnInteger(Object number, String pattern) {
        int integerNumber = 0;
        if (number != null) {
            String string = formatNumber(number, pattern);
            integerNumber = Integer.valueOf(string);
        }
        return integerNumber;
    }

    /**
     * 格式化数字，返回一个 double 小数
     *
     * @param number  小数数据
     * @param pattern DecimalFormat 格式
     * @return 格式化后的小数
     */
    public static double formatNumberReturnDouble(Object number, String pattern) {
        double doubleNumber = 0.0;
        if (number != null) {
            DecimalFormat format = new DecimalFormat(pattern);
            // RoundingMode.HALF_UP 四舍五入
            format.setRoundingMode(RoundingMode.HALF_UP);
            String string = format.format(number);
            doubleNumber = Double.valueOf(string);
        }
        return doubleNumber;
    }


}
