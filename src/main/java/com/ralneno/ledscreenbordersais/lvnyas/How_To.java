/*
 * Shows the how-to layout and wires its two buttons: howMenu starts Menu and howPreview starts
 * Previeww, each through a plain intent built from the application context.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Short how-to, and the way into the menu and the preview gallery.
 */
public class How_To extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);

        // Neither tap finishes this screen, so a test can click both buttons in turn on the same
        // instance and follow each started screen.
        findViewById(R.id.howMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Menu.class));
            }
        });

        findViewById(R.id.howPreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Previeww.class));
            }
        });
    }
}
