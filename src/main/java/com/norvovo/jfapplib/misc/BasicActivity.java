package com.norvovo.jfapplib.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.permission.PermissionHelper;

/**
 * 所有界面的基类：维护活动栈，统一页面结果回传与权限结果分发
 */
public abstract class BasicActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen is pushed when created, so ActivityStack holds all open screens.
        ActivityStack.push(this);
        ActivityStack.setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front is the current one.
        ActivityStack.push(this);
        ActivityStack.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        // The current activity is cleared only when it is this one.
        if (ActivityStack.getCurrentActivity() == this) {
            ActivityStack.setCurrentActivity(null);
        }
        super.onDestroy();
    }

    /**
     * 结束页面并回传数据，结果码为本页面的类哈希码
     */
    protected void basicActivityFinish(Bundle data) {
        basicActivityFinish(AppUtils.getClassHash(getClass()), data);
    }

    /**
     * 结束页面并回传结果码和数据，父页面在 onBasicActivityResult 中收到
     */
    protected void basicActivityFinish(int resultCode, Bundle data) {
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtras(data);
        }
        setResult(resultCode, intent);
        finish();
    }

    /**
     * 返回上一页面（返回键也走这里），子类可重写
     */
    protected void backToParentActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        backToParentActivity();
    }

    /**
     * 子页面通过 basicActivityFinish 结束时回调：code 为子页面的结果码，data 为其回传数据（可为空 Bundle）
     */
    protected void onBasicActivityResult(int code, Bundle data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed by back or by the system returns RESULT_CANCELED; only real results go on.
        if (resultCode != Activity.RESULT_CANCELED) {
            Bundle extras = data == null ? null : data.getExtras();
            onBasicActivityResult(resultCode, extras == null ? new Bundle() : extras);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
