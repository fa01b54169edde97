/*
 * Contract for actions: a callback flag plus execute, which takes a context and an untyped
 * payload.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

public interface Action {
    boolean hasCallback();

    void execute(Context context, Object object);
}
