/*
 * A base grid adapter that screens subclass by supplying getCount and getPath, and getName when
 * they want a caption. Each cell loads the file at getPath through Picasso, resized and
 * centre-cropped to a 200-pixel square, and sets the caption text, which is null by default.
 */
package com.branetia.photo.editor.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;

/**
 * A grid of photo thumbnails, each with the caption the screen gives.
 */
abstract class ThumbAdapter extends BaseAdapter {

    private static final int THUMB_SIZE = 200;
    private final Context context;

    ThumbAdapter(Context context) {
        this.context = context;
    }

    abstract String getPath(int position);

    String getName(int position) {
        return null;
    }

    @Override
    public Object getItem(int position) {
        // The item is the file path, so callers such as the tests can read back what a cell shows.
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled cells are reused as they are, which is why the image and caption are both set
        // on every call.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        Picasso.with(context).load(new File(getPath(position))).resize(THUMB_SIZE, THUMB_SIZE).centerCrop()
                .into((ImageView) view.findViewById(R.id.thumb));
        ((TextView) view.findViewById(R.id.name)).setText(getName(position));
        return view;
    }
}
