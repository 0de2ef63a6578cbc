package com.lanrevel.magcast.helpers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanrevel.magcast.constants.Constants;
import com.lanrevel.magcast.models.MCMagazine;
import com.lanrevel.magcast.models.MCSubscriptionProduct;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the magazine, its issues and the subscription products that the server offers.
 * Single ton.
 */
public class MCPublisher {

    /**
     * Single ton reference.
     */
    private static MCPublisher sharedPublisher = null;

    /**
     * The application context, kept from the first call to {@link #sharedPublisher(Context)}.
     */
    private Context context;

    private MCMagazine magazine;

    private boolean specialIssues;

    private boolean subscribersOnlyIssues;

    private ArrayList<MCSubscriptionProduct> subscriptionProducts = new ArrayList<MCSubscriptionProduct>();

    private MCPublisher(Context context) {
        // Keeps the application context, so the singleton does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Static getter. The first call creates the publisher, so it needs a context; later calls may pass null.
     *
     * @param context The {@link Context} in use.
     * @return the single ton instance for {@link #sharedPublisher}.
     */
    public static MCPublisher sharedPublisher(Context context) {
        if (sharedPublisher == null) {
            sharedPublisher = new MCPublisher(context);
        }

        return sharedPublisher;
    }

    /**
     * Loads the magazine, the issues and the subscription products from the server, then notifies
     * that the subscription status may have changed. A failed request or a body that isn't JSON
     * leaves none of them. Blocks on the network, so it is called off the main thread.
     */
    public void loadProducts() {
        // The old magazine stops listening first, so only the new one answers the broadcast sent
        // at the end.
        if (magazine != null) {
            magazine.stopListening();
        }
        // Everything is cleared before the request, so a failed load leaves the publisher empty,
        // not holding the previous load.
        magazine = null;
        specialIssues = false;
        subscribersOnlyIssues = false;
        subscriptionProducts = new ArrayList<MCSubscriptionProduct>();

        String response = HttpRequestHelper.makePostRequest(Constants.SERVER_PRODUCTS_URL, new ArrayList<NameValuePair>(), context);
        if (response == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing issues or subscriptions array counts as empty.
            JSONArray issues = json.optJSONArray("issues");
            JSONArray subscriptions = json.optJSONArray("subscriptions");
            ArrayList<MCSubscriptionProduct> products = new ArrayList<MCSubscriptionProduct>();
            for (int i = 0; subscriptions != null && i < subscriptions.length(); i++) {
                products.add(new MCSubscriptionProduct(subscriptions.getJSONObject(i)));
            }
            boolean special = false, subscribersOnly = false;
            for (int i = 0; issues != null && i < issues.length(); i++) {
                // OR-ed over all issues: one issue with "special" true is enough, and a missing
                // key counts as false.
                special |= issues.getJSONObject(i).optBoolean("special");
                subscribersOnly |= issues.getJSONObject(i).optBoolean("subscribersOnly");
            }
            // Throws when "magazine" is missing or not an object. No field is set until all
            // parsing has passed, so a load sets either everything or nothing.
            magazine = new MCMagazine(json.getJSONObject("magazine"), context);
            specialIssues = special;
            subscribersOnlyIssues = subscribersOnly;
            subscriptionProducts = products;
        } catch (JSONException e) {
            // The broadcast is skipped, so listeners hear only of successful loads.
            return;
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("subscriptionStatusDidUpdate"));
    }

    public MCMagazine getMagazine() {

        return magazine;
    }

    public boolean hasSpecialIssues() {

        return specialIssues;
    }

    public boolean hasSubscribersOnlyIssues() {

        return subscribersOnlyIssues;
    }

    public int numberOfSubscriptionProducts() {

        return subscriptionProducts.size();
    }

    public MCSubscriptionProduct subscriptionProductAtIndex(int index) {

        // Throws IndexOutOfBoundsException unless the index is from 0 to
        // numberOfSubscriptionProducts() - 1.
        return subscriptionProducts.get(index);
    }
}
