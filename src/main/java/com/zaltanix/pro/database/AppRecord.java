/*
 * Holds one lookup row: a package name paired with its SHA-256 hash.
 */
package com.zaltanix.pro.database;

public class AppRecord {
    private String packageName;
    private String sha256;

    public AppRecord(String p, String s) {
        packageName = p;
        sha256 = s;
    }
}
