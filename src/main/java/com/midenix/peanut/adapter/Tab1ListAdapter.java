/*
 * Drives a scrolling list that mixes user cards, several kinds of notes and advertisements,
 * choosing one of several row layouts for each element and filling it through cached view holders.
 * getItemViewType classifies each element, and getView sends it to a createItem method that
 * inflates a row or reuses a recycled one, keeps its holder in the view tag, and then calls the
 * matching bind method. Hi, like and praise taps go to a shared listener together with the row
 * position and a tag. refreshData takes that same position and tag, updates the element's flags or
 * counts, and redraws the list. The item list, the single praise animator and the static listener
 * are state that all rows share.
 */
package com.midenix.peanut.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.Advertisement;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.model.bean.RecommendNotesView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.util.LBSs;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.SmileyParser;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITab1View;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.custome.AutoCloseDialog;
import com.midenix.peanut.view.custome.MyAmimatorListener;
import com.midenix.peanut.view.custome.MyGridLayoutManager;
import com.midenix.peanut.view.custome.Tab1LayoutListDivider;
import com.midenix.peanut.view.fragmentimpl.Tab1Fragment;

import java.util.ArrayList;
import java.util.List;

public class Tab1ListAdapter extends BaseAdapter {
	private final static String TAG = Tab1ListAdapter.class.getSimpleName();
	/**
	 * Holds elements of different classes in display order. getItemViewType tests each element's
	 * runtime class, so any object can be added, and unknown classes get the default layout.
	 */
	private final ArrayList<Object> list = new ArrayList<Object>();
	/**
	 * The type values must stay below the count returned by getViewTypeCount, because the list
	 * uses them as indexes into its pools of recycled rows.
	 */
	public static final int USERVIEW_TYPE = 0;
	public static final int COMMONNOTE_TYPE = 1;
	public static final int TOPICNOTE_TYPE = 2;
	public static final int QA_TYPE = 3;
	private static final int DEFAULT_TYPE = 4;
	private static final int AD_TYPE = 5;
	/**
	 * Static, so a listener set through any instance replaces the one for every instance. Click
	 * handlers read it when the click happens, not when the row is bound.
	 */
	private static Tab1ListAdapterListener mListener;

	/**
	 * These tags are passed to the listener and back into refreshData. bindDataToItem1 passes the
	 * literals 1 and 2, which equal HI_TAG and LOVE_TAG.
	 */
	public static final int HI_TAG = 1;
	public static final int LOVE_TAG = 2;
	public static final int NOTE_PRAISE_TAG = 3;
	/**
	 * Created on demand by createPraiseAnim and set back to null by its end listener, so each
	 * praise tap builds a new set after the previous one finishes.
	 */
	private AnimatorSet starAnim;// 点赞执行的动画
	private ITab1View mView;
	private SmileyParser mParser;

