/*
 * Holds the upgrade-check response as Gson fills it, with each field taking the JSON key named in
 * its SerializedName. Renaming a Java field is harmless, but changing an annotation string changes
 * which key is read. Keys missing from the JSON leave the String fields null and latestVersionCode
 * at 0.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.upgrade;

import com.google.gson.annotations.SerializedName;

public class UpgradeInfo {

    @SerializedName("contentEncryption")
    public String contentEncryption;

    @SerializedName("downloadUrl")
    public String downloadUrl;

    @SerializedName("localtionVersionNum")
    public String localtionVersionNum;

    @SerializedName("upgradeTips")
    public String upgradeTips;

    @SerializedName("isNeedUpgrade")
    public String isNeedUpgrade;

    /**
     * This is the only numeric field; the other flags and version numbers arrive as strings and
     * must be compared as text.
     */
    @SerializedName("latestVersionCode")
    public int latestVersionCode;

    @SerializedName("skipVerifySha1")
    public String skipVerifySha1;

    @SerializedName("upgradeType")
    public String upgradeType;

    @SerializedName("useIncremental")
    public String useIncremental;

    @SerializedName("isLateastVersion")
    public String isLateastVersion;

    @SerializedName("incrementalMD5")
    public String incrementalMD5;

    @SerializedName("upgradeTitle")
    public String upgradeTitle;

    @SerializedName("latestVersionNum")
    public String latestVersionNum;

    @SerializedName("incrementalUrl")
    public String incrementalUrl;

    @SerializedName("upgradePicture")
    public String upgradePicture;

    @SerializedName("upgradeBtnText")
    public String upgradeBtnText;

    @SerializedName("upgradeBtnTextColor")
    public String upgradeBtnTextColor;

}
