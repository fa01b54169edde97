/*
 * ActiveAndroid type serializer that stores Map fields as JSON text through GsonUtils and parses
 * that text back on load. The column holds the String that serialize returns, and deserialize
 * casts the stored value to String before parsing it.
 */
package cn.norvevik.model.serializer;

import cn.norvevik.library.utils.GsonUtils;

import com.activeandroid.serializer.TypeSerializer;

import java.util.Map;

/**
 * Map 类型的字段以 JSON 字符串存入数据库
 */
public class FirstTypeSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return Map.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        return GsonUtils.toJson(data);
    }

    @Override
    public Object deserialize(Object data) {
        return GsonUtils.fromJson((String) data, Map.class);
    }
}
