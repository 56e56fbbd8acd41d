/*
 * Declares the profile-space operations of the model layer: reading and editing user info, tags,
 * signature and password, listing and praising notes and photos, questions and answers,
 * collections, uploads and greetings. Every method returns void and takes a NetWorkCallBack, so a
 * caller can get results only through that callback. getMeUserInfo and getMeNotesList take the
 * same arguments as getUserInfo and getUserNotesList, minus the trailing userId.
 */
package com.midenix.peanut.model;

import com.midenix.peanut.model.bean.UserTagView;
import com.midenix.peanut.net.NetWorkCallBack;

import java.util.List;

public interface ISpaceModel {
    public void getMeUserInfo(int page, int pageSize, int minAge, int maxAge, NetWorkCallBack callBack);

    public void getUserInfo(int page, int pageSize, int minAge, int maxAge, String userId, NetWorkCallBack callBack);

    /**
     * All profile values are passed by position, and ten of them are int ids after cityName, so
     * swapping two of them still compiles.
     */
    public void updateUserInfo(String nickName, int age, int height, String cityName, int eduId, int indusId, int marryId, int childId, int smokeId, int drinkId, int incomeId, int careerId, int qualificationId, int constellationId, NetWorkCallBack callBack);

    public void updateUserTag(List<UserTagView> views, NetWorkCallBack callBack);

    public void updateUserSign(String sign, NetWorkCallBack callBack);

    public void getMeNotesList(int type, int sortlastFreshTime, int secretType, int pageSize, NetWorkCallBack callBack);

    public void getUserNotesList(int type, int sortlastFreshTime, int secretType, int pageSize, String userId, NetWorkCallBack callBack);

    /**
     * The caller passes methodName in here, and likewise in photoPraise, collect and
     * cancelCollect.
     */
    public void notesPraise(String notesId, String methodName, NetWorkCallBack netWorkCallBack);

    public void photoPraise(String pidPk, String userId, String methodName, int type, NetWorkCallBack netWorkCallBack);


    public void delUserNotes(String notesId, NetWorkCallBack callBack);

    public void sendMsg(int msgType, String sendUserId, String comment, String extra, NetWorkCallBack callBack);

    public void delPhoto(String picId, NetWorkCallBack callBack);

    public void inviteUploadPic(String user, NetWorkCallBack callBack);

    /**
     * Unlike the other methods, this one takes the callback first and the file path second.
     */
    public void upload(NetWorkCallBack callBack, String filePath);

    public void getUserTagList(NetWorkCallBack callBack);

    public void updatePassword(String currentPass, String newPass, NetWorkCallBack callBack);

    public void score(String tag, int score, NetWorkCallBack netWorkCallBack);

    public void getRandomQuestion(String userId, NetWorkCallBack callBack);

    public void getMeQAList(int pageIndex, int pageSize, NetWorkCallBack callBack);

    public void getUserQuestion(String userId, NetWorkCallBack callBack);

    public void getCommonQAList(String userId, int pageIndex, int pageSize, NetWorkCallBack netWorkCallBack);

    public void getCommonQA(String userId, String pidPk, int pageIndex, int pageSize, NetWorkCallBack netWorkCallBack);

    public void getQAById(String Pidpk, String userId, int pageIndex, int pageSize, NetWorkCallBack netWorkCallBack);

    public void answer(String pidPk, String answer, String userId, int type, NetWorkCallBack netWorkCallBack);

    public void collect(String methodName, NetWorkCallBack callBack);
    public void cancelCollect(String collectId,String methodName,NetWorkCallBack callBack);
    /**
     * 查看谁收藏了你
     * @param pageIndex
     * @param pageSize
     * @param netWorkCallBack
     */
    public void getCollectMe(int pageIndex, int pageSize, NetWorkCallBack netWorkCallBack);
    /**
     * Takes the same paging arguments as getCollectMe.
     */
    public void getMeCollect(int pageIndex, int pageSize, NetWorkCallBack netWorkCallBack);

    public void sayHi(String beSayedHiId, NetWorkCallBack netWorkCallBack);
}
