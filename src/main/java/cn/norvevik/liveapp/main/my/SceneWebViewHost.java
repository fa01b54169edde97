package cn.norvevik.liveapp.main.my;

class SceneWebViewHost extends SceneDataWebView.ProgressChromeClient {

  final SceneDataWebView webView;

  SceneWebViewHost(SceneDataWebView webView) {
    // ProgressChromeClient is an inner class, so its constructor needs the enclosing SceneDataWebView
    // instance.
    webView.super();
    this.webView = webView;
  }

}
