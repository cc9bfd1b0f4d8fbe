/*
 * Follows the Learn section's eighth entry to the topic page and checks its title, tab count,
 * selected tab and the page loaded in that tab's WebView. A parcel round trip checks that an
 * entry's title and path come back in the right fields.
 */
package com.lorronix.machinelearning.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.iaz.datascience.machine.learning.tutorials.R;
import com.lorronix.machinelearning.b.ParcelableVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Test
    public void tappedEntryOpensItsTabAndPage() throws Exception {
        Activity home = AppStart.launch();
        home.findViewById(R.id.cvLearn).performClick();
        SubActivity section = AppStart.follow(home, SubActivity.class);
        ((RecyclerView) section.findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(7).itemView.performClick();
        // Entry 7 was the one tapped in the section, so that position is expected below.
        TopicActivity topic = AppStart.follow(section, TopicActivity.class);

        assertEquals("Learn", ((TextView) topic.findViewById(R.id.tvTitle)).getText().toString());
        TabLayout tabs = topic.findViewById(R.id.tabLayout);
        assertEquals(10, tabs.getTabCount());
        // The tapped position becomes the selected tab.
        assertEquals(7, tabs.getSelectedTabPosition());
        assertEquals("KNN", tabs.getTabAt(7).getText().toString());
        // The tag follows FragmentPagerAdapter's naming, made from the pager's id and the page
        // position.
        WebFragment page = (WebFragment) topic.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":7");
        WebView web = page.getView().findViewById(R.id.wvSite);
        // The loaded URL is the asset root, then the entry's path, then ".html".
        assertEquals("file:///android_asset/Learn/knn/knn.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void parcelledEntryKeepsTitleAndPathApart() {
        Parcel parcel = Parcel.obtain();
        new ParcelableVideo("KNN", "Learn/knn/knn").writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading, since writing left the position at the
        // end.
        parcel.setDataPosition(0);
        ParcelableVideo entry = ParcelableVideo.CREATOR.createFromParcel(parcel);
        // Distinct values in the two fields show that they are read back in the order they were
        // written.
        assertEquals("KNN", entry.title);
        assertEquals("Learn/knn/knn", entry.videoId);
    }
}
