/*
 * Shifts each character of a text by the matching character of a repeating key, modulo 256, and
 * returns the result as Base64, after reinterpreting text and key from ISO-8859-1 bytes as UTF-8.
 */
package com.gallaza.idenfysdk.core.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Vigenere cipher.
 */
public class VigenereCipher {

    private static final Charset UTF_8 = StandardCharsets.UTF_8;
    private static final Charset ISO = StandardCharsets.ISO_8859_1;

    public static String encrypt(String clear, String key) {
        String caesarTextDOTA = new String((clear).getBytes(ISO), (UTF_8));
        String caesarKeyDOTA = new String(key.getBytes(ISO), UTF_8);

        char cur;
        char keyC;
        char encrypted;
        List<Character> lengthChecksToBinList = new ArrayList<>();
        String encoded = new String("".getBytes(ISO), UTF_8);


        for (int c = 0; c < caesarTextDOTA.length(); c++) {
            cur = caesarTextDOTA.charAt(c);
            // Throws ArithmeticException for an empty key with non-empty text, because the index
            // is taken modulo the key length.
            keyC = caesarKeyDOTA.charAt(c % caesarKeyDOTA.length());
            // Example: 'a' (97) plus 'b' (98) gives 195, and 200 plus 100 wraps to 44.
            encrypted = (char) ((cur + keyC) % 256);
            encoded += encrypted;
            lengthChecksToBinList.add(encrypted);
        }

        return Base64.encodeToString((encoded).getBytes(), Base64.DEFAULT);
    }

    public static void main(String args[]) {
    }
}
