/*
 * Delayed task posted when fallbackUrl starts loading; when it runs, it shows the preview button
 * of the client's fragment.
 */
package cn.norvevik.liveapp.make;

class PageFinishedRunnable implements Runnable {
    final MyWebViewFragment.PageWebViewClient client;

    PageFinishedRunnable(MyWebViewFragment.PageWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.fragment.showPreviewButton();
    }
}
