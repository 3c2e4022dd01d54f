/*
 * Backs MediaStore.AUTHORITY with an in-memory SQLite table named images, so inserts through the
 * content resolver and the app's queries run as real SQL. install registers the provider and
 * clears served. addImage writes a row through the resolver, jpeg writes a test image, and bounds
 * measures one. A query on a single-item URI filters by that item's id. SQL errors surface as
 * IllegalArgumentException.
 */
package com.branetia.photo.editor.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the media authority of a device that keeps each image's path in _data, as the app's MediaStore
 * calls expect (Robolectric's own fake refuses _data). Under any other authority it serves files
 * with no path column, as a documents provider does.
 */
public class MediaProvider extends ContentProvider {

    /** Every cursor that a query got, so a test can see that each was closed. */
    public static final List<Cursor> served = new ArrayList<>();
    /**
     * Created in onCreate with a null path, so it lives only in memory and starts empty for each
     * provider instance.
     */
    private SQLiteDatabase db;

    public static void install() {
        // Cleared first so that a test sees only its own cursors; setupContentProvider then
        // creates the provider and its fresh database.
        served.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A photo as the media scanner lists it. */
    public static void addImage(File file, long bucketId, String bucketName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        // The insert goes through the resolver, so it reaches whatever provider is registered
        // under the media authority; install must run first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Writes a JPEG of that size, in one colour. */
    public static File jpeg(File file, int width, int height) throws IOException {
        // Parent folders are made first, so the file can go into a folder that does not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size and MIME type are read into the options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The columns use MediaStore's image column names, so projections and selections that name
        // them resolve against this table.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, _size INTEGER, datetaken INTEGER, description TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (!MediaStore.AUTHORITY.equals(uri.getAuthority())) throw new IllegalArgumentException("no path column");
        try {
            // A URI such as external/images/media/7 has four path segments, so its last segment is
            // taken as the row id; the collection URI has three segments and uses the caller's
            // selection instead.
            if (uri.getPathSegments().size() > 3) {
                return serve(db.query("images", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, order));
            }
            return serve(db.query("images", projection, selection, args, null, null, order));
        } catch (SQLiteException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cursor serve(Cursor cursor) {
        served.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every URI inserts into the one images table; the returned URI is the given one with the
        // new row id appended.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the file named by the URI's path, always read-only, whatever mode was requested.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
