/*
 * Robolectric tests for ImageUtils: saving a bitmap to a file plus a media row, downscaled loading
 * that honours EXIF orientation, resolving file and content Uris to files, and turning or
 * mirroring a bitmap by an orientation code. MediaProvider is installed in setUp before each test.
 * The save, load and Uri tests read their files back through the same resolver. turnedPhoto gives
 * a landscape JPEG tagged as turned. quarters gives a bitmap whose four corners show where each
 * quarter lands.
 */
package com.branetia.photo.editor.app.common;

import static android.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
import static android.media.ExifInterface.ORIENTATION_FLIP_VERTICAL;
import static android.media.ExifInterface.ORIENTATION_NORMAL;
import static android.media.ExifInterface.ORIENTATION_ROTATE_180;
import static android.media.ExifInterface.ORIENTATION_ROTATE_270;
import static android.media.ExifInterface.ORIENTATION_ROTATE_90;
import static android.media.ExifInterface.ORIENTATION_TRANSPOSE;
import static android.media.ExifInterface.ORIENTATION_TRANSVERSE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.branetia.photo.editor.app.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * ImageUtils is used through one shared instance for saving and loading, while getFromMediaUri
     * is called statically.
     */
    private final ImageUtils utils = ImageUtils.getInstance();

    @Before
    public void setUp() {
        // Runs before every test; the first test's row count of two relies on the provider holding
        // only the images that test saves.
        MediaProvider.install();
    }

    /** A 400x200 JPEG whose EXIF says to turn it 90 degrees. */
    private File turnedPhoto() throws Exception {
        File file = MediaProvider.jpeg(new File(context.getCacheDir(), "turned.jpg"), 400, 200);
        ExifInterface exif = new ExifInterface(file.getPath());
        // The tag is written as text; saveAttributes must follow or the tag stays in memory and
        // the file would load unturned.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void saveAndSaveFileWriteTheImageAndInsertItsMediaRow() {
        String dir = new File(context.getCacheDir(), "saved").getPath();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The name is used as given, so the file is dir/a.jpg, and the returned Uri must map back
        // to it.
        Uri uri = utils.save(context, resolver, "a.jpg", 1, dir, bitmap);
        File jpeg = new File(dir, "a.jpg");
        assertEquals(jpeg, ImageUtils.getFromMediaUri(context, resolver, uri));
        assertEquals("image/jpeg", MediaProvider.bounds(jpeg).outMimeType);

        File png = new File(dir, "b.png");
        // Here the name has no extension: with the flag true the expected file is b.png, holding
        // PNG data, and the result is its absolute path rather than a Uri.
        assertEquals(png.getAbsolutePath(), utils.saveFile(context, resolver, "b", 2, dir, bitmap, true));
        assertEquals("image/png", MediaProvider.bounds(png).outMimeType);
        // Ordering by _id puts the second save last; a count of two shows each save added exactly
        // one row.
        try (Cursor rows = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null, "_id")) {
            assertEquals(2, rows.getCount());
            rows.moveToLast();
            assertEquals(png.getAbsolutePath(), rows.getString(0));
            assertEquals("image/png", rows.getString(1));
        }
    }

    @Test
    public void loadImageScalesDownAndTurnsByExif() throws Exception {
        // The 400x200 photo turned by 90 degrees is 200x400; fitting it in 100x100 scales both
        // sides by a quarter, giving 50x100.
        Bitmap bitmap = utils.loadImage(context, Uri.fromFile(turnedPhoto()), 100, 100);
        assertEquals(50, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void contentWithoutAPathColumnIsCopiedThroughItsFileDescriptor() throws Exception {
        File file = turnedPhoto();
        // A file Uri resolves to the file itself, not a copy.
        assertEquals(file, ImageUtils.getFromMediaUri(context, resolver, Uri.fromFile(file)));
        Robolectric.setupContentProvider(MediaProvider.class, "documents");
        // The file's absolute path becomes the path of a content Uri under the documents
        // authority.
        Uri uri = Uri.parse("content://documents" + file.getPath());
        File copy = ImageUtils.getFromMediaUri(context, resolver, uri);
        assertNotEquals(file, copy);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
        // Loading through the copy still gives 50x100, so the EXIF orientation travels with the
        // copied bytes.
        Bitmap bitmap = utils.loadImage(context, uri, 100, 100);
        assertEquals(50, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void getOrientedBitmapTurnsAndMirrorsByExif() {
        int a = Color.RED, b = Color.GREEN, c = Color.BLUE, d = Color.YELLOW;
        // The orientation, then the corners it gives: top left, top right, bottom left, bottom right.
        int[][] cases = {
                {ORIENTATION_ROTATE_90, c, a, d, b},
                {ORIENTATION_ROTATE_180, d, c, b, a},
                {ORIENTATION_ROTATE_270, b, d, a, c},
                {ORIENTATION_FLIP_HORIZONTAL, b, a, d, c},
                {ORIENTATION_FLIP_VERTICAL, c, d, a, b},
                {ORIENTATION_TRANSPOSE, a, c, b, d},
                {ORIENTATION_TRANSVERSE, d, b, c, a},
        };
        for (int[] expected : cases) {
            Bitmap turned = utils.getOrientedBitmap(quarters(a, b, c, d), expected[0]);
            // The result stays 8x8, so one last index serves both axes.
            int last = turned.getWidth() - 1;
            assertArrayEquals("orientation " + expected[0], new int[]{expected[1], expected[2], expected[3], expected[4]},
                    new int[]{turned.getPixel(0, 0), turned.getPixel(last, 0), turned.getPixel(0, last), turned.getPixel(last, last)});
        }
        Bitmap upright = quarters(a, b, c, d);
        // The normal orientation must return the very same bitmap, not a copy.
        assertSame(upright, utils.getOrientedBitmap(upright, ORIENTATION_NORMAL));
    }

    /** An 8x8 bitmap whose quarters have the given colours, in reading order. */
    private static Bitmap quarters(int... colours) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 8; y++) {
            // A pixel's quarter is (y / 4) * 2 + x / 4; for example (5, 2) gives 0 * 2 + 1 = 1,
            // the top-right colour b.
            for (int x = 0; x < 8; x++) bitmap.setPixel(x, y, colours[(y / 4) * 2 + x / 4]);
        }
        return bitmap;
    }
}
