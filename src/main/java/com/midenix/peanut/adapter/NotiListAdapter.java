/*
 * Backs a ListView of notification messages. Each row view is inflated once, its child views are
 * cached in a ViewHolder stored as the view's tag, and the row is rebound from the in-memory list
 * on every getView call. Callers append pages with addAllData, which refreshes the list, and empty
 * it with clearList. Binding picks one of three text modes per message: HTML content that opens
 * the recharge page when tapped, plain text, or plain text whose leading name is a coloured
 * clickable span that opens the other user's space.
 */
package com.midenix.peanut.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;

import java.util.ArrayList;
import java.util.List;

public class NotiListAdapter extends BaseAdapter {
	/**通知列表**/
	private final ArrayList<MessageView> list = new ArrayList<MessageView>();
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids change after clearList or when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItem(position, convertView, parent);
	}

    /**
     * A convertView passed in by the list must carry the ViewHolder tag set below at inflation.
     * Every view this method returns carries one, so the cast in the else branch holds for views
     * it made.
     */
    private View createItem(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.notification_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindDataToItem(viewHolder, position, parent);
        return convertView;
    }

    /**
     * A null entry leaves the recycled row showing whatever it last displayed, since nothing is
     * rebound.
     */
    private void bindDataToItem(final ViewHolder holder, int position, ViewGroup parent) {
        final MessageView notice = list.get(position);
        if (null != notice) {
            //设置数据
            holder.mTime.setText(TimeUtil.getFormatDate(notice.getSendTime()));
            // Recycled rows can still hold the click listener or link movement method of an
            // earlier message, so both are cleared first to stop a plain row from reacting to
            // taps.
            holder.mContent.setOnClickListener(null);
            holder.mContent.setMovementMethod(null);
            //获取提示消息的样式展示将要与充值页面连接
            if (!StringUtil.isEmpty(notice.getMsgType())&&notice.getMsgType().equals("-8")) {//充值链接
                holder.mContent.setText(Html.fromHtml(notice.getContent()));
                holder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                        // needed for startActivity to launch from it.
                        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), PayInterceptH5Activity.class);
                        intent.putExtra("page_key","rechargeable_value");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().getApplicationContext().startActivity(intent);
                    }
                });
            } else {
                holder.mContent.setText(notice.getContent());
                // When ext is "1", the plain text set just above is replaced by the spanned
                // version. LinkMovementMethod is what lets the TextView pass taps on to the
                // ClickableSpan.
                if (!StringUtil.isEmpty(notice.getExt()) && notice.getExt().equals("1")) {
                    holder.mContent.setText(getClickableSpan(notice));
                    holder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Appends rather than replaces, so call clearList first to reload from scratch.
     */
    public void addAllData(List<MessageView> result) {
        list.addAll(result);
        notifyDataSetChanged();
    }


	/*清除当前adapter的数据*/
	public void clearList() {
		// The visible list is refreshed by the next addAllData, which calls notifyDataSetChanged.
		if (null != list) {
			list.clear();
		}
	}


    /**
     * Holds the row's child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    private static class ViewHolder {
        private  TextView mTime;
        private  TextView mContent;
        private ImageView mPic;

        public ViewHolder(View view) {
            mTime = (TextView) view.findViewById(R.id.notification_list_item_time);
            mContent = (TextView) view.findViewById(R.id.notification_list_item_text);
            mPic = (ImageView)view.findViewById(R.id.notification_list_item_image);
        }
    }

    /**
     * Adapts a plain OnClickListener to a ClickableSpan, so a tap inside the spanned range runs
     * that listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }
    }

    /**
     *获取Clickablespan
     * */
    private SpannableString getClickableSpan(final MessageView notice){
        // Opens the space of whichever party is not the logged-in user. If the receiver is the
        // current user, the sender is shown; otherwise the receiver is. An empty id opens nothing.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendId = notice.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())? notice.getSendId() : notice.getReceiveId();
                if (!StringUtil.isEmpty(sendId))
                    ToolsUtil.startSpaceActivity(sendId);
            }
        };
        SpannableString spanableInfo = new SpannableString(notice.getContent());
        // The name is the text before the first 想. For "abc想…", strs[0] is "abc", so both spans
        // cover indices 0 to 3. Content with no 想 makes the whole text the span.
        String[] strs = notice.getContent().split("想");
        String name = strs[0];
        spanableInfo.setSpan(new Clickable(l), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4000")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


}
