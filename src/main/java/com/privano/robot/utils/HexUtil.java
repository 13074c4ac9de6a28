package com.privano.robot.utils;

import org.bouncycastle.util.encoders.Hex;

public class HexUtil {

    public static String encodeToString(byte[] data) {
        return Hex.toHexString(data);
    }

    /**
     * Throws on text that is not hex.
     */
    public static byte[] decodeToByteArray(String hex) {
        return Hex.decode(hex);
    }
}
