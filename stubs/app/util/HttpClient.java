// Stand-in for the HTTP client of the Alibaba Cloud feedback SDK (not on Maven Central). There is
// no feedback server in this build, so it sends nothing.
package app.util;

public class HttpClient {
}
