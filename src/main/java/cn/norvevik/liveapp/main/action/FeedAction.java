/*
 * Action with an empty execute; UriRoute uses its type to recognise feed URIs.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

public class FeedAction implements Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {

    }
}
