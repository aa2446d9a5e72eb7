/*
 * Downloads a nearby-search answer off the main thread and turns it into markers on the main
 * thread. doInBackground keeps the map from its first argument and reads the URL from its second.
 * readUrl returns the whole body as UTF-8 text, and an IOException makes the result null instead.
 * onPostExecute skips a null body; otherwise it walks the "results" array and adds one marker per
 * entry until the array ends or a JSON error stops it.
 */
package com.dratara.near;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one Places nearby search. Executed with {map, url}: the URL is downloaded in the
 * background, and each place of the answer's "results" becomes a marker on that map, titled
 * "name : vicinity", with the place type given here as its snippet.
 */
public class GetNearbyPlacesData extends AsyncTask<Object, Void, String> {

    private static final String TAG = "GetNearbyPlacesData";

    private final String placeType;

    /**
     * Set in doInBackground and read in onPostExecute, so it holds a map only once execute has
     * been given one as its first argument.
     */
    private GoogleMap mMap;

    public GetNearbyPlacesData(String placeType) {
        this.placeType = placeType;
    }

    @Override
    protected String doInBackground(Object... objects) {
        // The arguments are positional and cast without checks. Another order or type throws
        // ClassCastException, and fewer than two throws ArrayIndexOutOfBoundsException.
        mMap = (GoogleMap) objects[0];
        String url = (String) objects[1];
        try {
            return readUrl(url);
        } catch (IOException e) {
            Log.e(TAG, "doInBackground: download failed: " + e);
            // A null result tells onPostExecute to add no markers.
            return null;
        }
    }

    private String readUrl(String strUrl) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            InputStream inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream, so every chunk is copied until the body ends,
            // whatever size each read returns.
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
            return data.toString("UTF-8");
        } finally {
            // Runs even when reading throws, so the connection is disconnected on both paths.
            urlConnection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (s == null) {
            return;
        }
        // Any JSONException ends the whole loop, including one from a single place that lacks
        // geometry, name or vicinity. Markers already added for earlier places stay on the map.
        try {
            JSONArray results = new JSONObject(s).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject place = results.getJSONObject(i);
                JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                LatLng latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
                mMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(place.getString("name") + " : " + place.getString("vicinity"))
                        .snippet(placeType));
            }
            Log.d(TAG, "onPostExecute: " + results.length() + " places of type " + placeType);
        } catch (JSONException e) {
            Log.e(TAG, "onPostExecute: no results in the answer: " + e.getMessage());
        }
    }
}
