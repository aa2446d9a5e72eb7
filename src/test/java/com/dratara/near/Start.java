/*
 * Runs one screen under Robolectric from the command line and prints what a user would see. main
 * passes its arguments to the JUnit run through the start.args system property, joined by
 * newlines, since JUnitCore builds the class itself. run then takes off the optional screen name,
 * position and places file, in that order, and taps each remaining word as a label. After every
 * step, printNews prints only the toasts, dialog and map lines not printed before.
 */
package com.dratara.near;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import places.PlacesServer;

/**
 * The start: Robolectric is the host. Launches a screen from its launcher entry, with location
 * permission granted, the device at the position given, and the Places stand-in serving a places
 * file; taps the labels given and prints what the screen shows.
 * Arguments: [NearBy|MapActivityNear] [LAT LNG] [PLACES.json] [LABEL ...]
 * Not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits 0 only when run passed. Any failure, such as a label that is not on the strip,
        // prints its trace and exits 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int toastsShown;
    private int mapLinesShown;
    private AlertDialog dialogShown;

    @Test
    public void run() throws Exception {
        String given = System.getProperty("start.args", "");
        // An empty property means no arguments; splitting it would give one empty string, which
        // would then be tapped as a label.
        List<String> args = new ArrayList<>(given.isEmpty() ? Arrays.<String>asList() : Arrays.asList(given.split("\n")));
        Class<? extends Activity> screen = NearBy.class;
        if (!args.isEmpty() && args.get(0).equals("MapActivityNear")) {
            screen = MapActivityNear.class;
        }
        // The name is removed whether it chose NearBy or MapActivityNear; any other first word is
        // left for the checks below.
        if (!args.isEmpty() && args.get(0).matches("NearBy|MapActivityNear")) {
            args.remove(0);
        }
        double lat = 24.86;
        double lng = 67.0;
        // Both numbers must be present and numeric to be taken. For "24.9 67.1 Hospital", lat and
        // lng become 24.9 and 67.1, while a lone number is left as a label.
        if (args.size() >= 2 && args.get(0).matches("-?[0-9.]+") && args.get(1).matches("-?[0-9.]+")) {
            lat = Double.parseDouble(args.remove(0));
            lng = Double.parseDouble(args.remove(0));
        }
        // Without an argument ending in .json, this path is read relative to the working
        // directory.
        File placesFile = new File("stubs/places.json");
        if (!args.isEmpty() && args.get(0).endsWith(".json")) {
            placesFile = new File(args.remove(0));
        }

        PlacesServer places = new PlacesServer(0, placesFile);
        System.setProperty("places.url", places.url());
        System.out.println("Places stand-in: " + places.url() + " serving " + placesFile);
        try {
            Screens.grantLocation();
            Location fix = Screens.fix(lat, lng);
            shadowOf(Screens.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            System.out.println("Device position: " + lat + "," + lng);

            System.out.println("Screen: " + screen.getSimpleName());
            Activity activity = Screens.launch(screen).setup().get();
            Screens.idle();
            // Delivered after launch as well, so a screen that waits for updates also gets a
            // position.
            shadowOf(Screens.locationManager()).simulateLocation(fix);
            Screens.idle();
            RecyclerView strip = Screens.strip(activity);
            System.out.println("Strip: " + String.join(" | ", Screens.labels(strip)));
            printNews();

            for (String label : args) {
                System.out.println("Tap: " + label);
                Screens.tapLabel(strip, label);
                Screens.awaitSearches();
                printNews();
            }
            // Tells whether any step made the screen finish.
            System.out.println(activity.isFinishing() ? "Screen closed" : "Screen still up");
        } finally {
            // Runs even when a tap fails, so the server is stopped and the property cleared on
            // every path.
            places.stop();
            System.clearProperty("places.url");
        }
    }

    private void printNews() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // toastsShown and mapLinesShown are cursors into lists that only grow, so each call prints
        // only entries added since the last one.
        for (; toastsShown < toasts.size(); toastsShown++) {
            ShadowToast toast = Shadow.extract(toasts.get(toastsShown));
            System.out.println("  Toast: " + ReflectionHelpers.getField(toast, "text"));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the latest dialog is compared, by identity, so a dialog shown and replaced between
        // two calls is never printed.
        if (dialog != null && dialog != dialogShown) {
            dialogShown = dialog;
            System.out.println("  Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
        }
        List<String> mapLog = Screens.mapLog();
        for (; mapLinesShown < mapLog.size(); mapLinesShown++) {
            System.out.println("  Map: " + mapLog.get(mapLinesShown));
        }
    }
}
