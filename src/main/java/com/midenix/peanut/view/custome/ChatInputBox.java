/*
 * Chat message input bar that inflates its layout, wires click, touch and text listeners, and
 * passes user actions to a ChatInputBoxListener set by the host. Two flags, addToggle and
 * emoToggle, track whether the add panel (camera, album, gift) and the emoticon panel are open.
 * sendAdd and emoticonToggle flip each flag together with that panel's visibility, its button
 * artwork and the soft keyboard. The click handlers close the other panel before toggling one. The
 * host learns through clickInputBtn and onTouchEditText when the select area should change. A text
 * watcher switches the right-hand button between send and voice, depending on whether trimmed text
 * exists.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midenix.peanut.R;
import com.midenix.peanut.util.KeyBoardUtil;
import com.midenix.peanut.util.SmileyParser;
import com.midenix.peanut.util.StringUtil;

import java.util.HashMap;

/**
 * 聊天消息输入框
 */
public class ChatInputBox extends RelativeLayout implements View.OnClickListener,
        Emoticon.EmoticonListener, SendAddView.SendAddViewListener {
    protected static final String TAG = ChatInputBox.class.getSimpleName();
    private ImageView mSoundSwitch;
    private LinearLayout recordSound;
    private ImageView mInputBoxAddBtn, mInputBoxBoardBtn;
    private EditText mInputBoxEt;
    private ImageView mEmoticonBtn;
    private SendAddView mSendAddViewLayout;
    private Emoticon mEmoticon;
    /**
     * Trimmed copy of the edit text, kept by the text watcher; null until the first text change,
     * and read by emoticonCallBack and setEtTextFocus.
     */
    private String msgContent = null;
    /**
     * addToggle is true while the add panel is visible and emoToggle while the emoticon panel is;
     * only sendAdd and emoticonToggle change them.
     */
    private boolean addToggle = false , emoToggle = false;
    private RelativeLayout mRoot, mInputSelectArea;
    private ChatInputBoxListener mListener;
    private Context mcontext;
    private SmileyParser parser;
    /**
     * When true, the text watcher no longer swaps the send button and the voice switch, so the
     * layout set by hidenSoundSwitch stays fixed.
     */
    private boolean notNeedSoundSwitch = false;

    /**
     * Callbacks to the hosting screen; every call site checks the listener for null first, so
     * running without one is allowed.
     */
    public interface ChatInputBoxListener {
        public void startCamera();

        public void starAlbum();

        public void clickGift();

        public void clickInputBtn(int id);

        public void sendMsg(String msg);

        //当你点击输入框的时候,select区域已经显示
        public void onTouchEditText();
    }

    /**
     * mcontext is assigned after initView, but init only registers listeners, and the code that
     * reads mcontext runs later on user events.
     */
    public ChatInputBox(Context context) {
        super(context);
        initView(context);
        mcontext = context;
    }

    public ChatInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mcontext = context;
    }

    public ChatInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        mcontext = context;
    }

    /**
     * 初始化层布局
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.chat_input_box, this);
        // 寻找相关的界面布局
        findView(context);
    }

    private void findView(Context context) {
        // 输入框左边的Add键
        mInputBoxAddBtn = (ImageView) findViewById(R.id.chat_input_add_btn);
        // 输入框右边的发送按钮
        mInputBoxBoardBtn = (ImageView) findViewById(R.id.chat_input_keyboard_btn);
        // 输入框
        mInputBoxEt = (EditText) findViewById(R.id.chat_input_et);
        // 表情按钮
        mEmoticonBtn = (ImageView) findViewById(R.id.chat_input_emoticon_btn);
        // 表情视图
        mEmoticon = (Emoticon) findViewById(R.id.chat_input_emoticon);
        // 拍照，相册，礼物
        mSendAddViewLayout = (SendAddView) findViewById(R.id.chat_input_add);
        mRoot = (RelativeLayout) findViewById(R.id.input_box_root);
        // 选择区域
        mInputSelectArea = (RelativeLayout) findViewById(R.id.chat_input_select_area);
        mSoundSwitch = (ImageView) findViewById(R.id.chat_input_voice);
        recordSound = (LinearLayout) findViewById(R.id.btn_press_to_speak);
        // 初始化事件
        initEvents(context);
    }

    private void initEvents(Context context) {
        mInputBoxAddBtn.setOnClickListener(this);
        mInputBoxBoardBtn.setOnClickListener(this);
        mEmoticonBtn.setOnClickListener(this);
        // 输入框
        mInputBoxEt.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击EditText的时候，如果父控件的select区域是显示的，需要隐藏
                if (selectAreaIsShow()) {
                    if (mListener != null) {
                        mListener.onTouchEditText();
                    }

                    closeAllSelectInput();
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // the keyboard work as usual after the panels close.
                return false;
            }
        });
        mInputBoxEt.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trimmed, so text made only of spaces counts as empty and keeps the voice switch
                // showing.
                msgContent = s.toString().trim();
                if (!StringUtil.isEmpty(msgContent)) {
                    mInputBoxBoardBtn.setBackgroundResource(R.drawable.chat_send_btn_bg);
                    // Example with the sound switch in use: typing "hi" shows the send button and
                    // hides the voice switch, and deleting back to nothing reverses it.
                    if (notNeedSoundSwitch == false) {
                        mInputBoxBoardBtn.setVisibility(View.VISIBLE);
                        mSoundSwitch.setVisibility(View.GONE);
                    }
                } else if (notNeedSoundSwitch == false) {
                    mInputBoxBoardBtn.setVisibility(View.GONE);
                    mSoundSwitch.setVisibility(View.VISIBLE);
                }
            }
        });
        mEmoticon.setEmoticonListener(this);
        mSendAddViewLayout.setSendAddViewListener(this);
        // The voice switch also lands in onClick, under the chat_input_voice case.
        mSoundSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_input_voice:
                // If the hold-to-talk strip is showing, the bar goes back to text mode; otherwise
                // it enters voice mode. It hides the keyboard, closes any open panel through the
                // toggle methods so the flags stay in step, and hides the select area.
                boolean select = recordSound.getVisibility() == View.VISIBLE;
                if (select) {
                    recordSound.setVisibility(View.GONE);
                    mInputBoxEt.setVisibility(View.VISIBLE);
                    mEmoticonBtn.setVisibility(View.VISIBLE);
                } else {
                    recordSound.setVisibility(View.VISIBLE);
                    mInputBoxEt.setVisibility(View.GONE);
                    mEmoticonBtn.setVisibility(View.GONE);
                    KeyBoardUtil.closeKeybord(mInputBoxEt, mcontext);
                    if (emoToggle) {
                        emoticonToggle();
                    }
                    if (addToggle) {
                        sendAdd();
                    }
                    showSelectArea(false);
                    mSoundSwitch.setBackgroundResource(R.drawable.keyboard_nor);
                }
                break;
            // 输入框右边的发送按钮,发送文字消息
            case R.id.chat_input_keyboard_btn:
                sendMsg();
                break;
            // 输入框左边的Add键
            case R.id.chat_input_add_btn:
                // 如果底部选择区域是隐藏的
                if (!selectAreaIsShow() && mListener != null) {
                    // 回调显示底部选择区域的Button
                    mListener.clickInputBtn(v.getId());
                }
                // 如果表情已经被打开
                if (emoToggle) {
                    emoticonToggle();
                }

                // 判断add是否是打开的
                if (addToggle) {
                    if (mListener != null) {
                        mListener.clickInputBtn(v.getId());
                    }
                }
                sendAdd();
                break;
            // 表情按钮
            case R.id.chat_input_emoticon_btn:
                // 如果底部选择区域是隐藏的
                if (!selectAreaIsShow() && mListener != null) {
                    // 回调显示底部选择区域的Button
                    mListener.clickInputBtn(v.getId());
                }
                // 如果add已经被打开
                if (addToggle) {
                    sendAdd();
                }
                // 如果表情已经被打开
                if (emoToggle && mListener != null) {
                    mListener.clickInputBtn(v.getId());
                }
                emoticonToggle();
                break;

            default:
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg() {
        // Empty trimmed text sends nothing: it reopens the keyboard and, if the select area is
        // showing, notifies the host and closes both panels. Other text goes through
        // StringUtil.emojiFilte before reaching the listener, then the field is cleared.
        String content = mInputBoxEt.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            KeyBoardUtil.openKeybord(mInputBoxEt, mcontext);
            // 如果select出现,那么就回调然后隐藏
            if (selectAreaIsShow()) {
                if (mListener != null) {
                    mListener.onTouchEditText();
                }
                closeAllSelectInput();
            }
        } else {
            if (mListener != null) {
                // 过滤emoji
                mListener.sendMsg(StringUtil.emojiFilte(content));
            }
            msgContent = null;
            // setText fires the text watcher, so msgContent becomes an empty string, the voice
            // switch returns, and setEtTextFocus puts the cursor at 0.
            mInputBoxEt.setText(msgContent);
            setEtTextFocus();
        }
    }

    /**
     * 切换Add区域的打开和关闭
     */
    private void sendAdd() {
        // Opening the add panel also closes the soft keyboard; closing it leaves the keyboard as
        // it is.
        if (!addToggle) {
            mSendAddViewLayout.setVisibility(View.VISIBLE);
            addToggle = true;
            KeyBoardUtil.closeKeybord(mInputBoxEt, mcontext);
            mInputBoxAddBtn.setBackgroundResource(R.drawable.chat_input_add_foc);
        } else {
            mSendAddViewLayout.setVisibility(View.GONE);
            addToggle = false;
            mInputBoxAddBtn.setBackgroundResource(R.drawable.chat_input_add_nor);
        }
    }

    /**
     * 切换表情区域的打开和关闭
     */
    private void emoticonToggle() {
        // Mirrors sendAdd for the emoticon panel: opening closes the keyboard and sets the focused
        // smiley icon, and closing restores the normal one.
        if (!emoToggle) {
            KeyBoardUtil.closeKeybord(mInputBoxEt, mcontext);
            mEmoticon.setVisibility(View.VISIBLE);
            emoToggle = true;
            mEmoticonBtn.setBackgroundResource(R.drawable.smileface_foc);
        } else {
            mEmoticon.setVisibility(View.GONE);
            emoToggle = false;
            mEmoticonBtn.setBackgroundResource(R.drawable.smileface_nor);
        }
    }

    public void setSelectAreaHeight(int height) {
        // Heights under 200 px are ignored; for example 150 keeps the current height, while 300 is
        // written into the select area's layout params.
        if (height >= 200 && height != 0 && mInputSelectArea != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) mInputSelectArea
                    .getLayoutParams();
            params.height = height;
            mInputSelectArea.setLayoutParams(params);
        }
    }

    public void setListener(ChatInputBoxListener listener) {
        this.mListener = listener;
    }

    public void hidenAddViewBtn() {
        mInputBoxAddBtn.setVisibility(View.GONE);
    }

    public void setInputEtHint(String hint) {
        // Empty hints are ignored, so the hint from the layout stays.
        if (!StringUtil.isEmpty(hint)) {
            mInputBoxEt.setHint(hint);
        }
    }

    public void setInputEtHint(int resid) {
        mInputBoxEt.setHint(resid);
    }

    public void setInputEtHintTextColor(int color) {
        mInputBoxEt.setHintTextColor(color);
    }

    /**
     * 打开键盘
     */
    public void openKeyBoard() {
        // Made focusable first because requestFocus does nothing on a view that cannot take focus.
        mInputBoxEt.setFocusable(true);
        mInputBoxEt.requestFocus();
        KeyBoardUtil.openKeybord(mInputBoxEt, mcontext);
    }

    public void closeKeyBoard() {
        KeyBoardUtil.closeKeybord(mInputBoxEt, mcontext);
    }

    @Override
    public void emoticonCallBack(HashMap<String, Object> map) {
        // The parser is fetched lazily on first use and then reused.
        if (parser == null) {
            parser = SmileyParser.getInstance(mcontext);
        }
        // A space goes before the smiley only when trimmed text already exists; the map's
        // "emo_name" value is turned into smiley spans and appended.
        if (!StringUtil.isEmpty(msgContent)) {
            mInputBoxEt.append(" ");
        }
        mInputBoxEt.append(parser.addSmileySpans((CharSequence) map.get("emo_name")));
        // The append already ran the text watcher, so msgContent holds the new trimmed text and
        // the cursor moves to its length.
        setEtTextFocus();
    }

    @Override
    public void deleteEmoticon() {
        if (parser == null) {
            parser = SmileyParser.getInstance(mcontext);
        }
        // Works on the trimmed text: if it ends with one of the parser's smiley texts, the whole
        // code is removed; otherwise one character is removed. The first match in array order
        // wins. The loop runs over mIconIds.length, so getmSmileyTexts() must have at least that
        // many entries. Example: "hi" with no trailing smiley becomes "h".
        String text = mInputBoxEt.getText().toString().trim();
        if (!StringUtil.isEmpty(text) && text.length() > 0) {
            int length = 1;
            for (int i = 0; i < SmileyParser.mIconIds.length; i++) {
                if (text.endsWith(parser.getmSmileyTexts()[i])) {
                    length = parser.getmSmileyTexts()[i].length();
                    break;
                }
            }
            text = text.substring(0, text.length() - length);
            mInputBoxEt.setText(parser.addSmileySpans(text));
            setEtTextFocus();
        }
    }

    /**
     * 输入消息获得焦点
     */
    private void setEtTextFocus() {
        // The cursor goes to the trimmed text's length; while msgContent is null the cursor is
        // left where it is.
        if (msgContent != null) {
            mInputBoxEt.setSelection(msgContent.length());
        }
    }

    /**
     * The SendAddView callbacks relay one to one: camera to startCamera, album to starAlbum,
     * present to clickGift.
     */
    @Override
    public void onCameraClick() {
        if (mListener != null) {
            mListener.startCamera();
        }
    }

    @Override
    public void onAlbumClick() {
        if (mListener != null) {
            mListener.starAlbum();
        }
    }

    @Override
    public void onPresentClick() {
        if (mListener != null) {
            mListener.clickGift();
        }
    }

    /**
     * 监听键盘弹出
     *
     * @param visible
     */
    public void keyBoardShow(boolean visible) {
        if (visible) {
            emoticonToggle();
            sendAdd();
        }
    }

    /**
     * 判断select区域是否显示
     *
     * @return
     */
    public boolean selectAreaIsShow() {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return mInputSelectArea.getVisibility() == View.VISIBLE;
    }

    public void showSelectArea(boolean isShow) {
        if (isShow) {
            mInputSelectArea.setVisibility(View.VISIBLE);
        } else {
            mInputSelectArea.setVisibility(View.GONE);
        }
    }

    /**
     * Closes only the panels that are open, going through the toggle methods so flags, visibility
     * and icons stay consistent; the select area itself is left as it is.
     */
    public void closeAllSelectInput() {
        if (emoToggle) {
            emoticonToggle();
        }

        if (addToggle) {
            sendAdd();
        }

    }

    public void setOnRecordVoiceListener() {
    }

    /**
     * Always hides the voice switch and shows the send button, whatever tag is; tag only decides
     * whether later text changes may swap them back. With false, clearing the text shows the voice
     * switch again.
     */
    public void hidenSoundSwitch(boolean tag) {
        mSoundSwitch.setVisibility(View.GONE);
        mInputBoxBoardBtn.setVisibility(View.VISIBLE);
        notNeedSoundSwitch = tag;
    }
}
