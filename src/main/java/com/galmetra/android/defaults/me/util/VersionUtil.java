/*
 * Decides whether one dotted version name is newer than another by comparing the parts left to
 * right as integers, so "1.10" is newer than "1.2".
 */
package com.galmetra.android.defaults.me.util;

/**
 * Compares dotted version names, part by part as numbers.
 */
public class VersionUtil {

    /** true when latest is newer than installed. */
    public static boolean checkHasUpdate(String installed, String latest) {
        if (installed == null || latest == null) {
            return false;
        }
        String[] current = installed.split("\\.");
        String[] newest = latest.split("\\.");
        for (int i = 0; i < Math.max(current.length, newest.length); i++) {
            // A part one version lacks counts as 0, so "1.0" against "1" compares equal and gives
            // false.
            int a = i < current.length ? parse(current[i]) : 0;
            int b = i < newest.length ? parse(newest[i]) : 0;
            if (a != b) {
                return b > a;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Non-digits are dropped first, so "2b" reads as 2; an empty or too-long part fails to
            // parse and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
