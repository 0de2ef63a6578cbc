package com.lanrevel.magcast.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lanrevel.magcast.helpers.MCPublisher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the magazine data portrayal, constructed with a {@link JSONObject} instance.
 *
 * @see com.lanrevel.magcast.models.MCMagazine#MCMagazine(org.json.JSONObject, Context)
 */
public class MCMagazine {

    /**
     * The affiliate id.
     */
    private String affiliateId;

    /**
     * The bonus flag.
     * <ol>
     * <li>None</li>
     * <li>App is bonus for subscribers</li>
     * </ol>
     */
    private boolean bonus;

    /**
     * The custom ad for the bottom of the page.
     */
    private JSONObject customAdBottom;

    /**
     * The custom ad for the full page.
     */
    private JSONObject customAdFull;

    /**
     * The description.
     */
    private String description;

    /**
     * Chartboost flag.
     * <ol>
     * <li>No Chartboost</li>
     * <li>Use Chartboost</li>
     * </ol>
     */
    private boolean doChartboost;

    /**
     * The custom ad bottom flag.
     */
    private boolean doCustomAdBottom;

    /**
     * The custom ad full flag.
     */
    private boolean doCustomAdFull;

    /**
     * The external integration flag.
     * <ol>
     * <li>Don't use external integration</li>
     * <li>Use external integration</li>
     * </ol>
     */
    private boolean doExternalIntegration;

    /**
     * Flurry analytics flag.
     * <ol>
     * <li>Don't use Flurry analytics</li>
     * <li>Use Flurry analytics</li>
     * </ol>
     */
    private boolean doFlurryAnalitycs;

    /**
     * Google Ad Mob flag.
     * <ol>
     * <li>Don't use Google Ad Mob</li>
     * <li>Use Google Ad Mob</li>
     * </ol>
     */
    private boolean doGoogleAdMob;

    /**
     * Google analytics flag.
     * <ol>
     * <li>Don't use Google analytics</li>
     * <li>Use Google analytics</li>
     * </ol>
     */
    private boolean doGoogleAnalytics;

    /**
     * In app notification flag.
     * <ol>
     * <li>Don't use in app notification</li>
     * <li>Use in app notification</li>
     * </ol>
     */
    private boolean doInAppNotification;

    /**
     * Optin Ad flag.
     * <ol>
     * <li>Don't show Optin Ad</li>
     * <li>Show Optin Ad</li>
     * </ol>
     */
    private boolean doOptinUrl;

    /**
     * Rate the app flag.
     * <ol>
     * <li>Don't allow to rate the app</li>
     * <li>Allow to rate the app</li>
     * </ol>
     */
    private boolean doRateApp;

    /**
     * Share magazine flag.
     * <ol>
     * <li>Don't show the share button</li>
     * <li>Show the share button</li>
     * </ol>
     */
    private boolean doShare;

    /**
     * Error logging flag.
     * <ol>
     * <li>Doesn't report errors to the error log server</li>
     * <li>Reports errors to the error log server</li>
     * </ol>
     */
    private boolean errorLogging;

    /**
     * The Flurry application key.
     */
    private String flurryAppKey;

    /**
     * The Google Ad Mob publisher id.
     */
    private String googleAdMobPublisherId;

    /**
     * The Google analytics key.
     */
    private String googleAnalyticsKey;

    /**
     * The iAd at the bottom flag.
     * <ol>
     * <li>Don't show the iAd at the bottom</li>
     * <li>Show the iAd at the bottom</li>
     * </ol>
     */
    private boolean iAdBottom;

    /**
     * The iAd on launch flag.
     * <ol>
     * <li>Don't show the iAd on launch</li>
     * <li>Show the iAd on launch</li>
     * </ol>
     */
    private boolean iAdLaunch;

    /**
     * The created magazine's name.
     */
    private String name;

    /**
     * The Optin ad's URL.
     */
    private String optinUrl;

    /**
     * True if the user is in the middle of subscription purchase, false otherwise.
     */
    private boolean purchasing;

    /**
     * The subscription flag.
     * <ol>
     * <li>Not subscribed</li>
     * <li>Subscribed</li>
     * </ol>
     */
    private int subscriptionStatus;

