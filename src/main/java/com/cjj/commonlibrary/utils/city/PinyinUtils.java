package com.cjj.commonlibrary.utils.city;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（小写、无空格、无声调），用于城市排序和首字母索引
 */
public class PinyinUtils {
    private static Transliterator transliterator;

    public static synchronized String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
        } catch (RuntimeException e) {
            return text.toLowerCase(Locale.ROOT);
        }
    }
}
