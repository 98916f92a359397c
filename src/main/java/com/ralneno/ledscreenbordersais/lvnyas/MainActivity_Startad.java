/*
 * Shows a start screen that initializes Mobile Ads with the app id string, then attaches the
 * shared ad view held in AppUtils.start when the device is online. The nextlinea button and the
 * back button both lead to How_To, and onDestroy detaches the ad view again.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class MainActivity_Startad extends AppCompatActivity {
    LinearLayout layout_ad;
    static int click =0;
    AppUtils ad=new AppUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_startad);

        layout_ad=findViewById(R.id.recyclerView_layout);

        MobileAds.initialize(MainActivity_Startad.this, getResources().getString(R.string.aid));
        // The static view can have only one parent at a time, which is why onDestroy removes it.
        // Any exception from addView is ignored.
        if (AppStatus.getInstance(this).isOnline()){
            try {
                if(AppUtils.start!=null){
                    layout_ad.addView(AppUtils.start);
                }
            }catch (Exception e){}
        }

        findViewById(R.id.nextlinea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),How_To.class));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(AppUtils.start!=null){
                layout_ad.removeAllViews();
            }
        }catch (Exception e){}
    }

    /**
     * The default back handling finishes this screen first, and then How_To is brought forward.
     * CLEAR_TOP with SINGLE_TOP reuses a How_To already in the task and drops the activities above
     * it, instead of stacking a new copy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(),How_To.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }
}
