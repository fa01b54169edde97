/*
 * Gson-mapped article record whose fields are read from the snake_case keys in each annotation. It
 * converts into either of two content models: toArticleDetail builds a feed entry and toCaseDetail
 * builds a case. Each conversion creates a new object filled from the same title, share text,
 * icon, link, page views and QR code.
 */
package cn.norvevik.model.entity;

import cn.norvevik.model.content.CaseInfo;
import cn.norvevik.model.content.Feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Article {

    @SerializedName("article_id")
    @Expose
    public int articleId;

    @SerializedName("case_id")
    @Expose
    public int caseId;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("link")
    @Expose
    public String link;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("share_desc")
    @Expose
    public String shareDesc;

    @SerializedName("label")
    @Expose
    public String label;

    @SerializedName("qrcode")
    @Expose
    public String qrcode;

    @SerializedName("total_pageview")
    @Expose
    public int totalPageview;

    @SerializedName("optin")
    @Expose
    public int optin;

    @SerializedName("author_link")
    @Expose
    public String authorLink;

    /**
     * articleId becomes feedId, optin becomes the like count and label stays the label; caseId and
     * authorLink are not carried over.
     */
    public Feed toArticleDetail() {
        final Feed feed = new Feed();
        feed.feedId = articleId;
        feed.title = title;
        feed.content = shareDesc;
        feed.imageUrl = icon;
        feed.detailUrl = link;
        feed.readCount = totalPageview;
        feed.likeCount = optin;
        feed.label = label;
        feed.qrCodeUrl = qrcode;
        return feed;
    }

    /**
     * Here label is used as the author and authorLink as the contact URL; articleId and optin are
     * left out.
     */
    public CaseInfo toCaseDetail() {
        final CaseInfo caseInfo = new CaseInfo();
        caseInfo.caseId = caseId;
        caseInfo.title = title;
        caseInfo.content = shareDesc;
        caseInfo.imageUrl = icon;
        caseInfo.detailUrl = link;
        caseInfo.readCount = totalPageview;
        caseInfo.author = label;
        caseInfo.qrCodeUrl = qrcode;
        caseInfo.contactUrl = authorLink;
        return caseInfo;
    }
}
