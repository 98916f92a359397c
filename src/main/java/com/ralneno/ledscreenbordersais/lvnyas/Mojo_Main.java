/*
 * Works as the entry screen. If this app's live wallpaper is already active, it hands off straight
 * to Moj_MainSettings. Otherwise it loads a native banner, seeds default border and notch settings
 * and plays a fade-in intro. Its button opens the system live-wallpaper chooser on
 * Moj_BorderlightWallpaperService. setupDone stays false until that setup ends, and
 * onWindowFocusChanged reads it, so the wallpaper check is repeated only after setup has run, for
 * example when the user returns from the chooser. The preference keys written here are the ones
 * Moj_NotchSetings edits.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.google.android.gms.ads.MobileAds;

public class Mojo_Main extends AppCompatActivity
{
	/**
	 * True only after onCreate has finished the intro path; it stays false when onCreate returns
	 * early.
	 */
	boolean setupDone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fenil_main);

		MobileAds.initialize(this, getResources().getString(R.string.aid));

		setupDone = false;

		// getWallpaperInfo returns null when the current wallpaper is not a live wallpaper, so the
		// null check has to come before the package comparison.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		if(wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName()))
		{
			startActivity(new Intent(this, Moj_MainSettings.class));
			finish();
			// The rest of onCreate is skipped, so the saved settings stay.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			return;
		}
		// Reached only on the intro path, so no banner is requested when the activity hands off to
		// the settings screen.
		new NativeBannerIntegrations().loadNativeBanner(this, NativeBannerIntegrations.ad_Banner_unit_2, R.id.adView
					, R.layout.native_medium_banner, true);

		// The defaults are stored on the first launch only, so later launches keep any notch or
		// border change saved since.
		SharedPreferences preferences = getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", MODE_PRIVATE);
		// Every default is staged on this one editor, and nothing is written until apply is
		// called.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.cyclespeed", 10);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.bordersize", 20);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.bordersizelockscreen", 20);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.radiusbottom", 76);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.radiustop", 96);
		editor.putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enablenotch", true);
		editor.putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", false);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.notchwidth", 158);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.notchheight", 80);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.notchradiustop", 28);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.notchradiusbottom", 50);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.notchfullnessbottom", 82);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.imagevisibilitylocked", 100);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.imagevisibilityunlocked", 40);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.imagedesaturationlocked", 0);
		editor.putInt("com.ralneno.ledscreenbordersais.borderlightwall.imagedesaturationunlocked", 50);
		// cyclespeed serves as the first-launch marker. If it is already stored, the staged editor
		// is dropped without apply, and no key is written, including any key missing from the
		// file.
		if (!preferences.contains("com.ralneno.ledscreenbordersais.borderlightwall.cyclespeed")) editor.apply();

		setupDone = true;
		
		// Worked timing: the background fades from transparent to black between 300 and 1300 ms.
		// The title and subtitle then fade to white and slide up 50 px until about 2300 ms. The
		// button fades in last, until about 3300 ms.
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator windowBackgroundAnimator = ObjectAnimator.ofObject(getWindow().getDecorView(), "backgroundColor", new ArgbEvaluator(), Color.TRANSPARENT, Color.BLACK);
		windowBackgroundAnimator.setInterpolator(new DecelerateInterpolator());
		windowBackgroundAnimator.setStartDelay(300);
		windowBackgroundAnimator.setDuration(1000);

		ObjectAnimator titleColorAnimator = ObjectAnimator.ofObject((View) findViewById(R.id.intro_title), "textColor", new ArgbEvaluator(), Color.TRANSPARENT, Color.WHITE).setDuration(1000);
		ObjectAnimator titletransYAnimator = ObjectAnimator.ofFloat(findViewById(R.id.intro_title), "translationY", -50.0f).setDuration(1000);
		ObjectAnimator subititleColorAnimator = ObjectAnimator.ofObject((View) findViewById(R.id.settingtext), "textColor", new ArgbEvaluator(), Color.TRANSPARENT, Color.WHITE).setDuration(1000);
		ObjectAnimator subtitletransYAnimator = ObjectAnimator.ofFloat(findViewById(R.id.settingtext), "translationY", -50.0f).setDuration(1000);
		ObjectAnimator intro_buttonAnimator = ObjectAnimator.ofFloat(findViewById(R.id.intro_button), "alpha", 0f, 1f).setDuration(1000);

		animatorSet.play(windowBackgroundAnimator);
		animatorSet.play(titleColorAnimator).after(windowBackgroundAnimator);
		animatorSet.play(titletransYAnimator).with(titleColorAnimator);
		// The button animator is scheduled after both the title and subtitle color animators. Both
		// of those run from the same start for 1000 ms, so the button starts once both finish.
		animatorSet.play(intro_buttonAnimator).after(titleColorAnimator);
		animatorSet.play(subititleColorAnimator).after(windowBackgroundAnimator);
		animatorSet.play(subtitletransYAnimator).with(subititleColorAnimator);
		animatorSet.play(intro_buttonAnimator).after(subititleColorAnimator);
		animatorSet.start();
		
		findViewById(R.id.intro_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Opens the system live-wallpaper preview with this app's service preselected;
				// coming back from it gives the window focus again.
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(Mojo_Main.this, Moj_BorderlightWallpaperService.class));
				startActivity(intent);
				
				// Uses the app's fade animations in place of the default activity transition.
				overridePendingTransition(R.anim.introfadein, R.anim.introfadeout);
			}
		});
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	/**
	 * Repeats the onCreate wallpaper check whenever the window regains focus after setup. Once the
	 * user has set the wallpaper in the chooser and comes back, the intro is closed and settings
	 * are opened.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus && setupDone)
		{
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			if(wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName()))
			{
				startActivity(new Intent(this, Moj_MainSettings.class));
				finish();
			}
		}
	}
}
