/*
 * Builds objects from org.json data by reflection, filling each public field that is neither
 * static nor final from the JSON key with the same name. Strings and primitives are read directly.
 * An ArrayList field goes through getListByJsonArray with its declared element type, and any other
 * type recurses into the nested JSON object. The two methods call each other for nested objects
 * and arrays.
 */
package com.privano.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

/**
 * Maps JSON keys to the public fields of the same name, inherited ones included.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    public static <T> T getObjecByJsonObject(Class<T> cls, JSONObject json) {
        // Recursing for a missing nested object also ends here, leaving that field null.
        if (json == null) {
            return null;
        }
        try {
            T obj = cls.newInstance();
            for (Field f : cls.getFields()) {
                String name = f.getName();
                // isNull is true for a missing key and for JSON null, so the field keeps its
                // initial value.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0 || json.isNull(name)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    // optString turns a number into text, for example 12 becomes "12".
                    f.set(obj, json.optString(name));
                } else if (t == int.class) {
                    f.setInt(obj, json.optInt(name));
                } else if (t == long.class) {
                    f.setLong(obj, json.optLong(name));
                } else if (t == float.class) {
                    f.setFloat(obj, (float) json.optDouble(name));
                } else if (t == double.class) {
                    f.setDouble(obj, json.optDouble(name));
                } else if (t == boolean.class) {
                    // A JSON 1 counts as true: optBoolean gives false for it, but optInt gives 1.
                    f.setBoolean(obj, json.optBoolean(name) || json.optInt(name) != 0);
                } else if (t == ArrayList.class) {
                    // The field must be declared with a concrete element class, such as
                    // ArrayList<Item>; otherwise the cast throws and the whole object comes back
                    // null.
                    Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    f.set(obj, getListByJsonArray(item, json.optJSONArray(name)));
                } else {
                    // Boxed types such as Integer also reach this branch, and a plain number is
                    // not a JSON object, so such fields end up null.
                    f.set(obj, getObjecByJsonObject(t, json.optJSONObject(name)));
                }
            }
            return obj;
        } catch (Exception e) {
            // Any failure discards the whole object rather than returning it half filled.
            e.printStackTrace();
            return null;
        }
    }

    public static <T> ArrayList<T> getListByJsonArray(Class<T> cls, JSONArray array) {
        if (array == null) {
            // A missing array gives null, not an empty list.
            return null;
        }
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            if (cls == String.class) {
                list.add(cls.cast(array.optString(i)));
            } else {
                // An element that is not a JSON object becomes a null entry; for example, [1, 2]
                // read as Integer gives two nulls.
                list.add(getObjecByJsonObject(cls, array.optJSONObject(i)));
            }
        }
        return list;
    }
}
