/*
 * Checks that tapping a strip label on either screen searches for that category around the device
 * and marks what the Places server returns. Before each test, a results file is written and served
 * through PlacesServer, its address is put in the places.url property, location is granted, and a
 * last known fix is set. openWithFix then launches a screen and feeds it one more fix. Marker
 * checks look only at map log lines after the last "clear", so earlier markers do not count.
 */
package com.dratara.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import places.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlacesServer places;

    /**
     * Builds one result entry in the shape the parser reads: name, vicinity, one type, and
     * geometry.location. For example, place("Inn", "hotel", 24.86, 67.001) gives vicinity "Inn
     * Road" at lat 24.86, lng 67.001.
     */
    private static String place(String name, String type, double lat, double lng) {
        return "{\"name\": \"" + name + "\", \"vicinity\": \"" + name + " Road\", \"types\": [\"" + type + "\"],"
                + " \"geometry\": {\"location\": {\"lat\": " + lat + ", \"lng\": " + lng + "}}}";
    }

    @Before
    public void servePlaces() throws Exception {
        File file = folder.newFile("places.json");
        // Around 24.86,67.0: two hospitals within 10 km, one about 20 km away, a hotel, a post office.
        Files.write(file.toPath(), ("{\"results\": ["
                + place("Near", "hospital", 24.87, 67.01) + ","
                + place("Other", "hospital", 24.82, 66.97) + ","
                + place("Far", "hospital", 25.04, 67.0) + ","
                + place("Inn", "hotel", 24.86, 67.001) + ","
                + place("Letters", "post_office", 24.861, 67.0) + "]}").getBytes("UTF-8"));
        places = new PlacesServer(0, file);
        // The address is read back from the server rather than fixed here, and stopPlaces clears
        // the property again so no later test sees it.
        System.setProperty("places.url", places.url());
        Screens.grantLocation();
        shadowOf(Screens.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, Screens.fix(24.86, 67.0));
    }

    @After
    public void stopPlaces() {
        places.stop();
        System.clearProperty("places.url");
    }

    private static RecyclerView openWithFix(Class<? extends Activity> screen) {
        Activity activity = Screens.launch(screen).setup().get();
        Screens.idle();
        // The fix is both the last known location and a simulated update, so a screen that reads
        // the last fix and one that waits for updates both have a position before the tap.
        shadowOf(Screens.locationManager()).simulateLocation(Screens.fix(24.86, 67.0));
        Screens.idle();
        return Screens.strip(activity);
    }

    private static List<String> markersAfterClear() {
        List<String> map = Screens.mapLog();
        // Only lines after the last "clear" count, so the result is the latest search's markers.
        // With no "clear" in the log, lastIndexOf gives -1 and the whole log is returned.
        return new ArrayList<>(map.subList(map.lastIndexOf("clear") + 1, map.size()));
    }

    /**
     * Both hospitals within 10 km, in file order. Far (about 20 km north), the hotel and the post
     * office must not appear.
     */
    private static final List<String> HOSPITALS = Arrays.asList(
            "addMarker title=Near : Near Road snippet=hospital position=(24.87,67.01)",
            "addMarker title=Other : Other Road snippet=hospital position=(24.82,66.97)");

    private static void assertHospitalSearch(Class<? extends Activity> screen) throws Exception {
        Screens.tapLabel(openWithFix(screen), "Hospital");
        // Without this wait, the download could still be running, and markersAfterClear would find
        // no markers yet.
        Screens.awaitSearches();

        assertEquals("Nearby Hospital", ShadowToast.getTextOfLatestToast());
        assertEquals(HOSPITALS, markersAfterClear());
    }

    @Test
    public void hospitalOnNearByMarksTheHospitalsWithin10km() throws Exception {
        assertHospitalSearch(NearBy.class);
    }

    @Test
    public void hospitalOnMapActivityNearMarksTheHospitalsWithin10km() throws Exception {
        assertHospitalSearch(MapActivityNear.class);
    }

    @Test
    public void aMultiWordCategoryIsSentAsItsPlacesType() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(NearBy.class, MapActivityNear.class)) {
            Screens.tapLabel(openWithFix(screen), "Post Office");
            Screens.awaitSearches();

            // The two-word label must reach the server as post_office for Letters to be served,
            // while the snippet shows it as "post office" with a space.
            assertEquals(Arrays.asList("addMarker title=Letters : Letters Road snippet=post office position=(24.861,67.0)"),
                    markersAfterClear());
        }
    }

    @Test
    public void aTapBeforeTheFirstFixStartsNoSearch() {
        // With no last known fix and no simulated one, the screen has no position, so a tap must
        // neither clear the map nor close the screen.
        shadowOf(Screens.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        for (Class<? extends Activity> screen : Arrays.asList(NearBy.class, MapActivityNear.class)) {
            Activity activity = Screens.launch(screen).setup().get();
            Screens.idle();
            Screens.tapLabel(Screens.strip(activity), "Hospital");

            assertFalse(Screens.mapLog().contains("clear"));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void aTouchBetweenOrOutsideTheLabelsStartsNoSearch() {
        RecyclerView strip = openWithFix(MapActivityNear.class);
        View first = strip.getChildAt(0);
        int before = Screens.mapLog().size();

        // The first touch lands one pixel right of the first item; the second lands below the
        // strip, within the first item's width. Hotel is the label after the first, so its toast
        // would show that a touch in the gap was taken as a tap on it.
        Screens.touch(strip, first.getRight() + 1, first.getHeight() / 2f);
        Screens.touch(strip, first.getRight() / 2f, strip.getHeight() + 20);

        assertEquals(before, Screens.mapLog().size());
        assertFalse(ShadowToast.showedToast("Nearby Hotel"));
    }

    @Test
    public void withThePlacesServerDownATapAddsNoMarkerAndTheScreenStays() throws Exception {
        RecyclerView strip = openWithFix(NearBy.class);
        // Stopping the server after launch makes the download fail. The toast still appears, no
        // markers follow the clear, and the screen stays open.
        places.stop();
        Screens.tapLabel(strip, "Hotel");
        Screens.awaitSearches();

        assertEquals("Nearby Hotel", ShadowToast.getTextOfLatestToast());
        assertTrue(markersAfterClear().isEmpty());
        assertFalse(((Activity) strip.getContext()).isFinishing());
    }
}
