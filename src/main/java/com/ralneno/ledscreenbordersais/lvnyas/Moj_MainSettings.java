/*
 * Main settings screen: seek bars and two switches write straight into the preferences file the
 * wallpaper reads, buttons open the notch and image screens, and two more copy or paste settings
 * through the clipboard using SettingsTransfer. The image switch and onActivityResult keep
 * enableimage on only after an image is saved: switching it on with no image opens the picker, and
 * any outcome but a successful save turns the setting off. onResume then sets the switch from the
 * stored value, since the pick happens while this screen is paused. A successful import restarts
 * the activity so every control rereads the new values.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

public class Moj_MainSettings extends AppCompatActivity {
    private SharedPreferences prefs;

    private void bindSeekBar(int sbId, final String key) {
        SeekBar sb = findViewById(sbId);
        // Progress is set before the listener is attached, so the stored value is not written
        // back.
        sb.setProgress(this.prefs.getInt(key, 0));
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Saved with apply on every progress change.
                Moj_MainSettings.this.prefs.edit().putInt(key, i).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public boolean importPrefixedSettings(String settings) {
        return new SettingsTransfer(this).importPlainSettings(settings);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker opened by the image switch.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    new BackgroundImageStore().saveImage(data.getData(), this);
                    this.prefs.edit().putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", true).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed save turns the image off, so the switch cannot stay on without a
                    // stored image.
                    this.prefs.edit().putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", false).apply();
                }
            } else {
                this.prefs.edit().putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", false).apply();
            }
        } else {
            // A cancelled pick or any other request also turns the image off; onResume then
            // unchecks the switch the user left on.
            this.prefs.edit().putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", false).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenil_settings);
        // The file name is the same one the wallpaper and the image screen use.
        this.prefs = getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", MODE_PRIVATE);
        bindSeekBar(R.id.seekBarSpeed, "com.ralneno.ledscreenbordersais.borderlightwall.cyclespeed");
        bindSeekBar(R.id.seekBarBorderSize, "com.ralneno.ledscreenbordersais.borderlightwall.bordersize");
        bindSeekBar(R.id.seekBarBorderSizeLockscreen, "com.ralneno.ledscreenbordersais.borderlightwall.bordersizelockscreen");
        bindSeekBar(R.id.seekBarRadiusBottom, "com.ralneno.ledscreenbordersais.borderlightwall.radiusbottom");
        bindSeekBar(R.id.seekBarRadiusTop, "com.ralneno.ledscreenbordersais.borderlightwall.radiustop");
        Switch sw = findViewById(R.id.switchNotch);
        sw.setChecked(this.prefs.getBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enablenotch", false));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Moj_MainSettings.this.prefs.edit().putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enablenotch", b).apply();
            }
        });
        sw = findViewById(R.id.switchImage);
        sw.setChecked(this.prefs.getBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", false));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch off is always saved; turning it on is saved only when
                // BackgroundImageStore reports a stored image.
                if (!b || new BackgroundImageStore().hasImage(Moj_MainSettings.this)) {
                    Moj_MainSettings.this.prefs.edit().putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", b).apply();
                    return;
                }
                // No image stored yet: ask the user to pick one instead of enabling the option.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                Moj_MainSettings.this.startActivityForResult(Intent.createChooser(intent, "Select image"), 1);
                // The switch stays checked until onResume rereads the setting after the picker
                // returns.
                Toast.makeText(Moj_MainSettings.this, "Please select an image first.", Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.showNotchSettings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Moj_MainSettings.this.startActivity(new Intent(Moj_MainSettings.this, Moj_NotchSetings.class));
            }

        });
        findViewById(R.id.showImageSettings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Moj_MainSettings.this.startActivity(new Intent(Moj_MainSettings.this, Moj_ImgSettings.class));
            }

        });
        findViewById(R.id.copySettings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // exportSettings returns null on failure, which shows the failure toast instead.
                String settings = new SettingsTransfer(Moj_MainSettings.this).exportSettings();
                if (settings != null) {
                    ((ClipboardManager) Moj_MainSettings.this.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Borderlight settings", settings));
                    Toast.makeText(Moj_MainSettings.this, "Settings copied to clipboard!", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(Moj_MainSettings.this, "Failed to export settings!", Toast.LENGTH_LONG).show();
            }

        });
        findViewById(R.id.importSettings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any failure here, such as no clip, no item or an item without text, lands in
                    // the catch and shows the failure toast.
                    String clipboard = ((ClipboardManager) Moj_MainSettings.this.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
                    if (clipboard.startsWith("BORDERLIGHT_SET")) {
                        // The marker is 15 characters, so substring(15) passes only the text after
                        // it.
                        if (Moj_MainSettings.this.importPrefixedSettings(clipboard.substring(15))) {
                            Toast.makeText(Moj_MainSettings.this, "Settings successfully imported from clipboard", Toast.LENGTH_LONG).show();
                            // Restarting with the same intent recreates the screen so every
                            // control shows the imported values.
                            Intent intent = Moj_MainSettings.this.getIntent();
                            Moj_MainSettings.this.finish();
                            Moj_MainSettings.this.startActivity(intent);
                            return;
                        }
                        Toast.makeText(Moj_MainSettings.this, "Failed to import settings!", Toast.LENGTH_LONG).show();
                    } else if (clipboard.startsWith("[") && clipboard.endsWith("]")) {
                        if (new SettingsTransfer(Moj_MainSettings.this).importSettings(clipboard)) {
                            Toast.makeText(Moj_MainSettings.this, "Settings successfully imported from clipboard", Toast.LENGTH_LONG).show();
                            Intent intent = Moj_MainSettings.this.getIntent();
                            Moj_MainSettings.this.finish();
                            Moj_MainSettings.this.startActivity(intent);
                            return;
                        }
                        Toast.makeText(Moj_MainSettings.this, "Failed to import settings!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Moj_MainSettings.this, "Clipboard does not contain Borderlight settings!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(Moj_MainSettings.this, "Failed to import settings!", Toast.LENGTH_LONG).show();
                }
            }
        });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onResume() {
        // Resyncs the image switch, because onActivityResult or the image screen may have changed
        // enableimage while this screen was paused.
        super.onResume();
        ((Switch) findViewById(R.id.switchImage)).setChecked(this.prefs.getBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", false));
    }
}
