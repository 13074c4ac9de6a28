/*
 * Encrypts a string's UTF-8 bytes with DESede in ECB mode and PKCS5 padding under the static
 * DES3_ECD_KEY, and returns the hex form with spaces removed, or null if any step throws.
 */
package com.privano.robot.utils;

/**
 * APP 工具类
 * 
 */
public class AppUtils {
	
	// 3DES 密钥（24 字节）
	public static byte[] DES3_ECD_KEY = new byte[]{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b,0x0c,0x0d,0x0e,0x0f,0x10,0x11, 0x12, 0x13,0x14,0x15, 0x16, 0x17,0x18 };
	
	public static String encodeString(String string) {
		try {
			byte[] result = DESede.encryptWithECBToByteArray(string.getBytes("UTF-8"),DES3_ECD_KEY,"PKCS5Padding");
			return HexUtils.byte2HexStr(result).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
