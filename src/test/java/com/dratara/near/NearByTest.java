/*
 * Covers NearBy: its full-screen window, the strip labels, asking for both location permissions,
 * and loading the map only with both granted. It also covers the camera and marker placed from the
 * last known fix, the marker title taken from the device geocoder, and the search-more link.
 * openWithFix grants both permissions and sets a last known fix at 24.86,67.0 before launch, so
 * the screen has a position as soon as it starts.
 */
package com.dratara.near;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.view.WindowManager;

import com.dratara.staartapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NearByTest {
    private static final String[] BOTH = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The device's geocoder, knowing one address. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so a test can set it before opening the screen; every lookup reads it, and null
         * gives an address without a country.
         */
        static String country;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            address.setFeatureName("Harbour Road");
            address.setLocality("Seaport");
            address.setAdminArea("Coast");
            address.setCountryName(country);
            return Collections.singletonList(address);
        }
    }

    private NearBy openWithFix() {
        Screens.grantLocation();
        shadowOf(Screens.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, Screens.fix(24.86, 67.0));
        NearBy screen = Screens.launch(NearBy.class).setup().get();
        Screens.idle();
        return screen;
    }

    @Test
    public void opensFullScreenWithTheStripAndAsksForBothPermissions() {
        NearBy screen = Screens.launch(NearBy.class).setup().get();

        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(Screens.LABELS, Screens.labels(Screens.strip(screen)));
        assertArrayEquals(BOTH, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void mapLoadsOnlyWhenBothPermissionsAreGranted() {
        NearBy denied = Screens.launch(NearBy.class).setup().get();
        // One grant plus one denial counts as not granted, so "Map is Ready" must not be shown.
        denied.onRequestPermissionsResult(1234, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Screens.idle();
        assertFalse(ShadowToast.showedToast("Map is Ready"));

        NearBy granted = Screens.launch(NearBy.class).setup().get();
        granted.onRequestPermissionsResult(1234, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Screens.idle();
        assertTrue(ShadowToast.showedToast("Map is Ready"));
    }

    @Test
    public void lastFixMovesTheCameraAndIsMarkedEndingAtZoom14() {
        openWithFix();

        List<String> map = Screens.mapLog();
        // From the last fix the camera first jumps to zoom 18, and the log ends with an animation
        // to zoom 14. With no geocoder result, the draggable marker is titled "Address not found".
        assertTrue(map.contains("moveCamera target=(24.86,67.0) zoom=18.0"));
        assertTrue(map.contains("addMarker title=Address not found snippet=null position=(24.86,67.0) draggable"));
        assertEquals("animateCamera target=(24.86,67.0) zoom=14.0", map.get(map.size() - 1));
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void geocodedAddressTitlesTheMarker() {
        DeviceGeocoder.country = "Freeland";
        openWithFix();
        assertTrue(Screens.mapLog().contains(
                "addMarker title=Harbour Road, Seaport, Coast  Freeland snippet=null position=(24.86,67.0) draggable"));

        // An address without a country gives an untitled marker.
        DeviceGeocoder.country = null;
        openWithFix();
        // The marker is still added, still draggable and at the same position; only its title is
        // null.
        assertTrue(Screens.mapLog().contains("addMarker title=null snippet=null position=(24.86,67.0) draggable"));
    }

    @Test
    public void noFixToastsUnableToGetLocationAndSearchMoreWaitsForOne() {
        Screens.grantLocation();
        NearBy screen = Screens.launch(NearBy.class).setup().get();
        Screens.idle();
        // Permissions are granted but no last fix is set, so the screen toasts instead of marking
        // a position. Search-more then starts nothing, because no position is known.
        assertEquals("unable to get current location", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.searchmore).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void searchMoreOffersViewersForTheNearbySearch() {
        NearBy screen = openWithFix();
        screen.findViewById(R.id.searchmore).performClick();

        Uri view = Screens.chosenView(screen).getData();
        assertTrue(view.toString().startsWith("http://maps.google.com/maps?z=21&q="));
        // The q parameter carries the whole nearby-search URL built from the fix: location as
        // lat,lng, radius 10000 and type "nearby", followed by the fixed parameters listed.
        assertEquals("https://maps.googleapis.com/maps/api/place/nearbysearch/json"
                + "?location=24.86,67.0&radius=10000&type=nearby&sensor=true&key=YOUR_API_KEY", view.getQueryParameter("q"));
    }
}
