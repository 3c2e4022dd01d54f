/*
 * Writes bitmaps to image files and registers them in the external images MediaStore table. It
 * also loads images from file or content URIs, scaled down to fit a bound and rotated or mirrored
 * to match their EXIF orientation tag. Both loadImage overloads decode twice: once for the bounds
 * only, then with a power-of-two sample size from calculateSampleSize, and they pass the result
 * through getOrientedBitmap. Content URIs are resolved to a File by getFromMediaUri. It reads a
 * path column from the provider or, when the query rejects the projection, copies the stream into
 * the app cache through getFromMediaUriPfd. No state is kept between calls beyond the shared
 * instance.
 */
package com.branetia.photo.editor.app.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the image save, load and orientation helpers behind one eagerly created instance returned
 * by getInstance().
 */
public class ImageUtils {
	
	private static final String SCHEME_FILE = "file";
	private static final String SCHEME_CONTENT = "content";
	
	/**
	 * Created at class load, so getInstance never returns null and needs no locking.
	 */
	static ImageUtils _instance = new ImageUtils();
	
	private ImageUtils(){}
	
	public static ImageUtils getInstance(){
		return _instance;
	}
	
	
	/**
	 * Writes the bitmap as PNG or JPEG at quality 100 (PNG ignores quality) to parentPath/fileName
	 * plus an extension, then inserts a MediaStore row for it. Returns the absolute path, or null
	 * if writing throws. The insert's result is not checked, so the path is returned even if
	 * registration yields no row.
	 */
	public String saveFile(Context context, ContentResolver resolver, 
            String fileName,long datetaken, String parentPath, Bitmap bitmap, boolean isPng) {

        File fParent = new File(parentPath);
        if (!fParent.exists()) {
            // The mkdirs result is not checked; if the directory can't be made, opening the stream
            // below throws and the method returns null.
            fParent.mkdirs();
        }

        String fileNameWithExt = fileName + (isPng ? ".png" : ".jpg");
        File f = new File(fParent, fileNameWithExt);

        if(f.exists()) f.delete();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            if (isPng) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Reached when opening, compressing, flushing or closing throws; closing again
            // releases a stream left open by a failed compress.
            closeSilently(out);
            return null;
        }

