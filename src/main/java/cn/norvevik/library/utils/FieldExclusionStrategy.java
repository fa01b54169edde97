/*
 * Gson exclusion rule that skips any field named exactly "keyvalue" or "rd", in every class, and
 * never skips a whole class.
 */
package cn.norvevik.library.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

final class FieldExclusionStrategy implements ExclusionStrategy {

    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    public boolean shouldSkipField(FieldAttributes field) {
        return field.getName().equals("keyvalue") || field.getName().equals("rd");
    }

}
