/*
 * Starts the ActiveAndroid database from a Context, registering the two custom type serializers
 * and the "delimited" SQL parser, with ActiveAndroid logging turned off by the false argument.
 */
package cn.norvevik.model;

import android.content.Context;

import cn.norvevik.model.serializer.FirstTypeSerializer;
import cn.norvevik.model.serializer.SecondTypeSerializer;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

public class ModelUtils {
    private static final String tag = "ModelUtils";

    public static void initDatabase(Context context) {
        ActiveAndroid.initialize(new Configuration.Builder(context)
                .addTypeSerializers(FirstTypeSerializer.class, SecondTypeSerializer.class)
                .setSqlParser("delimited")
                .create(), false);
    }

}
