/*
 * Wraps Android's Base64 codec with NO_WRAP, so encoded output has no line breaks and decoding
 * expects none; every overload returns an empty array for null or empty input instead of calling
 * the codec.
 */
package com.orange.magicwallpaper.utils;

import android.util.Base64;

/**
 * 二进制和字符串转换编码
 */
public class Base64Utils {


    /**
     * base64编码
     *
     * @param data 需要编码的字符串
     */
    public static byte[] base64Encode(String data) {
        // getBytes() uses the platform default charset, so the encoded result of non-ASCII text
        // depends on that charset.
        return base64Encode(data.getBytes());
    }

    /**
     * base64编码
     *
     * @param data 需要编码的字节数组
     */
    public static byte[] base64Encode(byte[] data) {
        // An empty result means either the input was null or it was empty; callers cannot tell
        // these two cases apart.
        byte[] retByte = new byte[0];
        if (data != null && data.length != 0) {
            retByte = Base64.encode(data, Base64.NO_WRAP);
        }
        return retByte;
    }

    /**
     * base64解码
     *
     * @param data 需要解码的字节数组
     */
    public static byte[] base64Decode(byte[] data) {
        byte[] retByte = new byte[0];
        if (data != null && data.length != 0) {
            retByte = Base64.decode(data, Base64.NO_WRAP);
        }
        return retByte;
    }

    /**
     * base64解码
     *
     * @param data 需要解码的字符串
     */
    public static byte[] base64Decode(String data) {
        byte[] retByte = new byte[0];
        if (data != null && data.length() != 0) {
            // Malformed base64 is not caught here; Base64.decode throws IllegalArgumentException
            // and the exception reaches the caller.
            retByte = Base64.decode(data, Base64.NO_WRAP);
        }
        return retByte;
    }
}
