/*
 * Walks the public Pictures and DCIM folders recursively and collects jpg, jpeg and png paths
 * sorted by path. It shows them as a grid of square Picasso thumbnails. Taps edit the shared
 * Constants.mSelectedImage list in place, so pictures picked earlier in the app show as marked.
 * The grid and the OK count are redrawn after each change. In multi mode the OK button either
 * returns or chains to SendTrendActivity, and onActivityResult then forwards that screen's code
 * and data and closes this one.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.Constants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Picks pictures from the device's Pictures and DCIM folders into Constants.mSelectedImage and
 * returns result code 1. Opened with "key_open_selectpic" = 10 it takes one picture (an avatar);
 * otherwise it takes up to 9, confirmed with the OK button. Opened with 8200 (the space screens'
 * photo entry) the picked photos go on to SendTrendActivity, whose answer this screen passes back.
 */
public class SelectPictureActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final int RESULT_SELECTED = 1;
    private static final int SINGLE = 10;
    private static final int PHOTO_NOTE = 8200;
    private static final int MAX_COUNT = 9;

    /**
     * Absolute paths in sorted order; a grid position indexes straight into this list.
     */
    private final List<String> mPictures = new ArrayList<String>();
    private boolean mSingle;
    private PictureAdapter mAdapter;
    private TextView mOkBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // Any other value, including a missing extra read as 0, gives multi mode.
        mSingle = getIntent().getIntExtra("key_open_selectpic", 0) == SINGLE;
        GridView grid = (GridView) findViewById(R.id.select_picture_grid);
        mOkBtn = (TextView) findViewById(R.id.select_picture_ok);
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // Whole paths are compared as strings, so pictures group by folder; for example a path
        // under DCIM sorts before one under Pictures when both share the same storage prefix.
        Collections.sort(mPictures);
        mAdapter = new PictureAdapter();
        grid.setAdapter(mAdapter);
        grid.setEmptyView(findViewById(R.id.select_picture_empty));
        grid.setOnItemClickListener(this);
        mOkBtn.setOnClickListener(this);
        // A tap returns at once in single mode, so the OK button is hidden there; refreshOk still
        // sets its text.
        mOkBtn.setVisibility(mSingle ? View.GONE : View.VISIBLE);
        refreshOk();
    }

    private void findPictures(File dir) {
        // listFiles gives null for a missing or unreadable folder, which ends this branch without
        // adding anything.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Lower-casing lets upper-case extensions such as .JPG match too.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                findPictures(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                mPictures.add(f.getAbsolutePath());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mPictures.get(position);
        if (mSingle) {
            Constants.mSelectedImage.clear();
            Constants.mSelectedImage.add(path);
            setResult(RESULT_SELECTED);
            finish();
            return;
        }
        // A selected picture is toggled off. An unselected one is added only while fewer than 9
        // are picked, so a tenth tap changes nothing.
        if (Constants.mSelectedImage.contains(path)) {
            Constants.mSelectedImage.remove(path);
        } else if (Constants.mSelectedImage.size() < MAX_COUNT) {
            Constants.mSelectedImage.add(path);
        }
        mAdapter.notifyDataSetChanged();
        refreshOk();
    }

    @Override
    public void onClick(View v) {
        // The mode extra is read again here. With 8200 the selection stays in the shared list for
        // SendTrendActivity, and this screen waits for its answer instead of returning.
        if (getIntent().getIntExtra("key_open_selectpic", 0) == PHOTO_NOTE) {
            startActivityForResult(new Intent(this, SendTrendActivity.class), PHOTO_NOTE);
            return;
        }
        setResult(RESULT_SELECTED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the chained screen answers, a cancel included, is passed back unchanged and
        // this screen closes.
        setResult(resultCode, data);
        finish();
    }

    private void refreshOk() {
        // The format gets the current count and the limit, for example 3 and 9.
        mOkBtn.setText(getString(R.string.select_picture_ok, Constants.mSelectedImage.size(), MAX_COUNT));
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public Object getItem(int position) {
            return mPictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = (ImageView) convertView;
            if (iv == null) {
                iv = new ImageView(SelectPictureActivity.this);
                // Cells are square with a side of a third of the screen width in pixels, for
                // example 360 on a screen 1080 pixels wide.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setPadding(4, 4, 4, 4);
            }
            String path = mPictures.get(position);
            // A selected picture shows a red background inside the 4-pixel padding; recycled cells
            // are reset to transparent when their new picture is not selected.
            iv.setBackgroundColor(Constants.mSelectedImage.contains(path) ? 0xFFF75555 : 0x00000000);
            Picasso.with(SelectPictureActivity.this).load(new File(path)).fit().centerCrop().into(iv);
            return iv;
        }
    }
}
