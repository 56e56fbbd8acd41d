/*
 * Collects the networking constants the client shares: absolute host and page URLs, relative
 * endpoint paths ending in ".gg", and integer result codes. Paths carry no host and begin with
 * "/". A caller such as NetworkRequestManager.startRequest takes one as its url, passes it to
 * NetworkUtil.createRequestUrl, and hands the same path back to its callbacks. Result codes fall
 * into two ranges: 1 and 0 plus negative values, and the positive 1000 to 1002 for errors raised
 * on the client, such as NETWORK_ERROR when no network is available. Every int value in the file
 * is distinct.
 */
package com.midenix.peanut.net;

/**
 * Holds only static final fields, so nothing here changes at run time and no instance is ever
 * needed.
 */
public class NetWorkConstants {

	/**
	 * STATISTICS_URL is a complete address rather than a path under URL_HOST, so it must not go
	 * anywhere that prepends a host. URL_IM_HOST is a separate host from URL_HOST.
	 */
	public static final String URL_HOST="http://app-host.example", STATISTICS_URL = "http://app-host.example/(unknow)/log/clientBehavior.gg", URL_IM_HOST="http://im-host.example";
	/**
	 * Every value in this declaration is a path relative to a host, except GUIDEURL at its end,
	 * which is a full page address. Some paths are shared across names: URL_COLLECT here and
	 * URL_SPACE_COLLECT below both hold "/space/collect.gg", so editing one leaves the other
	 * pointing at the old path.
	 */
	public static final String URL_SIGIN_SIMPLE = "/user/registerV2.gg", URL_VALIDATE = "/user/validate.gg",
			URL_SIGIN_STEP0 = "/user/step0.gg", URL_RESET_PWD_GET_CODE = "/user/backPasswordValidate.gg",
			URL_ESTABLISHINFO = "/user/establishInfo.gg", URL_UPLOADICON = "/user/uploadIcon.gg",
            URL_ID_VERIFY = "/user/idverify.gg",
            URL_GETCOLLECTNUM = "/msg/getCollectNum.gg", URL_COMPLETEINFO = "/user/perfectInfo.gg",
            URL_INVITE_UPLOD_PIC = "/user/inviteUploadPhoto.gg", URL_LOGIN = "/user/login.gg",
            URL_REGISTER = "/user/register.gg", URL_RESET_PWD = "/user/resetPassword.gg", URL_BG_LOGIN = "/user/bgLogin.gg",
            URL_USER_THIRDPARTYLOGIN = "/user/thirdPartyLogin.gg", URL_SELECT_ONE_CANDIDATE = "/pair/updateUserRound.gg",
            URL_CONFIRM_USER_NOTIFY = "/pair/updateUserNotify.gg", URL_GET_ONCE_TOKEN = "/pair/getOnceToken.gg",
			URL_VIP_SWITCH = "/pair/updateSecretNotifySwitch.gg", URL_GET_USER_NOTIFYLIST = "/pair/getUserNotifyList.gg",
			URL_GET_USER_NOTIFY_HISTORYLIST = "/pair/getUserNotifyHistoryList.gg",
			URL_GET_PAIR_LIST = "/pair/generateUserPairRoundList.gg", URL_GET_PAIR_HEADER = "/user/randomNickName.gg",
            URL_GET_GUIDE_PAIR = "/pair/getGuideUserPairRound.gg",
			URL_GET_USERTREM = "/recommend/getUserTerm.gg", URL_SENDNOTES = "/recommend/sendNotes.gg",
			URL_SENDPHOTONOTES = "/recommend/sendPhotoNotes.gg", URL_UPDATEUSERTERM = "/recommend/updateUserTerm.gg",
			URL_RECOMMEND = "/recommend/recommend.gg", URL_RECOMMEND_NOTES = "/recommend/recommendNotes.gg",
			URL_SCORE = "/score/score.gg", URL_GET_MY_SCODE = "/score/getScore.gg",
			URL_GET_OTHER_SCODE = "/score/getByScore.gg", URL_SCORE_USERLIST = "/score/getScoreUserList.gg",
			URL_PAY_STATUS = "/pay/status.gg", URL_TRIGGER_ONE_ZHUI = "/trigger/oneZhui.gg", URL_ACTIVATE = "/log/activate.gg",
			URL_ORDERID = "/pay/juepei.gg", URL_SAY_HI = "/msg/sayHi.gg", URL_IS_CAN_SAYHI = "/msg/isCanSayHi.gg",
			URL_MSG_SENDGIFT = "/msg/sendGift.gg", URL_TRIGGER_RED_MAN = "/trigger/giftRedMan.gg",
			URL_BINDLE_MOBILE = "/user/bandPhone.gg", URL_DELETE_MSG = "/msg/deleteMsg.gg",
			URL_DELETE_ALL_MSG = "/msg/deleteAllMsg.gg", URL_READ_MSG = "/msg/readMsg.gg",
			URL_GET_MSG = "/msg/getMsg.gg", URL_SEND_MSG = "/msg/sendMsg.gg", URL_GET_VISITOR = "/msg/getVisitorList.gg",
			URL_GET_PRAISELIST = "/msg/getPraiseList.gg", URL_GET_LIKELIST = "/msg/getCollectList.gg",
			URL_GET_NOTICLIST = "/msg/getSystemMsg.gg", URL_COLLECT = "/space/collect.gg",
			URL_GET_MSG_INBOX = "/msg/getMsgInbox.gg", URL_DELETE_MSGINBOX = "/msg/deleteMsgInbox.gg",
			URL_GET_SIMPLEUSERINFO = "/user/simpleInfo.gg", GUIDEURL = "http://image.app-host.example/download/new-people/start.html";

