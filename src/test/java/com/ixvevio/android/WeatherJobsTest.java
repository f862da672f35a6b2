/*
 * End-to-end tests of the weather lookups against a local WeatherServer loaded with four stations
 * from a temp file. The JVM-wide http.proxyHost and http.proxyPort properties route every HTTP
 * request MainActivity makes to that server, whatever host the app names. Each test builds a fresh
 * MainActivity, fills in a zip or a last known location, presses a button, and polls the main
 * looper until a results intent or a new dialog appears. Some tests move the proxy port to force
 * failures, and they always restore it in a finally block, because the property is shared with
 * every later test.
 */
package com.ixvevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import weather.WeatherServer;

/** The weather jobs, through the main and results screens, against the weather service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    /**
     * Started once for the class: the tests only read from it, so no state needs resetting between
     * them.
     */
    private static WeatherServer service;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startService() throws IOException {
        Path stations = Files.createTempFile("stations", ".txt");
        // Rows 33333 and 44444 carry a 150 mph wind and a -200 °F dew point, which must end in the
        // bad_data_zip and bad_data_dewp_zip messages. Row 22222 lies nearest to the location used
        // by the location test.
        Files.write(stations, Arrays.asList(
                "11111|40.0|-100.0|Testville, KS|Testville Airport|61.2|50.4|11.0",
                "22222|35.0|-90.0|Otherplace, TN|Otherplace Field|84.3|74.8|9.7",
                "33333|30.0|-80.0|Windy, FL|Windy Pier|70|50|150",
                "44444|30.0|-80.0|Dry, FL|Dry Pier|70|-200|5"));
        // Port 0 lets the system choose a free port, which is read back through port().
        service = new WeatherServer(0, stations);
        // The phone's proxy setting: the service's host is reached at this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
    }

    @AfterClass
    public static void stopService() {
        service.stop();
        // Clearing the properties keeps the proxy from reaching later test classes that run in the
        // same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void startMain() {
        // setup runs create, start and resume, so whatever the main screen shows on start is
        // already on screen before the first press.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Presses the button and lets the fetch that it starts end in a dialog or a started screen. */
    private void press(Button button) throws InterruptedException {
        // Polls every 50 ms, at most 300 times (about 15 s), idling the main looper so results
        // posted back by the fetch get run. It stops once a screen has been started or the latest
        // dialog is no longer main.pDialog, meaning another dialog has replaced it.
        button.performClick();
        for (int i = 0; i < 300 && shadowOf(main).peekNextStartedActivity() == null
                && ShadowAlertDialog.getLatestAlertDialog() == main.pDialog; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent submitZip(String zip) throws InterruptedException {
        main.zipCode.setText(zip);
        press(main.submitParameters);
        // The intent is consumed here, so a null return means the press started no screen.
        return shadowOf(main).getNextStartedActivity();
    }

    private Bundle results(Intent intent) {
        // Results must go to GFX; the Bundle keys checked by the tests are the ones the results
        // screen reads in the last test.
        assertEquals(GFX.class.getName(), intent.getComponent().getClassName());
        return intent.getExtras();
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void setLastLocation(double latitude, double longitude) {
        LocationManager lm = main.getSystemService(LocationManager.class);
        // Every provider gets the same fix, so the app finds it whichever provider it asks.
        for (String provider : lm.getAllProviders()) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            shadowOf(lm).setLastKnownLocation(provider, location);
        }
    }

    @Test
    public void zipGivesTheResultsInUsUnits() throws InterruptedException {
        main.zipCode.setText("11111");
        // Typing a zip must disable the location button at once, before any press.
        assertFalse(main.myLocation.isEnabled());
        Bundle results = results(submitZip("11111"));
        assertEquals(0.23278f, results.getFloat("Evaporation Rate"), 1e-4f);
        assertEquals("Current conditions at: \nTestville, KS", results.getString("Current Conditions"));
        assertEquals("Temperature: 61.2 \u00B0F", results.getString("Temperature"));
        assertEquals("Wind speed: 11.0 mph", results.getString("Wind"));
        // The station row has no humidity: 67.6% is worked out from 61.2 °F air and a 50.4 °F dew
        // point, about 16.2 °C and 10.2 °C.
        assertEquals("Relative humidity: 67.6%", results.getString("Humidity"));
    }

    @Test
    public void metricUnitsGiveDegreesCelsiusAndKilometresPerHour() throws InterruptedException {
        // commit writes synchronously, so the metric setting is in place before the press reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("list", "2").commit();
        Bundle results = results(submitZip("11111"));
        assertEquals(0.23278f, results.getFloat("Evaporation Rate"), 1e-4f);
        // 16.2 °C is (61.2 − 32) × 5/9 = 16.22 and 17.7 km/hr is 11.0 × 1.609 = 17.70, while the
        // evaporation rate matches the US-units test, so units change only the display.
        assertEquals("Temperature: 16.2 \u00B0C", results.getString("Temperature"));
        assertEquals("Wind speed: 17.7 km/hr", results.getString("Wind"));
    }

    @Test
    public void myLocationGivesTheNearestStationsResults() throws InterruptedException {
        // 35.1,-90.1 lies nearest to station 22222 at 35.0,-90.0. A location lookup names the
        // observation station, Otherplace Field, where the zip lookup names the place.
        setLastLocation(35.1, -90.1);
        press(main.myLocation);
        Bundle results = results(shadowOf(main).getNextStartedActivity());
        assertEquals(0.11179f, results.getFloat("Evaporation Rate"), 1e-4f);
        assertEquals("Current conditions at: \nOtherplace Field", results.getString("Current Conditions"));
    }

    @Test
    public void zipMistakesAreToldToTheUser() throws Exception {
        // An empty zip is refused before any fetch, with a toast rather than a dialog.
        submitZip("");
        assertEquals(main.getString(R.string.no_zipcode_entered), ShadowToast.getTextOfLatestToast());
        // 00000 matches no station, so the answer has no current_observation; the other two zips
        // reach the out-of-range rows.
        String[][] cases = {{"00000", main.getString(R.string.no_WX_sta)},
                {"33333", main.getString(R.string.bad_data_zip)},
                {"44444", main.getString(R.string.bad_data_dewp_zip)}};
        for (String[] zipAndMessage : cases) {
            assertEquals(null, submitZip(zipAndMessage[0]));
            assertEquals(zipAndMessage[1], dialogMessage());
        }
        int closedPort;
        // Binding port 0 and closing the socket gives a port that is very likely unused, so the
        // proxy connection is refused and the app must report data_timeout.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            assertEquals(null, submitZip("11111"));
            assertEquals(main.getString(R.string.data_timeout), dialogMessage());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(service.port()));
        }
    }

    @Test
    public void zipFetchThatFailsOnceGivesTheRetrysResults() throws Exception {
        // The handler points the proxy back at the weather server before it answers with status
        // 500, so the app's next attempt reaches real data. A result here proves the zip fetch
        // retries after a failure.
        HttpServer failsOnce = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failsOnce.createContext("/", exchange -> {
            System.setProperty("http.proxyPort", String.valueOf(service.port()));
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failsOnce.start();
        System.setProperty("http.proxyPort", String.valueOf(failsOnce.getAddress().getPort()));
        try {
            assertEquals(0.23278f, results(submitZip("11111")).getFloat("Evaporation Rate"), 1e-4f);
        } finally {
            failsOnce.stop(0);
            System.setProperty("http.proxyPort", String.valueOf(service.port()));
        }
    }

    @Test
    public void locationMistakesAreToldToTheUser() throws InterruptedException {
        // No last known location is set yet, so the press must end in the no_WX_sta_GPS dialog
        // with its Settings and Dismiss buttons.
        press(main.myLocation);
        AlertDialog noLocation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.no_WX_sta_GPS), dialogMessage());
        assertEquals("Go to Settings", noLocation.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Dismiss", noLocation.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        LocationManager lm = main.getSystemService(LocationManager.class);
        // With every provider disabled, the press must give a different message and start nothing.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        press(main.myLocation);
        assertEquals(main.getString(R.string.no_location_services_found), dialogMessage());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After Dismiss, the location button must be enabled again.
        assertTrue(main.myLocation.isEnabled());
        // Each tap replaces the listener of the tap before, and none outlives the screen.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void withoutNetworkBothButtonsGoBackToSplash() throws InterruptedException {
        // With no active network, both buttons must start Splash instead of fetching, and Splash
        // then shows its no-network dialog.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        press(main.myLocation);
        assertEquals(Splash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Splash.class.getName(), submitZip("11111").getComponent().getClassName());
    }

    @Test
    public void resultsScreenMovesTheArrowThenShowsTheCartoonAndShares() throws InterruptedException {
        // The results screen is built from the intent the zip lookup produced, so its extras are
        // the real ones.
        GFX gfx = Robolectric.buildActivity(GFX.class, submitZip("11111")).setup().get();
        // The test gives the window focus explicitly because the arrow animation is expected to
        // begin on focus.
        gfx.onWindowFocusChanged(true);
        Bundle results = gfx.getIntent().getExtras();
        assertEquals(results.getString("Current Conditions"), gfx.currentCondLocationTV.getText().toString());
        assertEquals(results.getString("Temperature"), gfx.temperatureTV.getText().toString());
        assertEquals(results.getString("Wind"), gfx.windTV.getText().toString());
        assertEquals(results.getString("Humidity"), gfx.humidityTV.getText().toString());
        assertEquals(R.drawable.graph_crop, shadowOf(gfx.graphImage.getDrawable()).getCreatedFromResId());
        // 0.233 lies in the band (0.2135, 0.2329]: the 61% jump and the second bad drop.
        assertEquals(gfx.hyperspaceJumpAnimation61, gfx.arrowImage.getAnimation());
        assertEquals(R.drawable.blue_drop_bad2, shadowOf(gfx.cartoon.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, gfx.cartoon.getVisibility());
        // Advancing the looper clock 5 s lets the arrow animation end and the cartoon reveal that
        // follows it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(gfx.arrowImage.getAnimation().hasEnded());
        assertEquals(View.VISIBLE, gfx.cartoon.getVisibility());

        // Share must write the capture to this file, and its folder is created first so the write
        // has somewhere to go.
        File capture = new File(Environment.getExternalStorageDirectory(), "Download/ChScreenCapture.png");
        capture.getParentFile().mkdirs();
        shadowOf(gfx).clickMenuItem(R.id.share);
        assertTrue(capture.length() > 0);
        // Share must open a chooser wrapping a SEND of the PNG, with its stream pointing at the
        // same file.
        Intent chooser = shadowOf(gfx).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(capture), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
