/* Stand-in for Google Play services (not served here): only what the app calls; no advertising id here. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
