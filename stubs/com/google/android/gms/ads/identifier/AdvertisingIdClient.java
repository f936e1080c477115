/* Stand-in for Google Play services (not served here): only what the app calls; no advertising id here. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

public class AdvertisingIdClient {
    /** There are no Play services here, as on a device without them. */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException,
            com.google.android.gms.common.GooglePlayServicesRepairableException {
        throw new GooglePlayServicesNotAvailableException(9);
    }

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
