/*
 * Starts the app as a launcher would, for the screen tests. launch sets up each content provider
 * from the manifest, then builds the activity named by the launch intent. follow takes the last
 * intent a screen started, checks its target class, and starts that screen with the same intent.
 * installBrowser registers an activity that handles https view intents, so the app's link checks
 * find a match.
 */
package com.lorronix.machinelearning.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a device does, and follows it from one screen to the next.
 */
final class AppStart {

    /**
     * Creates the content providers that the manifest declares, then starts the activity of the
     * package's launch intent.
     */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // GET_PROVIDERS fills in the providers array. Each entry's class is loaded by name and
        // must be a ContentProvider, or asSubclass throws.
        for (ProviderInfo provider : packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // The launch intent names the activity the manifest marks as the launcher entry.
        return start(packageManager.getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Starts the activity that the intent names, with that intent.
     */
    static Activity start(Intent intent) throws Exception {
        // The intent must name its component, since the activity class is loaded from it. setup()
        // runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Starts the screen that the activity asked for last, with the intent that it sent.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first turns a wrong target into an assertion failure instead of
        // a cast failure.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(start(intent));
    }

    /**
     * Installs an app that opens https links, as a browser does.
     */
    static void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The default category is needed because startActivity and resolveActivity only match
        // filters that list it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