	/**
	 * 话题-------start
	 */
	public static final String URL_GET_BBS_TOPIC_LIST = "/bbs/getBbsTopicList.gg", URL_GET_BBS_COMMENT_LIST = "/bbs/getBbsCommentList.gg",
            URL_GET_BBS_THEME = "/bbs/getBbsTheme.gg", URL_DEL_USER_REMIND = "/bbs/delUserRemind.gg",
            URL_GET_BBS_TOPIC = "/bbs/getBbsTopic.gg", URL_GET_METOPIC_LIST = "/bbs/getMeTopicList.gg",
            URL_DEL_TOPIC = "/bbs/delTopic.gg", URL_DEL_ALL_USER_REMIND = "/bbs/delAllUserRemind.gg",
            URL_SEND_TOPIC = "/bbs/sendTopic.gg", URL_SEND_PHOTO_TOPIC = "/bbs/sendPhotoTopic.gg",
			URL_GET_BBS_USER_REMIND = "/bbs/getBbsUserRemind.gg", URL_SEND_COMMENT = "/bbs/sendComment.gg";
	/**
	 * Declared apart from the list above, but it belongs to the same /bbs/ group of topic
	 * endpoints.
	 */
	public static final String URL_DEL_TOPIC_COMMENT = "/bbs/delTopicComment.gg";

	/**
	 * The report endpoints sit between the topic start and end markers, yet they use the /report/
	 * prefix, not /bbs/.
	 */
	public static final String URL_REPORT_REPORTCONTENT= "/report/reportContent.gg"
			,URL_REPORT_REPORTUSER="/report/reportUser.gg";

	/**
	 * 话题-------end
	 */

	public static final String URL_AD = "/cost/getAdv.gg";

	/**
	 * 充值界面
	 * 
	 */
	public static final String RECHARGEABLE_URL = "/cost/indexh5.gg", PAY_URL = "/pay/payh5.gg";

