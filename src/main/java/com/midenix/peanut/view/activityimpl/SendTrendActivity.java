package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.SendTrendGridAdapter;
import com.midenix.peanut.presenter.SendTrendPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.KeyBoardUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISendTrendView;
import com.midenix.peanut.view.custome.MyTextWatcher;
import com.midenix.peanut.view.widget.NavigationBar;

/**
 * Compose screen for a new note: text of up to 140 characters and up to 9 photos picked with
 * SelectPictureActivity into Constants.mSelectedImage. The send goes through SendTrendPresenter;
 * on success the screen returns result 4360. The optional "action_from" extra is sent with the
 * note as its "from" value.
 */
public class SendTrendActivity extends BaseActivity implements View.OnClickListener, ISendTrendView {
    public static final int RESULT_SENT = 4360;
    private static final int REQUEST_PICK = 1001;
    private static final int MAX_LENGTH = 140;

    private NavigationBar mNavigationBar;
    private EditText mEditTv;
    private TextView mNumTV;
    private SendTrendGridAdapter mAdapter;
    private SendTrendPresenter mPresenter;
    private int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_trend);
        mFrom = getIntent().getIntExtra("action_from", 0);
        initView();
        setListener();
        mPresenter = new SendTrendPresenter(this);
        refreshSendBtn();
    }

    private void initView() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigation);
        mNavigationBar.setLeftBtnOnClickListener(this);
        mNavigationBar.setRightBtnOnClickListener(this);
        mEditTv = (EditText) findViewById(R.id.send_trend_text);
        mNumTV = (TextView) findViewById(R.id.send_trend_text_num_prompt);
        mNumTV.setText("0/" + MAX_LENGTH);

        GridView gridView = (GridView) findViewById(R.id.send_trend_gridview);
        // The space screens clear the shared selection before opening this one, so what is left
        // in it was picked for this note. The intercept screen does not clear it, so opened from
        // there the selection starts empty.
        mAdapter = mFrom == 1 ? new SendTrendGridAdapter() : new SendTrendGridAdapter(true);
        gridView.setAdapter(mAdapter);
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshSendBtn();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell opens the picker.
                if (position == Constants.mSelectedImage.size()) {
                    Intent intent = new Intent(getApplicationContext(), SelectPictureActivity.class);
                    startActivityForResult(intent, REQUEST_PICK);
                }
            }
        });
    }

    private void setListener() {
        mEditTv.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Longer text, such as a paste, is cut back; setText calls this again with the cut
                // text, which updates the counter.
                if (length > MAX_LENGTH) {
                    mEditTv.setText(s.subSequence(0, MAX_LENGTH));
                    mEditTv.setSelection(MAX_LENGTH);
                    return;
                }
                mNumTV.setText(length + "/" + MAX_LENGTH);
                refreshSendBtn();
            }
        });
    }

    /**
     * A note needs text or at least one photo, so the send button is enabled when either exists.
     */
    private void refreshSendBtn() {
        boolean clickable = mEditTv.getText().toString().trim().length() > 0
                || Constants.mSelectedImage.size() > 0;
        mNavigationBar.setRightBtnClickable(clickable);
        if (clickable) {
            mNavigationBar.setRightBtnBackgroun(R.drawable.send_trend_bg_foc_selector);
        } else {
            mNavigationBar.setRightBtnBackgroun(R.drawable.send_trend_btn_bg_def);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                DialogUtils.showDialogFragment(getString(R.string.send_trend_quit), new DialogUtils.MyDialogListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        KeyBoardUtil.closeKeybord(mEditTv, getApplicationContext());
                        finish();
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.navi_right_btn:
                // A second tap during a send is stopped by the presenter's progress dialog, which
                // cannot be cancelled.
                KeyBoardUtil.closeKeybord(mEditTv, getApplicationContext());
                mPresenter.sendTrend(mFrom);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            // The picker edits the shared selection in place, so the grid is redrawn whatever it
            // answered.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTrend() {
        return mEditTv.getText().toString().trim();
    }

    @Override
    public void startSend() {
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showToastSafe(msg);
    }

    @Override
    public void onSendTrendSuccess() {
        // The photos are posted; the next note starts with an empty selection.
        Constants.mSelectedImage.clear();
        setResult(RESULT_SENT);
        finish();
    }

    @Override
    public void onSendTrendFail() {
        // The draft stays so it can be sent again.
    }
}
