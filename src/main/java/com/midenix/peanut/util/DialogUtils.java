/*
 * Static helpers that build dialogs and popup windows and forward button clicks to listeners
 * passed in by the caller. Progress dialogs are kept in two static fields so that a later close
 * call can dismiss what the matching show call opened. Only the latest dialog of each kind is
 * tracked. The popup builders wire up a PopupWindow but do not show it, so the caller must display
 * it. Each popup dismisses itself when one of its actions is clicked.
 */
package com.midenix.peanut.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.Gift;
import com.midenix.peanut.view.PairMoreActionListener;
import com.midenix.peanut.view.custome.MyDialogFragment;
import com.midenix.peanut.view.custome.ProgressDialogFragment;

public class DialogUtils {
    /**
     * Holds only the latest progress fragment; showing another overwrites it, and the earlier one
     * can then no longer be closed by closeProgressFragment.
     */
    private static ProgressDialogFragment mDialogFragment;
    /**
     * Holds the latest ProgressDialog; a second showProgressDialog overwrites the reference the
     * same way.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * The callback receives the dialog itself, so the caller can dismiss it or read its state.
     */
    public interface MyDialogListener {
        void onConfirm(DialogFragment dialog);
    }

    /**
     * Adds a cancel callback, which only the overload with custom button texts invokes.
     */
    public interface MyDialogListener2 extends MyDialogListener {
        void onCancel();
    }

    /**
     * 显示MyDialogFragment
     */
    public static DialogFragment showDialogFragment(String content, final MyDialogListener listener, FragmentManager fragmentManager) {
        // In this overload cancel clicks are swallowed; listener is called without a null check,
        // so it must be non-null.
        final MyDialogFragment dialogFragment = new MyDialogFragment(content);
        dialogFragment.setonMyDialogBtnListener(new MyDialogFragment.MyDialogBtnClickListener() {
            @Override
            public void onConfirm() {
                listener.onConfirm(dialogFragment);
            }

            @Override
            public void onCancel() {
            }
        });
        dialogFragment.show(fragmentManager);
        return dialogFragment;
    }

