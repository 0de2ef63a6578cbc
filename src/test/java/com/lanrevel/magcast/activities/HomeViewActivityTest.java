/*
 * Checks that HomeViewActivity, once its background load posts back, takes the magazine name as
 * its title and lists the folders that the reported issues call for.
 */
package com.lanrevel.magcast.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.lanrevel.magcast.AppTestSupport;
import com.lanrevel.magcast.server.MagazineHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeViewActivityTest {

    @Test
    public void showsTheMagazineNameAndItsFolders() throws Exception {
        AppTestSupport.reset();
        MagazineHost host = new MagazineHost("{\"magazine\": {\"name\": \"Harbour Weekly\"},"
                + " \"issues\": [{\"special\": true, \"subscribersOnly\": false}]}");
        try {
            Activity activity = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The spinner is set only in onReady, after the load thread posts to the main looper,
            // so the looper is idled until it appears.
            AppTestSupport.waitUntil(() -> content.getChildCount() > 0);

            assertEquals("Harbour Weekly", activity.getTitle());
            // One special issue and no subscribers-only issue, so "Special" is expected and
            // "Private" is not.
            assertEquals(Arrays.asList("All", "Special", "Downloads"),
                    AppTestSupport.folderTitles(((Spinner) content.getChildAt(0)).getAdapter()));
        } finally {
            host.stop();
        }
    }
}
