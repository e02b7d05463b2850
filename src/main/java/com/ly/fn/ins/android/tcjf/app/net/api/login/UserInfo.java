/*
 * Holds a user profile mapped by Gson, with value equality over all thirteen fields. equals
 * compares the strings with a null-aware helper and the long and booleans with ==. hashCode hashes
 * the same thirteen fields, so two objects that equals accepts also produce the same hash.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    /**第三方登录的unionId*/
    @SerializedName("unionId")
    public String unionId;
    /**登录用户userId*/
    @SerializedName("userId")
    public String userId;
    /**用户图像*/
    @SerializedName("photo")
    public String photo;
    /**用户的昵称*/
    @SerializedName("nickName")
    public String nickName;
    /**用户认证的实名*/
    @SerializedName("realName")
    public String realName;
    /**性别*/
    @SerializedName("gender")
    public String gender;
    /**最后登录时间*/
    @SerializedName("lastLoginTime")
    public long lastLoginTime;
    /**状态*/
    @SerializedName("status")
    public String status;
    /**支付账户状态:false，未设置；true ,已设置*/
    @SerializedName("hasPaypwd")
    public boolean hasPaypwd;
    /**手机号*/
    @SerializedName("mobile")
    public String mobile;
    /**用户是否认证 false,为认证;true已认证*/
    @SerializedName("identityFlag")
    public boolean identityFlag;
    /**证件号码*/
    @SerializedName("idNum")
    public String idNum;
    /**是否设置登录密码 false:未设置;true:已设置*/
    @SerializedName("loginPwdFlag")
    public boolean loginPwdFlag;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Because the test uses instanceof, an instance of a subclass can also compare equal.
        if (o instanceof UserInfo) {
            UserInfo oUserInfo = (UserInfo) o;
            // The && chain stops at the first field that differs. For example, objects whose
            // userId values are "1" and "2" are rejected before photo is checked.
            if (stringsEqual(oUserInfo.unionId, this.unionId)
                    && stringsEqual(oUserInfo.userId, this.userId)
                    && stringsEqual(oUserInfo.photo, this.photo)
                    && stringsEqual(oUserInfo.nickName, this.nickName)
                    && stringsEqual(oUserInfo.realName, this.realName)
                    && stringsEqual(oUserInfo.gender, this.gender)
                    && oUserInfo.lastLoginTime == this.lastLoginTime
                    && stringsEqual(oUserInfo.status, this.status)
                    && oUserInfo.hasPaypwd == this.hasPaypwd
                    && stringsEqual(oUserInfo.mobile, this.mobile)
                    && oUserInfo.identityFlag == this.identityFlag
                    && stringsEqual(oUserInfo.idNum, this.idNum)
                    && oUserInfo.loginPwdFlag == this.loginPwdFlag
                    ) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The long and boolean values are boxed as Long and Boolean, whose hashes depend only on
        // their values, and null entries hash as 0, so equal objects with null fields still hash
        // the same.
        return Arrays.hashCode(new Object[]{unionId, userId, photo, nickName, realName, gender,
                lastLoginTime, status, hasPaypwd, mobile, identityFlag, idNum, loginPwdFlag});
    }

    /**
     * Two nulls count as equal. For example, (null, null) gives true, ("a", "a") gives true, and
     * ("a", null) gives false through String.equals.
     */
    private boolean stringsEqual(String first, String second) {
        if (first == null && second == null) {
            return true;
        }
        if (first != null) {
            return first.equals(second);
        }
        // This line is reached only when first is null and second is not, so String.equals(null)
        // makes the result false.
        if (second != null) {
            return second.equals(first);
        }
        return false;
    }
}
