/*
 * Robolectric test of LoadMediaAsync against MediaProvider's media rows. The listener writes each
 * delivered result into loads as one line. The test then checks how many loads arrived and what
 * they held. It expects one album per bucket, photos only for files that exist on disk, and only
 * the most recently started load delivering. A load cancelled by destroy must deliver nothing, and
 * every cursor handed out must end up closed.
 */
package com.branetia.photo.editor.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.branetia.photo.editor.app.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMediaAsyncTest {

    private final List<String> loads = new ArrayList<>();

    private LoadMediaAsync.ILoadItemListener listener(final String name) {
        // Albums are kept in delivered order but photo names are sorted, so the check does not
        // depend on photo order.
        return (albums, photos) -> {
            StringBuilder load = new StringBuilder(name);
            for (AlbumItem album : albums) load.append(' ').append(album.getId()).append(album.getDisplayName());
            List<String> names = new ArrayList<>();
            for (PhotoItem photo : photos) names.add(photo.getAlbumId() + new File(photo.getRealPath()).getName());
            Collections.sort(names);
            loads.add(load + " " + names);
        };
    }

    @Test
    public void oneAlbumPerBucketAndOnlyPhotosWhoseFilesExistFromTheNewestLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaProvider.install();
        MediaProvider.addImage(MediaProvider.jpeg(new File(context.getCacheDir(), "a.jpg"), 8, 8), 1, "Camera");
        MediaProvider.addImage(MediaProvider.jpeg(new File(context.getCacheDir(), "b.jpg"), 8, 8), 1, "Camera");
        MediaProvider.addImage(MediaProvider.jpeg(new File(context.getCacheDir(), "c.jpg"), 8, 8), 2, "Downloads");
        // gone.jpg is never written: its bucket still yields album 3Old, but no photo.
        MediaProvider.addImage(new File(context.getCacheDir(), "gone.jpg"), 3, "Old");
        // Background work runs inline on the calling thread, so delivery waits only on the main
        // looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        LoadMediaAsync.initLoadAlbumAsync(context, listener("older"));
        // Both loads start before idling; the expected line shows the older listener is never
        // called.
        LoadMediaAsync.initLoadAlbumAsync(context, listener("newer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads.size());
        assertEquals("newer 1Camera 2Downloads 3Old [1a.jpg, 1b.jpg, 2c.jpg]", loads.get(0));

        LoadMediaAsync.initLoadAlbumAsync(context, listener("destroyed"));
        // destroy before idle means the pending load's listener is never called, so the count
        // stays one.
        LoadMediaAsync.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads.size());
        // This covers cursors from all three loads, including the dropped and the destroyed one.
        for (Cursor cursor : MediaProvider.served) assertTrue(cursor.isClosed());
    }
}
