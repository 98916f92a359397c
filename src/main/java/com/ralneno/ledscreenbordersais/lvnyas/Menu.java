/*
 * Runs the main menu: it initializes Mobile Ads, loads a native banner into adView and an
 * interstitial ad, and spins three labels around their Y axis. The thow button shows the
 * interstitial if it has loaded and otherwise goes straight to Mojo_Main. Closing the ad also
 * opens Mojo_Main, so both paths end there. Other buttons open Privacc or call AppUtils to share
 * or rate, and back leaves for the Exit screen.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class Menu extends AppCompatActivity {
    File theimgstore;
    TextView textView,textView1,textView2;
    static Bitmap scaled, bitmap;
    private int GALLERY = 7;
    private InterstitialAd mInterstitialAd;
    ImageView imglastt;
    private String userChoosenTask;
    String potoimge;
    File file1;
    private String theimgpath = "";
    Uri theoutptfileuri;
    RelativeLayout textrell;
    ObjectAnimator animator, animator1, animator2;
    public static File file;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        textView=findViewById(R.id.rateani);
        textView1=findViewById(R.id.previewani);
        textView2 =findViewById(R.id.priani);

        MobileAds.initialize(Menu.this, getResources().getString(R.string.aid));

        new NativeBannerIntegrations().loadNativeBanner(Menu.this, NativeBannerIntegrations.ad_Banner_unit_3,R.id.adView,R.layout.native_small_banner,false);


        // loadAd is called only here, so each creation of this screen requests one interstitial.
        // The thow button can show it at most once before it must be requested again.
        mInterstitialAd = new InterstitialAd(Menu.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full1));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            // Carries the user on after the ad with the same flags as the no-ad path, so a
            // Mojo_Main already in the task is reused.
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(),Mojo_Main.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });


        // Each of the three labels spins around the Y axis, one full turn every 2000 ms, until
        // onDestroy cancels it.
        animator = ObjectAnimator.ofFloat(textView, "rotationY", 0.0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        animator1 = ObjectAnimator.ofFloat(textView1, "rotationY", 0.0f, 360f);
        animator1.setDuration(2000);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.start();

        animator2 = ObjectAnimator.ofFloat(textView2, "rotationY", 0.0f, 360f);
        animator2.setDuration(2000);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.start();


        findViewById(R.id.backl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.thow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoaded is false while the request is still pending or after it failed. In that
                // case the user goes on without an ad.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(Menu.this, Mojo_Main.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        });

        findViewById(R.id.privpp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menu.this,Privacc.class));
            }
        });

        findViewById(R.id.shareap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AppUtils().share(Menu.this);
            }
        });

        findViewById(R.id.rateeap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AppUtils().rate(Menu.this);
            }
        });


    }

    /**
     * The animators repeat without end, so they are cancelled here to stop them driving the views
     * of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        animator.cancel();
        animator1.cancel();
        animator2.cancel();
    }

    /**
     * super.onBackPressed already finishes this screen. Exit is then started with CLEAR_TOP and
     * SINGLE_TOP, so an Exit instance already in the task is reused.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),Exit.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
