/*
 * Lists the .jpg files found directly in Utils.SAVE_IMAGE_PATH in a thumbnail grid, sorted by
 * modification time with the newest first, and opens a tapped one in SaveActivity with its file
 * URI as data. The list is read once in onCreate, so files saved later appear only when the
 * activity is created again.
 */
package com.branetia.photo.editor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.branetia.photo.editor.app.common.Utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The saved photos, newest first; a tap opens one in SaveActivity.
 */
public class SavedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        File[] found = new File(Utils.SAVE_IMAGE_PATH).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only regular files whose name ends in lower-case .jpg; names ending in .JPG or
                // .jpeg are left out.
                return file.isFile() && file.getName().endsWith(".jpg");
            }
        });
        final List<File> files = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read; the list then stays
        // empty and the grid shows its empty view.
        if (found != null) files.addAll(Arrays.asList(found));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed to sort in descending order: times of 2000 and 1000
                // put the 2000 file first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        GridView grid = findViewById(R.id.grid);
        grid.setEmptyView(findViewById(R.id.empty));
        grid.setAdapter(new ThumbAdapter(this) {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            String getPath(int position) {
                return files.get(position).getAbsolutePath();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(SavedActivity.this, SaveActivity.class);
                in.setData(Uri.fromFile(files.get(position)));
                startActivity(in);
            }
        });
    }
}
