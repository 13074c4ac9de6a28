package com.privano.robot.utils;

import java.io.UnsupportedEncodingException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DESede {

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    private DESede() {
        throw new UnsupportedOperationException("非法构造 DESede 对象");
    }

    /**
     * 创建一个密钥长度为 112 位的密钥的字节数组。
     * 
     * @return 密钥长度为 112 位的密钥的字节数组
     */
    public static byte[] create112BitKeyToByteArray() {
        return createKey(112);
    }

    /**
     * 创建一个密钥长度为 112 位的密钥的十六进制字符串。
     * 
     * @return 密钥长度为 112 位的密钥的十六进制字符串
     */
    public static String create112BitKeyToString() {
        return HexUtil.encodeToString(createKey(112));
    }

    /**
     * 创建一个密钥长度为 168 位的密钥的字节数组。
     * 
     * @return 密钥长度为 168 位的密钥的字节数组
     */
    public static byte[] create168BitKeyToByteArray() {
        return createKey(168);
    }

    /**
     * 创建一个密钥长度为 168 位的密钥的十六进制字符串。
     * 
     * @return 密钥长度为 168 位的密钥的十六进制字符串
     */
    public static String create168BitKeyToString() {
        return HexUtil.encodeToString(createKey(168));
    }

    /**
     * 创建一个密钥长度为 192 位的密钥的字节数组。
     * 
     * @return 密钥长度为 192 位的密钥的字节数组
     */
    public static byte[] create192BitKeyToByteArray() {
        return createKey(192);
    }

    /**
     * 创建一个密钥长度为 192 位的密钥的十六进制字符串。
     * 
     * @return 密钥长度为 192 位的密钥的十六进制字符串
     */
    public static String create192BitKeyToString() {
        return HexUtil.encodeToString(createKey(192));
    }

    /**
     * 创建一个指定长度的密钥的字节数组。
     * 
     * @param bit 指定的密钥长度，单位：bit
     * 
     * @return 指定长度的密钥的字节数组
     */
    private static byte[] createKey(int bit) {
        KeyGenerator keyGenerator = createKeyGenerator("DESede");
        keyGenerator.init(bit);
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    private static KeyGenerator createKeyGenerator(String algorithmName) {
        try {
            return KeyGenerator.getInstance(algorithmName);
        } catch (Exception e) {
            throw new IllegalArgumentException("algorithmName 参数值非法");
        }
    }

    /**
     * 加密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * 
     * @param byteArray 用于加密的字节数组
     * @param byteArrayKey 用于加密的密钥
     * 
     * @return 使用指定密钥加密后所得字节数组
     * 
     * @throws Exception 加密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] encryptWithECBToByteArray(byte[] byteArray, byte[] byteArrayKey) throws Exception {
        return encryptWithECBToByteArray(byteArray, byteArrayKey, "PKCS5Padding");
    }

    /**
     * 加密。使用 ECB 加密模式。
     * 
     * @param byteArray     用于加密的字节数组
     * @param byteArrayKey  用于加密的密钥
     * @param paddingType   填充方式（如 PKCS5Padding、NoPadding 等）
     * 
     * @return 使用指定密钥加密后所得字节数组
     * 
     * @throws Exception 加密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] encryptWithECBToByteArray(byte[] byteArray, byte[] byteArrayKey, String paddingType) throws Exception {
        if (byteArray == null) {
            throw new IllegalArgumentException("byteArray 参数值为 null");
        } else if (byteArrayKey == null) {
            throw new IllegalArgumentException("byteArrayKey 参数值为 null");
        }
        if(paddingType == null){
            throw new IllegalArgumentException("paddingType 参数值为 null");
        }
        
        byte[] result;
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(byteArrayKey));
            Cipher cipher = Cipher.getInstance("DESede/ECB/" + paddingType);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            result = cipher.doFinal(byteArray);
        } catch (Exception e) {
            throw new Exception("DESede 加密失败", e);
        }
        return result;
    }

    /**
     * 加密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * <p>注意：字符串将使用 UTF-8 字符集进行编码。</p>
     * 
     * @param stringToEncrypt   用于加密的字符串
     * @param hexStringKey      用于加密的密钥（十六进制字符串形式）
     * 
     * @return 使用指定密钥加密后所得字节数组
     * 
     * @throws Exception 加密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] encryptWithECBToByteArray(String stringToEncrypt, String hexStringKey) throws Exception {
        return encryptWithECBToByteArray(stringToEncrypt, hexStringKey, "UTF-8", "PKCS5Padding");
    }

    /**
     * 加密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * 
     * @param stringToEncrypt   用于加密的字符串
     * @param hexStringKey      用于加密的密钥（十六进制字符串形式）
     * @param charsetName       字符串编码时使用的字符集
     * 
     * @return 使用指定密钥加密后所得字节数组
     * 
     * @throws Exception 加密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] encryptWithECBToByteArray(String stringToEncrypt, String hexStringKey, String charsetName)
            throws Exception {
        return encryptWithECBToByteArray(stringToEncrypt, hexStringKey, charsetName, "PKCS5Padding");
    }

    /**
     * 加密。使用 ECB 加密模式。
     * 
     * @param stringToEncrypt   用于加密的字符串
     * @param hexStringKey      用于加密的密钥（十六进制字符串形式）
     * @param charsetName       字符串编码时使用的字符集
     * @param paddingType       填充方式（如 PKCS5Padding、NoPadding 等）
     * 
     * @return 使用指定密钥加密后所得字节数组
     * 
     * @throws Exception 加密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] encryptWithECBToByteArray(String stringToEncrypt, String hexStringKey, String charsetName,
            String paddingType) throws Exception {
        if (stringToEncrypt == null) {
            throw new IllegalArgumentException("string 参数值为 null");
        } else if (hexStringKey == null) {
            throw new IllegalArgumentException("hexStringKey 参数值为 null");
        } else if (charsetName == null) {
            throw new IllegalArgumentException("charsetName 参数值为 null");
        }

        byte[] byteArrayKey;
        try {
            byteArrayKey = HexUtil.decodeToByteArray(hexStringKey);
        } catch (Exception e) {
            throw new IllegalArgumentException("hexStringKey 参数值非法");
        }

        try {
            return encryptWithECBToByteArray(stringToEncrypt.getBytes(charsetName), byteArrayKey, paddingType);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("charsetName 参数值非法");
        }
    }

    /**
     * 加密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * 
     * @param byteArray     用于加密的字节数组
     * @param byteArrayKey  用于加密的密钥
     * 
     * @return 使用指定密钥加密后所得十六进制字符串
     * 
     * @throws Exception 加密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String encryptWithECBToString(byte[] byteArray, byte[] byteArrayKey) throws Exception {
        return HexUtil.encodeToString(encryptWithECBToByteArray(byteArray, byteArrayKey));
    }

    /**
     * 加密。使用 ECB 加密模式。
     * 
     * @param byteArray     用于加密的字节数组
     * @param byteArrayKey  用于加密的密钥
     * @param paddingType   填充方式（如 PKCS5Padding、NoPadding 等）
     * 
     * @return 使用指定密钥加密后所得十六进制字符串
     * 
     * @throws Exception 加密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String encryptWithECBToString(byte[] byteArray, byte[] byteArrayKey, String paddingType) throws Exception {
        return HexUtil.encodeToString(encryptWithECBToByteArray(byteArray, byteArrayKey, paddingType));
    }

    /**
     * 加密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * <p>注意：字符串将使用 UTF-8 字符集进行编码。</p>
     * 
     * @param stringToEncrypt   用于加密的字符串
     * @param hexStringKey      用于加密的密钥（十六进制字符串形式）
     * 
     * @return 使用指定密钥加密后所得十六进制字符串
     * 
     * @throws Exception 加密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String encryptWithECBToString(String stringToEncrypt, String hexStringKey) throws Exception {
        return HexUtils.byte2HexStr(encryptWithECBToByteArray(stringToEncrypt, hexStringKey)).replace(" ", "");
    }

    /**
     * 解密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * 
     * @param deSedeByteArray   用于解密的字节数组
     * @param byteArrayKey      用于解密的密钥
     * 
     * @return 使用指定密钥解密后所得字节数组
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] decryptWithECBToByteArray(byte[] deSedeByteArray, byte[] byteArrayKey) throws Exception {
        return decryptWithECBToByteArray(deSedeByteArray, byteArrayKey, "PKCS5Padding");
    }

    /**
     * 解密。使用 ECB 加密模式。
     * 
     * @param deSedeByteArray   用于解密的字节数组
     * @param byteArrayKey      用于解密的密钥
     * @param paddingType       填充方式（如 PKCS5Padding、NoPadding 等）
     * 
     * @return 使用指定密钥解密后所得字节数组
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] decryptWithECBToByteArray(byte[] deSedeByteArray, byte[] byteArrayKey, String paddingType) throws Exception {
        if (deSedeByteArray == null) {
            throw new IllegalArgumentException("deSedeByteArray 参数值为 null");
        } else if (byteArrayKey == null) {
            throw new IllegalArgumentException("byteArrayKey 参数值为 null");
        }
        if(paddingType == null){
            throw new IllegalArgumentException("paddingType 参数值为 null");
        }

        byte[] result;
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(byteArrayKey));
            Cipher cipher = Cipher.getInstance("DESede/ECB/" + paddingType);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            result = cipher.doFinal(deSedeByteArray);
        } catch (Exception e) {
            throw new Exception("DESede 解密失败", e);
        }
        return result;
    }

    /**
     * 解密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * 
     * @param deSedeHexString   用于解密的字符串（十六进制字符串形式）
     * @param hexStringKey      用于解密的密钥（十六进制字符串形式）
     * 
     * @return 使用指定密钥解密后所得字节数组
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] decryptWithECBToByteArray(String deSedeHexString, String hexStringKey) throws Exception {
        return decryptWithECBToByteArray(deSedeHexString, hexStringKey, "PKCS5Padding");
    }

    /**
     * 解密。使用 ECB 加密模式。
     * 
     * @param deSedeHexString   用于解密的字符串（十六进制字符串形式）
     * @param hexStringKey      用于解密的密钥（十六进制字符串形式）
     * @param paddingType       填充方式（如 PKCS5Padding、NoPadding 等）
     * 
     * @return 使用指定密钥解密后所得字节数组
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static byte[] decryptWithECBToByteArray(String deSedeHexString, String hexStringKey, String paddingType) throws Exception {
        if (deSedeHexString == null) {
            throw new IllegalArgumentException("deSedeHexString 参数值为 null");
        } else if (hexStringKey == null) {
            throw new IllegalArgumentException("hexStringKey 参数值为 null");
        }

        byte[] deSedeByteArray;
        try {
            deSedeByteArray = HexUtil.decodeToByteArray(deSedeHexString);
        } catch (Exception e) {
            throw new IllegalArgumentException("deSedeHexString 参数值非法");
        }

        byte[] byteArrayKey;
        try {
            byteArrayKey = HexUtil.decodeToByteArray(hexStringKey);
        } catch (Exception e) {
            throw new IllegalArgumentException("hexStringKey 参数值非法");
        }

        return decryptWithECBToByteArray(deSedeByteArray, byteArrayKey, paddingType);
    }

    /**
     * 解密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * <p>注意：结果以 UTF-8 字符集解码为字符串。</p>
     * 
     * @param deSedeByteArray   用于解密的字节数组
     * @param byteArrayKey      用于解密的密钥
     * 
     * @return 使用指定密钥解密后所得字符串
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String decryptWithECBToString(byte[] deSedeByteArray, byte[] byteArrayKey) throws Exception {
        return decryptWithECBToString(deSedeByteArray, byteArrayKey, "UTF-8", "PKCS5Padding");
    }

    /**
     * 解密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * 
     * @param deSedeByteArray   用于解密的字节数组
     * @param byteArrayKey      用于解密的密钥
     * @param charsetName       解码字符串时使用的字符集
     * 
     * @return 使用指定密钥解密后所得字符串
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String decryptWithECBToString(byte[] deSedeByteArray, byte[] byteArrayKey, String charsetName)
            throws Exception {
        return decryptWithECBToString(deSedeByteArray, byteArrayKey, charsetName, "PKCS5Padding");
    }

    /**
     * 解密。使用 ECB 加密模式。
     * 
     * @param deSedeByteArray   用于解密的字节数组
     * @param byteArrayKey      用于解密的密钥
     * @param charsetName       解码字符串时使用的字符集
     * @param paddingType       填充方式（如 PKCS5Padding、NoPadding 等）
     * 
     * @return 使用指定密钥解密后所得字符串
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String decryptWithECBToString(byte[] deSedeByteArray, byte[] byteArrayKey, String charsetName,
            String paddingType) throws Exception {
        if (charsetName == null) {
            throw new IllegalArgumentException("charsetName 参数值为 null");
        }

        try {
            return new String(decryptWithECBToByteArray(deSedeByteArray, byteArrayKey, paddingType), charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("charsetName 参数值非法");
        }
    }

    /**
     * 解密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * <p>注意：结果以 UTF-8 字符集解码为字符串。</p>
     * 
     * @param deSedeHexString   用于解密的字符串（十六进制字符串形式）
     * @param hexStringKey      用于解密的密钥（十六进制字符串形式）
     * 
     * @return 使用指定密钥解密后所得字符串
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String decryptWithECBToString(String deSedeHexString, String hexStringKey) throws Exception {
        return decryptWithECBToString(deSedeHexString, hexStringKey, "UTF-8", "PKCS5Padding");
    }

    /**
     * 解密。使用 ECB 加密模式，PKCS5Padding 填充方式。
     * 
     * @param deSedeHexString   用于解密的字符串（十六进制字符串形式）
     * @param hexStringKey      用于解密的密钥（十六进制字符串形式）
     * @param charsetName       解码字符串时使用的字符集
     * 
     * @return 使用指定密钥解密后所得字符串
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String decryptWithECBToString(String deSedeHexString, String hexStringKey, String charsetName)
            throws Exception {
        return decryptWithECBToString(deSedeHexString, hexStringKey, charsetName, "PKCS5Padding");
    }

    /**
     * 解密。使用 ECB 加密模式。
     * 
     * @param deSedeHexString   用于解密的字符串（十六进制字符串形式）
     * @param hexStringKey      用于解密的密钥（十六进制字符串形式）
     * @param charsetName       解码字符串时使用的字符集
     * @param paddingType       填充方式（如 PKCS5Padding、NoPadding 等）
     * 
     * @return 使用指定密钥解密后所得字符串
     * 
     * @throws Exception 解密失败
     * @throws IllegalArgumentException 参数非法
     */
    public static String decryptWithECBToString(String deSedeHexString, String hexStringKey, String charsetName,
            String paddingType) throws Exception {
        if (charsetName == null) {
            throw new IllegalArgumentException("charsetName 参数值为 null");
        }

        try {
            return new String(decryptWithECBToByteArray(deSedeHexString, hexStringKey, paddingType), charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("charsetName 参数值非法");
        }
    }
}
