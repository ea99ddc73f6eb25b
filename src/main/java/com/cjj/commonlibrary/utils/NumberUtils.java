package com.cjj.commonlibrary.utils;

import java.math.BigDecimal;

public class NumberUtils {

    // float 转 double 时保留 float 的十进制写法（19.5f 得 19.5，不得 19.500000xxx）
    public static double float2Double(float value) {
        return new BigDecimal(String.valueOf(value)).doubleValue();
    }
}
