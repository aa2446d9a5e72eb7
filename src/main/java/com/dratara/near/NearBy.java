/*
 * Shows a map centred on the device's last known location, with a horizontal strip of place
 * categories above it; tapping a category clears the map and starts a nearby-places search of that
 * type around the device. Control runs from onCreate to getLocationPermission, or to
 * onRequestPermissionsResult after the user answers, then to initMap, whose async callback
 * onMapReady stores the map and calls getDeviceLocation, which finally sets lat and lon. The tap
 * handler and the search-more button read the shared mMap, lat and lon, and do nothing until lat
 * is set, so no search runs before the map exists. getUrl builds every request URL.
 */
package com.dratara.near;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dratara.staartapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own map callback: because it implements OnMapReadyCallback, initMap can pass
 * this to getMapAsync.
 */
public class NearBy extends AppCompatActivity implements
        OnMapReadyCallback {

    /**
     * Log tag for the permission, map and location steps; the category taps and getUrl log under
     * their own tags.
     */
    private static final String TAG = "MapActivity";

    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this same value, so the two uses must stay equal.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Zoom for the first, instant camera move in getDeviceLocation; the animation that follows
     * there ends at zoom 14, so this level is shown only briefly.
     */
    private static final float DEFAULT_ZOOM = 18f;
    private static final LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));

    /**
     * Set only in onMapReady, and it stays null when location permission is refused, because the
     * map is then never requested.
     */
    private GoogleMap mMap;

    /**
     * True only after both fine and coarse location are granted; it gates initMap and
     * getDeviceLocation, and onRequestPermissionsResult clears it before reading the new results.
     */
    private boolean mLocationPermissionGranted = false;
    /**
     * Created anew on each getDeviceLocation call.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;

    RecyclerView recyclerView;

    LinearLayout searchmore;

    /**
     * Boxed so that null means no location yet; the tap handler and the search-more button test it
     * before building any URL, and getDeviceLocation sets it together with lon.
     */
    Double lat;

    Double lon;

    String link;

    /**
     * Search radius that getUrl appends to every URL; the Places nearby search reads it in metres.
     */
    private int PROXIMITY_RADIUS = 10000;

    RecyclerView.LayoutManager RecyclerViewLayoutManager;

    LinearLayoutManager HorizontalLayout;

    /**
     * Written by the touch listener on each intercepted event: the row under the finger and then
     * its adapter position.
     */
    View ChildView;
    int RecyclerViewItemPosition;

    RecyclerViewAdapter RecyclerViewHorizontalAdapter;

    /**
     * Display labels in strip order; the index of each label is the case number the tap handler
     * switches on, so adding, removing or reordering entries needs the same change in that switch.
     */
    ArrayList<String> Categories;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below and before initMap, which
        // looks up the map fragment inside it.
        setContentView(R.layout.activity_nearby);

        // Hides the status bar for this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //FULL SCREEN

        recyclerView =  findViewById(R.id.recyclerviewn);
        searchmore =  findViewById(R.id.searchmore);

        // setting RecyclerView layout properties.
        RecyclerViewLayoutManager = new LinearLayoutManager(
                getApplicationContext());

        // This vertical manager is replaced by the horizontal one below before the adapter is
        // attached, so the strip scrolls sideways.
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);

        // Adding items to ArrayList
        AddItemsToRecyclerViewArrayList();

        // Calling Adapter class and pass Categories ArrayList to this Adapter class.
        RecyclerViewHorizontalAdapter = new RecyclerViewAdapter(Categories);

        // Setting layout Horizontally.
        HorizontalLayout = new LinearLayoutManager(
                NearBy.this,
                LinearLayoutManager.HORIZONTAL,
                false);

        // Set Horizontal Layout Manager
        // for Recycler view.
        recyclerView.setLayoutManager(HorizontalLayout);

        // Set Adapter to RecyclerView.
        recyclerView.setAdapter(RecyclerViewHorizontalAdapter);

        // Adding on item click listener to RecyclerView.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Creating a click listener.
            GestureDetector gestureDetector = new GestureDetector(NearBy.this, new GestureDetector.SimpleOnGestureListener() {

                // A single tap, once the finger lifts, is the only gesture that counts as a click;
                // returning true makes the detector's onTouchEvent report true for that up event,
                // while downs, scrolls, flings and long presses report false.
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {

                    return true;
                }
            });

            // Called for every touch on the strip; it acts only on the up event of a single tap
            // and always returns false, so the RecyclerView still receives each event and keeps
            // scrolling normally.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                // Null when the touch falls outside any row; the check below skips that case.
                ChildView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                // true if ChildView is not null and motionEvent is gesture. A tap before the first
                // fix is ignored: lat is set only after the map is ready and has a location.
                if (ChildView != null && gestureDetector.onTouchEvent(motionEvent) && lat != null) {

                    // Getting RecyclerView clicked item postion by calling getChildAdapterPosition() method.
                    RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(ChildView);

                    // The position is the tapped row's index in Categories, and each case uses the
                    // matching lowercase type, e.g. position 5, Bus Stand, uses "bus stand". Any
                    // other position, such as RecyclerView.NO_POSITION, matches no case and
                    // nothing happens.
                    switch (RecyclerViewItemPosition)
                    {
                        // Every case follows the same steps: clear the map, build the URL around
                        // lat and lon, pack the map and URL into a two-element array, hand the
                        // array to a new GetNearbyPlacesData made with the type, and show a toast
                        // naming the category.
                        case 0: {

                            Object[] dataTransfer1 = new Object[2];
                            // Clearing first leaves only this tap's results, and it also removes
                            // the location marker added by getDeviceLocation.
                            mMap.clear();
                            String url = getUrl(lat, lon, "hospital");
                            // Index 0 holds the map and index 1 the URL; the task receives them as
                            // its execute arguments in this order.
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("hospital");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Hospital", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 1: {

                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "hotel");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("hotel");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Hotel", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 2: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "mosque");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("mosque");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Mosque", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 3: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "airport");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("airport");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Airport", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 4: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "railway");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("railway");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Railway", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 5: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            // getUrl sends this type as bus_stand, while the task below is given
                            // it with its space.
                            String url = getUrl(lat, lon, "bus stand");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("bus stand");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Bus Stand", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 6: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "bank");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("bank");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Bank", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 7: {

                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "atm");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("atm");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Atm", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 8: {

                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "post office");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("post office");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Post Office", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 9: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "school");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("school");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby School", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 10: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "college");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("college");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Collage", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 11: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "university");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("university");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby University", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 12: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "fire station");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("fire station");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Fire Station", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 13: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "police station");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("police station");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Police Station", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 14: {

                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "park");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("park");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Park", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 15: {

                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "beauty salon");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("beauty salon");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Beauty Salon", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 16: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "book shop");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("book shop");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Book Shop", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 17: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "cafe");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("cafe");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Cafe", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 18: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "church");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("church");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Church", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 19: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "dentist");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("dentist");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Dentist", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 20: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "gas station");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("gas station");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Gas Station", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 21: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "gym");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("gym");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Gym", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 22: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "hardware store");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("hardware store");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Hardware Store", Toast.LENGTH_LONG).show();
                        }
                        break;

                        case 23: {

                            Log.d("onClick", "Button is Clicked");
                            Object[] dataTransfer1 = new Object[2];
                            mMap.clear();
                            String url = getUrl(lat, lon, "stadium");
                            dataTransfer1[0] = mMap;
                            dataTransfer1[1] = url;

                            Log.d("onClick", url);

                            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData("stadium");
                            getNearbyPlacesData.execute(dataTransfer1);

                            Toast.makeText(NearBy.this, "Nearby Stadium", Toast.LENGTH_LONG).show();
                        }
                        break;

                    }

                }


                // Returning false leaves the gesture with the RecyclerView, so taps never become
                // an intercepted stream and the strip can still scroll.
                return false;
            }

            // Called only after onInterceptTouchEvent returns true, which never happens here, so
            // it stays empty.
            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            // Left empty; the listener keeps no interception state that would need resetting.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Opens an external maps view for a generic "nearby" search around the current location.
        searchmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a fix there is nothing to search around yet.
                if (lat == null) {
                    return;
                }
                // The whole nearby-search URL for the generic "nearby" type goes in, encoded, as
                // the q value, with map zoom 21.
                String Url = "http://maps.google.com/maps?z=21&q=" + Uri.encode(getUrl(lat, lon,"nearby")) ;
                // Uri.encode escapes the characters that would split the query, e.g.
                // location=12.5,77.25 becomes location%3D12.5%2C77.25, so the whole request stays
                // inside the single q parameter.
                Intent u = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
                // The chooser lets the user pick which installed app handles the view intent,
                // under the view_location_via title, even when a default app is set.
                startActivity(Intent.createChooser(u, getString(R.string.view_location_via)));
            }
        });

        // Starts the permission-then-map chain that everything on the map waits on; if permission
        // is already held, the map is requested straight away.
        getLocationPermission();

    }
    /**
     * Reads the last known location rather than a fresh one and builds the starting map state from
     * it. It is called only from onMapReady, so mMap is set when the listener uses it, and it does
     * nothing when mLocationPermissionGranted is false.
     */
    private void getDeviceLocation() {
        Log.d(TAG, "getDeviceLocation:getting the current location of the device");

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        try {
            if (mLocationPermissionGranted) {
                // The listener runs later on the main thread; lat and lon stay null until it
                // succeeds, which keeps the taps and the button inactive.
                Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        // getLastLocation can succeed with a null result when the device has no
                        // cached location; that case goes to the toast branch like a failed task.
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.d(TAG, "onComplete: found location");
                            Location currentLocation = (Location) task.getResult();
                            // With the "My Location" title, moveCamera adds no marker; the marker
                            // with the address title is added further down.
                            moveCamera(new LatLng(currentLocation.getLatitude(),
                                            currentLocation.getLongitude()),
                                    DEFAULT_ZOOM,
                                    "My Location");
                            Log.e("Location", ""+currentLocation.getLatitude()+"");

                            // From here on, the tap handler and the search-more button are live.
                            lat = currentLocation.getLatitude();
                            lon = currentLocation.getLongitude();

                            String addressString = null;

                            Geocoder geocoder = new Geocoder(NearBy.this);
                            List<Address> addresses = null;

                            try {
                                // Asks for at most one address; the call blocks until the lookup
                                // returns or throws.
                                addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);

                                if (addresses != null && addresses.size() > 0) {

                                    // Null parts appear as the word null, e.g. a missing feature
                                    // name gives "null, Locality, Area", so this string is never
                                    // empty.
                                    String areaName = addresses.get(0).getFeatureName() + ", "+addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea();
                                    String placeName = addresses.get(0).getCountryName();

                                    // The title is set only when a country name is present;
                                    // otherwise addressString stays null and the marker below has
                                    // no title, as it also does after an IOException.
                                    if (!areaName.isEmpty() && placeName != null && !placeName.isEmpty()) {
                                        addressString = areaName + "  " + placeName;
                                    }
                                }
                                else
                                {
                                    // A null or empty result list gets this fixed title instead.
                                    addressString = "Address not found";
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Shows the my-location dot and button; the settings below add the map
                            // toolbar, compass and zoom buttons.
                            mMap.setMyLocationEnabled(true);

                            mMap.getUiSettings().setMapToolbarEnabled(true);
                            mMap.getUiSettings().setCompassEnabled(true);
                            mMap.getUiSettings().setZoomControlsEnabled(true);

                            LatLng latlng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

                            // Draggable marker at the device location; the next category tap
                            // removes it through mMap.clear.
                            mMap.addMarker(new MarkerOptions().position(latlng).title(addressString).draggable(true));

                            // Animates out from the zoom 18 set by moveCamera to 14, so a wider
                            // area around the location is visible.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 14));


                        } else {
                            Log.d(TAG, "onComplete: current location is null");
                            Toast.makeText(NearBy.this, "unable to get current location", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

        } catch (SecurityException e) {
            // getLastLocation throws this when location permission is missing at call time; it is
            // only logged, and lat stays null.
            Log.e(TAG, "getDeviceLocation: SecurityException" + e.getMessage());
        }
    }
    /**
     * Jumps the camera to the point at the given zoom with no animation, and adds a marker only
     * when the title is not exactly "My Location", so getDeviceLocation's call only moves the
     * camera. The title must not be null, because equals is called on it.
     */
    private void moveCamera(LatLng latlng, float zoom, String title) {
        Log.d(TAG, "moveCamera: moving camera to: lat: " + latlng.latitude + ", lng: " + latlng.longitude);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
        if (!title.equals("My Location")) {
            MarkerOptions options = new MarkerOptions().position(latlng).title(title);
            mMap.addMarker(options);
        }
    }
    /**
     * Requests the map asynchronously; the fragment calls onMapReady on this activity once the map
     * is usable. activity_nearby must contain a SupportMapFragment with id mapnear, or the lookup
     * returns null and getMapAsync throws.
     */
    private void initMap() {
        Log.d(TAG, "initMap: initializing Map");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapnear);
        mapFragment.getMapAsync(this);
    }
    /**
     * Both permissions must already be granted to go straight to initMap; if either is missing,
     * both are requested together and the flow continues in onRequestPermissionsResult. For
     * example, fine granted but coarse not takes the inner else.
     */
    private void getLocationPermission() {
        Log.d(TAG, "getLoactionPermission: getting location permissions");
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
                initMap();
            } else {
                ActivityCompat.requestPermissions(this,
                        permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }
    /**
     * Clears the flag first, then sets it again only when the result carries this request code,
     * the array is not empty and every entry is granted. An empty array, which the platform sends
     * when the request is interrupted, leaves the flag false and the map uninitialised, and a
     * single denial returns at once.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermisiionResult: called");
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            mLocationPermissionGranted = false;
                            Log.d(TAG, "onRequestPermisiionResult: permission failed");
                            return;
                        }
                    }
                    mLocationPermissionGranted = true;
                    Log.d(TAG, "onRequestPermisiionResult: permission granted");

                    // The map is requested only here or in getLocationPermission, so a refused
                    // request never loads the map and mMap stays null.
                    initMap();
                }
            }
        }
    }
    /**
     * Stores the map before calling getDeviceLocation, so that method's listener can draw on mMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        Toast.makeText(this, "Map is Ready", Toast.LENGTH_SHORT).show();
        Log.d(TAG, "onMapReady: map is Ready");
        mMap = googleMap;
        if (mLocationPermissionGranted) {
            getDeviceLocation();
            // Returns only when neither permission is held; holding either one lets
            // setMyLocationEnabled run.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
        }
    }

    // Function to add items in RecyclerView list.
    public void AddItemsToRecyclerViewArrayList()
    {

        // Builds a new list on each call; onCreate calls this before constructing the adapter,
        // which receives this list. The order here is the order of both the strip and the tap
        // switch: position 0 is Hospital and position 23 is Stadium.
        Categories = new ArrayList<>();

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
     * Builds the Places nearby-search request URL. The base comes from the places.url system
     * property, falling back to the public nearby-search JSON endpoint. For example, latitude
     * 12.5, longitude 77.25 and type "bus stand" give
     * base?location=12.5,77.25&radius=10000&type=bus_stand, followed by the sensor and key
     * parameters. Coordinates use Java's double-to-string form, so a value as small as 0.0001 is
     * written 1.0E-4.
     */
    private String getUrl(double latitude , double longitude , String nearbyPlace) {

        StringBuilder googlePlaceUrl = new StringBuilder(System.getProperty("places.url", "https://maps.googleapis.com/maps/api/place/nearbysearch/json") + "?");
        googlePlaceUrl.append("location="+latitude+","+longitude);
        googlePlaceUrl.append("&radius="+PROXIMITY_RADIUS);
        // Multi-word types are sent in the API's form, with underscores: "post office" goes as
        // post_office.
        googlePlaceUrl.append("&type="+nearbyPlace.replace(' ', '_'));
        googlePlaceUrl.append("&sensor=true");
        googlePlaceUrl.append("&key=YOUR_API_KEY");

        // Logs the full URL, including the key parameter, under the getUrl tag.
        Log.d("getUrl", googlePlaceUrl.toString());

        return googlePlaceUrl.toString();

    }
}
