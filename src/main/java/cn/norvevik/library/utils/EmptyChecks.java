/*
 * Null-tolerant emptiness tests for lists, maps and strings, plus a drawable lookup that picks its
 * API by platform level.
 */
package cn.norvevik.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 各种数据结构判空工具类
 */
public class EmptyChecks {

    /**
     * 判断一个列表是否为空，null或者size为0都表示为空
     *
     */
    public static boolean isListEmpty(List list){
        return list == null ? true : list.isEmpty();
    }

    public static boolean isListNotEmpty(List list){
        return !isListEmpty(list);
    }

    public static boolean isMapNotEmpty(Map map){
        return !isMapEmpty(map);
    }

    public static boolean isMapEmpty(Map map){
        return map==null?true:map.isEmpty();
    }

    public static boolean isCharSequenceEmpty(CharSequence sequence){
        return TextUtils.isEmpty(sequence);
    }

    /**
     * 判断一个字符串是否既不为null也不为空串
     */
    public static boolean isStringNotEmpty(String s){
        // TextUtils.isEmpty already treats null as empty, so this is true only for a length of 1
        // or more.
        return s != null && !TextUtils.isEmpty(s);
    }

    /**
     * 如果字符串对象为空，返回空字符串""
     */
    public static String blankIfNotEmpty(String s){
        // Returns "" for null or an empty string, and otherwise returns s unchanged.
        return  !isStringNotEmpty(s) ? "" : s;
    }

    public static Drawable getDrawableCompat(Context ctx,int drawableId){
        // From Lollipop, Context.getDrawable applies the context's theme; older levels fall back
        // to Resources.getDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return ctx.getDrawable(drawableId);
        }else{
            return ctx.getResources().getDrawable(drawableId);
        }
    }
}
