/*
 * Application startup: initializes the Adobe Creative SDK foundation, keeps the application
 * context in a static field and passes it to DisplayManager.init. It also supplies the SDK's
 * client credentials by implementing IAdobeAuthClientCredentials.
 */
package com.branetia.photo.editor.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;
import com.branetia.photo.editor.app.common.DisplayManager;

public class MainApplication extends MultiDexApplication implements IAdobeAuthClientCredentials {

    private static final String CREATIVE_SDK_CLIENT_ID = "YOUR_CREATIVE_SDK_CLIENT_ID";
    private static final String CREATIVE_SDK_CLIENT_SECRET = "YOUR_CREATIVE_SDK_CLIENT_SECRET";
    public static Context _appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());
        // Set before DisplayManager.init and before any activity starts, so static callers can
        // read it once onCreate returns.
        _appContext = getApplicationContext();
        DisplayManager.init(_appContext);
    }

    @Override
    public String getClientID() {
        return CREATIVE_SDK_CLIENT_ID;
    }

    @Override
    public String getClientSecret() {
        return CREATIVE_SDK_CLIENT_SECRET;
    }

}
