/*
 * Gson TypeToken capturing Map<String, Object> so JSON can be read into a generic map.
 */
package cn.norvevik.liveapp.make;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringObjectMapToken extends TypeToken<Map<String, Object>> {
    final LongPageMakerActivity activity;

    StringObjectMapToken(LongPageMakerActivity activity) {
        this.activity = activity;
    }
}
