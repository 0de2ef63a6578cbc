package com.lanrevel.magcast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lanrevel.magcast.helpers.MCPublisher;
import com.lanrevel.magcast.helpers.MCServicesHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the launcher share: singleton resets, a bounded wait and the folder titles.
 */
public class AppTestSupport {

    /** Drops the singletons that outlive a test, so each test starts as the app does. */
    public static void reset() throws ReflectiveOperationException {
        // LocalBroadcastManager is dropped too, so receivers registered in an earlier test get no
        // later broadcasts.
        for (Class<?> type : new Class<?>[] {MCPublisher.class, MCServicesHelper.class, LocalBroadcastManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                // A field of the class's own type is taken to be the singleton holder. It is
                // cleared as a static field, with a null target.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks posted to the main looper, such as runOnUiThread from the loading
            // thread. The condition is checked only after them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Gives the background threads time to progress between checks.
            Thread.sleep(10);
        }
    }

    public static List<String> folderTitles(SpinnerAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view must be a TextView, or the cast throws.
            titles.add(((TextView) adapter.getView(i, null, null)).getText().toString());
        }
        return titles;
    }
}