    /**
     * 显示MyDialogFragment
     */
    public static DialogFragment showDialogFragment(String content, String cancelText, String confirmText, final MyDialogListener2 listener, FragmentManager fragmentManager) {
        // Both buttons are forwarded here, so both listener methods must be implemented.
        final MyDialogFragment dialogFragment = new MyDialogFragment(content, cancelText, confirmText);
        dialogFragment.setonMyDialogBtnListener(new MyDialogFragment.MyDialogBtnClickListener() {
            @Override
            public void onConfirm() {
                listener.onConfirm(dialogFragment);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
        dialogFragment.show(fragmentManager);
        return dialogFragment;
    }

    /**
     * 显示进度Dialog
     */
    public static DialogFragment showProgressFragment(String content, final FragmentManager fragmentManager) {
        mDialogFragment = new ProgressDialogFragment(content);
        mDialogFragment.show(fragmentManager);
        // The fragment cannot be dismissed by the user, so closeProgressFragment is the only way
        // to close it.
        mDialogFragment.setCancelable(false);
        return mDialogFragment;
    }

    /**
     * 显示进度条dialog
     */
    public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        mProgressDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
        return mProgressDialog;
    }

    /**
     * 关闭dialog
     */
    public static void closeProgressDialog() {
        // The guard turns repeated or early calls into no-ops. The field is cleared only when the
        // dialog was still showing, so a dialog dismissed elsewhere keeps its reference until the
        // next show.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /**
     * 关闭dialog
     */
    public static void closeProgressFragment() {
        // Same guard as closeProgressDialog: the reference is dropped only when the fragment
        // reports it is showing.
        if (mDialogFragment != null && mDialogFragment.Showing()) {
            mDialogFragment.cancel();
            mDialogFragment = null;
        }
    }

    /**
     * Receives the two actions of the more-options popup built by getPopubMore.
     */
    public static interface MoreListener {
        /**
         * 拉黑
         */
        void pullBlack();

        /**
         * 点击举报
         */
        void clickReport();

    }

    /**
     * 弹出更多选项的Dialog
     */
    public static PopupWindow getPopubMore(final MoreListener moreListener) {
        final View contentView = UIUtils.inflate(R.layout.p_herspace_more);
        // The popup is 150 dp wide, converted to pixels, and as tall as its content. The last
        // argument makes it focusable, so it takes key and touch focus.
        final PopupWindow popupWindow = new PopupWindow(contentView, UIUtils.dip2px(150), WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set because, on older platform versions, a PopupWindow
        // without a background does not close on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.p_more_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, so it can still reach the popup's views.
                moreListener.pullBlack();
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.p_more_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreListener.clickReport();
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * type is 1 to 6, one value per report entry in the report layout.
     */
    public static interface OnReportListener {
        void onReport(int type);
    }

    /**
     * 弹出举报的Dialog
     */
    public static PopupWindow getPopubReport(final OnReportListener listener) {
        final View contentView = UIUtils.inflate(R.layout.p_herspace_report);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries report1 to report6 map to types 1 to 6 in order. An id that matches no
                // case reports nothing, but the popup is still dismissed below.
                switch (v.getId()) {
                    case R.id.p_more_report1:
                        listener.onReport(1);
                        break;
                    case R.id.p_more_report2:
                        listener.onReport(2);
                        break;
                    case R.id.p_more_report3:
                        listener.onReport(3);
                        break;
                    case R.id.p_more_report4:
                        listener.onReport(4);
                        break;
                    case R.id.p_more_report5:
                        listener.onReport(5);
                        break;
                    case R.id.p_more_report6:
                        listener.onReport(6);
                        break;
                }
                popupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.p_more_report1).setOnClickListener(l);
        contentView.findViewById(R.id.p_more_report2).setOnClickListener(l);
        contentView.findViewById(R.id.p_more_report3).setOnClickListener(l);
        contentView.findViewById(R.id.p_more_report4).setOnClickListener(l);
        contentView.findViewById(R.id.p_more_report5).setOnClickListener(l);
        contentView.findViewById(R.id.p_more_report6).setOnClickListener(l);

        // A tap on the full-screen backdrop closes the popup without reporting. The entries handle
        // their own clicks, so this fires only for the root.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Builds a full-screen popup with one commit button: it forwards that click and then
     * dismisses.
     */
    public static PopupWindow getPopubForbid(final View.OnClickListener clickListener) {
        final View contentView = UIUtils.inflate(R.layout.p_herspace_forbid);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.p_forbid_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                popupWindow.dismiss();
            }
        });
        // The empty listener consumes backdrop taps, so tapping outside the content does nothing
        // and the commit button is the only click that closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return popupWindow;
    }

    /**
     * 弹出送礼物的Dialog
     */
    public static PopupWindow getPopubSendGift(String portrait, String userId, String userNickname, Gift gift, final View.OnClickListener clickListener) {
        final View contentView = UIUtils.inflate(R.layout.p_sendgift);

        ImageView giftDraweeView = (ImageView) contentView.findViewById(R.id.drawee_gift);
        ImageView userDraweeView = (ImageView) contentView.findViewById(R.id.drawee_user);
        TextView mGiftContent = (TextView) contentView.findViewById(R.id.sendgift_content);
        TextView mPriceView = (TextView) contentView.findViewById(R.id.sendgift_price);
        // Each image loads only when its string passes StringUtil.isUrl; otherwise the view keeps
        // whatever the layout sets.
        if (StringUtil.isUrl(gift.getGiftImg())) {
            PicassoUtil.loadRoundImg(gift.getGiftImg(), giftDraweeView, UIUtils.dip2px(70), UIUtils.dip2px(70));
        }
        if (StringUtil.isUrl(portrait)) {
            PicassoUtil.loadRoundImg(portrait, userDraweeView, UIUtils.dip2px(70), UIUtils.dip2px(70));
        }
        mGiftContent.setText(UIUtils.getString(R.string.giftContent, gift.getGiftName(), userNickname));
        // An isCharge of 1 is labelled free; any other value shows price plus the currency label,
        // so a price of 20 becomes "20贝币".
        if (gift.getIsCharge() == 1) {
            mPriceView.setText("免费");
        } else {
            mPriceView.setText(gift.getPrice() + "贝币");
        }

        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.mydialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other popups, this one dismisses before forwarding the click.
                popupWindow.dismiss();
                clickListener.onClick(v);
            }
        });
        contentView.findViewById(R.id.mydialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        // The empty listener consumes backdrop taps, so only the two buttons close this popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return popupWindow;
    }

    /**
     * 配对的全选，放弃所有
     */
    public static PopupWindow getMoreAcitonDialog(final Window window, final PairMoreActionListener listener) {
        final View contentView = UIUtils.inflate(R.layout.pair_select_all_dialog_layout);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a popup that is full width and as
        // tall as its content.
        final PopupWindow dialog = new PopupWindow(contentView, -1, -2, true);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the host window to 40% opacity while the popup is open; the dismiss listener below
        // restores it.
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        dialog.setOutsideTouchable(true);
        dialog.setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.pair_dialog_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is tolerated here, unlike in the other helpers; the click then
                // only dismisses.
                if (listener != null) {
                    listener.selectAll();
                }
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.pair_dialog_abandon_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.abandonAll();
                }
                dialog.dismiss();
            }
        });
        // Restoring the alpha in the dismiss listener covers every close path: either button, an
        // outside touch, or the back key.
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });

        return dialog;
    }
}
