/*
 * Binds one BbsTopicView post into the item_topic_themedetail2 detail row and forwards taps to an
 * ITopicThemeDetailView. initView caches the child views and registers the holder for avatar,
 * praise, report and comment clicks. refreshView fills those views from getData() and, when the
 * post has photos, hands the list to showNotePhotos, which builds a grid RecyclerView with its own
 * layout manager and adapter. Photo taps, like the other clicks, end in a callback on the view
 * that receives the whole post and the holder position.
 */
package com.midenix.peanut.view.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.TopicThemeDetailRecycleViewAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicThemeDetailView;
import com.midenix.peanut.view.custome.MyGridLayoutManager;
import com.midenix.peanut.view.widget.IconTextView;

import java.util.List;

/**
 * 帖子详情
 */
public class TopicThemeDetailHolder2 extends BaseHolder<BbsTopicView> implements
        View.OnClickListener {

    private ImageView mIcon;

    private TextView mTime;
    private TextView mNickName;
    private TextView mLocationTv;

    private IconTextView mContent;
    private ImageView mPraiseIconIv;
    private TextView mPraiseNumTv;
    private TextView mComment;

    private RecyclerView mRecycleView;
    private TextView mAgeTv;

    ITopicThemeDetailView mView;

    public TopicThemeDetailHolder2(ITopicThemeDetailView view) {
        super();
        mView = view;
    }

    @Override
    protected View initView() {

        View view = UIUtils.inflate(R.layout.item_topic_themedetail2);

        mIcon = (ImageView) view.findViewById(R.id.item_topic_pic);
        mNickName = (TextView) view.findViewById(R.id.type_item_common_head_nick);
        mTime = (TextView) view.findViewById(R.id.type_item_common_head_time);
        mLocationTv = (TextView) view.findViewById(R.id.type_item_common_head_location);
        mAgeTv = (TextView) view.findViewById(R.id.type_item_common_head_age);

        mContent = (IconTextView) view.findViewById(R.id.item_topiclist_title);
        mPraiseIconIv = (ImageView) view.findViewById(R.id.item_topic_themedetail_praise_icon);
        mPraiseNumTv = (TextView) view.findViewById(R.id.item_topic_themedetail_praise_num);
        mComment = (TextView) view.findViewById(R.id.item_topic_themedetail_comment_num);

        mRecycleView = (RecyclerView) view.findViewById(R.id.item_topiclist_pic);

        mIcon.setOnClickListener(this);
        view.findViewById(R.id.item_topic_themedetail_praise).setOnClickListener(this);
        view.findViewById(R.id.item_topic_themedetail_report).setOnClickListener(this);
        view.findViewById(R.id.item_topic_themedetail_comment).setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshView() {
        BbsTopicView data = getData();
        if (!StringUtil.isEmpty(data.getUserIcon())) {
            // The avatar request passes a 40dp square converted to pixels and default_usericon for
            // both drawable arguments. A blank URL skips the request and shows default_usericon
            // directly.
            PicassoUtil.loadAvatarImg(data.getUserIcon(), mIcon, UIUtils.dip2px(40), UIUtils.dip2px(40),
                    R.drawable.default_usericon, R.drawable.default_usericon);
        } else {
            PicassoUtil.loadResource(R.drawable.default_usericon, mIcon);
        }
        List<com.midenix.peanut.model.bean.ImageView> photoList = data.getPhotoList();
        // The grid is rebuilt only for a non-empty list. With no photos the RecyclerView is set
        // GONE, and its previous adapter stays attached but hidden.
        if (photoList != null && photoList.size() > 0) {
           showNotePhotos(mRecycleView, photoList);
            mRecycleView.setVisibility(View.VISIBLE);
        } else {
            mRecycleView.setVisibility(View.GONE);
        }

        if (data.getShowType() == 1) {
            mContent.setTextWithIcon(data.getContent());
        } else {
            mContent.setText(data.getContent());
        }
        // String concatenation turns the count into text, so setText does not take it as a
        // resource id.
        mComment.setText("" + data.getCommentTotal());
        mTime.setText(TimeUtil.whatTime(data.getCrateTime()));
        mNickName.setText(data.getNickName());
        // Province then city are joined with no separator, and blank parts are skipped. Both blank
        // leaves an empty label.
        String location = "";
        if (!StringUtil.isEmpty(data.getProvinceName())) {
            location = data.getProvinceName();
        }
        if (!StringUtil.isEmpty(data.getCityName())) {
            location += data.getCityName();
        }
        mLocationTv.setText(location);
        mAgeTv.setText(data.getAge() + "岁");
    }


    /**
     * Called on each refresh with a non-empty list. It replaces the layout manager and adapter
     * every time rather than updating existing ones.
     */
    private void showNotePhotos(RecyclerView mRecyclerView, List<com.midenix.peanut.model.bean.ImageView> photos) {
        int count = photos.size();
        // Column count depends on photo count: 1 photo gives 1 column, 4 photos give 2 columns (a
        // 2x2 grid), and any other count gives 3. For example, 5 photos make rows of 3 and 2.
        int spanCount = 3;
        if (count == 1) {
            spanCount = 1;
        } else if (count == 4) {
            spanCount = 2;
        }
        // The manager is built from the application instance rather than the row view's context.
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(MyApplication.getInstance(), spanCount, photos.size());
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // setHasFixedSize tells the RecyclerView that adapter content changes do not alter its own
        // size.
        mRecyclerView.setHasFixedSize(true);
        TopicThemeDetailRecycleViewAdapter topicThemeDetailRecycleViewAdapter = new TopicThemeDetailRecycleViewAdapter(mRecyclerView , photos);
        topicThemeDetailRecycleViewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item position is ignored, so any photo tap reports only the post
                // and this holder's row position.
                mView.onPhotoItemClick(getData() ,getPosition());
            }
        });
        mRecyclerView.setAdapter(topicThemeDetailRecycleViewAdapter);
    }


    @Override
    public void onClick(View v) {
        // This uses the same id dispatch as the other detail holder, plus the report button, whose
        // callback gets only the post.
        switch (v.getId()) {
            case R.id.item_topic_pic:
                mView.clickStartActivity(IntentUtils.getSpaceIntent(getData().getUserId()));
                break;
            case R.id.item_topic_themedetail_praise:
                mView.onClickPraise(getData());
                break;
            case R.id.item_topic_themedetail_comment:
                mView.onClickSendComment(getData(), getPosition());
                break;
            case R.id.item_topic_themedetail_report:
                mView.onClickReport(getData());
                break;
            default:
                break;
        }
    }
}
