// Stand-in for the maker's common SDK, which no registry serves: its string helpers.
package com.gamesdk.common.utils;

public class StringUtils {
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
