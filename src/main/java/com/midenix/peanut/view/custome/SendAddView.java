/*
 * Builds a row of three equally wide keys, each an icon above its label, and sends a tap on any
 * key to one listener set by the chat screen. init creates the keys from left to right as camera,
 * album and gift. onClick tells the keys apart by identity, so the listener learns which key was
 * pressed without looking at the view.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.peanut.R;

/**
 * The "more" panel of the chat input box with three keys: camera, album and gift.
 */
public class SendAddView extends LinearLayout implements View.OnClickListener {

    public interface SendAddViewListener {
        void onCameraClick();

        void onAlbumClick();

        void onPresentClick();
    }

    private SendAddViewListener mListener;
    private TextView mCamera, mAlbum, mPresent;

    public SendAddView(Context context) {
        super(context);
        init(context);
    }

    public SendAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here, so a panel built in code and one inflated from a layout get the
     * same keys.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCamera = addKey(context, android.R.drawable.ic_menu_camera, R.string.widgets_chat_camera);
        mAlbum = addKey(context, android.R.drawable.ic_menu_gallery, R.string.widgets_chat_album);
        mPresent = addKey(context, android.R.drawable.ic_menu_send, R.string.widgets_chat_gift);
    }

    private TextView addKey(Context context, int iconId, int textId) {
        TextView key = new TextView(context);
        key.setGravity(Gravity.CENTER);
        key.setText(textId);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        key.setTextColor(0xff666666);
        // The icon goes in the top drawable slot, which places it above the text.
        key.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        key.setOnClickListener(this);
        // A width of 0 with weight 1 splits the row's width evenly among the three keys.
        addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return key;
    }

    public void setSendAddViewListener(SendAddViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (mListener == null) {
            return;
        }
        if (v == mCamera) {
            mListener.onCameraClick();
        } else if (v == mAlbum) {
            mListener.onAlbumClick();
        } else if (v == mPresent) {
            mListener.onPresentClick();
        }
    }
}
