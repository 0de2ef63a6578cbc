/*
 * Checks that loadProducts drops what an earlier load held when the next one fails, both for a
 * request that fails and for a body that isn't JSON.
 */
package com.lanrevel.magcast.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lanrevel.magcast.AppTestSupport;
import com.lanrevel.magcast.constants.Constants;
import com.lanrevel.magcast.server.MagazineHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCPublisherTest {

    @Test
    public void aFailedRequestOrABodyThatIsNotJsonLeavesThePublisherEmpty() throws Exception {
        AppTestSupport.reset();
        MCPublisher publisher = MCPublisher.sharedPublisher(RuntimeEnvironment.getApplication());
        MagazineHost full = new MagazineHost("{\"magazine\": {}, \"issues\": [{\"special\": true, \"subscribersOnly\": true}],"
                + " \"subscriptions\": [{\"status\": 0}]}");
        MagazineHost notJson = new MagazineHost("<html>not JSON</html>");
        // "missing" is an action the host answers with 404, so getInputStream throws and
        // makePostRequest returns null; the other host answers 200 with HTML, which fails in the
        // JSON parse.
        for (String failingUrl : new String[] {full.url("missing"), notJson.url("products")}) {
            // A full load comes first each round, so the checks below show fields that were
            // cleared, not ones never set.
            Constants.SERVER_PRODUCTS_URL = full.url("products");
            publisher.loadProducts();
            assertEquals(1, publisher.numberOfSubscriptionProducts());

            Constants.SERVER_PRODUCTS_URL = failingUrl;
            publisher.loadProducts();
            assertNull(publisher.getMagazine());
            assertFalse(publisher.hasSpecialIssues());
            assertFalse(publisher.hasSubscribersOnlyIssues());
            assertEquals(0, publisher.numberOfSubscriptionProducts());
        }
        full.stop();
        notJson.stop();
    }
}
