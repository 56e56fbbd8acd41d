/*
 * Binds one question row: the question text, then one TextView per answer, stacked in a container.
 * The viewer's own chosen answer gets a highlight color.
 */
package com.midenix.peanut.view.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.Answer;
import com.midenix.peanut.model.bean.UserQAView;
import com.midenix.peanut.util.UIUtils;

public class SpaceQAHolder extends BaseHolder<UserQAView> {

    private TextView mContentTextView;
    private LinearLayout mContainer;

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.item_space_qa);
        mContainer = (LinearLayout) view.findViewById(R.id.item_space_qa_container);
        mContentTextView = (TextView) view.findViewById(R.id.item_space_qa__content);
        return view;
    }

    @Override
    public void refreshView() {
        UserQAView qaView = getData();
        mContentTextView.setText(qaView.getQuestionContent());
        // Cleared on every bind because the holder is reused; a null answer list leaves the
        // container empty.
        mContainer.removeAllViews();
        if (qaView.getAnswerList() != null) {
            int size = qaView.getAnswerList().size();
            for (int i = 0; i < size; i++) {
                Answer answer = qaView.getAnswerList().get(i);
                mContainer.addView(getAnswerView(qaView, answer, i, size));
            }
        }
    }

    /**
     * Builds one 14dip answer line. Every line except the last gets a d_12 bottom margin, so with
     * two answers only the first is spaced.
     */
    View getAnswerView(UserQAView qaView, Answer answer, int position, int size) {
        TextView textView = new TextView(UIUtils.getContext());
        textView.setText(answer.getAnswerContent());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (position == size - 1) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, UIUtils.getDimens(R.dimen.d_12));
        }
        textView.setLayoutParams(lp);
        // Matches on answer id. A null userAnswerId highlights nothing, and every other answer
        // uses the muted color.
        if (qaView.getUserAnswerId()!=null&&qaView.getUserAnswerId().equals(answer.getAnswerId())) {//是自己选择的答案
            textView.setTextColor(UIUtils.getResources().getColor(R.color.color_F75555));
        } else {
            textView.setTextColor(UIUtils.getResources().getColor(R.color.color_c8cfd6));
        }
        return textView;
    }
}
