// Stand-in for the Adobe Creative SDK, which is not served: the app's client credentials.
package com.adobe.creativesdk.foundation.auth;

public interface IAdobeAuthClientCredentials {

    String getClientID();

    String getClientSecret();
}
