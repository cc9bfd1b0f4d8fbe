/*
 * Builds the intents behind the home menu. share sends the app name and its store page as plain
 * text through a chooser. rateUs and privacyPolicy open a link with a view intent, but only when
 * some app can handle it.
 */
package com.lorronix.machinelearning.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.iaz.datascience.machine.learning.tutorials.R;

/**
 * The home menu's actions: share the app, rate it and read the privacy policy.
 */
public class AppActions {

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, then a line break, then the store page link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + storePage(activity));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void rateUs(Activity activity) {
        open(activity, storePage(activity));
    }

    public static void privacyPolicy(Activity activity) {
        open(activity, activity.getString(R.string.privacy_policy_url));
    }

    private static String storePage(Activity activity) {
        // The link ends with the running package name, so it follows whatever package the app is
        // built as.
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    /**
     * If no app can open the link, nothing happens, as with the exit dialog's Rate us.
     */
    private static void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity would throw when no activity matches the intent, so the resolveActivity
        // check is what makes a missing handler do nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
