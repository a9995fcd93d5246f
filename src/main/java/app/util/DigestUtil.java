/*
 * Hashing, encoding and DES encryption helpers that report failures through log calls and a
 * fallback return value instead of throwing. MD5 results go through toHexString, which gives two
 * lowercase hex digits per byte, and an optional upper-case flag is applied last. DeviceIdUtil
 * uses md5String to hash its id material.
 */
package app.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import logging.Logger;

/**
 * 加密工具类
 */
public class DigestUtil {
    private final static String TAG = "e";

    /**
     * NO_WRAP keeps the output on a single line with no line breaks; a failure returns an empty
     * string.
     */
    public static String base64Encode(byte[] enc) {
        String strBase64Encode = "";
        try {
            strBase64Encode = Base64.encodeToString(enc, Base64.NO_WRAP);
            return strBase64Encode;
        } catch (Throwable e) {
            Logger.error(TAG, e);
            return strBase64Encode;
        }
    }

    /**
     * Encodes with the platform default charset and encrypts under a fixed built-in key.
     */
    public static byte[] encryptDesString(String src) {
        return encryptDes(src.getBytes(), "DES_KEY_PLACEHOLDER");
    }

    /**
     * Returns null rather than throwing when anything fails, so callers must check the result.
     */
    public static byte[] encryptDes(byte[] src, String key) {
        byte[] dest = null;
        try {
            // DESKeySpec uses the first 8 bytes of the key and rejects keys shorter than 8 bytes,
            // which leads to the null return.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // ECB mode with PKCS5 padding pads the output to a multiple of 8 bytes; for example 5
            // input bytes give 8 output bytes, and 8 give 16.
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, securekey);
            dest = c.doFinal(src);
        } catch (Throwable e) {
            Logger.debug(TAG, e.getMessage());
        }

        return dest;
    }

    public static String md5File(File file) {
        return md5FileWithCase(file, false);
    }

    /**
     * Streams the file in 1024-byte chunks so large files are never loaded whole; on a missing or
     * unreadable file it logs and returns an empty string.
     */
    public static String md5FileWithCase(File file, boolean upper) {
        String result = "";
        byte[] buffer = new byte[1024];
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            int length;
            // The loop ends when read returns 0 or -1.
            while ((length = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, length);
            }

            result = toHexString(messageDigest.digest());
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            FileUtils.close(inputStream);
        }

        // Upper-casing happens after hashing and leaves the empty failure result empty.
        return upper ? result.toUpperCase() : result;
    }

    public static String md5String(String string) {
        return md5StringWithCase(string, false);
    }

    /**
     * Hashes the UTF-8 bytes, so the same text gives the same digest on every device; a null input
     * is caught and returns "".
     */
    public static String md5StringWithCase(String string, boolean upper) {
        String result = "";

        try {
            // md5Bytes already applies the case flag, so it is not applied again here.
            result = md5Bytes(string.getBytes("UTF-8"), upper);
        } catch (Throwable th) {
            Logger.error(TAG, th);
        }

        return result;
    }

    /**
     * Returns 32 hex characters on success and "" if MD5 is unavailable or the input is null.
     */
    public static String md5Bytes(byte[] bytes, boolean upper) {
        String result = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            result = toHexString(messageDigest.digest());
        } catch (Throwable th) {
            Logger.error(TAG, th);
        }

        return upper ? result.toUpperCase() : result;
    }

    /**
     * Builds lowercase hex, two characters per byte, so a 16-byte MD5 digest becomes 32
     * characters.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        byte[] data = bytes;
        int len = bytes.length;

        for (int i = 0; i < len; ++i) {
            byte b = data[i];
            // Masking with 255 turns the signed byte into 0..255; for example byte -1 becomes 255
            // and gives "ff".
            String s = Integer.toHexString(b & 255);
            // Single-digit values get a leading zero, so byte 10 gives "0a" rather than "a" and
            // every byte keeps a fixed width.
            if (s.length() == 1) {
                builder.append("0");
                builder.append(s);
            } else {
                builder.append(s);
            }
        }

        return builder.toString();
    }
}
