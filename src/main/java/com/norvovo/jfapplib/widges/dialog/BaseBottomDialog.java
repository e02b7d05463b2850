/*
 * Base for dialogs pinned to the bottom of the screen. onCreate inflates the subclass layout and
 * lets initView wire it. It then shows the layout almost full width, with the window gravity set
 * to bottom and lifted a little off the edge. Subclasses supply only getLayoutId and initView.
 */
package com.norvovo.jfapplib.widges.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norvovo.jfapplib.R;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.device.DeviceInfo;

public abstract class BaseBottomDialog extends Dialog {
    protected Context context;
    protected View contentView;

    public BaseBottomDialog(Context context) {
        super(context, R.style.lib_dialog_bottom);
        // The owner is the context itself when it is an Activity; otherwise it is ActivityStack's
        // current activity.
        if(context instanceof Activity){
            setOwnerActivity((Activity) context);
        } else{
            setOwnerActivity(ActivityStack.getCurrentActivity());
        }
        this.context = context;
    }

    abstract public int getLayoutId();

    abstract public void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before initView so subclasses can find child views through contentView.
        contentView = inflateContentView();
        initView();
        // Width is the screen width less 5dp. On a 1080px screen at density 3 that is 1080 - 15 =
        // 1065px.
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(DeviceInfo.getScreenWidthPx() - DeviceInfo.dpToPx(5.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        Window win = getWindow();

        if(win != null){
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();
            // With BOTTOM gravity, y lifts the window 5dp above the bottom edge.
            lp.y = DeviceInfo.dpToPx(5.0F);
            win.setAttributes(lp);
        }
        setContentView(contentView, p);
    }

    protected View inflateContentView(){
        // Inflated without a parent, so the layout params given to setContentView decide its
        // width.
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }
}
