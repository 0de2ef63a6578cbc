package com.lanrevel.magcast.models;

import org.json.JSONObject;

/**
 * Represents a subscription product, constructed with a {@link JSONObject} instance.
 */
public class MCSubscriptionProduct {

    /**
     * The status given to a product the response gives no status.
     */
    private static final int STATUS_NOT_PURCHASED = -1;

    /**
     * The purchase state, as the store reports it: 0 is purchased.
     */
    private int status;

    public MCSubscriptionProduct(JSONObject obj) {
        // A missing status gives -1, so that product counts as not purchased.
        status = obj.optInt("status", STATUS_NOT_PURCHASED);
    }

    public int getStatus() {

        return status;
    }
}
