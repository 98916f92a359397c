/*
 * Lets the user tune the notch outline with five seek bars, each loaded from and saved straight
 * back to the shared preferences file that Mojo_Main seeds with defaults. onCreate starts loading
 * an interstitial ad, opens the preferences and then binds each bar, so preferences must be
 * assigned before any bindSeekBar call. Leaving by the close button or Back shows the ad if it has
 * loaded. If it has not, or once the ad is closed, the user is taken to Moj_MainSettings.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Moj_NotchSetings extends AppCompatActivity
{
	/**
	 * Assigned in onCreate before the seek bars are bound; bindSeekBar and its listeners read it,
	 * so it must be set by then.
	 */
	private SharedPreferences preferences;
	private InterstitialAd mInterstitialAd;

	/**
	 * Sets the bar to the int stored under key, or 0 when none is stored, then saves every
	 * progress change under the same key with apply. The progress is set before the listener is
	 * attached, so loading the stored value does not write it back. fromUser is not checked, so
	 * changes made from code are saved too.
	 */
	private void bindSeekBar(int id, final String key)
	{
		SeekBar seekBar = findViewById(id);
		seekBar.setProgress(preferences.getInt(key, 0));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				preferences.edit().putInt(key, progress).apply();
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenil_notch_settings);

		MobileAds.initialize(this, getResources().getString(R.string.aid));
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.full2));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		// Closing a shown ad leads to Moj_MainSettings, the same place the no-ad branch of
		// onBackPressed goes.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Code to be executed when the interstitial ad is closed
				Intent i = new Intent(getApplicationContext(), Moj_MainSettings.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing Moj_MainSettings in the task and
				// drops the activities above it, instead of stacking a new instance.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails
			}
			@Override
			public void onAdLeftApplication() {
				// Code to be executed when the user has left the app
			}
			@Override
			public void onAdOpened() {
				// Code to be executed when the ad is displayed
			}
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading
			}
		});
		preferences = getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", MODE_PRIVATE);
		bindSeekBar(R.id.seekBarNotchWidth, "com.ralneno.ledscreenbordersais.borderlightwall.notchwidth");
		bindSeekBar(R.id.seekBarNotchHeight, "com.ralneno.ledscreenbordersais.borderlightwall.notchheight");
		bindSeekBar(R.id.seekBarNotchRadiusTop, "com.ralneno.ledscreenbordersais.borderlightwall.notchradiustop");
		bindSeekBar(R.id.seekBarNotchRadiusBottom, "com.ralneno.ledscreenbordersais.borderlightwall.notchradiusbottom");
		bindSeekBar(R.id.seekBarNotchFullness, "com.ralneno.ledscreenbordersais.borderlightwall.notchfullnessbottom");
		findViewById(R.id.closeNotchSettings).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// Lets the window lay out beyond the screen decorations, such as under the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	public void onBackPressed()
	{
		super.onBackPressed();
		if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
			mInterstitialAd.show();
		} else {
			Intent i = new Intent(getApplicationContext(), Moj_MainSettings.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
	}
}
