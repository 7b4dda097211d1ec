// Stand-in for the vendor SDK's SWHttpRequest: no vendor account is signed in here, so the token is empty.
package net.dortatra.app.sdk.net;

public class SWHttpRequest {
    public static String getToken() {
        return "";
    }
}
