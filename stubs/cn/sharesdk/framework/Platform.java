// Stand-in for MobTech ShareSDK, which no package registry serves.
// A share platform. share() works like the SDK's when the target app is missing: on a worker
// thread the listener gets onError(platform, ACTION_SHARE, <client-not-exist error>). With the
// app installed, the content is handed to it with an ACTION_SEND intent and onComplete follows.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    private PlatformActionListener listener;
    private boolean sso;

    public abstract String getName();

    /**
     * Package of the app this platform shares through.
     */
    protected abstract String getClientPackage();

    /**
     * The error reported when the app is missing.
     */
    protected abstract Throwable clientNotExist();

    protected Context getContext() {
        return MobSDK.getContext();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * This stub stores the flag in sso and never reads it. In ShareSDK, SSOSetting(true) turns off
     * sign-in through the installed client app.
     */
    public void SSOSetting(boolean disable) {
        this.sso = disable;
    }

    public boolean isClientValid() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(final ShareParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doShare(params);
            }
        }, "ShareSDK-" + getName()).start();
    }

    private void doShare(ShareParams params) {
        PlatformActionListener l = listener;
        if (!isClientValid()) {
            if (l != null) {
                l.onError(this, ACTION_SHARE, clientNotExist());
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(getClientPackage());
        // Only the title and the text, with the URL appended, reach the target app. Image, music,
        // file and shareType values set on ShareParams are ignored here, whereas ShareSDK shares
        // images and the other content types.
        intent.setType("text/plain");
        String text = params.getText();
        if (!TextUtils.isEmpty(params.getUrl())) {
            text = (text == null ? "" : text + " ") + params.getUrl();
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (RuntimeException e) {
            if (l != null) {
                l.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (l != null) {
            l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * The share content, kept by name as the SDK does.
     */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        private String str(String key) {
            Object v = values.get(key);
            return v == null ? null : String.valueOf(v);
        }

        public void setText(String text) { values.put("text", text); }
        public String getText() { return str("text"); }
        public void setTitle(String title) { values.put("title", title); }
        public String getTitle() { return str("title"); }
        public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }
        public void setUrl(String url) { values.put("url", url); }
        public String getUrl() { return str("url"); }
        public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }
        public String getImageUrl() { return str("imageUrl"); }
        public void setImagePath(String imagePath) { values.put("imagePath", imagePath); }
        public String getImagePath() { return str("imagePath"); }
        public void setMusicUrl(String musicUrl) { values.put("musicUrl", musicUrl); }
        public String getMusicUrl() { return str("musicUrl"); }
        public void setFilePath(String filePath) { values.put("filePath", filePath); }
        public void setAddress(String address) { values.put("address", address); }
        public void setComment(String comment) { values.put("comment", comment); }
        public void setAuthor(String author) { values.put("author", author); }
        public void setSite(String site) { values.put("site", site); }
        public void setSiteUrl(String siteUrl) { values.put("siteUrl", siteUrl); }
        public void setLatitude(float latitude) { values.put("latitude", latitude); }
        public void setLongitude(float longitude) { values.put("longitude", longitude); }
        public void setWxUserName(String wxUserName) { values.put("wxUserName", wxUserName); }
        public String getWxUserName() { return str("wxUserName"); }
        public void setWxPath(String wxPath) { values.put("wxPath", wxPath); }
        public String getWxPath() { return str("wxPath"); }

        public void setShareType(int shareType) { values.put("shareType", shareType); }

        public int getShareType() {
            Object v = values.get("shareType");
            return v instanceof Integer ? (Integer) v : 0;
        }
    }
}
