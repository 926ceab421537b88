// Stand-in for the Meipai share SDK (com.renvozo.meipaimv.sdk), not the real library: only the members the app calls.
// md5sum gives the MD5 digest of the bytes as 32 lower-case hex digits, as SignatureUtil compares.
package com.renvozo.meipaimv.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    public static String md5sum(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
