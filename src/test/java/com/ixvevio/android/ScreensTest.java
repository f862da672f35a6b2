/*
 * Robolectric tests that drive the app the way a user does, starting from the launcher. Each test
 * runs Splash with the default active network, follows the intent Splash starts into MainActivity,
 * then clicks menu items and dialog buttons and checks the screens and dialogs that result. Menu
 * intents are resolved through the manifest, so a wrong action or a missing activity entry fails
 * here. Dialog button clicks run through posted messages, so the main looper is idled before the
 * test checks what a click caused.
 */
package com.ixvevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens as the launcher and the menus open them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * setup runs onCreate, and Robolectric's default active network makes Splash take its
     * MainActivity branch; the main screen is then built from the exact intent Splash started, as
     * the system would build it.
     */
    private MainActivity startFromLauncher() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Where the menu's intent resolves through the manifest, and that screen opened with it. */
    private <T extends android.app.Activity> T open(MainActivity main, int menuItem, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each call sees the newest one.
        // resolveActivity gives null when no manifest filter matches, and the test then fails on
        // the dereference before the assert.
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void launcherOpensTheMainScreenWithEveryViewItLooksUp() {
        MainActivity main = startFromLauncher();
        // Every field must be non-null after setup, so a view id missing from the main layout
        // fails here; the ad view has no field and is found by its id.
        for (Object view : new Object[] {main.zipCode, main.obsLocation, main.airTemperatureF, main.dewPointF,
                main.windSpeedMPH, main.relHum, main.evapRate, main.remarks, main.graph, main.submitParameters,
                main.myLocation, main.findViewById(R.id.adView)}) {
            assertNotNull(view);
        }
    }

    @Test
    public void launcherWithoutNetworkTellsTheUser() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network sends Splash down its dialog branch instead of starting
        // MainActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.no_network), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The button's cancel and finish run from a posted message, so the looper must be idled
        // before isFinishing is true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aboutOpensFromTheMenu() {
        About about = open(startFromLauncher(), R.id.about, About.class);
        // The about layout is the first child of the content frame, and its children 0 and 1 must
        // be the about and version texts, so reordering that layout breaks this test.
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about), ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals(about.getString(R.string.version), ((TextView) layout.getChildAt(1)).getText().toString());
    }

    @Test
    public void unitsOpensPrefsWherePickingMetricKeepsTwo() {
        Prefs prefs = open(startFromLauncher(), R.id.units, Prefs.class);
        // Row 0 of the preference list opens the list preference's choice dialog; choosing row 1
        // in that dialog must store "2", the value WeatherJobsTest shows giving °C and km/hr.
        prefs.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(prefs).getString("list", null));
    }

    @Test
    public void instructionsStayAwayOnceDontShowAgainIsTicked() {
        MainActivity main = startFromLauncher();
        // The instructions dialog appears on every start of the main screen until dontShowAgain is
        // ticked and the dialog is closed with its neutral button.
        AlertDialog instructions = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Instructions", shadowOf(instructions).getTitle().toString());
        main.dontShowAgain.setChecked(true);
        instructions.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // reset forgets the dialogs shown so far, so a null latest dialog after a second start
        // proves the choice was kept across activity instances.
        ShadowAlertDialog.reset();
        startFromLauncher();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void helpShowsItsDialogAndExitClosesTheMainScreen() {
        MainActivity main = startFromLauncher();
        shadowOf(main).clickMenuItem(R.id.help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Help", shadowOf(help).getTitle().toString());
        assertEquals(main.getString(R.string.helpText), shadowOf(help).getMessage().toString());
        // Exit finishes the main screen directly; nothing is started in its place.
        shadowOf(main).clickMenuItem(R.id.exit);
        assertTrue(main.isFinishing());
    }
}
