/*
 * Shows current weather for a typed ZIP code or for the device's last known location, and turns it
 * into a relative humidity and an evaporation rate. Each button builds a request URL for the
 * weather service's XML conditions feed and starts its own AsyncTask. The task downloads and
 * parses the feed off the UI thread and keeps the raw strings and error flags in its own fields.
 * Back on the UI thread, it writes the raw strings into the TextViews and then either shows one
 * error dialog or calls calculateE or calculateM, as the "list" preference chooses. Those methods
 * read the values back from the TextViews and share parsed numbers through fields with
 * relativeHumidity and evaporationRate. They then start GFX with the results in a Bundle.
 */
package com.ixvevio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The activity owns the location listener it registers and releases it in onDestroy. The widgets
 * are linked once in onCreate, and every later method, including the task callbacks, works on
 * those same view references.
 */
public class MainActivity extends Activity {

    /**
     * Any text change in this field disables the location button, including a change made by code,
     * through the watcher added in onPostCreate.
     */
    EditText zipCode;
    TextView obsLocation;
    TextView airTemperatureF;
    TextView dewPointF;
    TextView windSpeedMPH;
    TextView relHum;
    TextView evapRate;
    TextView remarks;
    /**
     * This view is only ever hidden in this class: hideWxParams and showRemarks set it to GONE,
     * and showWxParams leaves it alone.
     */
    ImageView graph;
    /**
     * Built by onCreateDialog for the id progress_spinner_async. Each download task shows it in
     * onPreExecute and removes it in onPostExecute.
     */
    ProgressDialog pDialog;
    ProgressDialog locDialog;
    Button submitParameters;
    /**
     * Name of the best enabled location provider, refreshed on every location tap. It is null when
     * no provider is enabled, which selects the no-services dialog.
     */
    private String provider;
    Button myLocation;

    /**
     * calculateE and calculateM reuse these fields twice. They first hold the raw numbers read
     * back from the TextViews, and are then overwritten with the labelled lines that are displayed
     * and sent to GFX.
     */
    String airTempFStr;
    String dewpFStr;
    String windSpeedStr;
    String relHumStr;
    String evapRateStr;
    /**
     * Always set to "91" before parsing, so bT is the fixed value 91 that evaporationRate raises
     * to the power 2.5.
     */
    String bodyTempFStr;
    String obsLocationStr;
    String zipCodeStr;
    String tempUrl;
    /**
     * String forms of latitude and longitude, joined with a comma into the location request URL.
     */
    String latitudeStr;
    String longitudeStr;

    /**
     * Coordinates from the last known location. When a later tap finds no location they keep their
     * earlier values, or 0.0 if no location was ever found.
     */
    double latitude;
    double longitude;

    /**
     * Boxed numbers shared by calculateE or calculateM with relativeHumidity and evaporationRate.
     * They stay null until the first successful parse. A parse that fails partway keeps the new
     * values already parsed and leaves the later fields at their previous values.
     */
    Float tF;
    Float tC;
    Float dpF;
    Float wS;
    Float wSM;
    Float rH;
    Float eR;
    Float bT;

    /**
     * Checkbox inside the instructions dialog. Its state is read only when that dialog's Dismiss
     * button is pressed.
     */
    public CheckBox dontShowAgain;
    /**
     * Name of the private preferences file; in this class it stores only the skipMessage flag for
     * the instructions dialog.
     */
    public static final String PREFS_NAME = "MyPrefsFile1";

    /**
     * locationManager is assigned on a location tap just before locationListener. So whenever the
     * listener is non-null, the manager is too, which onDestroy relies on.
     */
    LocationManager locationManager;
    LocationListener locationListener;

    /**
     * Both URLs are rebuilt on each tap and passed as the only parameter to the matching download
     * task.
     */
    String urlWUApi;
    String urlGeoWUApi;

    /**
     * Dialog id passed to showDialog and removeDialog; onCreateDialog builds the progress spinner
     * for it.
     */
    public static final int progress_spinner_async = 0;

