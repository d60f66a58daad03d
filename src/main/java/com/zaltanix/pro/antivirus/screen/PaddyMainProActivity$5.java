/*
 * Holds a reference to a PaddyMainProActivity and defines nothing else.
 */
package com.zaltanix.pro.antivirus.screen;

class PaddyMainProActivity$5 {
    final PaddyMainProActivity activity;

    PaddyMainProActivity$5(PaddyMainProActivity activity) {
        this.activity = activity;
    }
}
