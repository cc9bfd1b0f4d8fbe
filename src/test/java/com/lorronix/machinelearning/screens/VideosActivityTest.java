/*
 * Opens the video grid from home and checks its size, its two columns, the third tile's title and
 * image, and the id its tap sends to the player. A separate adapter check shows that an entry with
 * an empty title gets its title view hidden.
 */
package com.lorronix.machinelearning.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iaz.datascience.machine.learning.tutorials.R;
import com.lorronix.machinelearning.a.VideoAdapter;
import com.lorronix.machinelearning.b.VideoEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

    @Test
    public void gridShowsTheVideosAndATapPlaysOne() throws Exception {
        Activity home = AppStart.launch();
        home.findViewById(R.id.cvVideos).performClick();
        VideosActivity videos = AppStart.follow(home, VideosActivity.class);

        RecyclerView grid = videos.findViewById(R.id.recycler_view);
        // 46 videos laid out in 2 columns.
        assertEquals(46, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // findViewHolderForAdapterPosition returns null for a tile that is not laid out, so
        // position 2 has to be on screen after setup.
        View tile = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Python for Data Science", ((TextView) tile.findViewById(R.id.tv_video_title)).getText().toString());
        // Picasso shows the launcher icon while the thumbnail loads.
        assertNotNull(((ImageView) tile.findViewById(R.id.iv_video)).getDrawable());

        tile.performClick();
        // A tap sends the video's id as the video_id extra that the player screen reads.
        assertEquals("mkv5mxYu0Wk", shadowOf(videos).getNextStartedActivity().getStringExtra("video_id"));
    }

    @Test
    public void emptyTitleIsHidden() throws Exception {
        Activity home = AppStart.launch();
        FrameLayout parent = new FrameLayout(home);
        // The click listener is null, so this test only binds the view and never clicks it.
        VideoAdapter adapter = new VideoAdapter(home, Collections.singletonList(new VideoEntry("", "KxryzSO1Fjs")), null);
        // The FrameLayout only serves as the parent for inflation.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_video_title).getVisibility());
    }
}
