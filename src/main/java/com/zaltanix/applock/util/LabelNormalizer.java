/*
 * Turns a label into a trimmed, accent-free form for comparison.
 */
package com.zaltanix.applock.util;

import java.text.Normalizer;

/**
 * Makes app labels comparable: trimmed, accents stripped.
 */
public class LabelNormalizer {

    public static String normalize(String s) {
        // NFD splits "É" into "E" plus a combining mark, which the regex then deletes; letter case
        // is kept.
        return Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
