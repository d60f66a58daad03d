package com.zaltanix.pro.antivirus.screen;

/**
 * Holds the enclosing PaddyMainProActivity$4 instance and defines nothing else.
 */
class PaddyMainProActivity$4$1 {
    final PaddyMainProActivity$4 org;

    PaddyMainProActivity$4$1(PaddyMainProActivity$4 org) {
        this.org = org;
    }
}
