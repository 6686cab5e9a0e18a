// Stand-in for WindVane's WVCallBackContext (inside the Alibaba Cloud feedback SDK, not on Maven
// Central), under the obfuscated name the app uses: the context WindVane passes to a bridge call;
// a is the web view the call came from. Nothing in this build creates one, as there is no WindVane
// bridge.
package h.a.b.a.b.j.e;

import app.windvane.webview.WebViewWrapper;

public class d_2 {
    public WebViewWrapper a;
}
