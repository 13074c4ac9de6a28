/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents, and renders each digest
 * as 32 lowercase hex digits.
 */
package com.privano.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class MD5Util {

    private MD5Util() {
    }

    public static String getMD5String(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            // Checked lookup and encoding exceptions are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static String getFileMD5String(File file) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // The file is read in 8 KB chunks, so it is never held in memory whole.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return toHex(md.digest());
    }

    private static String toHex(byte[] digest) {
        // Signum 1 reads the bytes as a positive number, and %032x restores the leading zeros
        // BigInteger drops; a digest starting 0x0a gives "0a…", not "a…".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