    /**
     * Default onCreate method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Links the widgets, hides all result views and wires the two buttons. Each button starts
        // its own download task. The instructions dialog is offered only on a fresh start, so a
        // restart with saved state, such as after rotation, does not show it again.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // Load the banner ad
        AdView adview = (AdView) findViewById(R.id.adView);
        // The ad view is made visible and loaded with a default request; no other method in the
        // class touches it.
        adview.setVisibility(View.VISIBLE);
        adview.loadAd(new AdRequest());

        // linking displayed widgets with the corresponding reference
        zipCode = (EditText) findViewById(R.id.etZipCode);
        obsLocation = (TextView) findViewById(R.id.tvObservationLocation);
        airTemperatureF = (TextView) findViewById(R.id.tvAirTempF);
        dewPointF = (TextView) findViewById(R.id.tvDewPointF);
        windSpeedMPH = (TextView) findViewById(R.id.tvWindSpeedMPH);
        relHum = (TextView) findViewById(R.id.tvRelativeHumidity);
        evapRate = (TextView) findViewById(R.id.tvEvapRate);
        remarks = (TextView) findViewById(R.id.tvRemarks);
        graph = (ImageView) findViewById(R.id.imgGraph);
        submitParameters = (Button) findViewById(R.id.bSubmitParams);
        myLocation = (Button) findViewById(R.id.bGetLocation);

        // Results stay hidden until a task succeeds and calculateE or calculateM calls
        // showWxParams.
        hideWxParams();
        if (savedInstanceState == null) {
            showInstructions();
        }

        myLocation.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Location path: it uses the last known location of the best enabled provider and
                // starts the task only when that location exists. A tap therefore never waits for
                // a fresh fix.
                hideKeys();
                // Enabled at the start of every tap; clearing the ZIP field further down disables
                // it again through the text watcher.
                myLocation.setEnabled(true);
                // With no active network this opens Splash without finishing, so this activity
                // stays below it in the back stack.
                if (!isNetworkAvailable()) {
                    Intent backToSplash = new Intent(
                            MainActivity.this, Splash.class);
                    backToSplash
                            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(backToSplash);
                } else {
                // Acquire a reference to the system Location Manager
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // Define a listener that responds to location updates, in
                // place of the one that an earlier tap registered
                if (locationListener != null) {
                    // Removes the listener from an earlier tap, so repeated taps never leave more
                    // than one registration with the manager.
                    locationManager.removeUpdates(locationListener);
                }
                // None of the callbacks use their data; the location actually used comes from
                // getLastKnownLocation below. Just after this, the listener is registered with the
                // network provider for a minimum interval of 120000 ms (two minutes) and a minimum
                // distance of 0 m.
                locationListener = new LocationListener() {

                    @Override
                    public void onLocationChanged(Location location) {
                        // Called when a new location is found by the network location provider.
                        makeUseOfNewLocation(location);
                    }

                    private void makeUseOfNewLocation(Location location) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onStatusChanged(String provider, int status,
                            Bundle extras) {

                    }
                };

                // Register the listener with the Location Manager to receive
                // location updates
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 120000, 0,
                        locationListener);
                // Clearing the ZIP text fires the watcher from onPostCreate and disables the
                // location button. The dialog buttons or the task start below turn it back on.
                zipCode.setText("");

                // Getting the name of the best provider
                Criteria criteria = new Criteria();
                // An empty Criteria with enabledOnly true accepts any enabled provider. The result
                // is null only when every provider is off.
                provider = locationManager.getBestProvider(criteria, true);
                // Getting Current Location
                boolean noLocationServicesFound = false;
                Location location = null;
                if (provider != null) {
                    location = locationManager
                            .getLastKnownLocation(provider);
                    // Only a non-null last known location updates the coordinates; without one,
                    // the dialog below is shown instead.
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    } else if (location == null) {
                        // location not found through network or gps
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                MainActivity.this);
                        // Non-cancelable, so the user must press a button. Both buttons hide the
                        // results and re-enable the location button, which clearing the ZIP field
                        // had disabled. Go to Settings also opens the system location settings
                        // with request code 0.
                        alertDialogBuilder
                                .setMessage(
                                        R.string.no_WX_sta_GPS)
                                .setCancelable(false)
                                .setTitle("Location Services")
                                .setIcon(R.drawable.chapped_drop_icon_low)
                                .setPositiveButton("Go to Settings",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                startActivityForResult(
                                                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                                        0);
                                                hideWxParams();
                                                myLocation
                                                        .setEnabled(true);
                                            }
                                        })
                                .setNegativeButton("Dismiss",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.cancel();

                                                hideWxParams();
                                                myLocation
                                                        .setEnabled(true);
                                            }
                                        });
                        // The shared maindialog layout is added as the dialog's custom view below
                        // the message.
                        alertDialogBuilder
                                .setView(getLayoutInflater()
                                        .inflate(R.layout.maindialog,
                                                null));

                        final AlertDialog alert = alertDialogBuilder
                                .create();
                        alert.show();
                    }
                    // Runs for both outcomes. When there was no location, the URL below is still
                    // built from the earlier coordinates but never used, because the task starts
                    // only when location is non-null.
                    hideWxParams();
                    // converting latitude and longitude into String
                    latitudeStr = Double.toString(latitude);
                    longitudeStr = Double.toString(longitude);
                    if (!latitudeStr.equalsIgnoreCase("")
                            || !longitudeStr.equalsIgnoreCase("")) {
                        // Example: latitude 40.7 and longitude -74.0 give "40.7,-74.0", which
                        // URLEncoder.encode turns into "40.7%2C-74.0" before ".xml" is appended.
                        urlGeoWUApi = "http://api.wunderground.com/api/YOUR_WU_API_KEY/conditions/q/"
                                + URLEncoder.encode(latitudeStr + ","
                                        + longitudeStr) + ".xml";
                    }
                } else {
                    // Same two-button dialog as the one above, shown when getBestProvider found no
                    // enabled provider; it uses the no-location-services message.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            MainActivity.this);
                    alertDialogBuilder
                            .setMessage(R.string.no_location_services_found)
                            .setCancelable(false)
                            .setTitle("Location Services")
                            .setIcon(R.drawable.chapped_drop_icon_low)
                            .setPositiveButton("Go to Settings",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            startActivityForResult(
                                                    new Intent(
                                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                                    0);
                                            hideWxParams();
                                            myLocation.setEnabled(true);
                                        }
                                    })
                            .setNegativeButton("Dismiss",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();

                                            hideWxParams();
                                            myLocation.setEnabled(true);
                                        }
                                    });

                    final AlertDialog alert = alertDialogBuilder
                            .create();
                    alert.show();
                }
                    if (noLocationServicesFound) {
                        showRemarks();
                        remarks.setText(R.string.no_location_services_found);
                    } else {
                        // The task starts only when both a provider and its last known location
                        // exist; otherwise one of the dialogs above is already on screen.
                        if ((provider != null) && (location != null)) {
                            // XML Geo Parsing started
                            class XMLGeoParsingTask extends
                                    AsyncTask<String, Integer, String> {

                                /**
                                 * Raw text of each reading. A reading stays null when the loop
                                 * ends before reaching it, and onPostExecute still writes it into
                                 * its TextView.
                                 */
                                String strAirTempF;
                                String strDewPointF;
                                String strWindSpeedMPH;
                                String strObsLocation;
                                /**
                                 * Attempt counter. A break leaves it at 0 or 1. It reaches 2 only
                                 * when both attempts took the retry branch because the response
                                 * had no current_observation element.
                                 */
                                int t;
                                /**
                                 * Set only after the loop ends, so inside the loop the check on
                                 * nullError always passes and only fstElmnt decides the branch.
                                 */
                                boolean nullError = false;
                                private boolean badData = false;
                                private boolean badDataDewP = false;
                                /**
                                 * In this task any exception outside the inner field checks sets
                                 * this flag. That includes a URL, network or XML parse error, a
                                 * wind or dew point text that is not a number, and a missing
                                 * second "full" element.
                                 */
                                boolean timeout = false;
                                /**
                                 * Connect and read limits of 8 s each. They are multiplied by 1000
                                 * because URLConnection takes milliseconds.
                                 */
                                private static final int CONNECT_TIME_SECONDS = 8;
                                private static final int READ_TIME_SECONDS = 8;

