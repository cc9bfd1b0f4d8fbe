/*
 * Starts the home screen and checks its five labels, the messaging log line, the two banners, the
 * back dialog and the menu. Back shows no dialog at first and shows one only after the main looper
 * runs; each of the dialog's buttons then stays on the screen, opens the store page or closes the
 * screen. The menu checks that the share text holds the store page, and that the rate and policy
 * links start nothing until a browser is installed.
 */
package com.lorronix.machinelearning.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.iaz.datascience.machine.learning.tutorials.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsFiveSectionsSubscribesAndShowsBanners() throws Exception {
        Activity home = AppStart.launch();
        // Idling lets posted work run before the labels, log and banners are read.
        shadowOf(Looper.getMainLooper()).idle();

        String[] names = {"Learn", "Code", "Projects", "Appendices", "Videos"};
        int[] labels = {R.id.tvLearn, R.id.tvCode, R.id.tvProjects, R.id.tvAppendices, R.id.tvVideos};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) home.findViewById(labels[i])).getText().toString());
        }
        // The log line only has to end with a space and the package name.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.endsWith(" " + home.getPackageName())));
        // Both banners must be visible once the looper is idle.
        assertEquals(View.VISIBLE, home.findViewById(R.id.adViewTop).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adViewBottom).getVisibility());
    }

    @Test
    public void backShowsTheAdThenTheExitDialog() throws Exception {
        // The browser is installed before launch so that the dialog's neutral button has an app to
        // open the store page with.
        AppStart.installBrowser();
        Activity home = AppStart.launch();
        shadowOf(Looper.getMainLooper()).idle();

        home.onBackPressed();
        // The first back shows nothing yet; the dialog only appears after the next idle.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // All three dialog buttons must be drawn in the accent colour.
        int accent = ContextCompat.getColor(home, R.color.colorAccent);
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE}) {
            assertEquals(accent, dialog.getButton(button).getCurrentTextColor());
        }

        // The negative button closes the dialog and leaves the home screen open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // No ad is loaded any more: back leads straight to a new dialog.
        home.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button sends a view intent for the same store page that AppActions builds.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), store.getDataString());

        // A third back followed by the positive button finishes the home screen.
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuItemsShareRateAndShowThePolicy() throws Exception {
        Activity home = AppStart.launch();
        // This is the same page that AppActions.storePage builds from the package name.
        String storePage = "https://play.google.com/store/apps/details?id=" + home.getPackageName();

        shadowOf(home).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // createChooser wraps the share intent in EXTRA_INTENT, which is where the action and text
        // are read from.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(storePage));

        // With no app that opens links, the links start nothing.
        shadowOf(home).clickMenuItem(R.id.menu_rate_us);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Installing the browser now makes resolveActivity find a match, so both links start an
        // activity from here on.
        AppStart.installBrowser();
        shadowOf(home).clickMenuItem(R.id.menu_rate_us);
        assertEquals(storePage, shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_privacy);
        assertEquals(home.getString(R.string.privacy_policy_url), shadowOf(home).getNextStartedActivity().getDataString());
    }
}
