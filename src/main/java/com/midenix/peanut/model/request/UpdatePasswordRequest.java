/*
 * Holds the old and new passwords as two strings, stored as given with no comparison, hashing or
 * length check. Both stay null until set.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /space/updatePassword.gg: the current password and the new one.
 */
public class UpdatePasswordRequest {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
