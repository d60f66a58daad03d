package com.zaltanix.pro.antivirus.screen;

/**
 * Holds a PaddyMainProActivity.MoreAppListener instance and defines nothing else.
 */
class PaddyMainProActivity$4$1 {
    final PaddyMainProActivity.MoreAppListener org;

    PaddyMainProActivity$4$1(PaddyMainProActivity.MoreAppListener org) {
        this.org = org;
    }
}
