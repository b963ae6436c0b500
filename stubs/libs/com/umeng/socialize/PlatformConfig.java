// Stand-in for the UMeng share SDK's PlatformConfig (com.umeng.socialize), written from the app's calls.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(String id, String secret) {
    }
}
