/*
 * Binds one entry of a user's space notes list. refreshView picks one of three layouts by notes
 * type: type 2 is a topic card, type 3 is a QA card showing the question, and any other type is a
 * plain note with a photo grid and a praise count. isUserSelf, fixed at construction, decides
 * whether the praise control can be used or only shows the count. Photo, praise and delete taps
 * are forwarded to the ISpaceNotesView callback together with the bound data. Because views are
 * reused, each branch sets again the visibility it depends on.
 */
package com.midenix.peanut.view.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.TopicThemeDetailRecycleViewAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.UserNotesView;
import com.midenix.peanut.util.AnimatorUtil;
import com.midenix.peanut.util.SmileyParser;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceNotesView;
import com.midenix.peanut.view.custome.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SpaceNotesHolder extends BaseHolder<UserNotesView> implements View.OnClickListener {
    /**
     * Photo width is the screen width minus 20dp, and photo height is a fixed 188dp. Both are
     * computed once in the constructor.
     */
    private int mPhotoWidth;
    private RecyclerView mRecycleView;
    private TextView mNotesContentTextView;
    private View mLine;
    private TextView mPublishDateTextView;
    private ImageView mPraiseIconIV;
    private TextView mPraiseNum2TextView;
    private View mActionView;
    private ImageView mIconDrawee;
    private int mPhotoHeight;
    private View mQAContainerView;
    private TextView mQAContentTv;
    private View mBottom;
    /**
     * Fixed for the holder's lifetime. When true, the viewer is looking at their own notes: praise
     * is shown but never clickable. When false, the delete view and line are hidden in the
     * constructor.
     */
    private boolean isUserSelf;
    private View mDelView;
    ISpaceNotesView mNotesView;


    public SpaceNotesHolder(boolean isSelf, ISpaceNotesView notesView) {
        isUserSelf = isSelf;
        mPhotoWidth = MyApplication.SCREEN_WIDTH - UIUtils.dip2px(20);
        mPhotoHeight = UIUtils.dip2px(188);
        mNotesView = notesView;
        if (isUserSelf) {
            mPraiseIconIV.setClickable(false);
        } else {
            mDelView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected View initView() {
        View contentView = UIUtils.inflate(R.layout.item_space_notes);
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.item_space_notes_photocontainer);
        mNotesContentTextView = (TextView) contentView.findViewById(R.id.item_space_notes_content);
        mPublishDateTextView = (TextView) contentView.findViewById(R.id.item_space_notes_date);
        mPraiseIconIV = (ImageView) contentView.findViewById(R.id.item_space_notes_praise_icon);
        mPraiseNum2TextView = (TextView) contentView.findViewById(R.id.item_space_notes_praise_num);
        mActionView = contentView.findViewById(R.id.item_space_notes_other);
        mQAContainerView = contentView.findViewById(R.id.item_space_notes_qa_container);
        mIconDrawee = (ImageView) contentView.findViewById(R.id.item_space_notes_qa_icon);
        mQAContentTv = (TextView) contentView.findViewById(R.id.item_space_notes_qa_content);
        mBottom = contentView.findViewById(R.id.item_space_notes_bottom);
        mLine = contentView.findViewById(R.id.item_space_notes_line);
        mDelView = contentView.findViewById(R.id.item_space_notes_praise_me_del);
        // Only the delete view and the praise icon send clicks to onClick.
        mDelView.setOnClickListener(this);
        mPraiseIconIV.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void refreshView() {
        final UserNotesView data = getData();

        mPublishDateTextView.setText(TimeUtil.getRoughDate(data.getPublishTime()));
        // The grid is hidden first so that only the plain-note branch can show it again. Without
        // this, a reused view would show the previous note's photos under a topic or QA card.
        mRecycleView.setVisibility(View.GONE);
        switch (data.getNotesType()) {
            case 2:
                mQAContainerView.setVisibility(View.VISIBLE);
                mIconDrawee.setBackgroundResource(R.drawable.topic_bg_left);
                // Only topic cards run the content through the smiley parser, and empty content
                // becomes an empty text rather than being parsed.
                if (StringUtil.isEmpty(data.getNotesContent())) {
                    mNotesContentTextView.setText("");
                } else {
                    mNotesContentTextView.setText(SmileyParser.getInstance(UIUtils.getContext())
                            .addSmileySpansWithoutScal(data.getNotesContent()));
                }
                mQAContentTv.setText(data.getTopicContent());
                // Card layouts use 22dp top and 18dp bottom padding, while plain notes use 40dp
                // and 20dp.
                mBottom.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(22), 0, UIUtils.dip2px(18));
                // On the user's own space the card hides the praise icon, count and line. For
                // other users the action view is hidden instead.
                if (isUserSelf) {
                    mPraiseIconIV.setClickable(false);
                    mPraiseIconIV.setVisibility(View.GONE);
                    mPraiseNum2TextView.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                } else {
                    mActionView.setVisibility(View.GONE);
                }
                break;
            case 3:
                mQAContainerView.setVisibility(View.VISIBLE);
                mNotesContentTextView.setText(data.getNotesContent());
                mIconDrawee.setBackgroundResource(R.drawable.topic_bg_left_qa);
                mQAContentTv.setText(data.getQuestion());
                mBottom.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(22), 0, UIUtils.dip2px(18));
                if (isUserSelf) {
                    mPraiseIconIV.setClickable(false);
                    mPraiseIconIV.setVisibility(View.GONE);
                    mPraiseNum2TextView.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                } else {
                    mActionView.setVisibility(View.GONE);
                }
                break;
            default:
                // Plain notes show the action view again and hide the QA container, undoing what a
                // card binding left on a reused view.
                mActionView.setVisibility(View.VISIBLE);
                mQAContainerView.setVisibility(View.GONE);

                mNotesContentTextView.setText(data.getNotesContent());
                // Appending "" makes the count a String. Passing the int directly would call the
                // setText overload that takes a resource id.
                mPraiseNum2TextView.setText(data.getPraiseCount() + "");
                final List<com.midenix.peanut.model.bean.ImageView> photoList = data.getNotesPhotos();
                // A null or empty photo list leaves the grid hidden.
                if (photoList != null && photoList.size() > 0) {
                    showNotePhotos(mRecycleView, photoList);
                    mRecycleView.setVisibility(View.VISIBLE);
                } else {
                    mRecycleView.setVisibility(View.GONE);
                }
                mBottom.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(40), 0, UIUtils.dip2px(20));
                // The owner sees the praise icon and count, but the icon stays unclickable, so own
                // notes cannot be praised.
                if (isUserSelf) {
                    mPraiseIconIV.setClickable(false);
                    mPraiseIconIV.setVisibility(View.VISIBLE);
                    mPraiseNum2TextView.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                }else {
                    // A value of 1 means already praised: the icon is shown selected and disabled
                    // so the note cannot be praised twice. Any other value re-enables it.
                    if (data.getIsPraiseId()==1){
                        mPraiseIconIV.setSelected(true);
                        mPraiseIconIV.setClickable(false);
                    }else{
                        mPraiseIconIV.setSelected(false);
                        mPraiseIconIV.setClickable(true);
                    }

                }
                break;
        }
        // Visibility is decided from the raw content for every type, so empty content hides the
        // text view in card layouts too.
        if (StringUtil.isEmpty(data.getNotesContent())) {
            mNotesContentTextView.setVisibility(View.GONE);
        } else {
            mNotesContentTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh grid layout manager and adapter on every bind, replacing the previous note's
     * grid. One photo gets one column, exactly 4 get a 2x2 grid, and any other count gets 3
     * columns; for example, 5 photos fill rows of 3 and 2.
     */
    private void showNotePhotos(RecyclerView mRecyclerView, final List<com.midenix.peanut.model.bean.ImageView> photos) {
        final int count = photos.size();
        int spanCount;
        if (count == 1) {
            spanCount = 1;
        } else if (count == 4) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(MyApplication.getInstance(), spanCount,
                photos.size());
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        final TopicThemeDetailRecycleViewAdapter topicThemeDetailRecycleViewAdapter = new TopicThemeDetailRecycleViewAdapter(mRecyclerView, photos);
        // The listener captures this bind's photo list, so a tap reports the tapped position
        // within that list to the notes view.
        topicThemeDetailRecycleViewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mNotesView.onClickPhoto((ArrayList<com.midenix.peanut.model.bean.ImageView>) photos, position);
            }
        });
        mRecyclerView.setAdapter(topicThemeDetailRecycleViewAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_space_notes_praise_icon:
                // The note is marked praised locally before the callback, so a later rebind shows
                // it selected and disabled. Setting clickable to false blocks repeated taps while
                // the animation runs.
                getData().setIsPraiseId(1);
                mPraiseIconIV.setSelected(true);
                mPraiseIconIV.setClickable(false);
                AnimatorUtil.scalePraiseView(mPraiseIconIV);
                mNotesView.onClickNotesPraise(getData());

                break;
            case R.id.item_space_notes_praise_me_del:
                // Deletion is left entirely to the notes view, and the holder does not change its
                // own views here.
                mNotesView.onClickDelNote(getData());
                break;

        }
    }

}
