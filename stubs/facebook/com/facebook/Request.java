/*
 * Stand-in for the Facebook SDK's Request: Facebook's servers can't be reached, so the custom
 * audience third party id is derived here from the device's attribution identifiers.
 */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.AttributionIdentifiers;
import com.facebook.model.GraphObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Context context;
    private final Callback callback;

    private Request(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param session Takes the null that callers pass: this stand-in has no sessions.
     */
    public static Request newCustomAudienceThirdPartyIdRequest(Object session, Context context, Callback callback) {
        return new Request(context, callback);
    }

    /**
     * Answers on the main looper; with no attribution identifiers the response has no graph object.
     */
    public void executeAsync() {
        AttributionIdentifiers identifiers = AttributionIdentifiers.getAttributionIdentifiers(context);
        // Derived on the device as a name-based UUID of ANDROID_ID; the SDK asks Facebook's
        // servers for it.
        final GraphObject graphObject = identifiers == null ? null : new GraphObject(Collections.<String, Object>singletonMap(
                "custom_audience_third_party_id",
                UUID.nameUUIDFromBytes(identifiers.getAndroidId().getBytes(StandardCharsets.UTF_8)).toString()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new Response(graphObject));
            }
        });
    }
}
