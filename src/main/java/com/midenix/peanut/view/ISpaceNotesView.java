/*
 * Two directions meet here: load, delete and praise results come in from a presenter, while the
 * onClick calls carry taps from the list rows along with the note they belong to.
 */
package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.model.bean.UserNotesView;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes list: the notes, delete and praise results; its rows report taps.
 */
public interface ISpaceNotesView {
    void refreshListView(List<UserNotesView> data);

    void onNotesListNull();

    void onGetNotesListServerError();

    void onDelNoteSuccess();

    void onDelNoteFail();

    void onNotesPraiseSuccess();

    void onNotesPraiseFail();

    void onClickDelNote(UserNotesView notesView);

    void onClickNotesPraise(UserNotesView notesView);

    void onClickSendNotes(UserNotesView notesView);

    /**
     * The photos come with the index of the tapped one in that list.
     */
    void onClickPhoto(ArrayList<ImageView> photos, int position);
}
