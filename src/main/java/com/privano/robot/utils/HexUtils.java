/*
 * Formats a byte array as spaced upper-case hex pairs, built from the library's plain hex string.
 */
package com.privano.robot.utils;

import org.bouncycastle.util.encoders.Hex;

public class HexUtils {

    /**
     * Upper-case hex pairs separated by spaces, e.g. "0A 1B".
     */
    public static String byte2HexStr(byte[] data) {
        String hex = Hex.toHexString(data).toUpperCase();
        StringBuilder sb = new StringBuilder();
        // The string has exactly two characters per byte, so stepping by two always lands on a
        // pair. An empty array gives "".
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
