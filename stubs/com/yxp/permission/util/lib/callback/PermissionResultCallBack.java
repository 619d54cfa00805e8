// Stand-in for the yxp permission helper's callback (com.yxp.permission, not served by any
// registry).
package com.yxp.permission.util.lib.callback;

public interface PermissionResultCallBack {
    /** Every permission asked for is granted. */
    void onPermissionGranted();

    /** Some were granted (these) while others were refused. */
    void onPermissionGranted(String... permissions);

    /** Refused for good (the system no longer asks). */
    void onPermissionDenied(String... permissions);

    /** Refused this time; the app may explain why and ask again. */
    void onRationalShow(String... permissions);
}
