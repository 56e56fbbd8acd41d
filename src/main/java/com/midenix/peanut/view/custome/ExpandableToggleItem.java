/*
 * Settings row with a title, a switch and a short prompt that can be expanded into longer content.
 * The three-argument constructor, which the shorter ones chain to, inflates the layout. initView
 * then looks up the child views and wires two things: check changes on the switch go to an
 * optional ToggleListener, and taps on the toggle layout expand or collapse the content. The
 * setters skip empty strings and null views.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;

/**
 * 可以点击展开 ，开关可以切换控件
 */
public class ExpandableToggleItem extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = ExpandableToggleItem.class.getSimpleName();

    private TextView mToggleTitle;
    private ImageView mExpandableIcon;
    private UISwitchButton mToggle;
    private TextView mExpandablePrompt;
    private TextView mExpandableContent;
    private ToggleListener listener;

    public ExpandableToggleItem(Context context) {
        this(context, null);
    }

    public ExpandableToggleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableToggleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContent(context);
    }

    private void setContent(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.expandable_toggle_item, this);
        initView();
    }

    private void initView() {
        // Any exception during lookup or wiring is logged and swallowed, leaving fields not yet
        // assigned as null; the null checks in the setters and in showExpandableContent cover that
        // case.
        try {
            mToggleTitle = (TextView) findViewById(R.id.expandable_item_title);
            mExpandableIcon = (ImageView) findViewById(R.id.expandable_item_icon);
            mToggle = (UISwitchButton) findViewById(R.id.expandable_item_toggle);
            mExpandablePrompt = (TextView) findViewById(R.id.expandable_item_prompt);
            mExpandableContent = (TextView) findViewById(R.id.expandable_item_prompt_content);

            // 开关状态改变时回调监听
            mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (listener != null) {
                        listener.isOpen(isChecked);
                    }
                }
            });
            // Taps anywhere on the toggle layout, not only on the icon, expand or collapse the
            // content.
            findViewById(R.id.expandable_item_toggle_layout).setOnClickListener(this);

        } catch (Exception e) {
            LogUtil.i(TAG, "init view error !!");
        }
    }

    /**
     * 设置开关控件标题
     *
     * @param title
     */
    public void setToggleTitle(String title) {
        if (mToggleTitle != null && !StringUtil.isEmpty(title)) {
            mToggleTitle.setText(title);
        }
    }

    /**
     * 设置提示语句
     *
     * @param text
     */
    public void setPromptText(String text) {
        if (mExpandablePrompt != null && !StringUtil.isEmpty(text)) {
            mExpandablePrompt.setText(text);
        }
    }

    /**
     * 设置展开之后文本内容
     *
     * @param content
     */
    public void setExpandableContent(String content) {
        if (mExpandableContent != null && !StringUtil.isEmpty(content)) {
            mExpandableContent.setText(content);
        }
    }

    /**
     * 展开关闭文本内容
     */
    private void showExpandableContent() {
        if (mExpandableContent != null && mExpandablePrompt != null) {
            // Each view is flipped on its own: content VISIBLE to GONE and back, prompt GONE to
            // VISIBLE and back. One replaces the other as long as they start in opposite states.
            mExpandableContent.setVisibility(mExpandableContent.getVisibility() == VISIBLE ? GONE : VISIBLE);
            mExpandablePrompt.setVisibility(mExpandablePrompt.getVisibility() == GONE ? VISIBLE : GONE);
            if (mExpandableIcon != null) {
                // The animation follows the content's new state: expandable_icon_roate_90 when it
                // has just become visible, expandable_icon_roate_back otherwise. The cast requires
                // both resources to define rotate animations.
                int resid = mExpandableContent.getVisibility() == View.VISIBLE ? R.anim.expandable_icon_roate_90 : R.anim.expandable_icon_roate_back;
                RotateAnimation rotate = (RotateAnimation) AnimationUtils
                        .loadAnimation(getContext(), resid);
                mExpandableIcon.startAnimation(rotate);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expandable_item_toggle_layout:
                showExpandableContent();
                break;

            default:
                break;
        }
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setToggleListener(ToggleListener listener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 跟随开关控件状态变化而变化
     */
    public interface ToggleListener {
        public void isOpen(boolean isOpen);
    }

    /**
     * Sets the switch state; does nothing if the switch lookup failed during init.
     */
    public void setSwitch(boolean toggle) {
        if (mToggle != null) {
            mToggle.setChecked(toggle);
        }

    }

}
