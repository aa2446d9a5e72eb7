/*
 * Helpers shared by the screen tests and Start. They start screens from the manifest, grant
 * location, make GPS fixes, run the main looper, tap strip labels, wait for searches and read back
 * the map log. Everything runs through Robolectric's application and main looper, so callers act
 * in a user's order: launch, idle, fix, idle, tap, then awaitSearches.
 */
package com.dratara.near;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratara.staartapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** What the tests and the start do to the screens, as the device and a user would. */
final class Screens {
    /** The strip's labels in the order the screens add them. */
    static final List<String> LABELS = Arrays.asList("Hospital", "Hotel", "Mosque", "Airport", "Railway",
            "Bus Stand", "Bank", "ATM", "Post Office", "School", "College", "University", "Fire Station",
            "Police Station", "Park", "Beauty Salon", "Book Shop", "Cafe", "Church", "Dentist", "Gas Station",
            "Gym", "Hardware Store", "Stadium");

    /**
     * Private, so the class only offers its static helpers.
     */
    private Screens() {
    }

    /** The screen as the device starts it: through its launcher entry in the manifest. */
    static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // A screen with no MAIN/LAUNCHER entry in the manifest is never built; launch fails with
        // an AssertionError instead.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(screen.getName())) {
                // Reuses the launcher intent with the matching component set, so the screen gets
                // the same action and category as a device start.
                return Robolectric.buildActivity(screen,
                        launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
            }
        }
        throw new AssertionError("no launcher entry for " + screen.getName());
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        // Both times come from the current clocks, so a fix made after the looper clock moved on
        // carries a later time than earlier ones.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    static void idle() {
        // Runs only main-looper tasks already due; work on other threads, such as a download, is
        // not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView strip(Activity screen) {
        return screen.findViewById(R.id.recyclerviewn);
    }

    /** Every label of the strip, as its items show them. */
    static List<String> labels(RecyclerView strip) {
        RecyclerView.Adapter adapter = strip.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a fresh holder per position instead of reading laid-out children,
            // so labels scrolled out of view are included too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            labels.add(((TextView) holder.itemView).getText().toString());
        }
        return labels;
    }

    /** A single tap at a point of the strip. */
    static void touch(RecyclerView strip, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down at the same point, making a short tap rather than a
        // long press.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        strip.dispatchTouchEvent(down);
        strip.dispatchTouchEvent(up);
        // The events go back to the pool after dispatch and are not used again.
        down.recycle();
        up.recycle();
        idle();
    }

    /** Scrolls the label into view and taps its centre. */
    static void tapLabel(RecyclerView strip, String label) {
        int position = labels(strip).indexOf(label);
        if (position < 0) {
            throw new AssertionError("no label " + label);
        }
        // Scrolling and idling first lays the item out, so findViewHolderForAdapterPosition finds
        // a holder rather than null.
        strip.scrollToPosition(position);
        idle();
        View item = strip.findViewHolderForAdapterPosition(position).itemView;
        // Taps the item's centre in strip coordinates. For example, an item spanning left 200 to
        // right 300 and top 0 to bottom 60 is tapped at (250, 30).
        touch(strip, (item.getLeft() + item.getRight()) / 2f, (item.getTop() + item.getBottom()) / 2f);
    }

    /** Waits for the searches started so far and delivers their results to the map. */
    static void awaitSearches() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        // Tasks started with AsyncTask.execute run one after another on SERIAL_EXECUTOR, so this
        // empty task finishes only after the searches queued before it. get gives up after 10
        // seconds, and idle then delivers their onPostExecute.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);
        idle();
    }

    /** The ACTION_VIEW intent the screen offered through a chooser titled view_location_via. */
    static Intent chosenView(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.view_location_via), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    /** What the map stand-in was told, in order. */
    static List<String> mapLog() {
        List<String> lines = new ArrayList<>();
        // Keeps only entries with tag GoogleMap, one line per map call, in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
