package com.zaltanix.pro.antivirus.screen;

/**
 * Holds only the activity reference passed to its constructor.
 */
class PaddyCompletedProActivity$4 {
	final PaddyCompletedProActivity activity;
	
	PaddyCompletedProActivity$4(PaddyCompletedProActivity activity) {
		this.activity = activity;
	}
}
