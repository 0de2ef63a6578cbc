/*
 * Checks startServicesAtMainActivityOnReady: with an ANDROID_ID and no stored id it stores a
 * Facebook user id and posts the same id to the host; an id already stored is kept and not posted;
 * without an ANDROID_ID nothing is stored or posted.
 */
package com.lanrevel.magcast.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lanrevel.magcast.AppTestSupport;
import com.lanrevel.magcast.constants.Constants;
import com.lanrevel.magcast.server.MagazineHost;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCServicesHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the launcher reads the stored id from.
     */
    private final SharedPreferences preferences = context.getSharedPreferences("HomeViewActivity" + Constants.MAGAZINE_ID, Context.MODE_PRIVATE);
    private MagazineHost host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Its products body is unused here; creating it points SERVER_USERS_URL at it, so posted
        // ids are recorded.
        host = new MagazineHost("{}");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void storesTheFacebookIdAndPostsItToTheServer() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MCServicesHelper.getInstance().startServicesAtMainActivityOnReady(context);
        // Posting may wait on work queued to the main looper, so the looper is idled until the
        // host has recorded an id.
        AppTestSupport.waitUntil(() -> !host.receivedFacebookAppUserIds().isEmpty());

        String stored = preferences.getString("facebookUserId", "");
        assertTrue(stored.length() > 0);
        // Exactly one post, carrying the stored value.
        assertEquals(Collections.singletonList(stored), host.receivedFacebookAppUserIds());
    }

    @Test
    public void aStoredIdIsNotRequestedAgain() throws Exception {
        preferences.edit().putString("facebookUserId", "stored").commit();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MCServicesHelper.getInstance().startServicesAtMainActivityOnReady(context);
        // A condition that already holds idles the main looper once, running what the call queued
        // before the checks.
        AppTestSupport.waitUntil(() -> true);

        assertEquals("stored", preferences.getString("facebookUserId", ""));
        assertTrue(host.receivedFacebookAppUserIds().isEmpty());
    }

    @Test
    public void withNoAndroidIdNothingIsStoredOrPosted() throws Exception {
        MCServicesHelper.getInstance().startServicesAtMainActivityOnReady(context);
        AppTestSupport.waitUntil(() -> true);

        assertEquals("", preferences.getString("facebookUserId", ""));
        assertTrue(host.receivedFacebookAppUserIds().isEmpty());
    }
}
