/*
 * Displays the image whose URI arrives as intent data, decoded through ImageUtils with the screen
 * size from DisplayManager as the bound, and offers a share chooser sending that same URI.
 */
package com.branetia.photo.editor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.branetia.photo.editor.app.common.DisplayManager;
import com.branetia.photo.editor.app.common.ImageUtils;

/**
 * Shows the photo of its intent data at the screen's size, and shares it.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ImageView photo = findViewById(R.id.photo);
        photo.setImageBitmap(ImageUtils.getInstance().loadImage(this, getIntent().getData(),
                DisplayManager.getWidth(), DisplayManager.getHeight()));
    }

    /**
     * Shares the intent URI as it came, labelled image/jpeg whatever the file holds.
     */
    public void onShare(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
        startActivity(Intent.createChooser(share, "Share"));
    }
}
