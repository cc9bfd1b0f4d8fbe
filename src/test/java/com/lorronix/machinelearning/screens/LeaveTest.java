/*
 * Collects four screens from the app: a section and the video grid, plus a topic page and the
 * player built from the intents their first entries send. The test checks that back does not
 * finish a screen straight away, and that the screen is finishing once the main looper has run. It
 * does the same for the toolbar's up button on three of them. A bare section created without start
 * or resume finishes at once on back.
 */
package com.lorronix.machinelearning.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.iaz.datascience.machine.learning.tutorials.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    @Test
    public void backAndUpShowTheAdThenClose() throws Exception {
        Activity home = AppStart.launch();
        home.findViewById(R.id.cvLearn).performClick();
        SubActivity sub = AppStart.follow(home, SubActivity.class);
        ((RecyclerView) sub.findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The topic intent is kept and only started inside the loop below, like the player intent.
        Intent topic = shadowOf(sub).getNextStartedActivity();
        home.findViewById(R.id.cvVideos).performClick();
        VideosActivity videos = AppStart.follow(home, VideosActivity.class);
        ((RecyclerView) videos.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();

        // Each screen must still be open right after back and closed once the queued main-looper
        // work has run.
        for (Activity screen : new Activity[] {sub, videos, AppStart.start(topic), AppStart.start(play)}) {
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        }
        // The player is not in this list, so up is checked only for the section, the video grid
        // and the topic page. Each one is started fresh because the back loop has already finished
        // the earlier instances.
        for (Intent intent : new Intent[] {sub.getIntent(), videos.getIntent(), topic}) {
            Activity screen = AppStart.start(intent);
            Toolbar toolbar = screen.findViewById(R.id.toolbar);
            // Every ImageButton child of the toolbar is clicked, which covers the navigation
            // button without depending on its position.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertFalse(screen.isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void withNoAdLoadedBackClosesAtOnce() {
        // Only create() runs here, so the screen is never started or resumed.
        Activity screen = Robolectric.buildActivity(SubActivity.class, new Intent().putExtra("topic", 1)).create().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
