// Stand-in for Google Mobile Ads, which is not served at this API: no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
