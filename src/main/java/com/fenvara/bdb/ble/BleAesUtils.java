/*
 * Keeps one static 16-byte key shared by every caller and runs single-block AES with it, so a key
 * change affects all later encrypt and decrypt calls.
 */
package com.fenvara.bdb.ble;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB/NoPadding of the alarm's 16-byte frames. The key is the password's 4 bytes
 * (big-endian int) repeated four times.
 */
public class BleAesUtils {

    private static byte[] key = new byte[16];

    /** 由6位数字密码生成密钥; 不是数字时保留原密钥 */
    public static void setNewKey(String password) {
        int value;
        try {
            value = Integer.parseInt(password);
        } catch (NumberFormatException e) {
            return;
        }
        // E.g. "123456" is 0x0001E240, so with the big-endian order stated above the key reads 00
        // 01 E2 40 four times.
        byte[] bytes = MyApplication.intToByteArray(value);
        setNewKeyBytes(bytes[0], bytes[1], bytes[2], bytes[3]);
    }

    public static void setNewKeyBytes(byte b0, byte b1, byte b2, byte b3) {
        byte[] newKey = new byte[16];
        for (int i = 0; i < 16; i += 4) {
            newKey[i] = b0;
            newKey[i + 1] = b1;
            newKey[i + 2] = b2;
            newKey[i + 3] = b3;
        }
        key = newKey;
    }

    public static byte[] encryptAES(byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, data);
    }

    /** 无法解密时返回 null */
    public static byte[] decryptAES(byte[] data) {
        return aes(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String byteToHex(byte b) {
        // The mask widens the byte to 0-255, so byte -91 prints as A5.
        return String.format("%02X", b & 0xFF);
    }
}