    /**
     * The notification that the status was changed and {@link #subscriptionStatus} should be updated.
     */
    private BroadcastReceiver subscriptionProductStatusChangedReceiver = new BroadcastReceiver() {
        // This is how react on being notified that status was changed
        @Override
        public void onReceive(Context context, Intent intent) {
            magazineStatusChanged();
        }
    };

    /**
     * The support email that can be used by the magazine readers.
     */
    private String supportEmail;

    /**
     * The teaser.
     */
    private String teaser;

    /**
     * Set in the constructor before the receiver is registered, so magazineStatusChanged can
     * always broadcast.
     */
    protected LocalBroadcastManager broadCastManager;

    /**
     * The context currently in use.
     */
    private Context context;

    /**
     * The magazine status notification.
     */
    public static final String MAGAZINE_STATUS_CHANGED = "magazineStatusChanged";

    /**
     * Constructor. Initializes the magazine data portrayal.
     *
     * @param obj     The {@link JSONObject} contains data to be portrayed.
     * @param context The context currently in use.
     * @see JSONObject
     */
    public MCMagazine(JSONObject obj, Context context) {
        // Each field is parsed on its own; a missing or mistyped key leaves only that field at its
        // Java default (null, false or 0).
        try {
            // The key is spelled "affilateId", which must match the server payload.
            affiliateId = obj.getString("affilateId");
        } catch (JSONException e) {
        }

        try {
            description = obj.getString("description");
        } catch (JSONException e) {
        }

        try {
            doChartboost = obj.getBoolean("doChartboost");
        } catch (JSONException e) {
        }

        try {
            doGoogleAdMob = obj.getBoolean("doGoogleAdMob");
        } catch (JSONException e) {
        }

        try {
            // Needs both the googleAdMob object and its publisherId; either missing leaves the id
            // null.
            googleAdMobPublisherId = obj.getJSONObject("googleAdMob").getString("publisherId");
        } catch (JSONException e) {
        }

        try {
            name = obj.getString("name");
        } catch (JSONException e) {
        }

        try {
            // Any status other than 1 counts as not subscribed.
            subscriptionStatus = (obj.getInt("status") == 1) ? 1 : 0;
        } catch (JSONException e) {
        }

        try {
            teaser = obj.getString("teaser");
        } catch (JSONException e) {
        }

        try {
            doRateApp = obj.getBoolean("rateApp");
        } catch (JSONException e) {
        }

        try {
            // These flags arrive as integers, and only exactly 1 means true.
            bonus = obj.getInt("bonus") == 1;
        } catch (JSONException e) {
        }

        try {
            iAdBottom = obj.getBoolean("iAdBottom");
        } catch (JSONException e) {
        }

        try {
            iAdLaunch = obj.getBoolean("iAdLaunch");
        } catch (JSONException e) {
        }

        try {
            doShare = obj.getBoolean("doShare");
        } catch (JSONException e) {
        }

        try {
            doInAppNotification = obj.getBoolean("doInAppNotification");
        } catch (JSONException e) {
        }

        try {
            errorLogging = obj.getBoolean("errorLogging");
        } catch (JSONException e) {
        }

        try {
            doCustomAdBottom = obj.getBoolean("doCustomAdBottom");
        } catch (JSONException e) {
        }

        try {
            doCustomAdFull = obj.getBoolean("doCustomAdFull");
        } catch (JSONException e) {
        }

        try {
            customAdBottom = obj.getJSONObject("customAdBottom");
        } catch (JSONException e) {
        }

        try {
            customAdFull = obj.getJSONObject("customAdFull");
        } catch (JSONException e) {
        }

        try {
            doExternalIntegration = obj.getInt("doExternalIntegration") == 1;
        } catch (JSONException e) {
        }

        try {
            // The misspelled "Analitycs" keys must match what the server sends.
            doFlurryAnalitycs = obj.getBoolean("doFlurryAnalitycs");
        } catch (JSONException e) {
        }

        try {
            JSONObject flurry = obj.getJSONObject("flurryAnalitycs");
            flurryAppKey = flurry.getString("flurryAppKey");
        } catch (JSONException e) {
        }

        try {
            // Reads "doGoogleAnalitycs" although the field is spelled Analytics.
            doGoogleAnalytics = obj.getBoolean("doGoogleAnalitycs");
        } catch (JSONException e) {
        }

        try {
            JSONObject googleAnalitycs = obj.getJSONObject("googleAnalitycs");
            googleAnalyticsKey = googleAnalitycs.getString("key");
        } catch (JSONException e) {
        }

        try {
            supportEmail = obj.getString("supportEmail");
        } catch (JSONException e) {
        }

        try {
            doOptinUrl = obj.getInt("doOptinUrl") == 1;
        } catch (JSONException e) {
        }

        try {
            optinUrl = obj.getString("optinUrl");
        } catch (JSONException e) {
        }

        this.broadCastManager = LocalBroadcastManager.getInstance(context);

        // The receiver stays registered until stopListening() is called, when the publisher replaces
        // this magazine.
        this.context = context;
        // Start listening for notifications when the subscription status changes
        LocalBroadcastManager.getInstance(this.context).registerReceiver(
                subscriptionProductStatusChangedReceiver,
                new IntentFilter("subscriptionStatusDidUpdate"));
    }

