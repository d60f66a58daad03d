/*
 * Records the current wall-clock time in a static field and returns it.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

public class Clock {
	private static long lastTimestamp = 0;
	
	public static long updateTimestamp() {
		lastTimestamp = System.currentTimeMillis();
		return lastTimestamp;
	}
}
