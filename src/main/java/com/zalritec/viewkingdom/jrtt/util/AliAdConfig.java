/*
 * App ID and ad slot IDs for the NGASDK ad SDK; SplashActivity uses APP_ID for init and loading
 * and SPLASH_ID for its splash slot.
 */
package com.zalritec.viewkingdom.jrtt.util;

public class AliAdConfig {
    public static final String APP_ID = "YOUR_ALI_AD_APP_ID";
    public static final String SPLASH_ID = "YOUR_SPLASH_AD_ID";
    public static final String REWARD_VIDEO_ID = "YOUR_REWARD_VIDEO_AD_ID";
    public static final String BANNER_ID = "YOUR_BANNER_AD_ID";
    public static final String INSERT_ID = "YOUR_INSERT_AD_ID";
}
