package com.zenbefen.android.factory.util.json;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Fills a bean's public fields from the JSON object's keys of the same names.
 */
public class BeanUtils {

    public static void parseBeanFromJson(Object bean, JSONObject json) {
        // getFields takes only public fields, inherited ones included.
        for (Field field : bean.getClass().getFields()) {
            String key = field.getName();
            // Absent and null keys leave the field as it was.
            if (!json.has(key) || json.isNull(key)) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                // Fields of other types are never set; org.json converts, so "5" can fill an int
                // field.
                if (type == String.class) {
                    field.set(bean, json.getString(key));
                } else if (type == Integer.class || type == int.class) {
                    field.set(bean, json.getInt(key));
                } else if (type == Long.class || type == long.class) {
                    field.set(bean, json.getLong(key));
                } else if (type == Double.class || type == double.class) {
                    field.set(bean, json.getDouble(key));
                } else if (type == Boolean.class || type == boolean.class) {
                    field.set(bean, json.getBoolean(key));
                }
            } catch (Exception e) {
                // a value of another type leaves the field as it was
            }
        }
    }
}
