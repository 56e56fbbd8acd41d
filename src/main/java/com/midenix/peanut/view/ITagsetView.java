package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.UserTagView;

import java.util.List;

/**
 * The tags screen: the tag list and the results of saving the chosen tags.
 */
public interface ITagsetView {
    void refreshTagList(List<UserTagView> userTagList);

    void onUpdateUserTagSuccess();

    void onUpdateUserTagFail();

    void onUpdateUserTagServerError();
}
