/*
 * JSON helpers built on Gson. getGson lazily creates a shared instance that ignores transient and
 * static fields, and DEFAULT_GSON drops fields through FieldExclusionStrategy when writing. Every
 * toJson overload calls the six-argument toJson, which builds a fresh Gson per call and defaults
 * to exposeOnly true, so only @Expose fields are written unless false is passed. The fromJson
 * variants return null for null or empty input and for any parse error.
 */
package cn.norvevik.library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Utils to create / parse JSON strings
 */
public class GsonUtils {

    public static final String EMPTY = "";
    public static final String EMPTY_OBJECT = "{}";
    public static final String EMPTY_ARRAY = "[]";

    public static final Double VERSION_1_0 = new Double(1.0);
    public static final Double VERSION_1_1 = new Double(1.1);
    public static final Double VERSION_1_2 = new Double(1.2);

    /**
     * Created on the first getGson call and reused afterwards.
     */
    private static Gson gson;
    private static final Gson DEFAULT_GSON = new GsonBuilder().addSerializationExclusionStrategy(new FieldExclusionStrategy()).create();

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss SSS";

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC).create();
        }

        return gson;
    }

    public static Gson getDefaultGson() {
        return DEFAULT_GSON;
    }

    public static String toJson(Object aObject,Type aType,boolean serializeNulls,Double version,String dateTimePattern,boolean exposeOnly){

        String result;
        if (aObject == null) {
            // Null input gives "{}", even where the declared type is a collection.
            return EMPTY_OBJECT;
        }

        GsonBuilder aGsonBuilder = new GsonBuilder();

        if(serializeNulls){
            aGsonBuilder.serializeNulls();
        }

        if (version != null) {
            aGsonBuilder.setVersion(version);
        }
        // Date fields use the given pattern, or DATE_TIME_PATTERN when it is null or empty.
        aGsonBuilder.setDateFormat(isStringEmpty(dateTimePattern) ? DATE_TIME_PATTERN : dateTimePattern);

        if (exposeOnly) {
            // Only fields marked @Expose are written; an object without any gives "{}".
            aGsonBuilder.excludeFieldsWithoutExposeAnnotation();
        }

        Gson fixGson = aGsonBuilder.create();

        try {
            if (aType != null) {
                result = fixGson.toJson(aObject, aType);
            } else {
                result = fixGson.toJson(aObject);
            }


        } catch (Exception exception) {
            // On failure, collections, iterators, enumerations and arrays give "[]" and everything
            // else "{}", so the caller never gets null.
            if ((aObject instanceof Collection) || (aObject instanceof Iterator) || (aObject instanceof Enumeration) || (aObject.getClass().isArray())) {
                return EMPTY_ARRAY;
            }

            return EMPTY_OBJECT;
        }

        return result;
    }


    public static String toJson(Object aObject) {
        return toJson(aObject,null,false,null,null,true);
    }

    public static String toJson(Object aObject, String dateTimePattern) {
        return toJson(aObject,null,false,null,dateTimePattern,true);
    }

    public static String toJson(Object aObject, Double version) {
        return toJson(aObject,null,false,version,null,true);
    }

    public static String toJson(Object aObject, boolean exposeOnly) {
        return toJson(aObject,null,false,null,null,exposeOnly);
    }

    public static String toJson(Object aObject, Double version, boolean exposeOnly) {
        return toJson(aObject,null,false,version,null,exposeOnly);
    }

    public static String toJson(Object aObject, Type aType) {
        return toJson(aObject,aType,false,null,null,true);
    }


    public static String toJson(Object aObject, Type aType, Double version) {
        return toJson(aObject,aType,false,version,null,true);
    }



    public static String toJson(Object aObject, Type aType, boolean exposeOnly) {
        return toJson(aObject,aType,false,null,null,exposeOnly);
    }


    /**
     * exposeSave is passed as the exposeOnly flag.
     */
    public static String toJson(Object aObject, Type aType, Double version, boolean exposeSave) {
        return toJson(aObject,aType,false,version,null,exposeSave);
    }


    public static <T> T fromJson(String aString, TypeToken<T> aTypeToken, String dateTimePattern) {
        if (isStringEmpty(aString)) {
            return null;
        }
        GsonBuilder aGsonBuilder = new GsonBuilder();
        // the date pattern is currently not applied when parsing
        if (isStringEmpty(dateTimePattern)) {
        }
        Gson fixGson = aGsonBuilder.create();

        T t = null;
        try {
            // getType keeps the generic arguments, so List<Foo> is built with Foo elements.
            t = fixGson.fromJson(aString, aTypeToken.getType());
        } catch (Exception e) {
        }

        return t;
    }


    public static <T> T fromJson(String aString, TypeToken<T> aTypeToken) {
        return fromJson(aString, aTypeToken, null);
    }

    public static <T> T fromJson(String aString, Class<T> aClass, String dateTimePattern) {
        if (isStringEmpty(aString)) {
            return null;
        }

        // Final and static fields are skipped, so final fields keep their initializer values.
        // serializeNulls affects only writing.
        GsonBuilder aGsonBuilder = new GsonBuilder().serializeNulls().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.STATIC);
        // the date pattern is currently not applied when parsing
        if (isStringEmpty(dateTimePattern)) {
        }
        Gson fixGson = aGsonBuilder.create();

        T result = null;
        try {
            // Exceptions are swallowed, so a parse error returns null, just like the JSON literal
            // null.
            result = fixGson.fromJson(aString, aClass);
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> T fromJson(String aString, Class<T> aClass) {
        return fromJson(aString, aClass, null);
    }

    public static boolean isStringEmpty(String aString) {
        // Unlike a trimmed check, " " counts as not empty.
        return (aString == null) || (EMPTY.equals(aString));
    }

    /**
     * Describes List<X> to Gson so list elements are built as X. As a non-static inner class, it
     * needs an enclosing GsonUtils instance.
     */
    public class ListParameterizedType<X> implements ParameterizedType{
        private Class<?> classOfX;

        public ListParameterizedType(Class<X> classOfX){
            this.classOfX = classOfX;
        }

        @Override
        public Type[] getActualTypeArguments() {
            Type[] typeX = new Type[1];
            typeX[0] = classOfX;
            return typeX;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return  null;
        }
    }

    public <T> List<T> fromJsonList(String text,Class<T> clazz){
        // Null or empty text gives null; otherwise the shared getGson instance parses the text.
        return TextUtils.isEmpty(text)?null: getGson().<List<T>>fromJson(text, new ListParameterizedType(clazz));
    }

}
