/*
 * Shows a list of fifteen text views, each of which opens one fixed video address when tapped.
 * Every tap goes through openVideo, which hands the address to whatever installed app handles an
 * ACTION_VIEW intent for it.
 */
package com.alvania.simplifylife;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class VideoLinks extends Activity {

    /**
     * Any app that handles the URI may be chosen; if none can, startActivity throws
     * ActivityNotFoundException.
     */
    public void openVideo(String link){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_links);

        // The ids textView1 to textView15 must all exist in the video_links layout, since each
        // result is used without a null check below.
        TextView link1 = findViewById(R.id.textView1);
        TextView link2 = findViewById(R.id.textView2);
        TextView link3 = findViewById(R.id.textView3);
        TextView link4 = findViewById(R.id.textView4);
        TextView link5 = findViewById(R.id.textView5);
        TextView link6 = findViewById(R.id.textView6);
        TextView link7 = findViewById(R.id.textView7);
        TextView link8 = findViewById(R.id.textView8);
        TextView link9 = findViewById(R.id.textView9);
        TextView link10 = findViewById(R.id.textView10);
        TextView link11 = findViewById(R.id.textView11);
        TextView link12 = findViewById(R.id.textView12);
        TextView link13 = findViewById(R.id.textView13);
        TextView link14 = findViewById(R.id.textView14);
        TextView link15 = findViewById(R.id.textView15);


        // Each listener captures its own constant address, so view N always opens the Nth link;
        // the short and the full watch forms both go through the same Uri.parse call.
        link1.setOnClickListener(v -> openVideo("https://youtu.be/ZNtcZjlorq8"));
        link2.setOnClickListener(v -> openVideo("https://youtu.be/0L5Rrltujn4"));
        link3.setOnClickListener(v -> openVideo("https://youtu.be/6wsBgDiPico"));
        link4.setOnClickListener(v -> openVideo("https://youtu.be/O4PQjCMiaLc"));
        link5.setOnClickListener(v -> openVideo("https://youtu.be/uygzkIxfmy4"));
        link6.setOnClickListener(v -> openVideo("https://youtu.be/knaBzq0vdLE"));
        link7.setOnClickListener(v -> openVideo("https://www.youtube.com/watch?v=E7PeWVXozaA"));
        link8.setOnClickListener(v -> openVideo("https://youtu.be/WbYquUsIUlE"));
        link9.setOnClickListener(v -> openVideo("https://youtu.be/3l__el-FSVI"));
        link10.setOnClickListener(v -> openVideo("https://youtu.be/PK_c1zBBWYc"));
        link11.setOnClickListener(v -> openVideo("https://youtu.be/uB83-YbNoBc"));
        link12.setOnClickListener(v -> openVideo("https://youtu.be/v26nFP7M3Kc"));
        link13.setOnClickListener(v -> openVideo("https://youtu.be/KmkBMDKtrJc"));
        link14.setOnClickListener(v -> openVideo("https://youtu.be/v2j5gScoRUw"));
        link15.setOnClickListener(v -> openVideo("https://youtu.be/ToR6zaCjjDk"));
    }
}
