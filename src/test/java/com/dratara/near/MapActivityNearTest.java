/*
 * Drives MapActivityNear through its fine-location permission flow, its location-settings flow,
 * its fixes and its search-more button. Results are read back from Robolectric's shadows: the last
 * requested permission, the latest dialog, the latest toast, started activities and the map log.
 * The request codes 13112 and 13119 are asserted, so changing them in the screen breaks these
 * tests.
 */
package com.dratara.near;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.dratara.staartapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapActivityNearTest {
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Returns the latest dialog only after checking its title, so a button press always goes to
     * the dialog the step means.
     */
    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void fixAfter(Duration wait, double lat, double lng) {
        // First moves the main looper's clock forward by wait and runs what falls due, then
        // delivers the fix and runs the tasks it posts. Duration.ZERO delivers at once.
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        shadowOf(Screens.locationManager()).simulateLocation(Screens.fix(lat, lng));
        Screens.idle();
    }

    @Test
    public void opensWithTheStripAndAsksForFineLocation() {
        MapActivityNear screen = Screens.launch(MapActivityNear.class).setup().get();

        assertEquals(Screens.LABELS, Screens.labels(Screens.strip(screen)));
        assertArrayEquals(FINE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedPermissionLoadsTheMap() {
        MapActivityNear screen = Screens.launch(MapActivityNear.class).setup().get();
        Screens.grantLocation();
        // The grant is recorded in the application before the callback, so a permission check made
        // while handling it succeeds.
        screen.onRequestPermissionsResult(13112, FINE, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.idle();
        fixAfter(Duration.ZERO, 24.86, 67.0);

        assertTrue(Screens.mapLog().contains("addMarker title=Me snippet=null position=(24.86,67.0)"));
    }

    @Test
    public void deniedPermissionExplainsAndNoThanksCloses() {
        MapActivityNear screen = Screens.launch(MapActivityNear.class).setup().get();
        // No grant is recorded here, so the screen takes the denial path and shows its explanation
        // dialog.
        screen.onRequestPermissionsResult(13112, FINE, new int[]{PackageManager.PERMISSION_DENIED});

        dialog("Location Permission").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(":(", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterAnEarlierDenialTheDialogComesFirstAndYepAsks() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MapActivityNear screen = Screens.launch(MapActivityNear.class).setup().get();
        // With the rationale flag set, launch shows the dialog and requests nothing until the
        // positive button is pressed.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        dialog("Location Permission").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertArrayEquals(FINE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(13112, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void everyFixAddsAMeMarkerAndOnlyTheFirstMovesTheCamera() {
        Screens.grantLocation();
        ActivityController<MapActivityNear> screen = Screens.launch(MapActivityNear.class).setup();
        Screens.idle();
        fixAfter(Duration.ZERO, 24.86, 67.0);
        fixAfter(Duration.ofSeconds(4), 24.87, 67.01);
        // Once the screen is closed, no update reaches it.
        screen.pause().stop().destroy();
        fixAfter(Duration.ofSeconds(4), 24.88, 67.02);

        // Each new fix replaces the previous Me marker by a remove and then an addMarker, and only
        // the first fix animates the camera to zoom 14. The fix after destroy adds no line.
        assertEquals(Arrays.asList(
                "addMarker title=Me snippet=null position=(24.86,67.0)",
                "animateCamera target=(24.86,67.0) zoom=14.0",
                "remove title=Me snippet=null position=(24.86,67.0)",
                "addMarker title=Me snippet=null position=(24.87,67.01)"), Screens.mapLog());
    }

    @Test
    public void locationOffOpensTheSettingsAndTheAnswerDecides() {
        Screens.grantLocation();
        // With GPS reported off, launch opens the location source settings for a result instead of
        // starting updates.
        shadowOf(Screens.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapActivityNear screen = Screens.launch(MapActivityNear.class).setup().get();
        Screens.idle();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(13119, settings.requestCode);

        // Cancelled: "Need Location"; "Yep" checks again, "No thanks" closes.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        dialog("Need Location").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(13119, settings.requestCode);
        // A second cancel brings the dialog back, so every settings answer is judged on its own.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        dialog("Need Location").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(screen.isFinishing());

        // OK: the updates start.
        MapActivityNear again = Screens.launch(MapActivityNear.class).setup().get();
        Screens.idle();
        settings = shadowOf(again).getNextStartedActivityForResult();
        // The provider is switched on before RESULT_OK arrives, so the screen finds location
        // enabled when it handles the answer.
        shadowOf(Screens.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(again).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        fixAfter(Duration.ZERO, 24.86, 67.0);
        assertTrue(Screens.mapLog().contains("addMarker title=Me snippet=null position=(24.86,67.0)"));
    }

    @Test
    public void searchMoreOffersViewersForNearby() {
        MapActivityNear screen = Screens.launch(MapActivityNear.class).setup().get();
        screen.findViewById(R.id.searchmore).performClick();

        Intent view = Screens.chosenView(screen);
        // The offered link is a maps URL with zoom 21 and the literal query "nearby", sent through
        // the chooser that chosenView checks.
        assertEquals("http://maps.google.com/maps?z=21&q=nearby", view.getDataString());
    }
}
