/* Stand-in for the closed MagicWindow SDK: what a deep link runs, given its parameters. */
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> params, Uri uri, Context context);
}
