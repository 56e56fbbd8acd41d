/*
 * Compound view that inflates the chat answer layout into itself and gives callers two setters,
 * one writing into its number label and one into its text label.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;

public class AnswerView extends RelativeLayout {
    private Context context;
    private TextView ansNum;
    private TextView ansText;

    public AnswerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Both constructors store the context before calling this, because inflation needs it; the
     * layout must contain ans_num and ans_text, or the setters below throw on null views.
     */
    private void init() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.chat_ans_layout, this);
        ansNum = (TextView) findViewById(R.id.ans_num);
        ansText = (TextView) findViewById(R.id.ans_text);
    }

    public void setAnsNum(String num){
        ansNum.setText(num);
    }

    public void setAnsText(String text){
        ansText.setText(text);
    }
}
