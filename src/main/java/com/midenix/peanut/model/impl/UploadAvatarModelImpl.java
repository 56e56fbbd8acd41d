package com.midenix.peanut.model.impl;

import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.XutilUpLoadManager;

/**
 * Uploads the chosen avatar file to /user/uploadIcon.gg as a multipart request.
 */
public class UploadAvatarModelImpl {

    /**
     * The "from" value the upload sends for avatars chosen on the avatar screens.
     */
    private static final int FROM_UPLOAD_AVATAR = 0;

    public void uploadAvatar(NetWorkCallBack callBack, String path) {
        XutilUpLoadManager.upLoadUserIcon(callBack, path, FROM_UPLOAD_AVATAR);
    }
}
