/*
 * Hashes a password with SHA-256 over its UTF-8 bytes and hex-encodes the 32-byte digest into 64
 * characters; a null password throws NullPointerException.
 */
package com.obmero.photo.frame.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way password encryption: the SHA-256 digest of the UTF-8 text, as lower-case hex. The same
 * input always gives the same output, so the server compares digests only.
 */
public final class PasswordEncrypter {
    private PasswordEncrypter() {
    }

    public static String encrypt(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatter treats a Byte as unsigned for %x, so byte -1 gives "ff" and every byte
                // gives exactly two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
