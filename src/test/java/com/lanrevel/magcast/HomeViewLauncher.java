/*
 * Runs HomeViewActivity under Robolectric against a local MagazineHost serving the products file,
 * waits until the spinner is shown and the host has received a Facebook app user id, then prints
 * the title, the folder titles, the stored id and the ids the host received.
 */
package com.lanrevel.magcast;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.lanrevel.magcast.activities.HomeViewActivity;
import com.lanrevel.magcast.constants.Constants;
import com.lanrevel.magcast.server.MagazineHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, against the magazine host replacement serving
 * stubs/products.json or the file -Dproducts names: mvn -q test -Dtest=HomeViewLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class HomeViewLauncher {

    @Test
    public void start() throws Exception {
        String products = new String(Files.readAllBytes(Paths.get(System.getProperty("products", "stubs/products.json"))), StandardCharsets.UTF_8);
        // Creating the host points the Constants URLs at it, so it must come before the activity
        // is built.
        MagazineHost host = new MagazineHost(products);
        try {
            // Without an ANDROID_ID no id is posted, and the wait below would time out after ten
            // seconds.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            Activity activity = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // setup() returns before the background load ends, so the main looper is idled until
            // onReady has set the spinner.
            AppTestSupport.waitUntil(() -> content.getChildCount() > 0 && !host.receivedFacebookAppUserIds().isEmpty());

            System.out.println("Title: " + activity.getTitle());
            System.out.println("Folders: " + AppTestSupport.folderTitles(((Spinner) content.getChildAt(0)).getAdapter()));
            System.out.println("Stored Facebook id: " + activity.getSharedPreferences("HomeViewActivity" + Constants.MAGAZINE_ID, Context.MODE_PRIVATE).getString("facebookUserId", ""));
            System.out.println("Server received: " + host.receivedFacebookAppUserIds());
        } finally {
            host.stop();
        }
    }
}
