// Stand-in for the maker's common SDK, which no registry serves: JSON field reads.
package com.gamesdk.common.utils;

import org.json.JSONObject;

public class JsonParser {
    /** The value as a string, or "" for a null object or a missing key. */
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }
}
