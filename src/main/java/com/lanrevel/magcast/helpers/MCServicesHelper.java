package com.lanrevel.magcast.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bdhfaggcjc.fgabdhfaggcjc.R;
import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.internal.AttributionIdentifiers;
import com.facebook.model.GraphObject;
import com.lanrevel.magcast.activities.HomeViewActivity;
import com.lanrevel.magcast.constants.Constants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The "behind the scenes" engine.
 * Single ton.
 * Contains all the necessary functionality for the implemented services.
 */

public class MCServicesHelper {

    /**
     * Single ton reference.
     */
    private static MCServicesHelper servicesHelper = null;

    /**
     * True until the Facebook id request has been made, false afterwards.
     */
    private boolean firstMainActivityOnReady = true;

    /**
     * Requests the Facebook app user id if none is stored yet, stores it and sends it to the server.
     *
     * @param context The {@link Context} in use.
     */
    private void getFacebookId(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(HomeViewActivity.class.getSimpleName() + Constants.MAGAZINE_ID, Context.MODE_PRIVATE);
        String facebookAppUserId = preferences.getString("facebookUserId", "");
        final AttributionIdentifiers attributionIdentifiers = AttributionIdentifiers.getAttributionIdentifiers(context);
        // Only asks when no id is stored yet and attribution identifiers exist, so a stored id is
        // never requested again.
        if ((facebookAppUserId == null || facebookAppUserId.length() == 0) && attributionIdentifiers != null) {
            Request.Callback callback = new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    String facebookId = null;
                    GraphObject graphObject = response.getGraphObject();
                    if (graphObject != null) {
                        // Stays null when the response has no graph object or lacks the property;
                        // nothing is stored or sent then.
                        facebookId = (String) graphObject.getProperty("custom_audience_third_party_id");
                    }

                    if (facebookId != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("facebookUserId", facebookId);
                        // Saved before the upload, so a failed post is not retried on a later
                        // start.
                        editor.commit();
                        final String requestFacebookId = facebookId;
                        // Network posting runs off the callback thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String url = Constants.SERVER_USERS_URL + "/updateFacebookAppUserId";

                                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("facebookAppUserId", requestFacebookId));
                                HttpRequestHelper.makePostRequest(url, params, context);
                            }
                        });
                        thread.start();
                    }
                }
            };
            // Request the custom audience third party id
            Request request = Request.newCustomAudienceThirdPartyIdRequest(null, context, callback);
            request.executeAsync();
            // Set only when a request was actually sent; if no attribution identifiers were
            // available, activation and the lookup repeat on the next ready call.
            firstMainActivityOnReady = false;
        }
    }

    /**
     * Static getter.
     *
     * @return the single ton instance for {@link #servicesHelper}.
     */
    public static MCServicesHelper getInstance() {
        // Lazy creation without synchronization, so it is expected to be called from one thread.
        if (servicesHelper == null) {
            servicesHelper = new MCServicesHelper();
        }

        return servicesHelper;
    }

    /**
     * Starts the necessary services.
     *
     * @param context The {@link Context} in use.
     */
    public void startServicesAtMainActivityOnReady(Context context) {
        // Skips both app activation and the id lookup once an id request has been issued.
        if (firstMainActivityOnReady) {
            AppEventsLogger.activateApp(context, context.getString(R.string.app_id));

            getFacebookId(context);
        }
    }
}
