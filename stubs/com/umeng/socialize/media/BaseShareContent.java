/* Stand-in for the closed Umeng social SDK: what is shared to a platform. */
package com.umeng.socialize.media;

public class BaseShareContent {

    public String title;
    public UMImage image;
    public String targetUrl;
    public String text;

    public void a(String title) {
        this.title = title;
    }

    public void a(UMImage image) {
        this.image = image;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void d(String text) {
        this.text = text;
    }
}