                                /**
                                 * Runs on the UI thread before doInBackground. The first call for
                                 * this id builds the spinner in onCreateDialog.
                                 */
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    showDialog(progress_spinner_async);
                                }

                                @Override
                                protected String doInBackground(String... params) {
                                    // At most two attempts. Once current_observation is found the
                                    // loop always ends with break, with good or bad data. Only a
                                    // response without it sleeps 1.5 s and tries again.
                                    t = 0;
                                    while (t <= 1) {
                                        try {
                                            URL url = new URL(params[0]);

                                            DocumentBuilderFactory dbf = DocumentBuilderFactory
                                                    .newInstance();
                                            // Entity references stay in the tree as reference
                                            // nodes rather than being replaced by their text.
                                            dbf.setExpandEntityReferences(false);
                                            DocumentBuilder db = dbf
                                                    .newDocumentBuilder();
                                            URLConnection connection = url
                                                    .openConnection();
                                            connection
                                                    .setConnectTimeout(CONNECT_TIME_SECONDS * 1000);
                                            connection
                                                    .setReadTimeout(READ_TIME_SECONDS * 1000);
                                            // The document is parsed straight from the connection
                                            // stream. A server that takes more than 8 s to
                                            // connect, or pauses more than 8 s between reads,
                                            // throws into the outer catch.
                                            Document xmlDoc = db
                                                    .parse(new InputSource(
                                                            connection
                                                                    .getInputStream()));
                                            xmlDoc.getDocumentElement()
                                                    .normalize();
                                            NodeList nodeList = xmlDoc.getElementsByTagName("current_observation");
                                            // item(0) is null when the element is absent, and
                                            // casting null keeps fstElmnt null, which leads to the
                                            // retry branch.
                                            Node node = nodeList.item(0);
                                            Element fstElmnt = (Element) node;

                                            if (fstElmnt != null
                                                    && nullError == false) {
                                                // Ensure the WX station sends
                                                // atleast air temp and WS
                                                try {
                                                    // Temperature and wind are required. A missing
                                                    // temp_f element, or one with no child text, makes
                                                    // item(0) null and throws. That sets badData and
                                                    // ends the loop.
                                                    NodeList temperatureFList = fstElmnt.getElementsByTagName("temp_f");
                                                    temperatureFList = ((Element) temperatureFList.item(0)).getChildNodes();
                                                    strAirTempF = temperatureFList.item(0).getNodeValue();
                                                } catch (Exception e) {
                                                    Log.e("CHAPPED!",
                                                            "exception: "
                                                                    + e.toString());
                                                    badData = true;
                                                    break;
                                                }

                                                try {
                                                    NodeList windSpeedMPHList = fstElmnt.getElementsByTagName("wind_mph");
                                                    windSpeedMPHList = ((Element) windSpeedMPHList.item(0)).getChildNodes();
                                                    strWindSpeedMPH = windSpeedMPHList.item(0).getNodeValue();
                                                } catch (Exception e) {
                                                    Log.e("CHAPPED!",
                                                            "exception: "
                                                                    + e.toString());
                                                    badData = true;
                                                    break;
                                                }
                                                // Verify data makes sense
                                                float windSForTest = Float.parseFloat(strWindSpeedMPH);
                                                if ((windSForTest < 0) || (windSForTest > 100)) {
                                                    badData = true;
                                                    break;
                                                }
                                                // Attempt to get dewpoint
                                                try {
                                                    NodeList dewpointFList = fstElmnt.getElementsByTagName("dewpoint_f");
                                                    dewpointFList = ((Element) dewpointFList.item(0)).getChildNodes();
                                                    strDewPointF = dewpointFList.item(0).getNodeValue();
                                                } catch (Exception e) {
                                                    Log.e("CHAPPED!",
                                                            "exception: "
                                                                    + e.toString());
                                                    badData = true;
                                                    break;
                                                }
                                                // Verify dewpoint data makes
                                                // sense
                                                float dewpFForTest = Float.parseFloat(strDewPointF);
                                                // Only values below -150 are rejected; -150 itself
                                                // passes. A failure here sets badDataDewP rather
                                                // than badData, so a dew-point-specific message is
                                                // shown.
                                                if (dewpFForTest < -150) {
                                                    badDataDewP = true;
                                                    break;
                                                }

                                                // Takes the second element named "full" inside
                                                // current_observation, item(1). If fewer than two
                                                // exist, the null cast throws into the outer catch
                                                // and the run is reported as a timeout.
                                                NodeList observationLocationList = fstElmnt.getElementsByTagName("full");
                                                observationLocationList = ((Element) observationLocationList.item(1)).getChildNodes();
                                                strObsLocation = observationLocationList.item(0).getNodeValue();
                                                // All readings were read: the loop ends with every
                                                // flag false and t still below 2.
                                                break;
                                            } else {
                                                try {
                                                    // Waits 1.5 s before the second request when the
                                                    // first response had no current_observation element.
                                                    Thread.sleep(1500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception ioe) {
                                            Log.e("CHAPPED!",
                                                    "exception: "
                                                            + ioe.getMessage());
                                            Log.e("CHAPPED!",
                                                    "exception: "
                                                            + ioe.toString());
                                            // In this task an exception ends the loop at once, so
                                            // a failed request is never retried.
                                            timeout = true;
                                            break;
                                        }
                                        t++;
                                    }
                                    // Example: two responses without current_observation leave t
                                    // at 2 and set nullError. A break on the first attempt leaves
                                    // t at 0, so nullError stays false.
                                    if (t > 1) {
                                        nullError = true;
                                    }
                                    try {
                                        // Sleep thread to give Progress Dialog
                                        // some breathing space
                                        Thread.sleep(1500);
                                    } catch (Exception e) {
                                        Log.e("Chapped",
                                                "Error sleeping the Progress Dialog");
                                    }
                                    // The result value is unused; the readings and flags reach
                                    // onPostExecute through this task's fields.
                                    return null;
                                }

                                protected void onPostExecute(String result) {
                                    // removeDialog dismisses the spinner and discards it, so the
                                    // next showDialog builds a fresh one through onCreateDialog.
                                    removeDialog(progress_spinner_async);

                                    // The raw strings are written even on failure. These views
                                    // were hidden by hideWxParams before the task started, so they
                                    // stay hidden unless the success branch shows them. On
                                    // success, calculateE or calculateM reads them back from these
                                    // views.
                                    airTemperatureF.setText(strAirTempF);
                                    windSpeedMPH.setText(strWindSpeedMPH);
                                    dewPointF.setText(strDewPointF);
                                    obsLocation.setText(strObsLocation);

                                    // Flags are checked in a fixed order, so at most one dialog
                                    // appears: timeout first, then bad temperature or wind, then
                                    // bad dew point, then no station found. Each dialog is
                                    // non-cancelable and hides the results when dismissed.
                                    if (timeout == true) {
                                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                MainActivity.this);
                                        alertDialogBuilder
                                                .setMessage(
                                                        R.string.data_timeout)
                                                .setCancelable(false)
                                                .setTitle("Loading Error")
                                                .setIcon(R.drawable.chapped_drop_icon_low)
                                                .setNeutralButton(
                                                        "Dismiss",
                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.cancel();

                                                                hideWxParams();
                                                            }
                                                        });

                                        alertDialogBuilder
                                                .setView(getLayoutInflater()
                                                        .inflate(
                                                                R.layout.maindialog,
                                                                null));

                                        final AlertDialog alert = alertDialogBuilder
                                                .create();
                                        alert.show();

                                    } else if (badData == true) {
                                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                MainActivity.this);
                                        alertDialogBuilder
                                                .setMessage(
                                                        R.string.bad_data_loc)
                                                .setCancelable(false)
                                                .setTitle("Loading Error")
                                                .setIcon(R.drawable.chapped_drop_icon_low)
                                                .setNeutralButton(
                                                        "Dismiss",
                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.cancel();
                                                                hideWxParams();
                                                            }
                                                        });

                                        alertDialogBuilder
                                                .setView(getLayoutInflater()
                                                        .inflate(
                                                                R.layout.maindialog,
                                                                null));

                                        final AlertDialog alert = alertDialogBuilder
                                                .create();
                                        alert.show();

                                    } else if (badDataDewP == true) {
                                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                MainActivity.this);
                                        alertDialogBuilder
                                                .setMessage(
                                                        R.string.bad_data_dewp)
                                                .setCancelable(false)
                                                .setTitle("Loading Error")
                                                .setIcon(R.drawable.chapped_drop_icon_low)
                                                .setNeutralButton(
                                                        "Dismiss",
                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.cancel();
                                                                hideWxParams();
                                                            }
                                                        });

                                        alertDialogBuilder
                                                .setView(getLayoutInflater()
                                                        .inflate(
                                                                R.layout.maindialog,
                                                                null));

                                        final AlertDialog alert = alertDialogBuilder
                                                .create();
                                        alert.show();

                                    } else if (nullError == true) {
                                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                MainActivity.this);
                                        alertDialogBuilder
                                                .setMessage(
                                                        R.string.no_WX_sta_GPS)
                                                .setCancelable(false)
                                                .setTitle("Loading Error")
                                                .setIcon(R.drawable.chapped_drop_icon_low)
                                                .setNeutralButton(
                                                        "Dismiss",
                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.cancel();
                                                                hideWxParams();
                                                            }
                                                        });

                                        alertDialogBuilder
                                                .setView(getLayoutInflater()
                                                        .inflate(
                                                                R.layout.maindialog,
                                                                null));

                                        final AlertDialog alert = alertDialogBuilder
                                                .create();
                                        alert.show();

                                    } else {

                                        // The "list" value in the default shared preferences
                                        // chooses the units. "1", also the default when unset,
                                        // calls calculateE; "2" calls calculateM; any other value
                                        // shows no results.
                                        String values = PreferenceManager
                                                .getDefaultSharedPreferences(
                                                        getBaseContext())
                                                .getString("list", "1");
                                        if (values.contentEquals("1")) {
                                            calculateE();
                                        }
                                        if (values.contentEquals("2")) {
                                            calculateM();
                                        }
                                    }
                                }
                            }

                            // A new task is created per tap, because an AsyncTask instance can be
                            // executed only once.
                            final XMLGeoParsingTask downloader = new XMLGeoParsingTask();
                            downloader.execute(urlGeoWUApi);
                            // Re-enables the location button after clearing the ZIP field above
                            // disabled it through the watcher.
                            myLocation.setEnabled(true);
                        }
                    }
                }
            }
        });

        submitParameters.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Old results are hidden first, so stale values never appear beside a new request
                // or an error message.
                hideWxParams();
                hideKeys();

                // Only a completely empty field is rejected with a toast. A value of spaces or
                // letters is sent to the weather service as typed.
                if (zipCode.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getBaseContext(), R.string.no_zipcode_entered,
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!isNetworkAvailable()) {
                        // The field is cleared before switching to Splash; unlike the location
                        // path, this intent has no no-animation flag.
                        zipCode.setText("");
                        Intent backToSplash = new Intent(MainActivity.this,
                                Splash.class);
                        startActivity(backToSplash);
                    } else {
                        zipCodeStr = zipCode.getText().toString();

                        // Uri.encode escapes the typed text, so "New York" becomes "New%20York" in
                        // the request path.
                        urlWUApi = "http://api.wunderground.com/api/YOUR_WU_API_KEY/conditions/q/"
                                + Uri.encode(zipCodeStr) + ".xml";

                        // XML Parsing started
                        class XMLParsingTask extends
                                AsyncTask<String, Integer, String> {
                            /**
                             * Same result fields and flags as the location task. The difference is
                             * in the loop below: a failed request here is retried.
                             */
                            String strAirTempF;
                            String strDewPointF;
                            String strWindSpeedMPH;
                            String strObsLocation;
                            int t;
                            boolean nullError = false;
                            private boolean badData = false;
                            private boolean badDataDewP = false;
                            boolean timeout = false;
                            private static final int CONNECT_TIME_SECONDS = 8;
                            private static final int READ_TIME_SECONDS = 8;

                            protected void onPreExecute() {
                                super.onPreExecute();
                                showDialog(progress_spinner_async);
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                t = 0;
                                // Unlike the location task, an exception here does not end the
                                // loop: t is still incremented and a second request is made, so
                                // one failed request can be recovered.
                                while (t <= 1) {
                                    try {
                                        URL url = new URL(params[0]);
                                        DocumentBuilderFactory dbf = DocumentBuilderFactory
                                                .newInstance();
                                        dbf.setExpandEntityReferences(false);
                                        DocumentBuilder db = dbf
                                                .newDocumentBuilder();
                                        URLConnection connection = url
                                                .openConnection();
                                        connection
                                                .setConnectTimeout(CONNECT_TIME_SECONDS * 1000);
                                        connection
                                                .setReadTimeout(READ_TIME_SECONDS * 1000);
                                        Document xmlDoc = db
                                                .parse(new InputSource(
                                                        connection
                                                                .getInputStream()));
                                        // Cleared only after a response has been parsed. Example:
                                        // attempt 0 throws, so timeout becomes true and t becomes
                                        // 1; attempt 1 parses, so timeout is reset to false, the
                                        // data is read and the loop breaks.
                                        timeout = false;
                                        xmlDoc.getDocumentElement().normalize();
                                        NodeList nodeList = xmlDoc
                                                .getElementsByTagName("current_observation");
                                        Node node = nodeList.item(0);
                                        Element fstElmnt = (Element) node;

                                        // nullError is set only after the loop, so here only the
                                        // presence of current_observation matters.
                                        if (fstElmnt != null
                                                && nullError == false) {
                                            // Ensure the WX station sends
                                            // atleast air temp, WS, and dewp
                                            try {
                                                // Temperature, wind and dew point are all required.
                                                // A missing element, or one without child text,
                                                // throws and sets badData.
                                                NodeList temperatureFList = fstElmnt
                                                        .getElementsByTagName("temp_f");
                                                temperatureFList = ((Element) temperatureFList
                                                        .item(0)).getChildNodes();
                                                strAirTempF = temperatureFList
                                                        .item(0).getNodeValue();

                                            } catch (Exception e) {
                                                Log.e("CHAPPED!",
                                                        "exception: "
                                                                + e.toString());
                                                badData = true;
                                                break;
                                            }

                                            try {
                                                NodeList windSpeedMPHList = fstElmnt
                                                        .getElementsByTagName("wind_mph");
                                                windSpeedMPHList = ((Element) windSpeedMPHList
                                                        .item(0)).getChildNodes();
                                                strWindSpeedMPH = windSpeedMPHList
                                                        .item(0).getNodeValue();
                                            } catch (Exception e) {
                                                Log.e("CHAPPED!",
                                                        "exception: "
                                                                + e.toString());
                                                badData = true;
                                                break;
                                            }
                                            // Verify data makes sense
                                            float windSForTest = Float
                                                    .parseFloat(strWindSpeedMPH);
                                            if ((windSForTest < 0)
                                                    || (windSForTest > 100)) {
                                                badData = true;
                                                break;
                                            }
                                            // Attempt to get dewpoint
                                            try {
                                                NodeList dewpointFList = fstElmnt
                                                        .getElementsByTagName("dewpoint_f");
                                                dewpointFList = ((Element) dewpointFList
                                                        .item(0)).getChildNodes();
                                                strDewPointF = dewpointFList
                                                        .item(0).getNodeValue();
                                            } catch (Exception e) {
                                                Log.e("CHAPPED!",
                                                        "exception: "
                                                                + e.toString());
                                                badData = true;
                                                break;
                                            }
                                            // Verify dewpoint data makes sense
                                            float dewpFForTest = Float
                                                    .parseFloat(strDewPointF);
                                            // Dew points below -150 set badDataDewP, which selects
                                            // the ZIP-specific dew point message.
                                            if (dewpFForTest < -150) {
                                                badDataDewP = true;
                                                break;
                                            }
                                            // Unlike the location task, this one takes the first
                                            // element named "full", item(0). If none exists, the
                                            // null cast throws into the outer catch and the
                                            // request is retried.
                                            NodeList observationLocationList = fstElmnt
                                                    .getElementsByTagName("full");
                                            observationLocationList = ((Element) observationLocationList
                                                    .item(0)).getChildNodes();
                                            strObsLocation = observationLocationList
                                                    .item(0).getNodeValue();
                                            break;
                                        } else {
                                            try {
                                                Thread.sleep(1500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception ioe) {
                                        Log.e("CHAPPED!", "exception: "
                                                + ioe.getMessage());
                                        Log.e("CHAPPED!", "exception: "
                                                + ioe.toString());
                                        // When both attempts throw, t ends at 2, so nullError is
                                        // set as well. onPostExecute checks timeout first, so the
                                        // timeout dialog is the one shown.
                                        timeout = true;
                                    }
                                    t++;
                                }
                                // t reaches 2 when both attempts either threw or found no
                                // current_observation; any break leaves it at 0 or 1.
                                if (t > 1) {
                                    nullError = true;
                                }
                                try {
                                    // Sleep thread to give Progress Dialog some
                                    // breathing space
                                    Thread.sleep(1500);
                                } catch (Exception e) {
                                    Log.e("Chapped",
                                            "Error sleeping the Progress Dialog");
                                }
                                return null;
                            }

                            protected void onPostExecute(String result) {
                                // The spinner is discarded, so the next request builds a new one
                                // through onCreateDialog.
                                removeDialog(progress_spinner_async);

                                // Raw values go into the still-hidden views; the success branch
                                // reads them back from there.
                                airTemperatureF.setText(strAirTempF);
                                windSpeedMPH.setText(strWindSpeedMPH);
                                dewPointF.setText(strDewPointF);
                                obsLocation.setText(strObsLocation);

                                // Same priority as the location task: timeout, bad temperature or
                                // wind, bad dew point, then no station. The bad-data dialogs use
                                // ZIP-specific messages and a different title.
                                if (timeout == true) {
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder
                                            .setMessage(R.string.data_timeout)
                                            .setCancelable(false)
                                            .setTitle("Loading Error")
                                            .setIcon(R.drawable.chapped_drop_icon_low)
                                            .setNeutralButton(
                                                    "Dismiss",
                                                    new DialogInterface.OnClickListener() {

                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.cancel();

                                                            hideWxParams();
                                                        }
                                                    });

                                    alertDialogBuilder
                                            .setView(getLayoutInflater()
                                                    .inflate(R.layout.maindialog,
                                                            null));

                                    final AlertDialog alert = alertDialogBuilder
                                            .create();
                                    alert.show();

                                } else if (badData == true) {
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder
                                            .setMessage(R.string.bad_data_zip)
                                            .setCancelable(false)
                                            .setTitle("Innacurate Data")
                                            .setIcon(R.drawable.chapped_drop_icon_low)
                                            .setNeutralButton(
                                                    "Dismiss",
                                                    new DialogInterface.OnClickListener() {

                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.cancel();

                                                            hideWxParams();
                                                        }
                                                    });

                                    alertDialogBuilder
                                            .setView(getLayoutInflater()
                                                    .inflate(R.layout.maindialog,
                                                            null));

                                    final AlertDialog alert = alertDialogBuilder
                                            .create();
                                    alert.show();

                                } else if (badDataDewP == true) {
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder
                                            .setMessage(
                                                    R.string.bad_data_dewp_zip)
                                            .setCancelable(false)
                                            .setTitle("Innacurate Data")
                                            .setIcon(R.drawable.chapped_drop_icon_low)
                                            .setNeutralButton(
                                                    "Dismiss",
                                                    new DialogInterface.OnClickListener() {

                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.cancel();
                                                            hideWxParams();
                                                        }
                                                    });

                                    alertDialogBuilder
                                            .setView(getLayoutInflater()
                                                    .inflate(R.layout.maindialog,
                                                            null));

                                    final AlertDialog alert = alertDialogBuilder
                                            .create();
                                    alert.show();

                                } else if (nullError == true) {
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder
                                            .setMessage(R.string.no_WX_sta)
                                            .setCancelable(false)
                                            .setTitle("Loading Error")
                                            .setIcon(R.drawable.chapped_drop_icon_low)
                                            .setNeutralButton(
                                                    "Dismiss",
                                                    new DialogInterface.OnClickListener() {

                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.cancel();
                                                            hideWxParams();
                                                        }
                                                    });

                                    alertDialogBuilder
                                            .setView(getLayoutInflater()
                                                    .inflate(R.layout.maindialog,
                                                            null));

                                    final AlertDialog alert = alertDialogBuilder
                                            .create();
                                    alert.show();

                                } else {

                                    // The unit preference works as in the location task: "1" or
                                    // unset calls calculateE, "2" calls calculateM, and other
                                    // values show nothing.
                                    String values = PreferenceManager
                                            .getDefaultSharedPreferences(
                                                    getBaseContext()).getString(
                                                    "list", "1");
                                    if (values.contentEquals("1")) {
                                        calculateE();
                                    }
                                    if (values.contentEquals("2")) {
                                        calculateM();
                                    }
                                }
                            }
                        }

                        // Each submit creates a new task, because an AsyncTask instance runs only
                        // once.
                        final XMLParsingTask downloader = new XMLParsingTask();
                        downloader.execute(urlWUApi);
                        // Clearing the field fires the watcher, which disables the location
                        // button, so the next line must come after it to turn the button back on.
                        zipCode.setText("");
                        myLocation.setEnabled(true);
                    }
                }
            }
        });
    }

    public void showInstructions() {
        // The dialog is built every time but shown only when skipMessage is not "checked" in
        // MyPrefsFile1. With no saved value, the default "NOT checked" makes it appear.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // "Inflate" the dialog as well as find the checkbox
        View instructionsLayout = LayoutInflater.from(this)
                .inflate(R.layout.checkbox, null);
        // The checkbox belongs to the inflated layout, so it is looked up there rather than in the
        // activity's content view.
        dontShowAgain = (CheckBox) instructionsLayout.findViewById(R.id.skip);
        // If the user checks it, there will not be a pop-up next time the activity is loaded
        adb.setView(instructionsLayout);
        adb.setTitle("Instructions");
        String formattedText = getString(R.string.instructions);
        // The instructions contain HTML tags
        Spanned result = Html.fromHtml(formattedText);
        adb.setMessage(result);
        adb.setIcon(R.drawable.chapped_drop_icon_low);
        adb.setNeutralButton("Dismiss", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // on the click of Dismiss, save the checkbox state
                String checkBoxResult = "NOT checked";
                // The checkbox state is stored only when Dismiss is pressed, as "checked" or "NOT
                // checked"; the dialog check below compares against "checked".
                if (dontShowAgain.isChecked()) {
                    checkBoxResult = "checked";
                }
                // Record the user's selection using SharedPreferences
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("skipMessage", checkBoxResult);
                // commit writes the preference at once on the UI thread before the dialog closes.
                editor.commit();
            }
        });
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String skipMessage = settings.getString("skipMessage", "NOT checked");
        // if the user has not opted out of the instruction menu, then show it
        if (!skipMessage.equals("checked")) {
            adb.show();
        }
    }

    public static void showHelp(Context ctx, int resId) {
        /* Show a help dialog;
         * the text is retrieved by passing the resource ID to this method.
         */
        AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
        View instructionsLayout = LayoutInflater.from(ctx).inflate(
                R.layout.maindialog, null);
        adb.setView(instructionsLayout);
        adb.setTitle("Help");
        adb.setMessage(resId);
        adb.setIcon(R.drawable.ic_help);
        adb.setNeutralButton("Dismiss", new DialogInterface.OnClickListener() {

            // The listener does nothing; pressing an AlertDialog button closes the dialog anyway.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        adb.show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate has linked zipCode. From then on, only afterTextChanged acts, and it
        // disables the location button after every change.
        super.onPostCreate(savedInstanceState);
        // When the user starts to enter a zipcode disable the myLocation button
        zipCode.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                // This fires for deletions and for setText calls made by code, such as clearing
                // the field after a request. That is why those paths re-enable the button
                // afterwards.
                myLocation.setEnabled(false);

            }
        });
    }

    private void hideKeys() {
        // Uses the ZIP field's window token. HIDE_NOT_ALWAYS leaves open a keyboard that was shown
        // with SHOW_FORCED.
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(zipCode.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideWxParams() {
        // Hides all eight result views. Every request calls it before starting, and every error
        // dialog calls it when dismissed.
        obsLocation.setVisibility(View.GONE);
        airTemperatureF.setVisibility(View.GONE);
        dewPointF.setVisibility(View.GONE);
        windSpeedMPH.setVisibility(View.GONE);
        relHum.setVisibility(View.GONE);
        evapRate.setVisibility(View.GONE);
        remarks.setVisibility(View.GONE);
        graph.setVisibility(View.GONE);
    }

    public void showRemarks() {
        // Shows the remarks view and hides the other results except dewPointF, whose visibility it
        // leaves as it was.
        obsLocation.setVisibility(View.GONE);
        airTemperatureF.setVisibility(View.GONE);
        windSpeedMPH.setVisibility(View.GONE);
        relHum.setVisibility(View.GONE);
        evapRate.setVisibility(View.GONE);
        graph.setVisibility(View.GONE);
        remarks.setVisibility(View.VISIBLE);
    }

    private void showWxParams() {
        // Shows location, temperature, dew point, wind and humidity. evapRate, remarks and graph
        // stay hidden, so the evaporation text set later is not visible in this activity.
        obsLocation.setVisibility(View.VISIBLE);
        airTemperatureF.setVisibility(View.VISIBLE);
        dewPointF.setVisibility(View.VISIBLE);
        windSpeedMPH.setVisibility(View.VISIBLE);
        relHum.setVisibility(View.VISIBLE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this the first time an id is used and reuses the result until
        // removeDialog. Unknown ids return null.
        switch (id) {
            case progress_spinner_async:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Fetching weather data.\nPlease wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back can cancel the spinner, but a touch outside cannot. Cancelling only closes
                // the dialog; the running task still reaches onPostExecute.
                pDialog.setCancelable(true);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    //check network connection in order for the app to go online
    public boolean isNetworkAvailable() {
        // Returns true whenever some active network exists. As a side effect, it hides the result
        // views when there is none.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null
        if (networkInfo == null) {
            hideWxParams();
            return false;
        }
        return true;
    }

    //display results in US customary units
    private void calculateE() {
        //show weather parameters
        showWxParams();
        // get the received values from TextViews
        airTempFStr = airTemperatureF.getText().toString();
        // Reads back the raw strings that onPostExecute wrote into the views, so it must run after
        // those setText calls. Parsing what is displayed ties the calculation to the shown values.
        dewpFStr = dewPointF.getText().toString();
        windSpeedStr = windSpeedMPH.getText().toString();
        // Fixed 91 °F, used by evaporationRate as the hot-side temperature.
        bodyTempFStr = "91";
        // Convert String values into float
        try {
            // A parse failure is only printed. Fields parsed before the failure keep their new
            // values, and the rest keep their previous ones.
            tF = Float.parseFloat(airTempFStr);
            dpF = Float.parseFloat(dewpFStr);
            wS = Float.parseFloat(windSpeedStr);
            bT = Float.parseFloat(bodyTempFStr);
        } catch (Exception e) {
            System.out.println("Parameters Parsing Error = " + e);
        }

        // Convert float values from Wunderground into String

        try {

            // Example: tF 68 and wS 10 give "Temperature: 68.0 °F" and "Wind speed: 10.0 mph". A
            // null tF or wS after a failed parse throws on unboxing and is only printed.
            obsLocationStr = "Current conditions at: \n"
                    + obsLocation.getText().toString();
            airTempFStr = "Temperature: " + Float.toString(tF) + " \u00B0F";
            windSpeedStr = "Wind speed: " + Float.toString(wS) + " mph";

        } catch (Exception e) {
            System.out.println("FloatToString Error = " + e);
        }

        // Set results onto the UI
        obsLocation.setText(obsLocationStr);
        airTemperatureF.setText(airTempFStr);
        windSpeedMPH.setText(windSpeedStr);
        // showWxParams made the dew point visible; it is hidden again because humidity is
        // displayed instead.
        dewPointF.setVisibility(View.GONE);

        // Assume that the received values are being reported at the current time

        // Calculate relative humidity

        relativeHumidity();

        // Calculate evaporation rate in US Customary Units (USCU)
        evaporationRate();

        // Bundle the results and send them to GFX()
        Bundle basket = new Bundle();
        // By this point relativeHumidity has set rH and evaporationRate has used it for eR. That
        // call order is required because eR reads rH.
        basket.putFloat("Evaporation Rate", eR);
        basket.putString("Current Conditions", obsLocationStr);
        basket.putString("Temperature", airTempFStr);
        basket.putString("Wind", windSpeedStr);
        basket.putString("Humidity", relHumStr);

        // GFX opens without an animation and receives the evaporation rate as a float plus four
        // labelled lines.
        Intent i = new Intent(MainActivity.this, GFX.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtras(basket);
        startActivity(i);
    }

    public static String roundToOneDigit(float paramFloat) {
        // Formats with one decimal, rounding half up, in the default locale, which may use a
        // comma. Example: 16.093 gives "16.1".
        return String.format("%.1f", paramFloat);
    }

    //display temperature and wind speed in metric units
    private void calculateM() {
        // show weather parameters
        showWxParams();
        // get the received values from TextViews
        airTempFStr = airTemperatureF.getText().toString();
        // Same reading and parsing as calculateE, plus Celsius and km/h versions used only for the
        // displayed labels.
        dewpFStr = dewPointF.getText().toString();
        windSpeedStr = windSpeedMPH.getText().toString();
        bodyTempFStr = "91";

        // convert String values into float
        try {
            tF = Float.parseFloat(airTempFStr);
            // Example: 68 °F gives (68 - 32) / 1.8 = 20.0 °C.
            tC = (float) ((tF - 32) / 1.8);
            dpF = Float.parseFloat(dewpFStr);
            wS = Float.parseFloat(windSpeedStr);
            // Example: 10 mph × 1.6093 gives 16.093 km/h, shown as "16.1".
            wSM = (float) ((wS) * 1.609300);
            bT = Float.parseFloat(bodyTempFStr);
        } catch (Exception e) {
            System.out.println("Parameters Parsing Error = " + e);
        }

        try {

            // If tC or wSM is still null after a failed parse, unboxing throws here. The exception
            // is only printed, and the label fields keep their earlier text.
            String TempC = roundToOneDigit(tC);
            String WindKPH = roundToOneDigit(wSM);
            obsLocationStr = "Current conditions at: \n"
                    + obsLocation.getText().toString();
            airTempFStr = "Temperature: " + TempC + " \u00B0C";
            windSpeedStr = "Wind speed: " + WindKPH + " km/hr";

        } catch (Exception e) {
            System.out.println("FloatToString Error = " + e);
        }

        // Set results onto the UI
        obsLocation.setText(obsLocationStr);
        airTemperatureF.setText(airTempFStr);
        windSpeedMPH.setText(windSpeedStr);
        // Dew point is hidden after showWxParams, as in calculateE.
        dewPointF.setVisibility(View.GONE);

        // Assume that the received values are being reported at the current time
        // Calculate relative humidity
        relativeHumidity();

        // Calculate evaporation rate in US Customary Units (USCU)
        evaporationRate();

        // bundle the results and send them to GFX()
        Bundle basket = new Bundle();
        // evaporationRate still works from tF and wS in Fahrenheit and mph, so eR and its
        // lb/ft²/hr units are the same whichever unit preference is chosen.
        basket.putFloat("Evaporation Rate", eR);
        basket.putString("Current Conditions", obsLocationStr);
        basket.putString("Temperature", airTempFStr);
        basket.putString("Wind", windSpeedStr);
        basket.putString("Humidity", relHumStr);

        Intent i = new Intent(MainActivity.this, GFX.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtras(basket);
        startActivity(i);
    }

    private void evaporationRate() {
        // Uses bT, rH, tF and wS, so relativeHumidity must have set rH first. Example: bT 91, tF
        // 68, rH 52.6, wS 10. Then 91^2.5 ≈ 78996 and 68^2.5 ≈ 38130; times 0.526 that is ≈ 20045,
        // leaving a difference of ≈ 58951. The wind factor is 1 + 0.4 × 6.667 = 3.667, giving a
        // product ≈ 216154. Times 1e-6 that is ≈ 0.22 lb/ft²/hr.
        try {
            // Calculate the evaporation rate in lb/ft^2/h
            eR = (float) ((Math.pow(bT, 2.5) - (rH / 100) * Math.pow(tF, 2.5))
                    * (1 + 0.4 * (0.66667 * wS)) * 1e-6);
            // Two decimals, so the 0.216 from the example is shown as "0.22"; the text goes into
            // evapRate, which stays hidden.
            evapRateStr = "Evaporation rate:  " + String.format("%.2f", eR) + " lb / ft\u00B2 / hr";
            evapRate.setText(evapRateStr);
        } catch (Exception e) {
            System.out.println("EvapRate Calculation Error = " + e);
        }
    }

    private void relativeHumidity() {
        // Converts both Fahrenheit values to Celsius, then applies 6.11 × 10^(7.5T / (237.7 + T))
        // to the air temperature and to the dew point. rH is the dew point result divided by the
        // air temperature result, times 100. Example: 68 °F and 50 °F give 20 °C and 10 °C, then ≈
        // 23.34 and ≈ 12.27, so rH ≈ 52.6%.
        try {
            double tempC = (5.0 / 9.0) * (tF - 32.0);
            double dewpC = (5.0 / 9.0) * (dpF - 32.0);
            double satVapPressure = 6.11 * Math.pow(10, (7.5 * tempC / (237.7 + tempC)));
            double currVapPressure = 6.11 * Math.pow(10, (7.5 * dewpC / (237.7 + dewpC)));
            // The ratio is not limited, so a dew point above the air temperature yields more than
            // 100.
            rH = (float) ((currVapPressure / satVapPressure) * 100);
            // One decimal, so the example gives "Relative humidity: 52.6%", the same text sent to
            // GFX under "Humidity".
            relHumStr = "Relative humidity: " + String.format("%.1f", rH) + "%";
            relHum.setText(relHumStr);
        } catch (Exception e) {
            System.out.println("Relative Humidity Calculation Error = " + e);
        }
    }

    // create the About menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that onOptionsItemSelected handles by item id.
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainactivity_menu, menu);
        return true;
    }

    // What happens on (every menu item)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // About and Units start activities through implicit intents named by their action strings.
        // Help shows the static help dialog, and Exit finishes this activity. The method returns
        // false for every item, handled ones included.
        switch (item.getItemId()) {
            case R.id.about:
                Intent i = new Intent("com.ixvevio.android.ABOUT");
                startActivity(i);
                break;
            case R.id.help:
                showHelp(MainActivity.this, R.string.helpText);
                break;
            case R.id.units:
                Intent j = new Intent("com.ixvevio.android.PREFS");
                startActivity(j);
                break;
            case R.id.exit:
                finish();
                break;

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A listener exists only after a location tap, which also set locationManager, so removing
        // updates here cannot hit a null manager.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    //Google Analytics retrieve Easy Tracker
    @Override
    public void onStart() {
        // Starts analytics tracking for this activity; onStop ends it, so the two calls always
        // come in pairs.
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
