/*
 * Holds a reference to a PaddyMainProActivity and defines nothing else.
 */
package com.zaltanix.pro.antivirus.screen;

class PaddyMainProActivity$6 {
    final PaddyMainProActivity activity;

    PaddyMainProActivity$6(PaddyMainProActivity activity) {
        this.activity = activity;
    }
}