	/**
	 * 空间
	 */
	  public static final String URL_SPACE_UPDATEPASSWORD="/space/updatePassword.gg";   //修改密码
	    /**
	     * The trailing "1" after getUserInfo is part of the literal path, which is distinct from
	     * getMeUserInfo on the next line.
	     */
	    public static final String URL_SPACE_GETUSERINFO="/space/getUserInfo1.gg";    //获取用户资料、标签
	    public static final String URL_SPACE_GETMEUSERINFO="/space/getMeUserInfo.gg";     //获取我的用户资料、标签
	    public static final String URL_SPACE_UPDATEUSERINFO="/space/updateUserInfo.gg";   //上传用户资料
	    public static final String URL_SPACE_SAVEBLACKLIST="/space/saveBlackList.gg";   //申请拉黑
	    public static final String URL_SPACE_GETUSERBLACKLIST="/space/getUserBlackList.gg";   //获取黑名单列表
	    public static final String URL_SPACE_DELBLACKLIST="/space/delBlackList.gg";    //从黑名单列表移除
	    public static final String URL_SPACE_UPDATEUSERTAG="/space/updateUserTag.gg";    //更新用户标签
	    public static final String URL_SPACE_UPDATEUSERSIGN="/space/updateUserSign.gg";    //更新标签签名
	    /**
	     * The /space/ prefix groups this path with the profile calls above.
	     */
	    public static final String URL_SPACE_GETUSERTAGLIST="/space/getUserTagList.gg";
	    /**
	     * The per-user sent and received gift lists are separate endpoints in the next
	     * declaration.
	     */
	    public static final String URL_SPACE_GETGIFTLIST="/space/getGiftList.gg";


	/**
	 * The result codes for an empty sent or received gift list are SERVERCODE_SENDED_GIFTLIST_NULL
	 * (-43) and SERVERCODE_RECEIVED_GIFTLIST_NULL (-44), so an empty list arrives as a negative
	 * code rather than as success.
	 */
	public static final String URL_SPACE_GETUSERSENDGIFTLIST="/space/getUserSendGiftList.gg"
			,URL_SPACE_GETUSERRECEIVEGIFTLIST="/space/getUserReceiveGiftList.gg"
			,URL_SPACE_GETMECOLLECT="/space/getMeCollect.gg",URL_SPACE_GETCOLLECTME="/space/getCollectMe.gg"
			,URL_SPACE_GETMEDALLIST="/space/getMedalList.gg";


	/**
	 * URL_SPACE_NOTESPRAISE and URL_NOTE_PRAISE hold the same path, so both names reach one
	 * endpoint.
	 */
	public static final String URL_SPACE_GETMENOTESLIST="/space/getMeNotesList.gg"
			,URL_SPACE_GETUSERNOTESLIST="/space/getUserNotesList.gg"
			,URL_SPACE_NOTESPRAISE="/space/notesPraise.gg", URL_NOTE_PRAISE="/space/notesPraise.gg";


	/**
	 * Praising a photo and checking whether it is already praised are separate calls.
	 * URL_SPACE_COLLECT duplicates the value of URL_COLLECT.
	 */
	public static final String URL_SPACE_PHOTOPRAISE="/space/photoPraise.gg", URL_IS_PHOTOPRAISE="/space/isPhotoPraise.gg"
			,URL_SPACE_COLLECT="/space/collect.gg",URL_SPACE_CANCELCOLLECT="/space/cancelCollect.gg";


	/**
	 * Photos and notes are deleted through two distinct endpoints under /space/.
	 */
	public static final String URL_SPACE_DELPHOTO="/space/delPhoto.gg"
			,URL_SPACE_DELUSERNOTES="/space/delUserNotes.gg";


	/**
	 * These question-and-answer paths use the /qa/ prefix even though their names start with
	 * URL_SPACE_. URL_SPACE_ANSWER and URL_ANSWER_QA are two different endpoints, answer.gg and
	 * answerQA.gg.
	 */
	public static final String URL_SPACE_GETRANDOMQUESTION="/qa/getRandomQuestion.gg"
			,URL_SPACE_GETUSERQUESTION="/qa/getUserQuestion.gg"
			,URL_SPACE_ANSWER="/qa/answer.gg", URL_ANSWER_QA="/qa/answerQA.gg";


