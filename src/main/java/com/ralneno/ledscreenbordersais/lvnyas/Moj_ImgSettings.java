/*
 * Settings screen for the wallpaper's background image. Four seek bars store the locked and
 * unlocked visibility and desaturation percentages in the shared preferences file that the
 * wallpaper rereads every frame. A button opens a system chooser with request code 1, and its
 * result is saved through BackgroundImageStore and turns the image on.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

public class Moj_ImgSettings extends AppCompatActivity {
    private SharedPreferences prefs;

    private void bindSeekBar(int sbId, final String key) {
        // Progress is set before the listener is attached, so showing the stored value writes
        // nothing back.
        SeekBar sb = findViewById(sbId);
        sb.setProgress(prefs.getInt(key, 0));
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every change is saved at once with apply, whether it comes from the user or from
                // code.
                prefs.edit().putInt(key, i).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 pairs with the chooser opened by the button; cancelled or empty results
        // are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                Uri imageUri = data.getData();
                // If saving throws, a toast says so and enableimage keeps its previous value.
                new BackgroundImageStore().saveImage(imageUri, this);
                prefs.edit().putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", true).apply();
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "The image could not be loaded.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenil_img_settings);

        prefs = getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", MODE_PRIVATE);
        bindSeekBar(R.id.seekBarVisibilityLocked, "com.ralneno.ledscreenbordersais.borderlightwall.imagevisibilitylocked");
        bindSeekBar(R.id.seekBarVisibilityUnlocked, "com.ralneno.ledscreenbordersais.borderlightwall.imagevisibilityunlocked");
        bindSeekBar(R.id.seekBarDesaturationLocked, "com.ralneno.ledscreenbordersais.borderlightwall.imagedesaturationlocked");
        bindSeekBar(R.id.seekBarDesaturationUnlocked, "com.ralneno.ledscreenbordersais.borderlightwall.imagedesaturationunlocked");

        findViewById(R.id.setBgImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select image"), 1);
            }
        });

        findViewById(R.id.closeImageSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Lets the window lay out beyond the screen bounds.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );
    }
}
