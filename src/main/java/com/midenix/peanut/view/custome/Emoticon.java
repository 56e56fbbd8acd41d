/*
 * Shows a seven-column grid whose cells come from SmileyParser.mIconIds, plus one extra cell at
 * the end for delete. Names from the emoticon_name string array are matched to icons by index, so
 * that array and mIconIds must keep the same order. A tap at index i sends names[i] to the
 * listener, and a tap on the final cell calls deleteEmoticon. Every constructor runs the same
 * init, so the grid behaves the same whether it comes from XML or from code.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.SmileyParser;

import java.util.HashMap;

/**
 * The smiley panel of the chat input box: a grid of the app's smileys followed by a delete key.
 * A tap hands the smiley's text (key "emo_name") to the listener; the delete key asks it to remove
 * the last smiley or character.
 */
public class Emoticon extends GridView implements AdapterView.OnItemClickListener {

    /**
     * Receives the grid's taps; taps are ignored while no listener has been set.
     */
    public interface EmoticonListener {
        void emoticonCallBack(HashMap<String, Object> map);

        void deleteEmoticon();
    }

    /**
     * Loaded once in init; index i names the icon at SmileyParser.mIconIds[i].
     */
    private String[] mNames;
    private EmoticonListener mListener;

    public Emoticon(Context context) {
        super(context);
        init(context);
    }

    public Emoticon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Emoticon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mNames = context.getResources().getStringArray(R.array.emoticon_name);
        // 8 dp in pixels, used both for row spacing and for padding.
        int gap = (int) (8 * context.getResources().getDisplayMetrics().density);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setVerticalSpacing(gap);
        setPadding(gap, gap, gap, gap);
        setAdapter(new EmoticonAdapter());
        setOnItemClickListener(this);
    }

    public void setEmoticonListener(EmoticonListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener == null) {
            return;
        }
        // The delete cell sits one past the last smiley. For example, with 20 icons, positions 0
        // to 19 are smileys and 20 is delete.
        if (position == SmileyParser.mIconIds.length) {
            mListener.deleteEmoticon();
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Requires mNames to be at least as long as mIconIds, or a tap on a smiley past the
            // end of the names throws.
            map.put("emo_name", mNames[position]);
            mListener.emoticonCallBack(map);
        }
    }

    private class EmoticonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One cell per smiley plus the delete key.
            return SmileyParser.mIconIds.length + 1;
        }

        @Override
        public Object getItem(int position) {
            // Bounded by mNames rather than mIconIds, so the delete cell and any icon without a
            // name return null.
            return position < mNames.length ? mNames[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell this adapter creates is an ImageView, so a recycled view can be cast and
            // reused with only its image swapped.
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = new ImageView(parent.getContext());
                // Cells are 32 dp square.
                int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            if (position == SmileyParser.mIconIds.length) {
                cell.setImageResource(android.R.drawable.ic_input_delete);
            } else {
                cell.setImageResource(SmileyParser.mIconIds[position]);
            }
            return cell;
        }
    }
}
