/*
 * A two-level photo chooser on one grid. It asks LoadMediaAsync for the albums and photos, shows
 * the albums, and on an album tap filters the photos into albumPhotos and shows those instead. The
 * single adapter checks whether albumPhotos is null to choose which list it serves, so every
 * change to that field is followed by notifyDataSetChanged. A photo tap returns that file as a
 * file URI with RESULT_OK and finishes. Back from a photo list returns to the albums rather than
 * closing.
 */
package com.branetia.photo.editor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.branetia.photo.editor.app.common.AlbumItem;
import com.branetia.photo.editor.app.common.LoadMediaAsync;
import com.branetia.photo.editor.app.common.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the albums, then the photos of the album tapped; a tapped photo is the result's data.
 */
public class ImagePickerActivity extends AppCompatActivity implements LoadMediaAsync.ILoadItemListener,
        AdapterView.OnItemClickListener {

    private List<AlbumItem> albums = new ArrayList<>();
    private List<PhotoItem> photos = new ArrayList<>();
    /**
     * The photos of the open album, or null while the albums are shown.
     */
    private List<PhotoItem> albumPhotos;
    private ThumbAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        // In album mode a cell shows the album's thumb path with its display name; in photo mode
        // it shows the photo's real path and no caption.
        adapter = new ThumbAdapter(this) {
            @Override
            public int getCount() {
                return albumPhotos == null ? albums.size() : albumPhotos.size();
            }

            @Override
            String getPath(int position) {
                return albumPhotos == null ? albums.get(position).getThumb() : albumPhotos.get(position).getRealPath();
            }

            @Override
            String getName(int position) {
                return albumPhotos == null ? albums.get(position).getDisplayName() : null;
            }
        };
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // Until onLoad delivers results, albums is still the empty initial list, so the grid
        // starts with no cells.
        LoadMediaAsync.initLoadAlbumAsync(this, this);
    }

    @Override
    public void onLoad(List<AlbumItem> albums, List<PhotoItem> photos) {
        this.albums = albums;
        this.photos = photos;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (albumPhotos != null) {
            File file = new File(albumPhotos.get(position).getRealPath());
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
            return;
        }
        // Keeps the photos whose albumId equals the tapped album's id. For example, with albums of
        // ids 1 and 2, tapping position 1 keeps only photos of album 2. An album with no matching
        // photos gives an empty grid and stays in photo mode.
        long albumId = albums.get(position).getId();
        albumPhotos = new ArrayList<>();
        for (PhotoItem photo : photos) {
            if (photo.getAlbumId() == albumId) albumPhotos.add(photo);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the photo list; only from the album list does it close the activity.
        if (albumPhotos == null) {
            super.onBackPressed();
            return;
        }
        albumPhotos = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        LoadMediaAsync.destroy();
        super.onDestroy();
    }
}
