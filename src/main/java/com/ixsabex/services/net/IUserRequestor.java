package com.ixsabex.services.net;

import com.ixsabex.model.Avatar;
import com.ixsabex.model.Item;
import com.ixsabex.model.Post;
import com.ixsabex.model.User;

import java.io.File;
import java.util.List;

public interface IUserRequestor {
    public interface onUserFavioriteItemListener extends BasicNetworkListener{
        public void onUserFavioriteItems(List<Item> items);
    }
    /**
     * Paged favorite items for the token's user.
     */
    public void userFavioriteItem(String token, int page, int pageSize, onUserFavioriteItemListener listener, String tag);
    /**
     * Returns whether cached favorites were delivered to the listener.
     */
    public boolean userFavioriteItemCached(onUserFavioriteItemListener listener);

    public interface onUserFavioritePostListener extends BasicNetworkListener{
        public void onUserFavioritePosts(List<Post> posts);
    }
    /**
     * Paged favorite posts for the token's user.
     */
    public void userFavioritePost(String token, int page, int pageSize, onUserFavioritePostListener listener, String tag);
    /**
     * Returns whether cached favorite posts were delivered to the listener.
     */
    public boolean userFavioritePostCached(onUserFavioritePostListener listener);

    public interface onUerProfileListener extends BasicNetworkListener{
        public void onUserProfile(User user);
    }
    public void userProile(String token, onUerProfileListener listener, String tag);

    /**
     * Success delivers the session token; open-platform login reuses this listener.
     */
    public interface onUserLoginListener extends BasicNetworkListener{
        public void onUserLogin(String token);
    }
    public void userLogin(String phone, String password, onUserLoginListener listener, String tag);

    /**
     * Login through an external account; snsType selects the platform and gender is an int code.
     */
    public void userLoginOpenPlatform(String nickname, int gender, String avatar,
                                      String openId, int snsType, String accessToken, onUserLoginListener listener, String tag);


    public interface onUserForgetPasswordListener extends BasicNetworkListener {
        /**
         * Success means the server has sent the phone a code; userResetPassword takes it along with the phone.
         */
        public void onUserForgetPassword(String code);
    }
    public void userForgetPassword(String phone, onUserForgetPasswordListener listener, String tag);

    public interface onUserResetPasswordListener extends BasicNetworkListener {
        public void onUserResetPassword(String token);
    }
    /**
     * Takes the phone and the code that userForgetPassword had sent it; the server checks the code.
     */
    public void userResetPassword(String phone, String password, String code, onUserResetPasswordListener listener, String tag);

    public interface onUserPhoneVerifyListener extends BasicNetworkListener {
        /**
         * Success means the server has sent the phone a code, which userRegister takes.
         */
        public void onUserPhoneVerify(String code);
    }
    public void userPhoneVerify(String phone, onUserPhoneVerifyListener listener, String tag);

    public interface onUserRegisterListener extends BasicNetworkListener {
        public void onUserRegister(String token);
    }
    /**
     * Takes the code that userPhoneVerify had sent, which the server checks; success delivers the new session token.
     */
    public void userRegister(String phone, String password, String nickname, String code, onUserRegisterListener listener, String tag);

    public interface onUserUpdateAvatarListener extends BasicNetworkListener {
        public void onUserUpdateAvatar(Avatar newAvatar);
    }
    /**
     * Uploads the file and returns the resulting avatar.
     */
    public void userUpdateAvatar(String token, File avatar, onUserUpdateAvatarListener listener, String tag);

    public interface onUserUpdateProfileListener extends BasicNetworkListener {}
    /**
     * Sets nickname, sex and email together; success carries no payload.
     */
    public void userUpdateProfile(String token, String nickname, int sex, String email, onUserUpdateProfileListener listener, String tag);

    public interface onUserUpdatePasswordListener extends BasicNetworkListener {}
    /**
     * Needs the old password as well as the new one.
     */
    public void userUpdatePassword(String token, String oldPassword, String newPassword, onUserUpdatePasswordListener listener, String tag);

    /**
     * Declared here with no request method in this interface.
     */
    public interface onUserLogoutListener extends BasicNetworkListener {}

}