    /**
     * Stops listening for subscription status changes, once this magazine is no longer the loaded one.
     */
    public void stopListening() {
        broadCastManager.unregisterReceiver(subscriptionProductStatusChangedReceiver);
    }

    public String getAffiliateId() {

        return affiliateId;
    }

    public boolean isBonus() {

        return bonus;
    }

    public JSONObject getCustomAdBottom() {

        return customAdBottom;
    }

    public JSONObject getCustomAdFull() {

        return customAdFull;
    }

    public String getDescription() {

        return description;
    }

    public boolean isDoChartboost() {

        return doChartboost;
    }

    public boolean isDoCustomAdBottom() {

        return doCustomAdBottom;
    }

    public boolean isDoCustomAdFull() {

        return doCustomAdFull;
    }

    public boolean isDoExternalIntegration() {

        return doExternalIntegration;
    }

    public boolean isDoFlurryAnalitycs() {

        return doFlurryAnalitycs;
    }

    public boolean isDoGoogleAdMob() {

        return doGoogleAdMob;
    }

    public boolean isDoGoogleAnalytics() {

        return doGoogleAnalytics;
    }

    public boolean isDoInAppNotification() {

        return doInAppNotification;
    }

    public boolean isDoOptinUrl() {

        return doOptinUrl;
    }

    public boolean isDoRateApp() {

        return doRateApp;
    }

    public boolean isDoShare() {

        return doShare;
    }

    public boolean isErrorLogging() {

        return errorLogging;
    }

    public String getFlurryAppKey() {

        return flurryAppKey;
    }

    public String getGoogleAdMobPublisherId() {

        return googleAdMobPublisherId;
    }

    public String getGoogleAnalyticsKey() {

        return googleAnalyticsKey;
    }

    public boolean isiAdBottom() {

        return iAdBottom;
    }

    public boolean isiAdLaunch() {

        return iAdLaunch;
    }

    public String getName() {

        return name;
    }

    public String getOptinUrl() {

        return optinUrl;
    }

    public boolean isPurchasing() {

        return purchasing;
    }

    /**
     * @return 1 if the magazine is subscribed, 0 otherwise.
     */
    public int getSubscriptionStatus() {
        // Relies on the shared publisher already having been created with a real context, since
        // null is passed here.
        MCPublisher publisher = MCPublisher.sharedPublisher(null);
        int numberOfSubscriptionProducts = publisher.numberOfSubscriptionProducts();
        // Calculate subscription status
        for (int i = 0; i < numberOfSubscriptionProducts; i++) {
            if (publisher.subscriptionProductAtIndex(i).getStatus() == 0) {
                subscriptionStatus = 1;
            }
        }

        return subscriptionStatus;
    }

    /**
     * Sets the magazine subscription status.
     *
     * @param subscriptionStatus The wanted subscription status.
     */
    public void setSubscriptionStatus(int subscriptionStatus) {
        // Every set broadcasts a status change, even when the value is unchanged.
        this.subscriptionStatus = subscriptionStatus;
        // Indicate the magazine's status was changed
        magazineStatusChanged();
    }

    public String getSupportEmail() {

        return supportEmail;
    }

    public String getTeaser() {

        return teaser;
    }

    private void magazineStatusChanged() {
        // Indicate the magazine's status was changed
        Intent intent = new Intent(MCMagazine.MAGAZINE_STATUS_CHANGED);
        // Fires on explicit sets and on each "subscriptionStatusDidUpdate" broadcast.
        broadCastManager.sendBroadcast(intent);
    }
}
