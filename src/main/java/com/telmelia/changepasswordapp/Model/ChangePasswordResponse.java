/*
 * Filled through setters before the ChangePassword post; Gson reads the private fields directly,
 * so no getters are needed. An unset ChngBy goes out as 0, and an unset string as no key at all,
 * since Gson leaves nulls out by default.
 */
package com.telmelia.changepasswordapp.Model;

// The body of the ChangePassword call; Gson sends the fields under these names.
public class ChangePasswordResponse {

    private int ChngBy;
    private String UserCode;
    private String ConfirmPassword;
    private String NewPassword;
    private String OldPassword;

    public void setChngBy(int chngBy) {
        ChngBy = chngBy;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }
}
