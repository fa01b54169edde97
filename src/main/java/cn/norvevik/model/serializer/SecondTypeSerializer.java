/*
 * Follows the same pattern for List fields: serialize writes JSON text through GsonUtils, and
 * deserialize casts the stored value to String and parses it as a raw List, which is why elements
 * lose their original type.
 */
package cn.norvevik.model.serializer;

import cn.norvevik.library.utils.GsonUtils;

import com.activeandroid.serializer.TypeSerializer;

import java.util.List;

/**
 * List 类型的字段以 JSON 数组字符串存入数据库。读回的元素是 Map 形式的 JSON 对象，不是原来的元素类型
 */
public class SecondTypeSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return List.class;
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
        return GsonUtils.fromJson((String) data, List.class);
    }
}
