// Stand-in for the Adobe Creative SDK's sign-in foundation, which is not served: it only keeps the
// application's client credentials; there is no sign-in service here.
package com.adobe.creativesdk.foundation;

import android.content.Context;

import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;

public class AdobeCSDKFoundation {

    private static IAdobeAuthClientCredentials credentials;

    public static void initializeCSDKFoundation(Context context) {
        credentials = (IAdobeAuthClientCredentials) context.getApplicationContext();
    }
}
