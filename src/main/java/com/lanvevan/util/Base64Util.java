/*
 * Static helpers converting between strings, byte arrays and Base64 text with Apache Commons
 * Codec; string-to-byte conversion in both directions uses the platform default charset.
 */
package com.lanvevan.util;

import org.apache.commons.codec.binary.Base64;

/**
 * 功能描述: Base64编码/解码工具类<br>
 * 
 */
public class Base64Util {

  /**
   * 把String转化为BASE64的字符串
   * 
   */
  public static String stringToBase64(String str) {
    return byteToBase64(StringUtil.toString(str).getBytes());
  }

  /**
   * 把byte[]转化为BASE64的字符串
   * 
   */
  public static String byteToBase64(byte[] b) {
    // A null array is encoded as empty input, so the result is an empty string.
    if (b == null) {
      b = "".getBytes();
    }
    return new String(Base64.encodeBase64(b));
  }

  /**
   * 把BASE64的字符串转化为String
   * 
   */
  public static String base64ToString(String base64String) {
    return new String(base64ToByte(base64String));
  }

  /**
   * 把BASE64的字符串转化为byte[]
   * 
   */
  public static byte[] base64ToByte(String base64String) {
    byte[] returnByte = Base64.decodeBase64(StringUtil.toString(base64String)
        .getBytes());
    return returnByte;
  }

}
