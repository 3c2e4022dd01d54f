/*
 * Robolectric tests of the photo flows that start from the home screen: camera capture to the
 * editor, gallery picking through ImagePickerActivity, the editor's saved JPEG shown and shared by
 * SaveActivity, the saved list, and the storage-permission prompts. setUp mounts external storage,
 * grants the storage permission, installs MediaProvider, and makes AsyncTasks run inline on the
 * calling thread. No real navigation takes place: each test reads the intent a screen started and
 * builds the next activity from it, or hands a result back with receiveResult.
 */
package com.branetia.photo.editor.app;

import static android.app.Activity.RESULT_OK;
import static com.branetia.photo.editor.app.HomeTest.home;
import static com.branetia.photo.editor.app.HomeTest.idle;
import static com.branetia.photo.editor.app.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.branetia.photo.editor.app.common.DisplayManager;
import com.branetia.photo.editor.app.common.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(STORAGE);
        MediaProvider.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        // Compares class names only, since a started intent names its target by component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void cameraPhotoOpensTheEditor() {
        ActivityController<MainActivity> home = home(0, false);
        MainActivity main = home.get();
        main.findViewById(R.id.fab_camera).performClick();
        Intent capture = started(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a new file in the temp folder.
        assertEquals(Utils.DOWNLOAD_IMAGE_PATH_TEMP, new File(output.getPath()).getParent());
        // The home screen may be recreated while the camera is in front.
        main = home.recreate().get();
        // The result reaches the recreated activity, so the output path must survive recreation
        // for the editor to receive it.
        shadowOf(main).receiveResult(capture, RESULT_OK, null);
        Intent editor = started(main);
        assertStarts(AdobeImageEditorActivity.class, editor);
        assertEquals(output, editor.getData());

        // With storage removed, the camera button must show a snackbar saying no storage was
        // found; idle lets the snackbar appear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main.findViewById(R.id.fab_camera).performClick();
        idle(0);
        TextView message = main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No storage found", message.getText().toString());
    }

    @Test
    public void galleryPicksAPhotoOfAnAlbum() throws Exception {
        File camera = MediaProvider.jpeg(new File(app.getCacheDir(), "camera.jpg"), 8, 8);
        File download = MediaProvider.jpeg(new File(app.getCacheDir(), "download.jpg"), 8, 8);
        // Two albums, with bucket ids 1 and 2, holding one photo each.
        MediaProvider.addImage(camera, 1, "Camera");
        MediaProvider.addImage(download, 2, "Downloads");
        MainActivity main = home(0, false).get();
        main.findViewById(R.id.lin_gallery).performClick();
        Intent pick = started(main);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        idle(0);
        GridView grid = picker.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping position 1 leaves one cell holding the download photo's path, so the album at
        // position 1 is the bucket-2 one.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(download.getAbsolutePath(), grid.getAdapter().getItem(0));
        picker.onBackPressed();
        assertEquals(2, grid.getAdapter().getCount());
        // After Back, the first tap opens album 0 and the second picks its only photo, the camera
        // image.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Uri.fromFile(camera), result.getData());
        // Handing the pick result to the home screen starts the next screen with the same file
        // URI.
        shadowOf(main).receiveResult(pick, RESULT_OK, result);
        assertEquals(Uri.fromFile(camera), started(main).getData());
    }

    @Test
    public void editorSavesAJpegThatTheResultScreenShowsAndShares() throws Exception {
        // A 3000x2000 photo, which is 6 million pixels and so more than the 5 million the saved
        // result may have.
        File photo = MediaProvider.jpeg(new File(app.getCacheDir(), "big.jpg"), 3000, 2000);
        MainActivity main = home(0, false).get();
        main.findViewById(R.id.lin_gallery).performClick();
        shadowOf(main).receiveResult(started(main), RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent edit = started(main);
        AdobeImageEditorActivity editor = Robolectric.buildActivity(AdobeImageEditorActivity.class, edit).setup().get();
        // The editor is expected to have set RESULT_OK right after setup, with no user action.
        assertEquals(RESULT_OK, shadowOf(editor).getResultCode());
        Uri saved = shadowOf(editor).getResultIntent().getData();
        File file = new File(saved.getPath());
        assertEquals(Utils.SAVE_IMAGE_PATH, file.getParent());
        BitmapFactory.Options bounds = MediaProvider.bounds(file);
        assertEquals("image/jpeg", bounds.outMimeType);
        // Scaled down but not to screen size: 3000x2000 brought under 5 million pixels comes to
        // about 2738x1825, which passes both bounds.
        assertTrue(bounds.outWidth * bounds.outHeight <= 5000000 && bounds.outWidth > 2500);

        shadowOf(main).receiveResult(edit, RESULT_OK, shadowOf(editor).getResultIntent());
        Intent show = started(main);
        assertStarts(SaveActivity.class, show);
        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, show).setup().get();
        ImageView image = screen.findViewById(R.id.photo);
        // The shown bitmap must be no wider than the screen, since SaveActivity bounds decoding by
        // DisplayManager.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() <= DisplayManager.getWidth());
        screen.findViewById(R.id.share).performClick();
        // The chooser's inner intent must carry the saved URI unchanged.
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void savedListsTheNewestFirst() throws Exception {
        File dir = new File(Utils.SAVE_IMAGE_PATH);
        File[] old = dir.listFiles();
        // Any files already in the save folder are deleted, so the first screen must show its
        // empty view.
        if (old != null) for (File file : old) file.delete();
        SavedActivity empty = Robolectric.buildActivity(SavedActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());

        // A lastModified of 1000000 ms puts older.jpg far in the past, so the just-written
        // newer.jpg sorts first.
        MediaProvider.jpeg(new File(dir, "older.jpg"), 8, 8).setLastModified(1000000);
        File newer = MediaProvider.jpeg(new File(dir, "newer.jpg"), 8, 8);
        MainActivity main = home(0, false).get();
        main.findViewById(R.id.lin_saved).performClick();
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class, started(main)).setup().get();
        GridView grid = saved.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, saved.findViewById(R.id.empty).getVisibility());
        grid.performItemClick(null, 0, 0);
        Intent show = started(saved);
        assertStarts(SaveActivity.class, show);
        assertEquals(Uri.fromFile(newer), show.getData());
    }

    @Test
    public void storagePermissionAsksExplainsAndSendsToSettings() {
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity main = home(0, false).get();
        main.findViewById(R.id.fab_camera).performClick();
        // Each action requests the permission with its own code: 15 for the camera and 16 for the
        // gallery.
        assertEquals(0xf, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        main.findViewById(R.id.lin_gallery).performClick();
        assertEquals(0x10, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        // With the rationale switched off again, the saved button must show a dialog whose
        // positive button opens this app's details settings.
        main.findViewById(R.id.lin_saved).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        HomeTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = started(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(STORAGE);
        // Granting the permission and then delivering the result for code 16 carries on with the
        // gallery action, starting the picker.
        main.onRequestPermissionsResult(0x10, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarts(ImagePickerActivity.class, started(main));
    }
}
