/*
 * Opens each of the four home sections and checks its title, entry count and layout. Clicking a
 * section's label must also send that section's topic number. A topic outside the known ones
 * leaves the list without an adapter. The intent sent by each section's first entry lists entries
 * that all have an HTML asset.
 */
package com.lorronix.machinelearning.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iaz.datascience.machine.learning.tutorials.R;
import com.lorronix.machinelearning.b.ParcelableVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {

    /**
     * CARDS and LABELS share an index, and index i stands for topic i + 1, so Learn is 1 and
     * Appendices is 4.
     */
    private static final int[] CARDS = {R.id.cvLearn, R.id.cvCode, R.id.cvProjects, R.id.cvAppendices};
    private static final int[] LABELS = {R.id.tvLearn, R.id.tvCode, R.id.tvProjects, R.id.tvAppendices};

    @Test
    public void sectionsShowTheirTitleAndEntries() throws Exception {
        Activity home = AppStart.launch();
        String[] titles = {"Learn", "Code", "Projects", "Appendices"};
        // Learn has 10 entries, so it uses the grid layout manager; Projects has 3, so it does
        // not.
        int[] sizes = {10, 6, 3, 3};
        for (int i = 0; i < CARDS.length; i++) {
            home.findViewById(LABELS[i]).performClick();
            // Reading the label's intent also removes it from the queue, so the card click below
            // leaves exactly one intent for follow.
            assertEquals(i + 1, shadowOf(home).getNextStartedActivity().getIntExtra("topic", 0));
            home.findViewById(CARDS[i]).performClick();
            SubActivity section = AppStart.follow(home, SubActivity.class);
            RecyclerView list = section.findViewById(R.id.rvItems);
            assertEquals(titles[i], ((TextView) section.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(sizes[i], list.getAdapter().getItemCount());
            // Two columns above 3 entries, one column otherwise.
            assertEquals(sizes[i] > 3, list.getLayoutManager() instanceof GridLayoutManager);
        }
    }

    @Test
    public void unknownTopicLeavesTheListEmpty() {
        // Topic 9 is past the four sections, so the list gets no adapter and the title stays
        // empty.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("topic", 9);
        SubActivity section = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        assertNull(((RecyclerView) section.findViewById(R.id.rvItems)).getAdapter());
        assertEquals("", ((TextView) section.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void everyEntryHasItsPage() throws Exception {
        Activity home = AppStart.launch();
        for (int card : CARDS) {
            home.findViewById(card).performClick();
            SubActivity section = AppStart.follow(home, SubActivity.class);
            ((RecyclerView) section.findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(0).itemView.performClick();
            // The first entry's click sends the whole section as a topic_list of parcelled
            // entries.
            ArrayList<ParcelableVideo> entries = shadowOf(section).getNextStartedActivity().getParcelableArrayListExtra("topic_list");
            for (ParcelableVideo entry : entries) {
                // open throws if videoId plus ".html" is missing from the assets, which fails the
                // test.
                section.getAssets().open(entry.videoId + ".html").close();
            }
            assertTrue(entries.size() >= 3);
        }
    }
}
