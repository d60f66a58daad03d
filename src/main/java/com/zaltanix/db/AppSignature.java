/*
 * Value object pairing a package name with a SHA-256 string read from one signature row.
 */
package com.zaltanix.db;

public class AppSignature {
	private String packageName;
	private String sha256;

	public AppSignature(String packageName, String sha256) {
		this.packageName = packageName;
		this.sha256 = sha256;
	}
}
