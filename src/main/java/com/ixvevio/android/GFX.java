/*
 * Shows the results screen for the evaporation rate passed in by the launching intent. The rate
 * picks one of 19 arrow animations and one of seven drop images. When the arrow animation ends,
 * the drop image bounces into view. The location, temperature, wind and humidity strings are shown
 * as text. The options menu can open the about screen, show help, or share a PNG screenshot of the
 * whole window. Analytics tracking is started and stopped with the activity's visible lifetime.
 */
package com.ixvevio.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The first window focus after creation starts the animations, so they do not run before the
 * layout is on screen; the arrow and cartoon views stay hidden until then.
 */
public class GFX extends Activity {


	ImageView graphImage, arrowImage, cartoon;
	/**
	 * Only the animation in the band chosen by the evaporation rate is loaded; the others stay
	 * null. dropBounce is loaded every time and shared by all bands.
	 */
	Animation hyperspaceJumpAnimation01, hyperspaceJumpAnimation07, hyperspaceJumpAnimation13, hyperspaceJumpAnimation19,
	hyperspaceJumpAnimation24, hyperspaceJumpAnimation29, hyperspaceJumpAnimation34, hyperspaceJumpAnimation40, hyperspaceJumpAnimation45, 
	hyperspaceJumpAnimation50, hyperspaceJumpAnimation56, hyperspaceJumpAnimation61, hyperspaceJumpAnimation66, hyperspaceJumpAnimation72, 
	hyperspaceJumpAnimation77, hyperspaceJumpAnimation83, hyperspaceJumpAnimation88, hyperspaceJumpAnimation93, hyperspaceJumpAnimation96, dropBounce;

	/**
	 * Guards the focus callback so the intent is read and an animation is started at most once per
	 * activity instance.
	 */
	private int counter = 0;
	TextView currentCondLocationTV, temperatureTV, windTV, humidityTV;
	/**
	 * Filled once from the intent extras and written to the text views on every later focus
	 * change, so the text survives the one-time guard.
	 */
	String gotCurrCondLocStr, gotTemperatureStr, gotWindStr, gotHumidityStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every view lookup below depends on this layout being set first; findViewById would
		// return null before it.
		setContentView(R.layout.results);

		graphImage = (ImageView) findViewById(R.id.ivGraph);
		arrowImage = (ImageView) findViewById(R.id.ivArrow);
		cartoon = (ImageView) findViewById(R.id.ivCartoon);
		currentCondLocationTV = (TextView) findViewById(R.id.tvCurrentConditions);
		temperatureTV = (TextView) findViewById(R.id.tvTemperature);
		windTV = (TextView) findViewById(R.id.tvWind);
		humidityTV = (TextView) findViewById(R.id.tvHumidity);

		
		// INVISIBLE rather than GONE keeps both images' space in the layout, so the screen does
		// not shift when they appear.
		arrowImage.setVisibility(View.INVISIBLE);
		cartoon.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Android calls this both when focus is gained and when it is lost, which is why hasFocus
		// is checked inside the guard.
		super.onWindowFocusChanged(hasFocus);

		// execute only once
		while(counter<1) {

			// The counter below is incremented even when hasFocus is false, so if the first
			// callback is a loss of focus, no animation is ever started for this instance.
			if (hasFocus) {
				Intent i = getIntent();
				// Bundle.getFloat returns 0.0 when the key is absent, which falls into the lowest
				// band. A NaN value fails every comparison below, so no arrow animation starts and
				// the cartoon never becomes visible.
				float gotER = i.getExtras().getFloat("Evaporation Rate");
				gotCurrCondLocStr = i.getExtras().getString("Current Conditions");
				gotTemperatureStr = i.getExtras().getString("Temperature");
				gotWindStr = i.getExtras().getString("Wind");
				gotHumidityStr = i.getExtras().getString("Humidity");

				// load the animations
				dropBounce = AnimationUtils.loadAnimation(GFX.this, R.anim.drop_bounce);
				// The bands are about 0.0194 wide and are checked from lowest to highest, each
				// with an exclusive lower and inclusive upper bound. For example, a rate of 0.05
				// fails this test and the next one, then matches the 0.0388 to 0.0582 band and
				// loads hyperspacejump13p. The last two bands break the even spacing at 0.33 and
				// 0.35, and anything above 0.35 takes the final branch.
				if (gotER <= 0.0194) {
				hyperspaceJumpAnimation01 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump01p);
				// call to start the animation
				arrowAnimation(hyperspaceJumpAnimation01);
				// The first five bands, up to 0.097, use blue_drop. Higher bands move through the
				// neutral and bad drop images in steps.
				cartoon.setImageResource(R.drawable.blue_drop);
				// The listener must be attached to the same Animation instance passed to
				// arrowAnimation. Only its end callback is used, to chain the cartoon bounce after
				// the arrow finishes.
				hyperspaceJumpAnimation01.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
				
						// This runs on the UI thread when the arrow animation ends. It is the only
						// path that makes the cartoon visible.
						cartoonAnimation(dropBounce);
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				}

				else if (gotER > 0.0194 && gotER <= 0.0388) {

					hyperspaceJumpAnimation07 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump07p);
					arrowAnimation(hyperspaceJumpAnimation07);
					cartoon.setImageResource(R.drawable.blue_drop);

					hyperspaceJumpAnimation07.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.0388 && gotER <= 0.0582) {

					hyperspaceJumpAnimation13 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump13p);
					arrowAnimation(hyperspaceJumpAnimation13);
					cartoon.setImageResource(R.drawable.blue_drop);

