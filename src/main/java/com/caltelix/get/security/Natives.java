package com.caltelix.get.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing and the wire encoding shared with the API server, in plain Java.
 */
public class Natives {

    /** The lower-case hex MD5 of the UTF-8 text. */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0 to 255, and %02x pads to two digits, so 10 becomes "0a" and -1
                // becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }

    /** Encodes a request body for the server: Base64 (no line breaks) of the UTF-8 text. */
    public static String Encrypt(String text) {
        // NO_WRAP keeps the output on one line, with no line break every 76 characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes a server reply that Encrypt's encoding produced back to its text. */
    public static String Decrypt(String text) {
        // Input that is not valid Base64 makes decode throw IllegalArgumentException.
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
