/*
 * Splash screen that initializes mobile ads and runs the AppUtils app-wall calls only when
 * AppStatus reports the device online. It then waits about 4.25 seconds on a background task
 * before setting the "start" flag and moving on to Exit.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

		MobileAds.initialize(this, getResources().getString(R.string.aid));

		// This check runs on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (AppStatus.getInstance(Splash.this).isOnline()) {
					AppUtils.StartAppWall(Splash.this);
					AppUtils.ExitAppWall(Splash.this);
				}
			}
		});

        new LongOperation().execute();
    }
    private class LongOperation extends AsyncTask<String, Void, String>
	{
        protected String doInBackground(String... params)
		{
            // Five sleeps of 850 ms give a delay of about 4250 ms; an interrupt only cuts the
            // current sleep short, and the loop carries on.
            for (int i = 0; i < 5; i++)
			{
                try
                {
                    Thread.sleep(850);
                }
                catch (InterruptedException e)
				{
                    Thread.interrupted();
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result)
		{
            new AppUtils().setFlag(Splash.this, "start", true);
            startActivity(new Intent(getApplicationContext(), Exit.class));
            finish();
        }
    }
}
