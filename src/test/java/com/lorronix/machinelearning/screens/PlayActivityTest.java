/*
 * Starts the player screen with or without a video_id extra. With the extra, the test checks that
 * the loading text is gone, that the player is shown holding the id, and that its child view
 * survives a pause-to-resume round trip. Without the extra, it checks that the loading text shows
 * the can't-play message.
 */
package com.lorronix.machinelearning.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iaz.datascience.machine.learning.tutorials.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Test
    public void readyPlayerPlaysTheVideo() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("video_id", "mkv5mxYu0Wk");
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // Idling lets the player finish loading before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, play.findViewById(R.id.tv_loading).getVisibility());
        ViewGroup player = play.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The id is read back from the player's first child, which has to be a TextView here.
        assertEquals("mkv5mxYu0Wk", ((TextView) player.getChildAt(0)).getText().toString());
    }

    @Test
    public void returningToThePlayerKeepsTheVideo() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("video_id", "mkv5mxYu0Wk");
        ActivityController<PlayActivity> controller =
                Robolectric.buildActivity(PlayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup player = controller.get().findViewById(R.id.youtube_player_view);
        View video = player.getChildAt(0);

        // This walks the activity back through restart, and assertSame below requires the very
        // same child object, not a rebuilt one.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(video, player.getChildAt(0));
    }

    @Test
    public void withoutAVideoThePlayerErrorShows() {
        // No intent is passed, so there is no video_id extra.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView loading = play.findViewById(R.id.tv_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(play.getString(R.string.cant_play_text), loading.getText().toString());
    }
}