        // Only a file that exists after writing is registered; otherwise null is returned, the
        // same as for a write failure.
        if(f != null && f.exists()){
        	final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, datetaken);
            if (isPng) {
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            } else {
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            }
            // DATA holds the absolute path, so the new provider row points at the file just
            // written.
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Insta Square Size @Example Studio");
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }else return null;
        
        return f.getAbsolutePath();
    }
	
	/**
	 * Same flow as saveFile but always JPEG, with fileName used unchanged as the file name.
	 * Returns the Uri of the new MediaStore row instead of the path, which is null if the insert
	 * returns null.
	 */
	public Uri save(Context context, ContentResolver resolver, 
            String fileName,long datetaken, String parentPath, Bitmap bitmap) {

        File fParent = new File(parentPath);
        if (!fParent.exists()) {
            fParent.mkdirs();
        }
        
        File f = new File(fParent, fileName);

        if(f.exists()) f.delete();

        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Uri uri = null;
        if(f != null && f.exists()){
        	final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, datetaken);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Photo Editor @Example Studio");
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }else return null;
        
        return uri;
    }
	
	/**
	 * Closes c and discards any Throwable, so a finally block can release several resources
	 * without one failure skipping the rest; null is a no-op.
	 */
	public static void closeSilently(@Nullable Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }
	
    /**
     * Decodes the image at uri so that neither side exceeds maxWidth or maxHeight, then orients it
     * by its EXIF tag; file URIs go to the File overload. Returns null for a null uri or on an
     * IOException while opening or closing streams. EXIF needs a filesystem path from
     * getFromMediaUri, and any failure there, including a null File, logs and returns the
     * unrotated bitmap.
     */
    public Bitmap loadImage(Context context, Uri uri, int maxWidth, int maxHeight){
    	if(uri == null) return null;
        try {
            if (SCHEME_FILE.equals(uri.getScheme())) {
            	return loadImage(context, new File(uri.getPath()), maxWidth, maxHeight);
            }
            // First decode with inJustDecodeBounds = true to check dimensions
            InputStream is= context.getContentResolver().openInputStream(uri);
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, and it
            // consumes the stream, so the stream is reopened for the real decode.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            
            is = context.getContentResolver().openInputStream(uri);
            // Example: a 4000x3000 image with bounds of 1024x1024 gets a sample size of 4 and
            // decodes to 1000x750.
            options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            Bitmap scaled =  BitmapFactory.decodeStream(is, null, options);
            is.close();
            try {
                final File sourceFile = getFromMediaUri(context, context.getContentResolver(), uri);
                final ExifInterface exif = new ExifInterface(sourceFile.getAbsolutePath());
                final int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                return getOrientedBitmap(scaled, exifOrientation);
            } catch (Exception cause) {
                Log.e("Exif error", "");
                return scaled;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Same two-pass decode and EXIF orientation as the Uri overload, but the stream is read
     * through a file Uri and the EXIF tag comes straight from the file path.
     */
    public Bitmap loadImage(final Context context, final File file, final int maxWidth, final int maxHeight){
        try {
        	// First decode with inJustDecodeBounds = true to check dimensions
            InputStream is= context.getContentResolver().openInputStream(Uri.fromFile(file));
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            
            is = context.getContentResolver().openInputStream(Uri.fromFile(file));
            options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            Bitmap scaled =  BitmapFactory.decodeStream(is, null, options);
            is.close();
            try {
                final ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                final int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                return getOrientedBitmap(scaled, exifOrientation);
            } catch (Exception cause) {
                Log.e("Exif error", "");
                return scaled;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
	
    /**
     * Maps a Uri to a File. The file scheme uses the Uri's path directly. The content scheme
     * queries DATA and DISPLAY_NAME and uses the first row's value. Returns null for a null uri,
     * any other scheme, no rows, a missing column, an empty value or a SecurityException.
     */
    @Nullable
	public static  File getFromMediaUri(Context ctx, ContentResolver resolver, Uri uri) {
        if(uri == null) {
            return null;
        }
        if(SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        } else if (SCHEME_CONTENT.equals(uri.getScheme())) {
            final String[] filePathColumn = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                	
                    final int columnIndex;
                    // For URIs with this prefix, the File is built from the display name instead
                    // of the DATA column.
                    if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                        columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    } else {
                        columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    }
                    // getColumnIndex returns -1 when the cursor lacks the column.
                    if (columnIndex != -1) {
                        final String filePath = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(filePath)) {
                            return new File(filePath);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // No path column available: copy the content to a temp file
                return getFromMediaUriPfd(ctx, resolver, uri);
            } catch (SecurityException ignored) {
                // Nothing we can do
            } finally {
                // Runs on every path, including the IllegalArgumentException path where the copy
                // fallback returns.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
	
	public File getFile(Context context, Uri uri) {
        return getFromMediaUri(context, context.getContentResolver(), uri);
    }
	
    /**
     * createTempFile places a generated part between the prefix and suffix in the cache directory,
     * so repeated calls do not collide; the empty file it creates is overwritten by the caller.
     */
    private static String getTempFilename(Context context) throws IOException {
        File outputDir = context.getCacheDir();
        File outputFile = File.createTempFile("image", "tmp", outputDir);
        return outputFile.getAbsolutePath();
    }
    
    /**
     * Copies the content behind uri into a new cache temp file in 4096-byte chunks and returns
     * that file, or null on an IOException. The input, the output and the descriptor are closed in
     * finally whatever the outcome. Nothing here deletes the temp file.
     */
    @Nullable
    private static File getFromMediaUriPfd(Context context, ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }

        ParcelFileDescriptor pfd = null;
        FileInputStream input = null;
        FileOutputStream output = null;

        try {
            pfd = resolver.openFileDescriptor(uri, "r");
            FileDescriptor fd = pfd.getFileDescriptor();
            input = new FileInputStream(fd);

            String tempFilename = getTempFilename(context);
            output = new FileOutputStream(tempFilename);

            int read;
            byte[] bytes = new byte[4096];
            while ((read = input.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }
            return new File(tempFilename);
        } catch (IOException ignored) {
            // Nothing we can do
        } finally {
            closeSilently(input);
            closeSilently(output);
            closeSilently(pfd);
        }

        return null;
    }
    
    /**
     * Applies the EXIF orientation as a matrix and returns a new bitmap, recycling the input.
     * Normal, undefined and unlisted values return the input untouched. On OutOfMemoryError it
     * returns null and leaves the input unrecycled.
     */
    public Bitmap getOrientedBitmap(Bitmap bitmap, int orientation) {
        final Matrix matrix = new Matrix();
        switch (orientation) {
        	// Although default is listed first, Java still matches the named cases before falling
        	// back to it.
        	default: return bitmap;
            case ExifInterface.ORIENTATION_ROTATE_90: {
                matrix.setRotate(90);
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                matrix.setRotate(-90);
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                matrix.setRotate(180);
                break;
            }
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
                matrix.setScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                // Rotating 180 and then mirroring horizontally gives scale(1,-1), a vertical
                // mirror.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_TRANSPOSE: {
                // Rotating 90 and then mirroring horizontally gives the matrix that swaps x and y,
                // a transpose; TRANSVERSE does the same with -90 and swaps with both signs
                // flipped.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_TRANSVERSE: {
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            }
        }

        // Return result
        try {
            // The output takes the transformed bounds, so the 90-degree cases swap width and
            // height; filter true smooths the resampled pixels.
            final Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Once a transform has been applied, the bitmap the caller passed in is recycled and
            // must not be used again.
            bitmap.recycle();
            return oriented;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Doubles the sample size until both dimensions divided by it fit the bounds, giving the
     * smallest power of two that works. If the bounds decode failed, outWidth and outHeight are -1
     * and the result is 1.
     */
    private int calculateSampleSize(BitmapFactory.Options opt, int maxWidth, int maxHeight)
            throws IOException {

        int sampleSize = 1;
        while (opt.outHeight / sampleSize > maxHeight || opt.outWidth / sampleSize > maxWidth) {
            sampleSize = sampleSize << 1;
        }

        return sampleSize;
    }
	
}
