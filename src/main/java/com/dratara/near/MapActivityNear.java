/*
 * Shows a map with the device's live position and a horizontal strip of place categories; tapping
 * a category clears the map and starts a nearby-place search around the latest fix. Control runs
 * in a fixed order: onCreate builds the list, the touch listener and the location callback, then
 * calls getPermissions; once permission holds, getMapAsync leads to onMapReady, which builds the
 * LocationRequest and calls checkLocationAvailability; that method starts updates only if the
 * device settings allow it. The location callback writes lat and lon, and the touch listener reads
 * them, so category taps do nothing until the first fix arrives. A denied permission leads to
 * displayDialog and a refused settings change to a dialog in onActivityResult; each offers a retry
 * or closes the screen.
 */
package com.dratara.near;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dratara.staartapp.R;

import java.util.ArrayList;


/**
 * Implementing OnMapReadyCallback lets the activity pass itself to getMapAsync, so onMapReady
 * becomes the single entry point into location tracking.
 */
public class MapActivityNear extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs. The location callback and the category taps only run after
     * updates have started from the ready map, so by then this field is set.
     */
    private GoogleMap mGoogleMap;
    /**
     * Created in onCreate. It starts updates from checkLocationAvailability or onActivityResult
     * and stops them in onDestroy.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private SupportMapFragment mSupportMapFragment;
    /**
     * Built in onMapReady, and checkLocationAvailability reads it. The settings check must
     * therefore come after the map is ready, which every caller of that method respects.
     */
    private LocationRequest mLocationRequest;
    /**
     * Assigned in onCreate before getPermissions runs, so it exists before any path can register
     * it for updates.
     */
    private LocationCallback mLocationCallback;
    /**
     * Request codes tell apart the two asynchronous results that come back to this activity: the
     * permission prompt and the settings resolution dialog.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 13112;
    private static final int REQUEST_CHECK_SETTINGS = 13119;
    /**
     * Set true either when running below API 23 or when the permission is confirmed. Both places
     * that request updates check it first.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Holds the current "Me" marker so each new fix can remove the old one before adding its own.
     */
    private Marker mMarker;
    /**
     * Only the first fix animates the camera. Later fixes move just the marker and leave the
     * camera where the user put it.
     */
    private boolean mFirstRender = true;
    /**
     * Sent as the Places radius parameter, which is in metres, so searches cover 10 km around the
     * fix.
     */
    private int PROXIMITY_RADIUS = 10000;
    TextView hiyb, stalli, nor, tarren;
    LinearLayout searchmore;
    String link;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    LinearLayoutManager HorizontalLayout;
    View ChildView;
    int RecyclerViewItemPosition;
    RecyclerView recyclerView;
    RecyclerViewAdapter RecyclerViewHorizontalAdapter;
    /**
     * The order of these labels is the position the touch listener switches on. Index 0 "Hospital"
     * is case 0, which searches "hospital".
     */
    ArrayList<String> Categories;
    /**
     * Boxed Doubles so that null can mean "no fix yet"; the tap handler tests lat for null before
     * using either value.
     */
    Double lat, lon;
    LinearLayout gps_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        // FLAG_LAYOUT_NO_LIMITS lets the window's content extend past the screen's normal bounds,
        // under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        searchmore = findViewById(R.id.searchmore);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mSupportMapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.mapnear);
        recyclerView = findViewById(R.id.recyclerviewn);
        RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);
        // This must run before the adapter is built, because the adapter is constructed from the
        // Categories list.
        AddItemsToRecyclerViewArrayList();
        RecyclerViewHorizontalAdapter = new RecyclerViewAdapter(Categories);
        // A horizontal, non-reversed layout, which replaces the vertical manager set just above
        // before the adapter is attached.
        HorizontalLayout = new LinearLayoutManager(MapActivityNear.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(HorizontalLayout);
        recyclerView.setAdapter(RecyclerViewHorizontalAdapter);
        // Category taps are caught in onInterceptTouchEvent rather than by click listeners on the
        // items. That method always returns false, so the list keeps scrolling and its items still
        // receive every event.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {


            // Only onSingleTapUp returns true, so gestureDetector.onTouchEvent is true only for
            // the up event of a single tap. Down, move and fling events return false, so a scroll
            // never starts a search.
            GestureDetector gestureDetector = new GestureDetector(MapActivityNear.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {

                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

                // Null when the touch lands between items or past the last one, which skips the
                // search.
                ChildView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                // A tap before the first location update is ignored: lat is set only by updates,
                // which start once the map is ready.
                if (ChildView != null && gestureDetector.onTouchEvent(motionEvent) && lat != null) {

                    // If the view has no adapter position, this returns RecyclerView.NO_POSITION
                    // (-1), which matches no case.
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(ChildView);

                    // Each list position maps to a Places API place type
                    switch (RecyclerViewItemPosition) {
                        case 0:
                            // Every case follows the same steps. It clears all markers, including
                            // "Me"; the location callback adds that marker back on the next fix.
                            // It then builds the URL for one place type and passes the map and the
                            // URL, in that order, to execute. The same type string goes to the
                            // constructor.
                            mGoogleMap.clear();
                            // lat and lon are unboxed here into getUrl's double parameters. The
                            // null check on lat above keeps this from failing.
                            String hospital = getUrl(lat, lon, "hospital");
                            // The array keeps the map first and the URL second, the same order in
                            // every case.
                            Object[] dataTransfer = new Object[]{mGoogleMap, hospital};

                            Log.d("onClick", hospital);
                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("hospital");
                            getNearbyPlacesData.execute(dataTransfer);
                            Toast.makeText(MapActivityNear.this, "Nearby Hospital", Toast.LENGTH_LONG).show();

                            break;

                        case 1:
                            mGoogleMap.clear();
                            String hotel = getUrl(lat, lon, "hotel");
                            Object[] dataTransfer1 = new Object[]{mGoogleMap, hotel};

                            Log.d("onClick", hotel);
                            GetNearbyPlacesData getNearbyPlacesData1 = new GetNearbyPlacesData("hotel");
                            getNearbyPlacesData1.execute(dataTransfer1);
                            Toast.makeText(MapActivityNear.this, "Nearby Hotel", Toast.LENGTH_LONG).show();

                            break;

                        case 2:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String mosque = getUrl(lat, lon, "mosque");
                            Object[] dataTransfer2 = new Object[]{mGoogleMap, mosque};

                            Log.d("onClick", mosque);
                            GetNearbyPlacesData getNearbyPlacesData2 = new GetNearbyPlacesData("mosque");
                            getNearbyPlacesData2.execute(dataTransfer2);
                            Toast.makeText(MapActivityNear.this, "Nearby Mosque", Toast.LENGTH_LONG).show();

                            break;

                        case 3:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String airport = getUrl(lat, lon, "airport");
                            Object[] dataTransfer3 = new Object[]{mGoogleMap, airport};

                            Log.d("onClick", airport);
                            GetNearbyPlacesData getNearbyPlacesData3 = new GetNearbyPlacesData("airport");
                            getNearbyPlacesData3.execute(dataTransfer3);
                            Toast.makeText(MapActivityNear.this, "Nearby Airport", Toast.LENGTH_LONG).show();

                            break;
                        case 4:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String railway = getUrl(lat, lon, "railway");
                            Object[] dataTransfer4 = new Object[]{mGoogleMap, railway};

                            Log.d("onClick", railway);
                            GetNearbyPlacesData getNearbyPlacesData4 = new GetNearbyPlacesData("railway");
                            getNearbyPlacesData4.execute(dataTransfer4);
                            Toast.makeText(MapActivityNear.this, "Nearby Railway", Toast.LENGTH_LONG).show();

                            break;
                        case 5:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            // The space in "bus stand" becomes an underscore in getUrl, so the
                            // request carries type=bus_stand. The constructor still gets the
                            // spaced form.
                            String bus = getUrl(lat, lon, "bus stand");
                            Object[] dataTransfer5 = new Object[]{mGoogleMap, bus};

                            Log.d("onClick", bus);
                            GetNearbyPlacesData getNearbyPlacesData5 = new GetNearbyPlacesData("bus stand");
                            getNearbyPlacesData5.execute(dataTransfer5);
                            Toast.makeText(MapActivityNear.this, "Nearby Bus Stand", Toast.LENGTH_LONG).show();

                            break;
                        case 6:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String bank = getUrl(lat, lon, "bank");
                            Object[] dataTransfer6 = new Object[]{mGoogleMap, bank};

                            Log.d("onClick", bank);
                            GetNearbyPlacesData getNearbyPlacesData6 = new GetNearbyPlacesData("bank");
                            getNearbyPlacesData6.execute(dataTransfer6);
                            Toast.makeText(MapActivityNear.this, "Nearby Bank", Toast.LENGTH_LONG).show();

                            break;
                        case 7:
                            mGoogleMap.clear();
                            String atm = getUrl(lat, lon, "atm");
                            Object[] dataTransfer7 = new Object[]{mGoogleMap, atm};

                            Log.d("onClick", atm);
                            GetNearbyPlacesData getNearbyPlacesData7 = new GetNearbyPlacesData("atm");
                            getNearbyPlacesData7.execute(dataTransfer7);
                            Toast.makeText(MapActivityNear.this, "Nearby Atm", Toast.LENGTH_LONG).show();

                            break;
                        case 8:
                            mGoogleMap.clear();
                            // Sent as type=post_office after the underscore conversion. This case
                            // and cases 5, 12, 13, 15, 16, 20 and 22 all rely on that conversion.
                            String postoffice = getUrl(lat, lon, "post office");
                            Object[] dataTransfer8 = new Object[]{mGoogleMap, postoffice};

                            Log.d("onClick", postoffice);
                            GetNearbyPlacesData getNearbyPlacesData8 = new GetNearbyPlacesData("post office");
                            getNearbyPlacesData8.execute(dataTransfer8);
                            Toast.makeText(MapActivityNear.this, "Nearby Post Office", Toast.LENGTH_LONG).show();

                            break;
                        case 9:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String school = getUrl(lat, lon, "school");
                            Object[] dataTransfer9 = new Object[]{mGoogleMap, school};

                            Log.d("onClick", school);
                            GetNearbyPlacesData getNearbyPlacesData9 = new GetNearbyPlacesData("school");
                            getNearbyPlacesData9.execute(dataTransfer9);
                            Toast.makeText(MapActivityNear.this, "Nearby School", Toast.LENGTH_LONG).show();

                            break;
                        case 10:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String college = getUrl(lat, lon, "college");
                            Object[] dataTransfer10 = new Object[]{mGoogleMap, college};

                            Log.d("onClick", college);
                            GetNearbyPlacesData getNearbyPlacesData10 = new GetNearbyPlacesData("college");
                            getNearbyPlacesData10.execute(dataTransfer10);
                            Toast.makeText(MapActivityNear.this, "Nearby Collage", Toast.LENGTH_LONG).show();

                            break;
                        case 11:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String university = getUrl(lat, lon, "university");
                            Object[] dataTransfer11 = new Object[]{mGoogleMap, university};

                            Log.d("onClick", university);
                            GetNearbyPlacesData getNearbyPlacesData11 = new GetNearbyPlacesData("university");
                            getNearbyPlacesData11.execute(dataTransfer11);
                            Toast.makeText(MapActivityNear.this, "Nearby University", Toast.LENGTH_LONG).show();

                            break;

                        case 12:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String fire = getUrl(lat, lon, "fire station");
                            Object[] dataTransfer12 = new Object[]{mGoogleMap, fire};

                            Log.d("onClick", fire);
                            GetNearbyPlacesData getNearbyPlacesData12 = new GetNearbyPlacesData("fire station");
                            getNearbyPlacesData12.execute(dataTransfer12);
                            Toast.makeText(MapActivityNear.this, "Nearby Fire Station", Toast.LENGTH_LONG).show();

                            break;
                        case 13:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String police = getUrl(lat, lon, "police station");
                            Object[] dataTransfer13 = new Object[]{mGoogleMap, police};

                            Log.d("onClick", police);
                            GetNearbyPlacesData getNearbyPlacesData13 = new GetNearbyPlacesData("police station");
                            getNearbyPlacesData13.execute(dataTransfer13);
                            Toast.makeText(MapActivityNear.this, "Nearby Police Station", Toast.LENGTH_LONG).show();

                            break;
                        case 14:
                            mGoogleMap.clear();
                            String park = getUrl(lat, lon, "park");
                            Object[] dataTransfer14 = new Object[]{mGoogleMap, park};

                            Log.d("onClick", park);
                            GetNearbyPlacesData getNearbyPlacesData14 = new GetNearbyPlacesData("park");
                            getNearbyPlacesData14.execute(dataTransfer14);
                            Toast.makeText(MapActivityNear.this, "Nearby Park", Toast.LENGTH_LONG).show();

                            break;
                        case 15:
                            mGoogleMap.clear();
                            String beauty = getUrl(lat, lon, "beauty salon");
                            Object[] dataTransfer15 = new Object[]{mGoogleMap, beauty};

                            Log.d("onClick", beauty);
                            GetNearbyPlacesData getNearbyPlacesData15 = new GetNearbyPlacesData("beauty salon");
                            getNearbyPlacesData15.execute(dataTransfer15);
                            Toast.makeText(MapActivityNear.this, "Nearby Beauty Salon", Toast.LENGTH_LONG).show();

                            break;
                        case 16:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String book = getUrl(lat, lon, "book shop");
                            Object[] dataTransfer16 = new Object[]{mGoogleMap, book};

                            Log.d("onClick", book);
                            GetNearbyPlacesData getNearbyPlacesData16 = new GetNearbyPlacesData("book shop");
                            getNearbyPlacesData16.execute(dataTransfer16);
                            Toast.makeText(MapActivityNear.this, "Nearby Book Shop", Toast.LENGTH_LONG).show();

                            break;
                        case 17:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String cafe = getUrl(lat, lon, "cafe");
                            Object[] dataTransfer17 = new Object[]{mGoogleMap, cafe};

                            Log.d("onClick", cafe);
                            GetNearbyPlacesData getNearbyPlacesData17 = new GetNearbyPlacesData("cafe");
                            getNearbyPlacesData17.execute(dataTransfer17);
                            Toast.makeText(MapActivityNear.this, "Nearby Cafe", Toast.LENGTH_LONG).show();

                            break;
                        case 18:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String church = getUrl(lat, lon, "church");
                            Object[] dataTransfer18 = new Object[]{mGoogleMap, church};

                            Log.d("onClick", church);
                            GetNearbyPlacesData getNearbyPlacesData18 = new GetNearbyPlacesData("church");
                            getNearbyPlacesData18.execute(dataTransfer18);
                            Toast.makeText(MapActivityNear.this, "Nearby Church", Toast.LENGTH_LONG).show();

                            break;
                        case 19:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String dentist = getUrl(lat, lon, "dentist");
                            Object[] dataTransfer19 = new Object[]{mGoogleMap, dentist};

                            Log.d("onClick", dentist);
                            GetNearbyPlacesData getNearbyPlacesData19 = new GetNearbyPlacesData("dentist");
                            getNearbyPlacesData19.execute(dataTransfer19);
                            Toast.makeText(MapActivityNear.this, "Nearby Dentist", Toast.LENGTH_LONG).show();

                            break;
                        case 20:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String gas = getUrl(lat, lon, "gas station");
                            Object[] dataTransfer20 = new Object[]{mGoogleMap, gas};

                            Log.d("onClick", gas);
                            GetNearbyPlacesData getNearbyPlacesData20 = new GetNearbyPlacesData("gas station");
                            getNearbyPlacesData20.execute(dataTransfer20);
                            Toast.makeText(MapActivityNear.this, "Nearby Gas Station", Toast.LENGTH_LONG).show();

                            break;
                        case 21:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String gym = getUrl(lat, lon, "gym");
                            Object[] dataTransfer21 = new Object[]{mGoogleMap, gym};

                            Log.d("onClick", gym);
                            GetNearbyPlacesData getNearbyPlacesData21 = new GetNearbyPlacesData("gym");
                            getNearbyPlacesData21.execute(dataTransfer21);
                            Toast.makeText(MapActivityNear.this, "Nearby Gym", Toast.LENGTH_LONG).show();

                            break;
                        case 22:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String hardware = getUrl(lat, lon, "hardware store");
                            Object[] dataTransfer22 = new Object[]{mGoogleMap, hardware};

                            Log.d("onClick", hardware);
                            GetNearbyPlacesData getNearbyPlacesData22 = new GetNearbyPlacesData("hardware store");
                            getNearbyPlacesData22.execute(dataTransfer22);
                            Toast.makeText(MapActivityNear.this, "Nearby Hardware Store", Toast.LENGTH_LONG).show();

                            break;
                        case 23:
                            Log.d("onClick", "Button is Clicked");
                            mGoogleMap.clear();
                            String stadium = getUrl(lat, lon, "stadium");
                            Object[] dataTransfer23 = new Object[]{mGoogleMap, stadium};

                            Log.d("onClick", stadium);
                            GetNearbyPlacesData getNearbyPlacesData23 = new GetNearbyPlacesData("stadium");
                            getNearbyPlacesData23.execute(dataTransfer23);
                            Toast.makeText(MapActivityNear.this, "Nearby Stadium", Toast.LENGTH_LONG).show();

                            // Case 23 is the last label. Positions 0 to 23 cover all 24 entries
                            // that AddItemsToRecyclerViewArrayList adds.
                            break;

                    }

                }


                // Returning false keeps the listener from taking over the gesture, so onTouchEvent
                // below is never called for it.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

        });

        searchmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a "nearby" query at zoom 21 in whatever app handles the URL. The chooser
                // is titled from a string resource and lets the user pick that app.
                String uri = "http://maps.google.com/maps?z=21&q=" + "nearby";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(Intent.createChooser(intent, getString(R.string.view_location_via)));

            }
        });

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null batch is ignored before any state changes.
                if (locationResult == null) {
                    return;
                }

                // Each location in the batch moves the "Me" marker: the previous one is removed
                // and a new one added.
                for (Location location : locationResult.getLocations()) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    if (mMarker != null) {
                        mMarker.remove();
                    }
                    // The title "Me" marks the user's own position, as opposed to the search
                    // results added after a category tap.
                    mMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title("Me"));
                    // Zoom 14 frames roughly a neighbourhood around the fix. The update is built
                    // for every fix but applied only on the first.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14f);
                    if (mFirstRender) {
                        mGoogleMap.animateCamera(cameraUpdate);
                        mFirstRender = false;
                    }
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                // Availability changes are passed to the superclass and otherwise ignored. Losing
                // the signal keeps the last marker and coordinates in place.
                super.onLocationAvailability(locationAvailability);

            }

        };

        getPermissions();
    }

    /** The location updates end with the screen, so they no longer hold it or use the GPS. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the exact callback instance that was registered. Without this, the fused
        // provider would keep calling it after the activity is gone.
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Receives the result of the settings resolution dialog started in checkLocationAvailability.
     * Other request codes fall through the outer switch without any action.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Settings are now enabled, but updates still need the permission flag.
                        // This mirrors the success branch of checkLocationAvailability.
                        if (mLocationPermissionGranted) {
                            mFusedLocationProviderClient.requestLocationUpdates(
                                    mLocationRequest,
                                    mLocationCallback,
                                    null);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // On cancel, "Yep" runs the settings check again, which can reopen the
                        // system dialog. This repeats until the user enables location or picks "No
                        // thanks", which closes the screen.
                        new AlertDialog.Builder(this)
                                .setTitle("Need Location")
                                .setMessage("Hi there! We can't show your current location" +
                                        " without the location service, could you please enable it?")
                                .setPositiveButton("Yep", new DialogInterface.OnClickListener() {
                                    @RequiresApi(api = Build.VERSION_CODES.M)
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        checkLocationAvailability();
                                    }
                                })
                                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Toast.makeText(getApplicationContext(), ":(", Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                })
                                .show();
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ACCESS_FINE_LOCATION:
                // An empty grantResults array, as happens when the prompt is interrupted, counts
                // as a denial and shows the dialog.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    // Loading the map only after permission is granted keeps onMapReady, and so
                    // the update request, behind the permission.
                    mSupportMapFragment.getMapAsync(this);
                } else {
                    displayDialog();
                }
                break;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before anything else so the location callback can draw on it once updates begin.
        mGoogleMap = googleMap;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for a fix about every 3000 ms, but accepts fixes as often as every 1000 ms when
        // another client triggers them. At high accuracy this usually means GPS.
        mLocationRequest.setInterval(3000);
        mLocationRequest.setFastestInterval(1000);
        checkLocationAvailability();
    }

    /**
     * Checks whether the device settings can satisfy mLocationRequest. On success it starts
     * updates if the permission flag is set. If the failure can be resolved, it shows the system
     * dialog, whose answer comes back to onActivityResult under REQUEST_CHECK_SETTINGS. Any other
     * status code leaves updates stopped and shows nothing.
     */
    private void checkLocationAvailability() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        SettingsClient sc = LocationServices.getSettingsClient(this);
        sc.checkLocationSettings(builder.build())
                .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                        try {
                            // getResult rethrows the task's failure as an ApiException, which
                            // moves control to the catch block below.
                            task.getResult(ApiException.class);
                            if (mLocationPermissionGranted) {
                                mFusedLocationProviderClient.requestLocationUpdates(
                                        mLocationRequest,
                                        mLocationCallback,
                                        null
                                );
                            }
                        } catch (ApiException exception) {
                            switch (exception.getStatusCode()) {
                                case CommonStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // If the dialog cannot be started, or the exception cannot
                                        // be resolved, both errors are ignored. The screen then
                                        // stays without updates.
                                        ResolvableApiException e = (ResolvableApiException) exception;
                                        e.startResolutionForResult(MapActivityNear.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException ignored) {
                                    } catch (ClassCastException ignored) {
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Either grants access directly, asks the user, or explains first; every granting path ends in
     * getMapAsync.
     */
    private void getPermissions() {
        // Below API 23, permissions are granted at install time, so the map is requested right
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mLocationPermissionGranted = true;
            mSupportMapFragment.getMapAsync(this);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // When the system suggests showing a rationale (the user has refused before), the
            // explanatory dialog comes before the prompt. Its "Yep" button makes the request
            // itself.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                displayDialog();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_ACCESS_FINE_LOCATION);
            }
        } else {
            // The permission is already held, so the prompt is skipped and the flag is set before
            // the map loads.
            mLocationPermissionGranted = true;
            mSupportMapFragment.getMapAsync(this);
        }
    }

    /**
     * Used both as the rationale before a request and after a denial. "Yep" asks again, with the
     * answer returning to onRequestPermissionsResult. "No thanks" closes the activity. Both
     * callers are reached only after a runtime permission check or request, which getPermissions
     * makes only on API 23 and up; this matches the RequiresApi on the positive button.
     */
    private void displayDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Location Permission")
                .setMessage("Hi there! We can't show your current location" +
                        " without the location permission, could you please grant it?")
                .setPositiveButton("Yep", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), ":(", Toast.LENGTH_LONG).show();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Replaces Categories with a new list of 24 labels. Adding, removing or reordering a label
     * means changing the switch in the touch listener to match, since the position alone picks the
     * search type.
     */
    public void AddItemsToRecyclerViewArrayList() {

        Categories = new ArrayList<String>();

        Categories.add("Hospital");

        Categories.add("Hotel");

        Categories.add("Mosque");

        Categories.add("Airport");

        Categories.add("Railway");

        Categories.add("Bus Stand");

        Categories.add("Bank");

        Categories.add("ATM");

        Categories.add("Post Office");

        Categories.add("School");

        Categories.add("College");

        Categories.add("University");

        Categories.add("Fire Station");

        Categories.add("Police Station");

        Categories.add("Park");

        Categories.add("Beauty Salon");

        Categories.add("Book Shop");

        Categories.add("Cafe");

        Categories.add("Church");

        Categories.add("Dentist");

        Categories.add("Gas Station");

        Categories.add("Gym");

        Categories.add("Hardware Store");

        Categories.add("Stadium");


    }

    /**
     * Builds a Places nearby-search URL. The base endpoint comes from the system property
     * "places.url" when set. For latitude 24.5, longitude 54.3 and "book shop", the query part is
     * location=24.5,54.3&radius=10000&type=book_shop&sensor=true, followed by the key parameter.
     */
    private String getUrl(double latitude, double longitude, String nearbyPlace) {

        StringBuilder googlePlaceUrl = new StringBuilder(System.getProperty("places.url", "https://maps.googleapis.com/maps/api/place/nearbysearch/json") + "?");
        // Coordinates are added as plain double text with no rounding or encoding. The comma
        // between them stays literal.
        googlePlaceUrl.append("location=" + latitude + "," + longitude);
        googlePlaceUrl.append("&radius=" + PROXIMITY_RADIUS);
        // Multi-word types are sent in the API's form, with underscores: "post office" goes as
        // post_office.
        googlePlaceUrl.append("&type=" + nearbyPlace.replace(' ', '_'));
        googlePlaceUrl.append("&sensor=true");
        googlePlaceUrl.append("&key=" + "YOUR_API_KEY");

        // The complete URL, key included, is logged here and again by each tap handler.
        Log.d("getUrl", googlePlaceUrl.toString());
        return googlePlaceUrl.toString();
    }


}
