package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.ITopicModel;
import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.model.bean.BbsUserRemindView;
import com.midenix.peanut.model.impl.TopicModelImpl;
import com.midenix.peanut.model.response.GetBbsThemeResponse;
import com.midenix.peanut.model.response.GetBbsUserRemindResponse;
import com.midenix.peanut.util.ThreadManager;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicView;

import java.util.List;

/**
 * Presenter of the topics tab: loads the themes (/bbs/getBbsTheme.gg), keeps them in the
 * application and the local store, and checks for unread topic reminders
 * (/bbs/getBbsUserRemind.gg).
 */
public class TopicPresenter extends Presenter {

    private ITopicView mView;
    private ITopicModel mModel;

    public TopicPresenter(ITopicView view) {
        mView = view;
        mModel = new TopicModelImpl();
    }

    public void getBbsTheme() {
        mModel.getBbsTheme(this);
    }

    /**
     * What the tab needs besides the themes: the reminder mark.
     */
    public void getOther() {
        getBbsUserRemind();
    }

    public void getBbsUserRemind() {
        mModel.getBbsUserRemind(UIUtils.dip2px(60), UIUtils.dip2px(60), 1, this);
    }

    /**
     * Stores the unread reminders of a reply in the local store, off the main thread, and tells
     * whether there are any.
     */
    static boolean saveReminds(GetBbsUserRemindResponse response) {
        final List<BbsUserRemindView> remindViewList = response.getRemindViewList();
        if (remindViewList == null) {
            return false;
        }
        remindViewList.remove(null);
        if (remindViewList.size() == 0) {
            return false;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                new TopicModelImpl().bulkInsertTopicAlerts(UIUtils.getContentResolver(), remindViewList);
            }
        });
        return true;
    }

    /**
     * Keeps the themes in the application and writes them to the local store.
     */
    static void saveThemes(List<BbsTheme> themes) {
        MyApplication.getInstance().setBbsThemes(themes);
        if (themes != null && themes.size() > 0) {
            new TopicModelImpl().bulkInsertTheme(UIUtils.getContentResolver(), themes);
        }
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        if (super.onSuccess(url, obj)) {
            if (url == "/bbs/getBbsTheme.gg") {
                mView.onGetBbsThemeServerError();
            }
            return true;
        }
        if (url == "/bbs/getBbsTheme.gg") {
            if (obj instanceof GetBbsThemeResponse) {
                List<BbsTheme> themes = ((GetBbsThemeResponse) obj).getBbsThemeList();
                if (themes != null && themes.size() > 0) {
                    saveThemes(themes);
                    mView.refreshTheme(themes);
                } else {
                    mView.onGetBbsThemeError();
                }
            } else {
                mView.onGetBbsThemeError();
            }
        } else if (url == "/bbs/getBbsUserRemind.gg" && obj instanceof GetBbsUserRemindResponse) {
            mView.refreshReminds(saveReminds((GetBbsUserRemindResponse) obj));
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        super.onFailure(url, error, statusCode, strMsg);
        if (url == "/bbs/getBbsTheme.gg") {
            mView.onGetBbsThemeServerError();
        }
        return true;
    }
}
