/*
 * decode returns the data array it is given and never reads the key.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

/**
 * Stand-in for the cipher that hides the scan server's address: it decodes nothing and hands its
 * input back unchanged. No scan reads the address it yields.
 */
public class ByteCipher {

    public static byte[] decode(byte[] data, byte[] key) {
        return data;
    }
}
