/*
 * Shows an exit screen that can first send the user once to MainActivity_Startad, when the "start"
 * flag in AppUtils is set, and then attaches the shared ad view held in AppUtils.exit if the
 * device is online. The button row in ystart slides up 2000 ms after creation and again after each
 * resume. When offline, the row is made visible at once. The buttons close the screen, open
 * How_To, or open the store page for this package, and the back button does nothing.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class Exit extends AppCompatActivity {
    LinearLayout linearLayout,strip_ad,layout_ad;
    private InterstitialAd mInterstitialAd;
    int test=0;
    AppUtils utils=new AppUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The flag is cleared right after the launch, so the start screen opens only on the first
        // create while the flag is true.
        if(new AppUtils().getFlag(Exit.this,"start")){
            startActivity(new Intent(getApplicationContext(),MainActivity_Startad.class));
            new AppUtils().setFlag(Exit.this,"start",false);
        }


        linearLayout=findViewById(R.id.ystart);
        layout_ad=findViewById(R.id.recycleexx);

        // AppUtils.exit is one static view shared by every instance of this screen. Android's
        // addView throws if that view still has a parent, and the empty catch ignores this.
        if (AppStatus.getInstance(this).isOnline()){
            try {
                if(AppUtils.exit!=null){
                    layout_ad.addView(AppUtils.exit);
                }
            }catch (Exception e){}
        }

        // After 2000 ms the row moves from 150 px below its place to 1 px below over 1000 ms at
        // constant speed. It is made visible as the slide starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator slide = ObjectAnimator.ofFloat(linearLayout, "translationY", 150, 1);
                slide.setDuration(1000);
                slide.setInterpolator(new LinearInterpolator());
                slide.start();
                linearLayout.setVisibility(View.VISIBLE);


            }
        }, 2000);

        // When offline the row shows immediately, before the delayed slide runs.
        if (!AppStatus.getInstance(this).isOnline()) {
            linearLayout.setVisibility(View.VISIBLE);
        }


        findViewById(R.id.yexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.yhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),How_To.class));
            }
        });

        findViewById(R.id.yrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));



            }
        });
    }

    /**
     * The body is empty, so the back button neither finishes nor leaves this screen; only yexit
     * closes it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared ad view so that another screen can later add it to its own layout.
        try {
            if(AppUtils.exit!=null){
                layout_ad.removeAllViews();
            }
        }catch (Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the same delayed slide on each resume. On the first start both onCreate and this
        // method post it, so two slides begin about 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator slide = ObjectAnimator.ofFloat(linearLayout, "translationY", 150, 1);
                slide.setDuration(1000);
                slide.setInterpolator(new LinearInterpolator());
                slide.start();
                linearLayout.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }
}
