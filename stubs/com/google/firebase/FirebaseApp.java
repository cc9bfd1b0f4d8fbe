// Stand-in for Firebase, which is not served at this API: there is no project to connect to.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
