// Stand-in for WindVane's IWVWebView (inside the Alibaba Cloud feedback SDK, not on Maven Central),
// under the name the app uses: the web view a WindVane call came from.
package app.windvane.webview;

public interface WebViewWrapper {
    void loadUrl(String url);
}