	/**
	 * When there are no shared answers, the documented result is
	 * SERVERCODE_GET_COMMON_QALIST_NOTFOUND (-31) rather than a successful empty list.
	 */
	public static final String URL_SPACE_GETCOMMONQALIST="/qa/getCommonQAList.gg";


	/**
	 * Covers fetching one common Q&A, fetching one Q&A by id, and fetching the current user's own
	 * list.
	 */
	public static final String URL_SPACE_GETCOMMONQA="/qa/getCommonQA.gg"
			,URL_SPACE_GETQABYID="/qa/getQAById.gg",  URL_SPACE_GETMEQALIST="/qa/getMeQAList.gg";

	//*********************************************************************************

	/** 数据请求成功 */
	public static final int SERVERCODE_SUCCESS = 1;
	/** 数据请求失败 */
	public static final int SERVERCODE_FAILURE = 0;
	/** 密码错误 */
	public static final int SERVERCODE_PWD_ERROR = -2;
	/** 用户名被占用 */
	public static final int SERVERCODE_USERNAME_USED = -3;
	/** 密码或用户名为空 */
	public static final int SERVERCODE_PWDORUSERNAME_NULL = -4;
	/** 注册失败 */
	public static final int SERVERCODE_SIGIN_FAILURE = -5;
	/** 验证失败 */
	public static final int SERVERCODE_VALIDATE_FAILURE = -8;
	/** 短信验证码为空 */
	public static final int SERVERCODE_CODE_NULL = -7;
	/** 提交升级用户资料失败 */
	public static final int SERVERCODE_ESTABLISH_USERINFO_FAILURE = -9;
	/** 需上传非法文件类型 */
	public static final int SERVERCODE_PICTURE_FORMAT_ERROR = -10;
	/** 上传文件过大或为空 */
	public static final int SERVERCODE_FILE_OVERRUN = -11;
	/** 账号串号 */
	public static final int SERVERCODE_DOUBLEUSER_UNCORRELATED = -13;
	/** 服务端返回错误 */
	public static final int SERVERCODE_SERVERERROR_1 = -500;
	/**服务器返回错误2*/
	public static final int SERVERCODE_SERVERERROR_2 = -995;
	/** 令牌过期 */
	public static final int SERVERCODE_TOKEN_OVERDUE = -99;
	/** 用户条件查找不到 */
	public static final int SERVERCODE_USER_CONDITION_NOTFOUNT = -18;
	/** 用户潜在关系初始化失败 */
	public static final int SERVERCODE_USER_GREND_FAILURE = -19;
	/** 评论否 */
	public static final int SERVERCODE_ARREDY_ANSWER = -37;
	/** 汪星思维未启动 */
	public static final int SERVERCODE_QUESTION_END = -36;
	/** 选择或跳过 已成 有其一为空 */
	public static final int SERVERCODE_ARREDY_ANSWER_OR = -42;
	/** 已收藏该图片 */
	public static final int SERVERCODE_COLLECT_AREADY = -33;
	/** 图片非我收藏 */
	public static final int SERVERCODE_NOT_UPLOADFILE = -15;
	/** 发布日志失败 */
	public static final int SERVERCODE_SENDNOTES_FAILURE = -16;
	/** 没有共同问答数据 */
	public static final int SERVERCODE_GET_COMMON_QALIST_NOTFOUND = -31;
	/** 日志不存在 */
	public static final int SERVERCODE_NOTECONTENT_NULL = -17;
	/** 无署消息来源 */
	public static final int SERVERCODE_NOT_MSGDETAIL = -14;
	/** 话题板块无话题 */
	public static final int SERVERCODE_NOTFOUND_TOPICLIST = -20;
	/** 查找话题无匹配 */
	public static final int SERVERCODE_NOTFOUND_TOPIC = -21;
	/** 查找发布的话题无匹配 */
	public static final int SERVERCODE_NOTFOUNDF_DISCUSSLIST = -22;
	/** 发布话题失败 */
	public static final int SERVERCODE_SENDTOPIC_FAILURE = -23;
	/** 发布话题评论失败 */
	public static final int SERVERCODE_SENDTOPICDISCUSS_FAILURE = -24;
	/** 我关注的人点赞记录为空 */
	public static final int SERVERCODE_PRAISELIST_NULL = -25;
	/** 关注我的人空 */
	public static final int SERVERCODE_LIKELIST_ME_NULL = -26;
	/** 我关注的人空 */
	public static final int SERVERCODE_ME_LIKELIST_NULL = -27;
	/** 用户日志开关关闭 */
	public static final int SERVERCODE_USER_NOTESLIST_NULL = -28;
	/** 我的访客空 */
	public static final int SERVERCODE_VISITLIST_NULL = -29;
	/** 找不到用户标记 */
	public static final int SERVERCODE_USER_TAGLIST_NOTFOUND = -32;
	/** 敏感词 mood */
	public static final int SERVERCODE_HITTING_SENSITIVE_WORD = -35;
	/** 赠送礼物列表空 */
	public static final int SERVERCODE_SENDED_GIFTLIST_NULL = -43;
	/** 获得礼物列表空 */
	public static final int SERVERCODE_RECEIVED_GIFTLIST_NULL = -44;
	/** 黑名单列表空 */
	public static final int SERVERCODE_BLACKLIST_NULL = -45;

