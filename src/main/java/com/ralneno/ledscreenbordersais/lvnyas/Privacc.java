/*
 * Displays the privacy policy page in a WebView. On Back it returns to Menu, reusing an existing
 * instance through CLEAR_TOP with SINGLE_TOP.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class Privacc extends AppCompatActivity
{
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacc);


		webView = findViewById(R.id.privv);
		webView.loadUrl("https://privacy-policy.example/");
	}

	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(), Menu.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
}
