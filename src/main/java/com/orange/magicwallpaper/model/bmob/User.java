/*
 * Describes a user and keeps the signed-in user process-wide in two static fields, mirrored to the
 * SpUtils store named "user". saveUser sets the statics and writes each profile field under its
 * own key. tryLogin rebuilds a User from those keys, for example at startup, and logout clears the
 * store and the statics. The keys written in saveUser and read in tryLogin must stay identical, or
 * a restored user silently loses fields.
 */
package com.orange.magicwallpaper.model.bmob;

import android.text.TextUtils;

import com.orange.magicwallpaper.utils.SpUtils;

import java.io.Serializable;

/**
 * @classname: User
 * @description: user
 */
public class User implements Serializable {
    public String id;
    public String avatar;
    public String gender;
    public String username;

    public long vipEndTime;
    public boolean isVip;
    public String productType;

    public String type;
    /**过期时间*/
    public String expires_in;
    public String openid;
    /**是否验证邮箱*/
    public boolean emailVerified;
    /**邮箱*/
    public String email;
    /**手机号码*/
    public String mobilePhoneNumber;

    public  boolean mobilePhoneNumberVerified;

    /**
     * 判断是否是vip
     */
    public boolean isVip() {
        return isVip;
    }

    /**
     * Shared by every caller: saveUser and tryLogin set these two fields, and logout resets them.
     */
    public static User user = null;
    public static boolean isLogin = false;

    public static User getCurrentUser() {
        return user;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * Clears every key in the "user" store, not only the keys that saveUser writes.
     */
    public static void logout() {
        SpUtils.getInstance("user").clear();
        user = null;
        isLogin = false;
    }

    /**
     * user must be non-null, since its fields are read right after the statics are set. Each field
     * is stored under a key equal to its field name.
     */
    public static void saveUser(User user) {
        User.user = user;
        isLogin = true;
        SpUtils.getInstance("user").put("id", user.id);
        SpUtils.getInstance("user").put("avatar", user.avatar);
        SpUtils.getInstance("user").put("gender", user.gender);
        SpUtils.getInstance("user").put("username", user.username);
        SpUtils.getInstance("user").put("email", user.email);
        SpUtils.getInstance("user").put("emailVerified", user.emailVerified);
        SpUtils.getInstance("user").put("mobilePhoneNumber", user.mobilePhoneNumber);
        SpUtils.getInstance("user").put("mobilePhoneNumberVerified", user.mobilePhoneNumberVerified);
        SpUtils.getInstance("user").put("type", user.type);
        SpUtils.getInstance("user").put("expires_in", user.expires_in);
        SpUtils.getInstance("user").put("openid", user.openid);
        SpUtils.getInstance("user").put("vipEndTime", user.vipEndTime);
        SpUtils.getInstance("user").put("isVip", user.isVip);
        SpUtils.getInstance("user").put("productType", user.productType);
    }

    /**
     * TextUtils.isEmpty treats a missing id and an empty one alike, so both return null, as after
     * logout; isLogin is left unchanged on that path. Otherwise the remaining keys are read back
     * and the result becomes the current user.
     */
    public static User tryLogin() {
        User user = new User();
        user.id = SpUtils.getInstance("user").getString("id");
        if (TextUtils.isEmpty(user.id)) {
            User.user = null;
            return null;
        }
        user.avatar = SpUtils.getInstance("user").getString("avatar");
        user.gender = SpUtils.getInstance("user").getString("gender");
        user.username = SpUtils.getInstance("user").getString("username");
        user.email = SpUtils.getInstance("user").getString("email");
        user.emailVerified = SpUtils.getInstance("user").getBoolean("emailVerified");
        user.mobilePhoneNumber = SpUtils.getInstance("user").getString("mobilePhoneNumber");
        user.mobilePhoneNumberVerified = SpUtils.getInstance("user").getBoolean("mobilePhoneNumberVerified");
        user.type = SpUtils.getInstance("user").getString("type");
        user.expires_in = SpUtils.getInstance("user").getString("expires_in");
        user.openid = SpUtils.getInstance("user").getString("openid");
        user.vipEndTime = SpUtils.getInstance("user").getLong("vipEndTime");
        user.isVip = SpUtils.getInstance("user").getBoolean("isVip");
        user.productType = SpUtils.getInstance("user").getString("productType");
        User.user = user;
        isLogin = true;
        return user;
    }
}