	/** 上传头像次数受限 */
	public static final int SERVERCODE_UPLOAD_ICON_LIMITE = -301;


	/**检验内容内的平台信息错误 */
	public static final int SERVERCODE_PLATFORMINFO_ERROR = -993;

	/** 身份证号有误，重新核对 */
	public static final int SERVERCODE_ID_VERIFY_ERROR = -49;

	/** 系统异常用户没有,身份验证不存在用户 */
	public static final int SERVERCODE_USER_NOTFOUND = -992;


	/** 内容分析：黑名单内容-实名 */
	public static final int SERVERCODE_INTERCEPT_AUTONYM = -54;
	/** 内容分析：黑名单内容-日志 */
	public static final int SERVERCODE_INTERCEPT_MOMENTS = -53;
	/** 内容分析：黑名单内容-公开资料 */
	public static final int SERVERCODE_INTERCEPT_USERINFO = -52;
	/** 内容分析：黑名单内容-头像 */
	public static final int SERVERCODE_INTERCEPT_AVATAR = -51;
	/** 内容分析：拦截达到上限 */
	public static final int SERVERCODE_INTERCEPT_UPPER_LIMIT = -55;


	/** 内容过滤 */
	public static final int SERVERCODE_CONTENT_FORBID = -994;


	//============================


	/**
	 * 还没有匹配配对
	 */
	public static final int NO_PAIR = -60;

	/** 表示请求接口成功，但是接口返回的数据有错误 */
	public static final int ERROR_CODE = 1000;
	/** 网络请求错误，网络不可用，或者异常中断导致请求失败 */
	public static final int NETWORK_ERROR = 1001;
	/** 文件上传错误，上传的文件找不到，或者上传的文件打不开等原因 */
	public static final int UPLOADFILE_NOTFOUND_ERROR = 1002;

	/**没有新通知 **/
	public static final int NO_NOTI = -61;

	/**没有新通知 历史消息 **/
	public static final int NO_NOTI_HISTORY = -62;

	/**可用户金额不足 **/
	public static final int NO_MONEY = -71;

	/**
	 * -72 sits next to NO_MONEY (-71). Because every code here is distinct, a switch on the
	 * returned code can list both without a duplicate-label error.
	 */
	public static final int SEND_MSG_ERROR = -72;

	/**
	 * -6 is declared out of numeric order and fills the gap between -5 and -7.
	 */
	public static final int SERVERCODE_GETCODE_FAILURE = -6;// 获取验证码失败

	/**
	 * With -12, the codes from -2 through -13 form an unbroken run; -1 is the only small negative
	 * value not defined.
	 */
	public static final int SERVERCODE_MSGBOX_NULL = -12;// 消息盒子为空

}
