/*
 * Checks that FolderSelectAdapter's folders follow the issue flags: each case loads products from
 * its own host and reads the titles of a new adapter.
 */
package com.lanrevel.magcast.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanrevel.magcast.AppTestSupport;
import com.lanrevel.magcast.helpers.MCPublisher;
import com.lanrevel.magcast.server.MagazineHost;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderSelectAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void leavesOutTheFoldersWhoseIssuesAreMissing() throws Exception {
        AppTestSupport.reset();
        // Only subscribersOnly adds "Private", only special adds "Special", and an issue with
        // neither flag leaves just "All" and "Downloads".
        assertEquals(Arrays.asList("All", "Private", "Downloads"), foldersFor("[{\"subscribersOnly\": true}]"));
        assertEquals(Arrays.asList("All", "Special", "Downloads"), foldersFor("[{\"special\": true}]"));
        assertEquals(Arrays.asList("All", "Downloads"), foldersFor("[{}]"));
    }

    private List<String> foldersFor(String issues) throws Exception {
        MagazineHost host = new MagazineHost("{\"magazine\": {}, \"issues\": " + issues + "}");
        // Each new host repoints SERVER_PRODUCTS_URL, and this blocking load runs on the test
        // thread, so the host can stop before the adapter is built.
        MCPublisher.sharedPublisher(context).loadProducts();
        host.stop();
        return AppTestSupport.folderTitles(new FolderSelectAdapter(context));
    }
}
