// Stand-in for the Adobe Creative SDK image editor, which is not served. It applies no tool (the
// editor's renderer is not rebuilt) but does the output work: it decodes the input, scales it down
// to the output size, writes it in the output format and quality to the output file, and returns
// that file's Uri; RESULT_CANCELED when the input cannot be read or the output not written.
package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AdobeImageEditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        File output = new File(intent.getStringExtra(AdobeImageIntent.EXTRA_OUTPUT));
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalArgumentException("not an image");
            long maxPixels = intent.getIntExtra(AdobeImageIntent.EXTRA_OUTPUT_SIZE, 5) * 1000000L;
            long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
            if (pixels > maxPixels) {
                double scale = Math.sqrt((double) maxPixels / pixels);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                        (int) (bitmap.getHeight() * scale), true);
            }
            try (OutputStream out = new FileOutputStream(output)) {
                bitmap.compress(Bitmap.CompressFormat.valueOf(intent.getStringExtra(AdobeImageIntent.EXTRA_OUTPUT_FORMAT)),
                        intent.getIntExtra(AdobeImageIntent.EXTRA_OUTPUT_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