	/**
	 * The airplane button handler casts this view to Tab1Fragment, so it must be that fragment for
	 * the tap to open the input box.
	 */
	public Tab1ListAdapter(ITab1View view) {
		mView = view;
		mParser = SmileyParser.getInstance(MyApplication.getInstance().getApplicationContext());
	}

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
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must be at least one more than the largest value getItemViewType can return. Otherwise
		// the list cannot keep separate recycle pools for each layout.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		Object o = list.get(position);
		if (o instanceof RecommendNotesView) {
			RecommendNotesView note = (RecommendNotesView) o;
			if (note.getNotesType() == 1) {
				return COMMONNOTE_TYPE;
			} else if (note.getNotesType() == 2) {
				return TOPICNOTE_TYPE;
			} else if (note.getNotesType() == 3) {
				return QA_TYPE;
			} else {
				return DEFAULT_TYPE;
			}
		} else if (o instanceof UserView) {
			return USERVIEW_TYPE;
		} else if (o instanceof Advertisement) {
			return DEFAULT_TYPE;
		}
		return DEFAULT_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getItemViewType(position);
		if (type == USERVIEW_TYPE) {
			view = createItem1(position, convertView, parent);
		} else if (type == COMMONNOTE_TYPE) {
			view = createItem2(position, convertView, parent);
		} else if (type == TOPICNOTE_TYPE) {
			view = createItem3(position, convertView, parent);
		} else if (type == QA_TYPE) {
			view = createItem3(position, convertView, parent);
		} else {
			view = createItem4(position, convertView, parent);
		}
		return view;
	}

	private View createAdItem(int position, View convertView, ViewGroup parent) {
		AdViewHolder adHolder = null;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.tab1_list_item_type_advertisement2, null);
			adHolder = new AdViewHolder(convertView, position);
			convertView.setTag(adHolder);
		} else {
			adHolder = (AdViewHolder) convertView.getTag();
		}

		bindDataToAdItem(adHolder, position);
		return convertView;
	}

	private void bindDataToAdItem(AdViewHolder adHolder, int position) {
		Object ob = list.get(position);
		if (ob != null && ob instanceof Advertisement) {
			Advertisement advertisement = (Advertisement) ob;
		}

	}

	public class AdViewHolder {
		public AdViewHolder(View view, int position) {
		}
	}

	private View createItem1(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1;
		// The row is inflated with no parent, and the holder is stored in the tag so that recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.tab1_list_item_type_1, null);
			viewHolder1 = new ViewHolder1(convertView, position);
			convertView.setTag(viewHolder1);
		} else {
			viewHolder1 = (ViewHolder1) convertView.getTag();
		}
		LogUtil.i("createItem1", "position = " + position + convertView.getTag().getClass().getSimpleName());
		bindDataToItem1(viewHolder1, position);
		return convertView;
	}

	/**
	 * Both click listeners are set again on every bind, because a recycled row still carries
	 * listeners that captured an earlier position and user.
	 */
	private void bindDataToItem1(final ViewHolder1 holder, final int position) {
		LogUtil.i("bindDataToItem1", "bind item 1");
		final UserView user = (UserView) list.get(position);
		holder.mHi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.sayHi(user, position, 1, holder.mHi);
				}
			}
		});
		holder.mFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.sayHi(user, position, 2, holder.mFavorite);
				}
			}
		});
		if (user != null) {
			if (!StringUtil.isEmpty(user.getUserIcon())) {
				// The avatar is requested at 140dp square, converted to pixels, and the default
				// icon is used for both the placeholder and the error image.
				int width = UIUtils.dip2px(140);
				int height = UIUtils.dip2px(140);
				PicassoUtil.loadRoundImg(user.getUserIcon(), holder.mUserHead, width, height, R.drawable.default_icon, R.drawable.default_icon);
			} else {
				PicassoUtil.loadResource(R.drawable.default_icon, holder.mUserHead);
			}
			holder.mNickName.setText(user.getNickName());
			LogUtil.i(TAG, "the user activetime is :: " + user.getActiveTime());
			holder.mTime.setText(TimeUtil.whatTime(user.getActiveTime()));
			holder.mAge.setText(user.getAge() + "岁");
			holder.mDegree.setText(user.getEducation());

			// The two coordinates are passed in the same order as the app's own latitude and
			// longitude. With no coordinates the text is cleared, so a recycled row does not show
			// another user's distance.
			double[] geo = user.getUserGEO();
			if (geo != null && geo != null) {
				String dis = LBSs.getDistance(MyApplication.getInstance().getLatitude(), MyApplication.getInstance().getLongitude(), geo[0], geo[1]);
				holder.mLocation.setText(dis);
			} else {
				holder.mLocation.setText("");
			}
			holder.mSignature.setText(user.getSign());

			// A flag of 0 shows the active hi button. Any other value shows the greyed style and
			// makes the button not clickable, so a user can only be greeted once after refreshData
			// sets the flag to 1.
			if (user.getIsSayHi() == 0) {
				holder.mHi.setBackgroundResource(R.drawable.hi_btn_bg_selector);
				holder.mHiIcon.setBackgroundResource(R.drawable.button_hi_icon);
				holder.mHiText.setText("打招呼");
				holder.mHiText.setTextColor(Color.parseColor("#93a0ab"));
				holder.mHi.setClickable(true);
			} else {
				holder.mHi.setBackgroundResource(R.drawable.transparent);
				holder.mHiIcon.setBackgroundResource(R.drawable.button_hi_grey);
				holder.mHiText.setText("Hi过了");
				holder.mHiText.setTextColor(Color.parseColor("#c8cfd6"));
				holder.mHi.setClickable(false);
			}
			// Same pattern as the hi button, driven by the collect flag that refreshData sets
			// under LOVE_TAG.
			if (user.getIsCollect() == 0) {
				holder.mFavorite.setBackgroundResource(R.drawable.hi_btn_bg_selector);
				holder.mFavoriteIcon.setBackgroundResource(R.drawable.button_favorite_icon);
				holder.mFavoriteText.setText("喜欢");
				holder.mFavoriteText.setTextColor(Color.parseColor("#93a0ab"));
				holder.mFavorite.setClickable(true);
			} else {
				holder.mFavorite.setBackgroundResource(R.drawable.transparent);
				holder.mFavoriteIcon.setBackgroundResource(R.drawable.button_favorite_grey);
				holder.mFavoriteText.setText("喜欢过了");
				holder.mFavoriteText.setTextColor(Color.parseColor("#c8cfd6"));
				holder.mFavorite.setClickable(false);
			}
		}
	}

	/**
	 * Caches the views of the user-card layout. The position argument is not stored.
	 */
	public class ViewHolder1 {
		private android.widget.ImageView mUserHead;
		private TextView mNickName;
		private TextView mTime;
		private TextView mAge;
		private TextView mDegree;
		private TextView mLocation;
		private TextView mSignature;
		private LinearLayout mHi;
		private android.widget.ImageView mHiIcon;
		private TextView mHiText;
		private LinearLayout mFavorite;
		private android.widget.ImageView mFavoriteIcon;
		private TextView mFavoriteText;

		public ViewHolder1(View itemView, int position) {
			mUserHead = (android.widget.ImageView) itemView.findViewById(R.id.type1_item_head);
			mNickName = (TextView) itemView.findViewById(R.id.type1_item_nick);
			mTime = (TextView) itemView.findViewById(R.id.type1_item_active_time);
			mAge = (TextView) itemView.findViewById(R.id.type1_item_age);
			mDegree = (TextView) itemView.findViewById(R.id.type1_item_degree);
			mLocation = (TextView) itemView.findViewById(R.id.type1_item_location);
			mSignature = (TextView) itemView.findViewById(R.id.type1_item_signature);
			mHi = (LinearLayout) itemView.findViewById(R.id.type1_item_hi);
			mHiIcon = (android.widget.ImageView) itemView.findViewById(R.id.type1_item_hi_icon);
			mHiText = (TextView) itemView.findViewById(R.id.type1_item_hi_text);
			mFavorite = (LinearLayout) itemView.findViewById(R.id.type1_item_favorite);
			mFavoriteIcon = (android.widget.ImageView) itemView.findViewById(R.id.type1_item_favorite_icon);
			mFavoriteText = (TextView) itemView.findViewById(R.id.type1_item_favorite_text);
		}
	}

	private View createItem2(int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder2;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.tab1_list_item_type_2_2, null);
			viewHolder2 = new ViewHolder2(convertView);
			convertView.setTag(viewHolder2);
		} else {
			viewHolder2 = (ViewHolder2) convertView.getTag();
		}
		LogUtil.i("createItem2", "position = " + position + convertView.getTag().getClass().getSimpleName());
		bindDataToItem2(viewHolder2, position, convertView);
		return convertView;
	}

	/**
	 * The row view is passed so the airplane handler can give it to openInputBox together with the
	 * note.
	 */
	private void bindDataToItem2(final ViewHolder2 viewHolder2, final int position, final View itemView) {
		Object object = list.get(position);
		if (object != null && object instanceof RecommendNotesView) {
			final RecommendNotesView note = (RecommendNotesView) object;
			viewHolder2.mPraiseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The flag is checked when the tap happens. It only changes to 1 through
						// refreshData, so the animation plays right away, before the listener
						// reports any result.
						if (note.getIsPraiseNotes() == 0) {
							mListener.notePraise(note, position, NOTE_PRAISE_TAG, viewHolder2.mPraiseBtn);
							// createPraiseAnim must run before start, because the previous
							// animation's end listener sets starAnim back to null.
							createPraiseAnim(viewHolder2);
							starAnim.start();
						} else {
							ToolsUtil.showToast(MyApplication.getInstance().getApplicationContext(), "已赞过了");
						}
					}
				}
			});
			viewHolder2.mAirBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mView != null) {
						((Tab1Fragment) mView).openInputBox(itemView, note);
					}
				}
			});
			bindCommonDataToItem(viewHolder2, note);
			ArrayList<ImageView> photos = note.getNotesPhotos();
			// The photo area is hidden when there are no photos. Otherwise a recycled row would
			// keep the grid from an earlier note.
			if (photos != null && photos.size() > 0) {
				viewHolder2.mRecyclerViewLayout.setVisibility(View.VISIBLE);
				showNotePhotos(viewHolder2.mRecyclerView, photos, note);
			} else {
				viewHolder2.mRecyclerViewLayout.setVisibility(View.GONE);
			}

			if (StringUtil.isEmpty(note.getNotesContent())) {
				viewHolder2.mSignature.setVisibility(View.GONE);
			} else {
				viewHolder2.mSignature.setVisibility(View.VISIBLE);
				viewHolder2.mSignature.setText(note.getNotesContent());
			}

			viewHolder2.mPraiseBtnNum.setText(String.valueOf(note.getPraiseCount()));
			// In the praised state the button stays clickable, and the tap handler shows a toast
			// instead of praising again.
			if (note.getIsPraiseNotes() == 0) {
				viewHolder2.mPraiseBtn.setClickable(true);
				viewHolder2.mPraiseBtnIcon.setBackgroundResource(R.drawable.praise_nor);
				viewHolder2.mPraiseBtnNum.setTextColor(Color.parseColor("#93a0ab"));
			} else {
				viewHolder2.mPraiseBtnIcon.setBackgroundResource(R.drawable.praise_foc);
				viewHolder2.mPraiseBtnNum.setTextColor(Color.parseColor("#93a0ab"));
			}
		}
	}

	/**
	 * Scales the praise icon from 1 to 1.3 and back over 500ms, then repeats once in reverse, for
	 * about 1000ms in total. When the set ends, it switches the icon to the praised drawable and
	 * clears the field.
	 */
	protected void createPraiseAnim(final ViewHolder2 viewHolder2) {
		if (starAnim == null) {
			starAnim = new AnimatorSet();
		}
		starAnim.addListener(new MyAmimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				starAnim = null;
				viewHolder2.mPraiseBtnIcon.setBackgroundResource(R.drawable.praise_foc);
				viewHolder2.mPraiseBtnNum.setTextColor(Color.parseColor("#93a0ab"));
			}
		});
		if (viewHolder2.mPraiseBtnIcon != null) {
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1);
			PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1);
			ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(viewHolder2.mPraiseBtnIcon, pvhY, pvhZ);
			oa.setDuration(500);
			oa.setRepeatCount(1);
			oa.setRepeatMode(ValueAnimator.REVERSE);
			starAnim.playTogether(oa);
		}
	}

	/**
	 * Fills the header views that BaseHolder shares between the note layouts. The avatar is
	 * requested at 40dp square, and the distance is worked out the same way as on user cards.
	 */
	private void bindCommonDataToItem(BaseHolder holder, RecommendNotesView note) {
		if (note != null) {
			if (!StringUtil.isEmpty(note.getUserIcon())) {
				int width = UIUtils.dip2px(40);
				int height = UIUtils.dip2px(40);
				PicassoUtil.loadAvatarImg(note.getUserIcon(), holder.mUserHead, width, height, R.drawable.default_icon, R.drawable.default_icon);
			} else {
				PicassoUtil.loadResource(R.drawable.default_icon, holder.mUserHead);
			}
			holder.mNickName.setText(note.getNickName());
			holder.mTime.setText(TimeUtil.whatTime(note.getPublishTime()));
			holder.mAge.setText(note.getAge() + "岁");
			holder.mDegree.setText(note.getEducation());
			double[] geo = note.getUserGEO();
			if (geo != null && geo != null) {
				String dis = LBSs.getDistance(MyApplication.getInstance().getLatitude(), MyApplication.getInstance().getLongitude(), geo[0], geo[1]);
				holder.mLocation.setText(dis);
			} else {
				holder.mLocation.setText("");
			}
		}
	}

	/**
	 * The column count depends on the number of photos. One photo gives 1 column, four photos give
	 * 2 columns (a 2 by 2 grid), and any other count gives 3 columns, so five photos fill two rows
	 * of three. A new layout manager and a new adapter are set on every bind.
	 */
	private void showNotePhotos(RecyclerView mRecyclerView, ArrayList<ImageView> photos, RecommendNotesView note) {
		GridLayoutManager gridLayoutManager = null;
		if (photos != null) {
			int count = photos.size();
			if (count == 1) {
				gridLayoutManager = new MyGridLayoutManager(MyApplication.getInstance().getApplicationContext(), 1, photos.size());
			} else if (count == 4) {
				gridLayoutManager = new MyGridLayoutManager(MyApplication.getInstance().getApplicationContext(), 2, photos.size());
			} else {
				gridLayoutManager = new MyGridLayoutManager(MyApplication.getInstance().getApplicationContext(), 3, photos.size());
			}
		}
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		gridLayoutManager.setSmoothScrollbarEnabled(false);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		if (photos != null && note != null)
			mRecyclerView.setAdapter(new ItemType2ListAdapter(photos, note.getNotesContent(), note.getNickName(), note.getUserIcon(), note.getUserId(), note.getNotesId()));
	}

	public static class ViewHolder2 extends BaseHolder {
		private LinearLayout mRecyclerViewLayout;
		private RecyclerView mRecyclerView;
		private TextView mSignature;
		private LinearLayout mPraiseBtn;
		private android.widget.ImageView mPraiseBtnIcon;
		private TextView mPraiseBtnNum;
		private LinearLayout mAirBtn;

		public ViewHolder2(View itemView) {
			super(itemView);
			mRecyclerViewLayout = (LinearLayout) itemView.findViewById(R.id.type2_item_pic_layout);
			mRecyclerView = (RecyclerView) itemView.findViewById(R.id.type2_item_list_pic);
			// The divider is added once, when the holder is built for a newly inflated row. Adding
			// it during binding would stack a new decoration on each reuse.
			RecyclerView.ItemDecoration itemDecoration = new Tab1LayoutListDivider(MyApplication.getInstance().getApplicationContext());
			mRecyclerView.addItemDecoration(itemDecoration);
			mSignature = (TextView) itemView.findViewById(R.id.type_item_signature_layout);
			mPraiseBtn = (LinearLayout) itemView.findViewById(R.id.type2_item_praise_btn);
			mPraiseBtnIcon = (android.widget.ImageView) itemView.findViewById(R.id.type2_item_praise_btn_icon);
			mPraiseBtnNum = (TextView) itemView.findViewById(R.id.type2_item_praise_btn_num);
			mAirBtn = (LinearLayout) itemView.findViewById(R.id.type2_item_airplane_btn);
		}
	}

	private View createItem3(int position, View convertView, ViewGroup parent) {
		ViewHolder3 viewHolder3;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.tab1_list_item_type_3_2, null);
			viewHolder3 = new ViewHolder3(convertView);
			convertView.setTag(viewHolder3);
		} else {
			viewHolder3 = (ViewHolder3) convertView.getTag();
		}
		LogUtil.i("createItem3", "position = " + position + convertView.getTag().getClass().getSimpleName());
		bindDataToItem3(viewHolder3, position);
		return convertView;
	}

	/**
	 * Serves both topic and question notes. Tapping the avatar opens HerSpaceActivity with the
	 * author's id under "KEY_USERID".
	 */
	private void bindDataToItem3(ViewHolder3 viewHolder3, int position) {
		Object object = list.get(position);
		if (object != null && object instanceof RecommendNotesView) {
			final RecommendNotesView note = (RecommendNotesView) object;

			viewHolder3.mUserHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), HerSpaceActivity.class);
					intent.putExtra("KEY_USERID", note.getUserId());
					// The activity is started from the application context rather than an
					// activity, so the new-task flag is required.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.getInstance().getApplicationContext().startActivity(intent);
				}
			});
			bindCommonDataToItem(viewHolder3, note);
			if (StringUtil.isEmpty(note.getNotesContent())) {
				viewHolder3.mSignature.setVisibility(View.GONE);
			} else {
				viewHolder3.mSignature.setVisibility(View.VISIBLE);
				// The smiley images are sized to the d_16 dimension, converted to pixels, so they
				// line up with the text.
				int size = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.d_16);
				viewHolder3.mSignature.setText(mParser.addSmileySpansBySize(note.getNotesContent(), size));
			}
			// Type 2 shows the topic text and topic icon, and type 3 shows the question text and
			// question icon. createItem3 is only reached for these two types.
			if (note.getNotesType() == 2) {
				viewHolder3.mQAText.setText(note.getTopicContent());
				viewHolder3.mQAIcon.setBackgroundResource(R.drawable.topic_bg_left);
			} else if (note.getNotesType() == 3) {
				viewHolder3.mQAText.setText(note.getQaContent());
				viewHolder3.mQAIcon.setBackgroundResource(R.drawable.topic_bg_left_qa);
			}
		}

	}

	public static class ViewHolder3 extends BaseHolder {
		private TextView mSignature;
		private android.widget.ImageView mQAIcon;
		private TextView mQAText;
		private LinearLayout mLinkLayout;

		public ViewHolder3(View itemView) {
			super(itemView);
			mSignature = (TextView) itemView.findViewById(R.id.type_item_signature_3_layout);
			mQAIcon = (android.widget.ImageView) itemView.findViewById(R.id.type3_item_link_pic);
			mQAText = (TextView) itemView.findViewById(R.id.type3_item_link_text);
			mLinkLayout = (LinearLayout) itemView.findViewById(R.id.type3_item_link_layout);
		}
	}

	/**
	 * Holds the header views that the note layouts share by using the same view ids. Both
	 * ViewHolder2 and ViewHolder3 extend it, so bindCommonDataToItem can fill either one.
	 */
	public static class BaseHolder {
		public android.widget.ImageView mUserHead;
		private TextView mNickName;
		private TextView mTime;
		private TextView mAge;
		private TextView mDegree;
		private TextView mLocation;

		public BaseHolder(View itemView) {
			mUserHead = (android.widget.ImageView) itemView.findViewById(R.id.type_item_common_head_pic);
			mNickName = (TextView) itemView.findViewById(R.id.type_item_common_head_nick);
			mTime = (TextView) itemView.findViewById(R.id.type_item_common_head_time);
			mAge = (TextView) itemView.findViewById(R.id.type_item_common_head_age);
			mDegree = (TextView) itemView.findViewById(R.id.type_item_common_head_degree);
			mLocation = (TextView) itemView.findViewById(R.id.type_item_common_head_location);
		}
	}

	/**
	 * Builds the row for DEFAULT_TYPE, which covers advertisements, notes of unknown type and any
	 * other class.
	 */
	private View createItem4(int position, View convertView, ViewGroup parent) {
		ViewHolder4 viewHolder3;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.tab1_list_item_type_4, null);
			viewHolder3 = new ViewHolder4(convertView);
			convertView.setTag(viewHolder3);
		} else {
			viewHolder3 = (ViewHolder4) convertView.getTag();
		}
		bindDataToItem4(viewHolder3, position);
		return convertView;
	}

	private void bindDataToItem4(ViewHolder4 viewHolder4, int position) {
	}

	public static class ViewHolder4 {
		public ViewHolder4(View itemView) {

		}
	}

	/**
	 * Appends the elements in their given order and redraws. A null argument does nothing, and the
	 * raw List allows elements of any class.
	 */
	public void addData(List temp) {
		if (list != null && temp != null) {
			list.addAll(temp);
			notifyDataSetChanged();
		}
	}

	/**
	 * The position and tag passed to these callbacks are the same values that refreshData expects.
	 */
	public interface Tab1ListAdapterListener {
		void sayHi(UserView user, int position, int tag, View view);

		void notePraise(RecommendNotesView note, int position, int tag, View view);
	}

	public void setAdapterListener(Tab1ListAdapterListener listener) {
		mListener = listener;
	}

	/**
	 * The tag decides how the element at this position is cast, so the tag must match that
	 * element's class. Example: a praise with a count of 5 sets the praised flag to 1 and the
	 * count to 6, and the redraw then shows the praised icon. The list is redrawn even when the
	 * tag matches none of the branches.
	 */
	public void refreshData(int position, int tag, View view) {
		if (tag == HI_TAG) {
			UserView user = (UserView) list.get(position);
			user.setIsSayHi(1);
			AutoCloseDialog.create(R.drawable.remind_hi, "打招呼成功").show(view);
		} else if (tag == LOVE_TAG) {
			UserView user = (UserView) list.get(position);
			user.setIsCollect(1);
			AutoCloseDialog.create(R.drawable.remind_heart, "已添加喜欢").show(view);
		} else if (tag == NOTE_PRAISE_TAG) {
			RecommendNotesView note = (RecommendNotesView) list.get(position);
			note.setIsPraiseNotes(1);
			note.setPraiseCount(note.getPraiseCount() + 1);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without telling the list view. The change shows on the next
	 * notifyDataSetChanged, for example the one addData makes.
	 */
	public void clearData() {
		if (list != null)
			list.clear();
	}

	/**
	 * The ad goes to the end of the list. getItemViewType gives it DEFAULT_TYPE, so it is drawn by
	 * createItem4.
	 */
	public void addAdertisement(Advertisement ad) {
		if (list != null) {
			list.add(ad);
			notifyDataSetChanged();
		}
	}
}
