// Stand-in for the StartApp ad SDK's splash settings; the stand-in shows no splash.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { GLOOMY }

    public static SplashConfig getDefaultSplashConfig() {
        return new SplashConfig();
    }

    public void setTheme(Theme theme) {
    }
}
