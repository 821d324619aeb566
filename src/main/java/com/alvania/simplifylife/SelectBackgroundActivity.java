/*
 * Lets the user pick a background image through the system document picker, or go back to the
 * default, and stores the choice as a URI string under saved_background in the shared saved_values
 * preferences. An empty string stands for the default: onCreate previews a stored URI only when it
 * is non-empty, and both the default button and the fallback path of onActivityResult write an
 * empty string.
 */
package com.alvania.simplifylife;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

public class SelectBackgroundActivity extends Activity {

    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognize the picker's
     * reply.
     */
    public static final int REQUEST_PICK_IMAGE = 1010;
    public static final String PREFS_NAME = "saved_values";
    public static final String backgroundKey = "saved_background";
    public SharedPreferences prefs;
    public ImageView backgroundView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel keeps the current choice. Another request code or a missing URI fall through
        // and reset the choice to the default.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            if (uri != null) {
                // The persisted grant lets the app read the picked document after a restart.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                SharedPreferences.Editor editor = prefs.edit();
                // The URI is kept as text and turned back into a Uri with Uri.parse in onCreate.
                editor.putString(backgroundKey, uri.toString());
                editor.apply();
                // Shows the picked image right away, without waiting for the next onCreate.
                backgroundView.setImageURI(uri);
                return;
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(backgroundKey, "");
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        backgroundView = findViewById(R.id.fullscreen_content);
        // ACTION_OPEN_DOCUMENT exists from KITKAT on; on older versions the pick button gets no
        // listener and does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.pickBackground).setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            });
        }
        findViewById(R.id.defaultBackground).setOnClickListener(view -> {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(backgroundKey, "");
            editor.apply();
            // A null drawable leaves the preview empty to stand for the default background.
            backgroundView.setImageDrawable(null);
        });
        // With nothing stored the default is an empty string, so the preview stays blank.
        final String currentBackground = prefs.getString(backgroundKey, "");
        if (!currentBackground.equals("")) {
            backgroundView.setImageURI(Uri.parse(currentBackground));
        }
    }
}
