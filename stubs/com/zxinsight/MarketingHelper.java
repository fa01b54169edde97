/* Stand-in for the closed MagicWindow SDK's campaigns: none unless a run or test adds one with put();
 * clicking a campaign opens its link. */
package com.zxinsight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MarketingHelper {

    private static MarketingHelper instance;

    /** campaign id -> {title, image URL, link} */
    private final Map<String, String[]> campaigns = new LinkedHashMap<String, String[]>();

    public static synchronized MarketingHelper currentMarketing(Context context) {
        if (instance == null) {
            instance = new MarketingHelper();
        }
        return instance;
    }

    public void put(String id, String title, String imageURL, String link) {
        campaigns.put(id, new String[] {title, imageURL, link});
    }

    public String getTitle(String id) {
        String[] campaign = campaigns.get(id);
        return campaign == null ? null : campaign[0];
    }

    public String getImageURL(String id) {
        String[] campaign = campaigns.get(id);
        return campaign == null ? null : campaign[1];
    }

    public ArrayList<String> checkAll() {
        return new ArrayList<String>(campaigns.keySet());
    }

    public void click(Context context, String id) {
        String[] campaign = campaigns.get(id);
        if (campaign != null && campaign[2] != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaign[2]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
