/*
 * Shows a fixed screen by inflating the about layout, whose first two text views hold the about
 * and version strings.
 */
package com.ixvevio.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The About screen, opened from both menus through the action com.ixvevio.android.ABOUT.
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
