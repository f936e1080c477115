/* Stand-in for the Facebook Audience Network SDK (not served here): only what the app calls. */
package com.facebook.ads;

public interface Ad {
    boolean isAdInvalidated();

    void destroy();
}
