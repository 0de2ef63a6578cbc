/*
 * Checks how MCMagazine reads its JSON, how its subscription status follows the loaded products,
 * and when it broadcasts MAGAZINE_STATUS_CHANGED. texts and flags gather its string and boolean
 * getters in a fixed order, so a whole magazine is compared in two assertions.
 */
package com.lanrevel.magcast.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lanrevel.magcast.AppTestSupport;
import com.lanrevel.magcast.helpers.MCPublisher;
import com.lanrevel.magcast.server.MagazineHost;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCMagazineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Creates the publisher with the application context before any magazine is built.
        MCPublisher.sharedPublisher(context);
    }

    @Test
    public void readsEveryKeyOfAFullMagazine() throws Exception {
        // Keys are spelled as the magazine reads them; bonus, doExternalIntegration and doOptinUrl
        // are given 1, and the ad and analytics settings sit in nested objects.
        MCMagazine magazine = new MCMagazine(new JSONObject("{\"affilateId\": \"aff\", \"description\": \"desc\","
                + " \"doChartboost\": true, \"doGoogleAdMob\": true, \"googleAdMob\": {\"publisherId\": \"pub\"},"
                + " \"name\": \"Harbour\", \"status\": 1, \"teaser\": \"teas\", \"rateApp\": true, \"bonus\": 1,"
                + " \"iAdBottom\": true, \"iAdLaunch\": true, \"doShare\": true, \"doInAppNotification\": true,"
                + " \"errorLogging\": true, \"doCustomAdBottom\": true, \"doCustomAdFull\": true,"
                + " \"customAdBottom\": {\"ad\": \"bottom\"}, \"customAdFull\": {\"ad\": \"full\"}, \"doExternalIntegration\": 1,"
                + " \"doFlurryAnalitycs\": true, \"flurryAnalitycs\": {\"flurryAppKey\": \"flurry\"},"
                + " \"doGoogleAnalitycs\": true, \"googleAnalitycs\": {\"key\": \"ga\"}, \"supportEmail\": \"help@mail\","
                + " \"doOptinUrl\": 1, \"optinUrl\": \"optin\"}"), context);

        assertEquals(Arrays.asList("aff", "desc", "pub", "Harbour", "teas", "flurry", "ga", "help@mail", "optin", "bottom", "full"),
                texts(magazine));
        // One true per getter in flags(), fifteen in all.
        boolean[] allSet = new boolean[15];
        Arrays.fill(allSet, true);
        assertArrayEquals(allSet, flags(magazine));
        assertEquals(1, magazine.getSubscriptionStatus());
    }

    @Test
    public void missingOrMistypedKeysLeaveOnlyThoseFieldsAtTheirDefaults() throws Exception {
        // Each key here is either missing or of an unexpected type: bonus is a boolean, doShare a
        // string, doExternalIntegration 2 rather than 1, googleAdMob lacks publisherId,
        // flurryAnalitycs is empty and customAdFull is a string, not an object.
        MCMagazine magazine = new MCMagazine(new JSONObject("{\"name\": \"Harbour\", \"status\": 2, \"bonus\": true,"
                + " \"doShare\": \"sometimes\", \"doExternalIntegration\": 2, \"googleAdMob\": {\"id\": \"pub\"},"
                + " \"flurryAnalitycs\": {}, \"customAdFull\": \"full\"}"), context);

        // Only name is read; every other text, the full-ad object included, stays null.
        assertEquals(Arrays.asList(null, null, null, "Harbour", null, null, null, null, null, null, null), texts(magazine));
        assertArrayEquals(new boolean[15], flags(magazine));
        // A status of 2 is expected to read as 0.
        assertEquals(0, magazine.getSubscriptionStatus());
    }

    @Test
    public void subscriptionStatusIsOneOnlyWhenALoadedProductIsPurchased() throws Exception {
        // The magazine JSON says status 0, so the 1 comes from the product with status 0; in the
        // second case one product has no status, which becomes -1, and the other has 1, so none
        // counts as purchased.
        assertEquals(1, loadedMagazine("[{\"productId\": \"monthly\", \"status\": 0}]").getSubscriptionStatus());
        assertEquals(0, loadedMagazine("[{\"productId\": \"monthly\"}, {\"status\": 1}]").getSubscriptionStatus());
    }

    @Test
    public void statusUpdatesAndSetsAnnounceTheMagazineStatusChange() throws Exception {
        // Held in an array so the anonymous receiver can count into it.
        final int[] changes = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter(MCMagazine.MAGAZINE_STATUS_CHANGED));

        // Loading sends "subscriptionStatusDidUpdate", which the loaded magazine answers.
        MCMagazine magazine = loadedMagazine("[]");
        // Local broadcasts are delivered on the main looper, so each step idles it until the count
        // moves.
        AppTestSupport.waitUntil(() -> changes[0] == 1);
        // Setting the status is the second change.
        magazine.setSubscriptionStatus(1);
        AppTestSupport.waitUntil(() -> changes[0] == 2);
        // A reload answers once: the replaced magazine no longer listens.
        loadedMagazine("[]");
        AppTestSupport.waitUntil(() -> changes[0] >= 3);
        // Requiring exactly three, not at least three, fails if the replaced magazine answered the
        // reload as well; loadProducts stops it listening before replacing it.
        assertEquals(3, changes[0]);
    }

    private MCMagazine loadedMagazine(String subscriptions) throws Exception {
        // The magazine's own status is 0, so a status of 1 can only come from the products.
        MagazineHost host = new MagazineHost("{\"magazine\": {\"status\": 0}, \"subscriptions\": " + subscriptions + "}");
        MCPublisher.sharedPublisher(context).loadProducts();
        host.stop();
        return MCPublisher.sharedPublisher(context).getMagazine();
    }

    private static List<String> texts(MCMagazine m) {
        // The custom ads are objects, so their "ad" strings are compared, with null kept when the
        // object is missing.
        return Arrays.asList(m.getAffiliateId(), m.getDescription(), m.getGoogleAdMobPublisherId(), m.getName(), m.getTeaser(),
                m.getFlurryAppKey(), m.getGoogleAnalyticsKey(), m.getSupportEmail(), m.getOptinUrl(),
                m.getCustomAdBottom() == null ? null : m.getCustomAdBottom().optString("ad"),
                m.getCustomAdFull() == null ? null : m.getCustomAdFull().optString("ad"));
    }

    private static boolean[] flags(MCMagazine m) {
        return new boolean[] {m.isBonus(), m.isDoChartboost(), m.isDoCustomAdBottom(), m.isDoCustomAdFull(),
                m.isDoExternalIntegration(), m.isDoFlurryAnalitycs(), m.isDoGoogleAdMob(), m.isDoGoogleAnalytics(),
                m.isDoInAppNotification(), m.isDoOptinUrl(), m.isDoRateApp(), m.isDoShare(), m.isErrorLogging(),
                m.isiAdBottom(), m.isiAdLaunch()};
    }
}
