/*
 * Echoes an accepted comment into the feed detail page. A JSON object holding the current user's
 * avatar and nickname, a fixed time label and the comment text goes to the page's showComment
 * function, and the comment counter is raised by one.
 */
package cn.norvevik.liveapp.ui.feed;

import java.util.HashMap;
import java.util.Locale;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.library.utils.GsonUtils;

class FeedDetailCommentListener implements CommentDialog.CommentListener {

    final FeedDetailActivity activity;

    FeedDetailCommentListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentSubmit(String comment) {
        HashMap<String, Object> commentMap = new HashMap<>();
        commentMap.put("user_image", UserInfoPrefs.getInstance().getUserAvatar());
        commentMap.put("user_name", UserInfoPrefs.getInstance().getUserNickname());
        commentMap.put("comment_time", "1分钟前");
        commentMap.put("comment", comment);
        String commentJson = GsonUtils.toJson(commentMap);
        activity.webView.loadUrl(String.format(Locale.CANADA, "javascript:showComment('%s')", escapeJsString(commentJson)));

        // The button text must parse as an integer, so "12" becomes "13". Empty or non-numeric
        // text makes Integer.valueOf throw NumberFormatException.
        int commentCount = Integer.valueOf(activity.commentButton.getText().toString());
        activity.commentButton.setText(String.valueOf(commentCount + 1));
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
