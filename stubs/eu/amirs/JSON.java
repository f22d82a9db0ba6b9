/*
 * Stand-in for the eu.amirs.JSON library, which no registry reached here serves: only the members
 * the app calls, parsing with Android's org.json. A missing or null value reads as "" or 0.
 */
package eu.amirs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSON {
    private final Object value;

    public JSON(String json) {
        Object parsed;
        try {
            parsed = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            parsed = null;
        }
        value = parsed;
    }

    private JSON(Object value) {
        this.value = value;
    }

    public int count() {
        return value instanceof JSONArray ? ((JSONArray) value).length() : 0;
    }

    public JSON index(int i) {
        return new JSON(value instanceof JSONArray ? ((JSONArray) value).opt(i) : null);
    }

    public JSON key(String key) {
        return new JSON(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    public long longValue() {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public String stringValue() {
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
