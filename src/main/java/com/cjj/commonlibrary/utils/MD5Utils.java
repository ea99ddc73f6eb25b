/*
 * Two ways to turn a string into a lowercase hex MD5 digest of 32 characters; they differ in how
 * the string becomes bytes and in what happens on failure.
 */
package com.cjj.commonlibrary.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成md5
 */
public class MD5Utils {
    /**
     * 计算字符串的md5，出错时返回空字符串
     */
    public static String md5(String password){
        // Stays empty if any exception is thrown, including for a null input, so callers get an
        // empty string rather than an error.
        String encodeStr = "";
        try {
            StringBuffer result = new StringBuffer();
            //  摘要算法 MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //  把字符串数据转换成byte数组
            byte[] bytes = password.getBytes();
            //  计算摘要
            bytes = digest.digest(bytes);
            // Bytes come from the platform default charset, so non-ASCII input may hash
            // differently from Md5, which uses UTF-8. Each signed byte becomes 0 to 255: -1 gives
            // 255, written ff, and 10 is padded to 0a.
            for (int i = 0; i < bytes.length; i++) {
                int temp = bytes[i];
                if (temp < 0) {
                    temp += 256;
                }
                if (temp < 16) {
                    result.append("0");
                }
                result.append(Integer.toHexString(temp));
            }
            encodeStr = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }


    public static synchronized String Md5(String pass) {
        StringBuffer sb = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(pass.getBytes("UTF-8"));
            byte[] arr = md.digest();
            sb = new StringBuffer();
            for (int i = 0; i < arr.length; i++) {
                // Masking with 0xFF yields the same 0 to 255 value; a one-digit result such as 7
                // is padded to 07, so every byte adds two characters.
                if (Integer.toHexString(0xFF & arr[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & arr[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & arr[i]));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
