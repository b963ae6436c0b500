// Stand-in for the UMeng share SDK's Config (com.umeng.socialize), written from the app's calls.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
