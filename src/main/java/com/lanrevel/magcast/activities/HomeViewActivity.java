package com.lanrevel.magcast.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Spinner;

import com.lanrevel.magcast.adapters.FolderSelectAdapter;
import com.lanrevel.magcast.helpers.MCPublisher;
import com.lanrevel.magcast.helpers.MCServicesHelper;
import com.lanrevel.magcast.models.MCMagazine;

/**
 * The main activity: loads the products, then shows the magazine and its folders.
 */
public class HomeViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken on the main thread, so the first call creates the publisher with this activity's
        // context before the worker thread uses it.
        final MCPublisher publisher = MCPublisher.sharedPublisher(this);
        // The products are loaded off the main thread, and the screen is shown back on it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                publisher.loadProducts();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs even when the load failed, so the screen and the services still
                        // start with no magazine.
                        onReady();
                    }
                });
            }
        });
        thread.start();
    }

    private void onReady() {
        MCMagazine magazine = MCPublisher.sharedPublisher(this).getMagazine();
        // A failed load leaves no magazine, and then the title stays unset.
        if (magazine != null) {
            setTitle(magazine.getName());
        }
        Spinner folderSpinner = new Spinner(this);
        folderSpinner.setAdapter(new FolderSelectAdapter(this));
        setContentView(folderSpinner);

        // Starts only after the load, once the folder spinner is the content view.
        MCServicesHelper.getInstance().startServicesAtMainActivityOnReady(this);
    }
}
