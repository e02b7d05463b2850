/*
 * Wraps view and file-sharing calls that differ by Android release, each checking AndroidVersion
 * to call the newer API when available or an older fallback. createFileIntent relies on
 * getFileUri, which returns a FileProvider content URI from API 24 and a file URI below it.
 * createFileIntent adds the read-grant flag under the same API 24 condition so the receiving app
 * can open that URI.
 */
package com.norvovo.jfapplib.misc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;

import java.io.File;

/**
 * View工具类
 */
@SuppressLint("NewApi")
public class ViewUtils {

    /**
     * 设置View背景
     *
     * @param targetView 目标View
     * @param background 背景
     */
    public static void setViewBackground(View targetView,
                                         Drawable background) {
        if (targetView == null) {
            return;
        }
        // setBackground exists from API 16; older releases use setBackgroundDrawable, and a null
        // drawable removes the background in both paths.
        if (AndroidVersion.isJellyBean()) {
            targetView.setBackground(background);
        } else {
            targetView.setBackgroundDrawable(background);
        }
    }

    /**
     * 关闭输入框文字选择操作
     *
     * @param target 输入框
     */
    @SuppressLint("InlinedApi")
    public static void disableTextSelection(EditText target) {
        if (target == null) {
            return;
        }
        if (AndroidVersion.isHoneycomb()) {
            // Returning false from onCreateActionMode stops the copy and paste action mode from
            // starting on long press or selection.
            target.setCustomSelectionActionModeCallback(
                new ActionMode.Callback() {
                    @Override
                    public boolean
                    onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean
                    onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean
                    onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                    }
                });
        } else {
            // Before API 11 there is no action mode callback, so long press is turned off instead.
            target.setLongClickable(false);
        }

        // Stops the IME from opening a full-screen extract editor in landscape; this replaces any
        // IME options set earlier on the field.
        target.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * 设置webview加载https链接兼容http
     */
    @SuppressLint("NewApi")
    public static void allowMixedContent(WebView webView) {
        // Below API 21 nothing is changed; MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http
        // resources.
        if (AndroidVersion.isLollipop()) {
            webView.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * 创建一个Intent，用于打开指定的文件
     *
     * @param action Intent动作
     * @param file 文件
     * @return 创建的Intent
     */
    public static Intent createFileIntent(String action, File file) {
        Intent intent = new Intent(action);
        Uri uri = getFileUri(file);
        if (AndroidVersion.isNougat()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setData(uri);
        return intent;
    }

    /**
     * 获取文件的URI地址
     *
     * @param file 文件
     * @return URI地址
     */
    public static Uri getFileUri(File file) {
        if (AndroidVersion.isNougat()) {
            // The authority is the package name plus ".fileprovider", so the manifest must declare
            // a provider with that authority and paths covering the file; otherwise getUriForFile
            // throws IllegalArgumentException.
            return FileProvider.getUriForFile(AppMain.getInstance(),
                AppUtils.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
