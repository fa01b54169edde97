/* Small replacement for ActiveAndroid written for this project: converts a field type that SQLite cannot hold to one it can. */
package com.activeandroid.serializer;

public abstract class TypeSerializer {
    /** The field type this serializer handles. */
    public abstract Class<?> getDeserializedType();

    /** The type stored in the column (String, Long, Integer, Double, byte[], ...). */
    public abstract Class<?> getSerializedType();

    /** Field value to column value; not called for null. */
    public abstract Object serialize(Object data);

    /** Column value to field value; not called for null. */
    public abstract Object deserialize(Object data);
}
