// Stand-in for the Adobe Creative SDK image editor, which is not served: builds the Intent that
// starts AdobeImageEditorActivity, the stand-in editor.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.filters.ToolLoaderFactory;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;

import java.io.File;

/**
 * Each Builder setter stores its value as an extra that AdobeImageEditorActivity reads back, but
 * the tool list and the exit-confirmation flag are ignored here, unlike in the Creative SDK's
 * builder.
 */
public class AdobeImageIntent {

    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_OUTPUT_FORMAT = "output-format";
    static final String EXTRA_OUTPUT_SIZE = "output-size";
    static final String EXTRA_OUTPUT_QUALITY = "output-quality";

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, AdobeImageEditorActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Builder withOutput(File file) {
            intent.putExtra(EXTRA_OUTPUT, file.getAbsolutePath());
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_OUTPUT_FORMAT, format.name());
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            intent.putExtra(EXTRA_OUTPUT_SIZE, size.megaPixels);
            return this;
        }

        /** The stand-in editor applies no tool and asks nothing on exit. */
        public Builder withToolList(ToolLoaderFactory.Tools[] tools) {
            return this;
        }

        public Builder withNoExitConfirmation(boolean noExitConfirmation) {
            return this;
        }

        public Builder withOutputQuality(int quality) {
            intent.putExtra(EXTRA_OUTPUT_QUALITY, quality);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
