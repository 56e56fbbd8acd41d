/*
 * Binds one note row in a user's space list and reports praise and delete taps back to the
 * ISpaceNotesView passed in. refreshView lays the row out by note type: type 2 shows a topic block
 * with smiley-parsed text, type 3 shows a question block, and any other type shows the photo list
 * with the praise and delete controls. getPicView builds each photo for that last layout. onClick
 * marks the bound note as praised before it notifies the view, so a later rebind keeps the praised
 * state.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.UserNotesView;
import com.midenix.peanut.util.AnimatorUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.SmileyParser;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceNotesView;

public class SpaceNotesHolder2 extends BaseHolder<UserNotesView> implements View.OnClickListener {

    private TextView mPublishDateTextView;
    private LinearLayout mPhotoContainer;
    private TextView mNotesContentTextView;
    private ImageView mPraiseIconIV;//点赞图标
    private TextView mPraiseNum2TextView;//点赞数量
    private View mActionView;
    /**
     * True means the notes belong to the viewer: the praise icon never takes clicks. False hides
     * the delete control and its divider.
     */
    private boolean isUserSelf;
    /**
     * Set once in the constructor and reused for every photo view and image load. The width is the
     * screen width minus dip2px(20); the height is dip2px(188).
     */
    private int mPhotoWidth, mPhotoHeight;
    private ImageView mIconDrawee;
    private TextView mQAContentTv;
    private View mQAContainerView;
    private View mBottom;
    private View mLine, mDelView;
    /**
     * Receives both callbacks from onClick: praise and delete.
     */
    ISpaceNotesView mNotesView;

    public SpaceNotesHolder2(boolean isUserSelf, ISpaceNotesView notesView) {
        this.isUserSelf = isUserSelf;
        this.mPhotoWidth = MyApplication.SCREEN_WIDTH - UIUtils.dip2px(20);
        this.mPhotoHeight = UIUtils.dip2px(188);
        this.mNotesView = notesView;

        // This body dereferences mPraiseIconIV, mDelView and mLine, so initView must already have
        // bound them by the time it runs.
        if (isUserSelf) {
            mPraiseIconIV.setClickable(false);
        } else {
            mDelView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
    }


    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.item_space_notes);
        mPhotoContainer = (LinearLayout) view.findViewById(R.id.item_space_notes_photocontainer);
        mNotesContentTextView = (TextView) view.findViewById(R.id.item_space_notes_content);
        mPublishDateTextView = (TextView) view.findViewById(R.id.item_space_notes_date);
        mPraiseIconIV = (ImageView) view.findViewById(R.id.item_space_notes_praise_icon);
        mPraiseNum2TextView = (TextView) view.findViewById(R.id.item_space_notes_praise_num);
        mActionView = view.findViewById(R.id.item_space_notes_other);


        mQAContainerView = view.findViewById(R.id.item_space_notes_qa_container);
        mIconDrawee = (ImageView) view.findViewById(R.id.item_space_notes_qa_icon);
        mQAContentTv = (TextView) view.findViewById(R.id.item_space_notes_qa_content);
        mBottom = view.findViewById(R.id.item_space_notes_bottom);
        mLine = view.findViewById(R.id.item_space_notes_line);
        mDelView = view.findViewById(R.id.item_space_notes_praise_me_del);
        // Both listeners route to onClick, which tells the two views apart by id.
        mDelView.setOnClickListener(this);
        mPraiseIconIV.setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshView() {
        UserNotesView notesView = getData();
        mPublishDateTextView.setText(TimeUtil.getRoughDate(notesView.getPublishTime()));
        // Hidden first on every bind, so only the default branch can show it, and only when there
        // are photos; otherwise a reused row could keep an earlier note's photo area.
        mPhotoContainer.setVisibility(View.GONE);
        switch (notesView.getNotesType()) {
            case 2://来自话题的说说
                mQAContainerView.setVisibility(View.VISIBLE);
                PicassoUtil.loadResource(R.drawable.topic_bg_left, mIconDrawee);

                // Type 2 content goes through smiley parsing; an empty value is set to "" and then
                // hidden by the visibility check at the end.
                if (StringUtil.isEmpty(notesView.getNotesContent())) {
                    mNotesContentTextView.setText("");
                } else {
                    mNotesContentTextView.setText(SmileyParser.getInstance(UIUtils.getContext()).addSmileySpansWithoutScal(notesView.getNotesContent()));
                }
                mQAContentTv.setText(notesView.getTopicContent());
                // The action area holds the praise and delete controls, so notes from topics and
                // answers show neither.
                mActionView.setVisibility(View.GONE);
                mBottom.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(22), 0, UIUtils.dip2px(18));
                break;
            case 3://来自回答的说说
                mQAContainerView.setVisibility(View.VISIBLE);
                // Type 3 content is set as plain text, with no smiley parsing.
                mNotesContentTextView.setText(notesView.getNotesContent());
                PicassoUtil.loadResource(R.drawable.topic_bg_left_qa, mIconDrawee);
                mQAContentTv.setText(notesView.getQuestion());
                mActionView.setVisibility(View.GONE);
                mBottom.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(22), 0, UIUtils.dip2px(18));
                break;
            default:
                mQAContainerView.setVisibility(View.GONE);
                mActionView.setVisibility(View.VISIBLE);
                mNotesContentTextView.setText(notesView.getNotesContent());
                mPraiseNum2TextView.setText(notesView.getPraiseCount() + "");
                // Cleared before adding, because the holder is rebound to different notes and
                // addView would otherwise stack photos from earlier binds.
                mPhotoContainer.removeAllViews();
                if (notesView.getNotesPhotos() != null && notesView.getNotesPhotos().size() > 0) {
                    int size = notesView.getNotesPhotos().size();
                    for (int i = 0; i < size; i++) {
                        mPhotoContainer.addView(getPicView(notesView.getNotesPhotos().get(i).getSmallPhotoUrl(), i, size));
                    }
                    mPhotoContainer.setVisibility(View.VISIBLE);
                }
                mBottom.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(40), 0, UIUtils.dip2px(20));
                // The viewer's own notes are never praisable. On other notes, isPraiseId 1 shows
                // the icon selected and locked, and any other value leaves it open for one tap.
                if (isUserSelf) {
                    mPraiseIconIV.setClickable(false);
                } else {
                    if (notesView.getIsPraiseId() == 1) {
                        mPraiseIconIV.setSelected(true);
                        mPraiseIconIV.setClickable(false);
                    } else {
                        mPraiseIconIV.setSelected(false);
                        mPraiseIconIV.setClickable(true);
                    }
                }
                break;
        }
        //显示正文与否
        if (StringUtil.isEmpty(notesView.getNotesContent())) {
            mNotesContentTextView.setVisibility(View.GONE);
        } else {
            mNotesContentTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one fixed-size photo view for position out of size; a 12dp gap separates photos. With
     * three photos, positions 0 and 1 get the bottom margin and position 2 gets none, so the list
     * ends flush.
     */
    private View getPicView(String url, int position, int size) {
        ImageView draweeView = new ImageView(UIUtils.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhotoWidth, mPhotoHeight);
        if (position == size - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, UIUtils.dip2px(12));
        }
        draweeView.setLayoutParams(params);
        PicassoUtil.loadSourceImg(url, draweeView, mPhotoWidth, mPhotoHeight, R.drawable.default_pic, R.drawable.default_pic);
        return draweeView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_space_notes_praise_icon:
                // The bound bean is updated before the callback, so a rebind of the same item
                // shows it selected and unclickable whatever the callback does later.
                getData().setIsPraiseId(1);
                mPraiseIconIV.setSelected(true);
                mPraiseIconIV.setClickable(false);
                AnimatorUtil.scalePraiseView(mPraiseIconIV);
                mNotesView.onClickNotesPraise(getData());
                break;
            case R.id.item_space_notes_praise_me_del:
                mNotesView.onClickDelNote(getData());
                break;
        }
    }

}
