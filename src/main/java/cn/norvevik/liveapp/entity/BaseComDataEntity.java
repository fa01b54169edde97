/*
 * Wraps a payload of generic type T with an id and an index, and converts the whole wrapper to and
 * from JSON with Gson.
 */
package cn.norvevik.liveapp.entity;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseComDataEntity<T> extends BaseEntity {
    public String id;
    public T data;
    public int index;

    /**
     * T is erased at runtime, so the caller passes the payload class c. This builds
     * BaseComDataEntity<c>, which lets Gson create data as c instead of a generic map.
     */
    public  static BaseComDataEntity fromJson(String data,Class c) {
        return new Gson().fromJson(data, toParameterizedType(BaseComDataEntity.class, c));
    }

    public String toJson(Class<T> c) {
        return new Gson().toJson(this, toParameterizedType(BaseComDataEntity.class, c));
    }

    /**
     * Pairs the raw class with its type arguments as a ParameterizedType that Gson can read.
     */
    static ParameterizedType toParameterizedType(final Class rawType, final Type... actualTypeArguments) {
        return new ParameterizedTypeImpl(rawType, actualTypeArguments);
    }
}