					hyperspaceJumpAnimation13.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.0582 && gotER <= 0.0776) {

					hyperspaceJumpAnimation19 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump19p);
					arrowAnimation(hyperspaceJumpAnimation19);
					cartoon.setImageResource(R.drawable.blue_drop);

					hyperspaceJumpAnimation19.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.0776 && gotER <= 0.097) {

					hyperspaceJumpAnimation24 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump24p);
					arrowAnimation(hyperspaceJumpAnimation24);
					cartoon.setImageResource(R.drawable.blue_drop);

					hyperspaceJumpAnimation24.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.097 && gotER <= 0.1164) {

					// From here up to 0.1552, the drop image switches to blue_drop_neutral.
					hyperspaceJumpAnimation29 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump29p);
					arrowAnimation(hyperspaceJumpAnimation29);
					cartoon.setImageResource(R.drawable.blue_drop_neutral);

					hyperspaceJumpAnimation29.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.1164 && gotER <= 0.1358) {

					hyperspaceJumpAnimation34 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump34p);
					arrowAnimation(hyperspaceJumpAnimation34);
					cartoon.setImageResource(R.drawable.blue_drop_neutral);

					hyperspaceJumpAnimation34.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.1358 && gotER <= 0.1552) {

					hyperspaceJumpAnimation40 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump40p);
					arrowAnimation(hyperspaceJumpAnimation40);
					cartoon.setImageResource(R.drawable.blue_drop_neutral);

					hyperspaceJumpAnimation40.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.1552 && gotER <= 0.1747) {

					hyperspaceJumpAnimation45 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump45p);
					arrowAnimation(hyperspaceJumpAnimation45);
					// This band and the next use blue_drop_bad1, covering rates above 0.1552 up to
					// 0.1941.
					cartoon.setImageResource(R.drawable.blue_drop_bad1);

					hyperspaceJumpAnimation45.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.1747 && gotER <= 0.1941) {

					hyperspaceJumpAnimation50 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump50p);
					arrowAnimation(hyperspaceJumpAnimation50);
					cartoon.setImageResource(R.drawable.blue_drop_bad1);

					hyperspaceJumpAnimation50.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.1941 && gotER <= 0.2135) {

					hyperspaceJumpAnimation56 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump56p);
					arrowAnimation(hyperspaceJumpAnimation56);
					// blue_drop_bad2 covers this band and the next two, for rates above 0.1941 up
					// to 0.2523.
					cartoon.setImageResource(R.drawable.blue_drop_bad2);

					hyperspaceJumpAnimation56.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.2135 && gotER <= 0.2329) {

					hyperspaceJumpAnimation61 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump61p);
					arrowAnimation(hyperspaceJumpAnimation61);
					cartoon.setImageResource(R.drawable.blue_drop_bad2);

					hyperspaceJumpAnimation61.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.2329 && gotER <= 0.2523) {

					hyperspaceJumpAnimation66 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump66p);
					arrowAnimation(hyperspaceJumpAnimation66);
					cartoon.setImageResource(R.drawable.blue_drop_bad2);

					hyperspaceJumpAnimation66.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.2523 && gotER <= 0.2717) {

					hyperspaceJumpAnimation72 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump72p);
					arrowAnimation(hyperspaceJumpAnimation72);
					// blue_drop_bad3 covers four bands, for rates above 0.2523 up to 0.33.
					cartoon.setImageResource(R.drawable.blue_drop_bad3);

					hyperspaceJumpAnimation72.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.2717 && gotER <= 0.2911) {

					hyperspaceJumpAnimation77 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump77p);
					arrowAnimation(hyperspaceJumpAnimation77);
					cartoon.setImageResource(R.drawable.blue_drop_bad3);

					hyperspaceJumpAnimation77.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.2911 && gotER <= 0.3105) {

					hyperspaceJumpAnimation83 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump83p);
					arrowAnimation(hyperspaceJumpAnimation83);
					cartoon.setImageResource(R.drawable.blue_drop_bad3);

					hyperspaceJumpAnimation83.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.3105 && gotER <= 0.33) {

					hyperspaceJumpAnimation88 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump88p);
					arrowAnimation(hyperspaceJumpAnimation88);
					cartoon.setImageResource(R.drawable.blue_drop_bad3);

					hyperspaceJumpAnimation88.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.33 && gotER <= 0.35) {

					hyperspaceJumpAnimation93 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump93p);
					arrowAnimation(hyperspaceJumpAnimation93);
					// Only the single band above 0.33 and up to 0.35 uses blue_drop_bad4.
					cartoon.setImageResource(R.drawable.blue_drop_bad4);

					hyperspaceJumpAnimation93.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

				else if (gotER > 0.35) {

					// This open-ended branch catches every rate above 0.35, however large, so no
					// positive rate is left without an animation.
					hyperspaceJumpAnimation96 = AnimationUtils.loadAnimation(GFX.this, R.anim.hyperspacejump96p);
					arrowAnimation(hyperspaceJumpAnimation96);
					cartoon.setImageResource(R.drawable.blue_drop_bad10);
					
					
					hyperspaceJumpAnimation96.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
					
							cartoonAnimation(dropBounce);
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

				}

			}

			// set counter to 1 to end the while loop
			counter++;

		}
		
		// Outside the guard, these lines run on every focus change. Before the first callback with
		// focus, the strings are still null.
		currentCondLocationTV.setText(gotCurrCondLocStr);
		temperatureTV.setText(gotTemperatureStr);
		windTV.setText(gotWindStr);
		humidityTV.setText(gotHumidityStr);
	}

	
	// Create the menu items from a .xml file
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass call comes first so any items it adds are kept; the inflated menu items
        // are added to the same Menu.
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.gfx_menu, menu);
        return true;
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu showable each time it is about to open.
        super.onPrepareOptionsMenu(menu);
        return true;
    }



    @Override
    public void onOptionsMenuClosed(Menu menu) {
    	super.onOptionsMenuClosed(menu);
    }
  //  Handle what happens when a menu item is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;

        // Each case breaks after handling its item, and the method returns false for every item,
        // including unmatched ones.
        switch (item.getItemId()) {
            case R.id.about:
                // Starts the activity registered for this action string rather than naming a class
                // directly.
                i = new Intent("com.ixvevio.android.ABOUT");
                startActivity(i);
            	break;
            	
            case R.id.share:
    			// The root view covers the whole window, so the capture includes the text and both
    			// images, not only the cartoon.
    			View rootView = cartoon.getRootView();
    			rootView.setDrawingCacheEnabled(true);
    			// The cache is enabled only long enough to build this bitmap and is switched off
    			// right after the copy.
    			Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
    			rootView.setDrawingCacheEnabled(false);
    			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    			// PNG is lossless, so Android ignores the quality value of 40 here.
    			bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
    			// The path is fixed, so each share writes over the previous capture. createNewFile
    			// returning false for an existing file is ignored, and FileOutputStream truncates
    			// the file.
    			File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + "ChScreenCapture.png");
    			try {
    				f.createNewFile();
    			    FileOutputStream fo = new FileOutputStream(f);
    			    try {
    			        fo.write(bytes.toByteArray());
    			    } finally {
    			        fo.close();
    			    }
    			} catch (FileNotFoundException e) {
    			    // If the capture cannot be written, break leaves the switch before the share
    			    // intent is built, so nothing is sent.
    			    e.printStackTrace();
    			    break;
    			} catch (IOException e) {
    			    e.printStackTrace();
    			    break;
    			}
    			// The chooser receives a file Uri that points to the PNG just written to external
    			// storage.
    			Uri screenshotUri = Uri.fromFile(f);
			    Intent socialIntent = new Intent(Intent.ACTION_SEND);
			    // NEW_TASK and the read-URI grant are set on the inner send intent that is wrapped
			    // by createChooser.
			    socialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    socialIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			    socialIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			    socialIntent.setType("image/png");
			    startActivity(Intent.createChooser(socialIntent,"Share image using"));                	                
            	break;

            case R.id.help:
            	// The help text resource is passed to MainActivity's static helper, which gets
            	// this activity as its context.
            	MainActivity.showHelp(this, R.string.helpText);
            	break;
            
        }
        // Returning false, even after an item is handled, leaves the superclass to carry on with
        // normal menu processing.
        return false;
    }

	/**
	 * The animation is started first, and then setFillAfter keeps the arrow at its last frame
	 * instead of snapping back when it ends.
	 */
	protected void arrowAnimation(Animation arrowExtent) {
		// call to start the animation
		arrowImage.startAnimation(arrowExtent);
		// animation will remain on the last frame
		arrowExtent.setFillAfter(true);
	}

	protected void cartoonAnimation(Animation bounce) {
		// call to start the animation
		cartoon.startAnimation(bounce);
		// Visibility is set at the same moment the bounce starts, so the drop first appears as
		// part of the animation.
		cartoon.setVisibility(View.VISIBLE);
        // enables image caching
		cartoon.setDrawingCacheEnabled(true);
		// The cartoon's cache is built here, separately from the root view cache that the share
		// action builds.
		cartoon.buildDrawingCache();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics records each start and stop of this
		// screen.
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Runs after the superclass stop, ending the tracking that onStart began.
		EasyTracker.getInstance().activityStop(this);
	}

  
}
