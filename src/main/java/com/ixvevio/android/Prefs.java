/*
 * Shows the units list from the prefs XML, and the framework writes the picked value to the
 * default shared preferences; for example, the second entry stores "2", which gives metric units.
 */
package com.ixvevio.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The units screen, opened through the action com.ixvevio.android.PREFS. Its list "list" is kept
 * in the default shared preferences, where MainActivity reads it.
 */
public class Prefs extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
    }
}
