/*
 * Packs a fixed set of border light settings into a short text token and reads it back. Export
 * reads each int and boolean key from the private preferences file and writes them as "name:value"
 * entries joined by "_". It then gzips the text and wraps its Base64 form in square brackets.
 * Import strips the brackets, unzips the text and writes back only the entries whose names match a
 * known key. Stripping the shared key prefix on export and adding it back on import keeps tokens
 * short while the keys stay in full form in storage.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SettingsTransfer {

    private Context context;
    private SharedPreferences preferences;

    /**
     * Full preference keys. The set a key belongs to sets its text format on export and its parse
     * and write type on import.
     */
    private Set<String> intKeys;
    private Set<String> booleanKeys;

    public SettingsTransfer(Context context) {
        this.intKeys = new HashSet<>();
        this.booleanKeys = new HashSet<>();
        this.context = context;

        this.preferences = context.getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", Context.MODE_PRIVATE);

        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.bordersize");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.bordersizelockscreen");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.cyclespeed");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.imagedesaturationlocked");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.imagedesaturationunlocked");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.imagevisibilitylocked");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.imagevisibilityunlocked");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.notchfullnessbottom");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.notchwidth");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.notchheight");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.notchradiusbottom");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.notchradiustop");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.radiustop");
        intKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.radiusbottom");

        booleanKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.enablenotch");
        booleanKeys.add("com.ralneno.ledscreenbordersais.borderlightwall.enableimage");
    }

    /**
     * Int entries come first, then boolean ones, and the flag keeps a separator off the very first
     * entry. For example, bordersize 12 and enablenotch true give
     * "bordersize:12_..._enablenotch:1". HashSet iteration sets the entry order, and import does
     * not depend on that order.
     */
    private String buildPrefsString() {
        StringBuilder entries = new StringBuilder();

        boolean flag = true;

        for(String key : intKeys) {
            if(!flag) entries.append("_");
            flag = false;
            entries.append(intEntry(key));
        }

        for(String key : booleanKeys) {
            entries.append("_");
            entries.append(boolEntry(key));
        }

        return entries.toString();
    }

    /**
     * Returns null if writing the gzip stream throws, and exportSettings then passes that null on.
     */
    private String compress(String input) {
        try {
            // The input length only sets the starting buffer size; the buffer grows as needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(input.length());

            GZIPOutputStream gzip = new GZIPOutputStream(out);

            // getBytes uses the platform default charset, and decompress decodes with the same
            // default.
            gzip.write(input.getBytes());

            gzip.close();

            byte[] gzipped = out.toByteArray();

            out.close();

            // NO_WRAP keeps the token on a single line with no line breaks.
            byte[] b64 = Base64.encode(gzipped, Base64.NO_WRAP);

            return "[" + new String(b64) + "]";

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first and last characters are cut off without a check, so the token must keep its
     * brackets; otherwise real data is lost. Any failure, such as a string shorter than two
     * characters, bad Base64 or bad gzip data, is rethrown as IOException.
     */
    private String decompress(String compressed) throws IOException {
        try {
            compressed = compressed.substring(1, compressed.length() - 1);

            byte[] gzipped = Base64.decode(compressed, Base64.NO_WRAP);

            ByteArrayInputStream byteInput = new ByteArrayInputStream(gzipped);
            GZIPInputStream gzin = new GZIPInputStream(byteInput);
            StringBuilder sb = new StringBuilder();

            // Reads up to 32 bytes at a time and turns each chunk into text separately.
            byte[] buffer = new byte[32];
            int bytesRead;

            while ((bytesRead = gzin.read(buffer)) != -1)
                sb.append(new String(buffer, 0, bytesRead));

            gzin.close();
            byteInput.close();

            return  sb.toString();

        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    /**
     * A key that was never stored is exported as 0, for example "cyclespeed:0".
     */
    private String intEntry(String key) {
        String strippedKey = key.replace("com.ralneno.ledscreenbordersais.borderlightwall.", "");

        return strippedKey + ":" + Integer.toString(preferences.getInt(key, 0));
    }

    /**
     * Booleans are written as "1" or "0", and a key that was never stored gives "0".
     */
    private String boolEntry(String key) {
        String strippedKey = key.replace("com.ralneno.ledscreenbordersais.borderlightwall.", "");

        return strippedKey + ":" + ((preferences.getBoolean(key, false)) ? "1" : "0");
    }

    public String exportSettings() { return compress(buildPrefsString()); }

    /**
     * Logs the stack trace and returns false when the token cannot be decoded. Otherwise it
     * returns the result of the plain import.
     */
    public boolean importSettings(String settings) {
        try {
            return importPlainSettings(decompress(settings));
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Imports the plain "name:value" list that a token holds before compression. Returns false on
     * any malformed entry. Because apply runs only after every entry parses, a failure part way
     * through writes nothing.
     */
    public boolean importPlainSettings(String plain) {
        try {
            String[] entries = plain.split("_");

            SharedPreferences.Editor editor = preferences.edit();

            for(String entry : entries) {
                // An entry whose name matches no known key is skipped without reading its value. A
                // known name with no ":" has no element at index 1, so it ends the import with
                // false.
                String[] nameAndValue = entry.split(":");

                String key = "com.ralneno.ledscreenbordersais.borderlightwall." + nameAndValue[0];

                if(intKeys.contains(key)) {
                    editor.putInt(key, Integer.parseInt(nameAndValue[1]));
                } else if(booleanKeys.contains(key)) {
                    // Any value other than "0" counts as true, so "1" and "yes" both set the key.
                    boolean value = !nameAndValue[1].equals("0");
                    // The image flag is not imported unless BackgroundImageStore allows images for this
                    // context. The stored value then stays as it was.
                    if(key.equals("com.ralneno.ledscreenbordersais.borderlightwall.enableimage")
                            && !new BackgroundImageStore().isImageAllowed(context)) continue;
                    else
                        editor.putBoolean(key, value);
                }
            }

            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();

        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
