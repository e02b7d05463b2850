/*
 * Base for centred dialogs. onCreate inflates the subclass layout and runs initView on it. It then
 * shows the layout at the screen width minus 72dp and turns off dismissal by outside taps.
 */
package com.norvovo.jfapplib.widges.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvovo.jfapplib.R;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.device.DeviceInfo;

public abstract class BaseCenterDialog extends Dialog {
    protected Context context;
    protected View contentView;

    public BaseCenterDialog(Context context) {
        super(context, R.style.lib_dialog);
        // Owner activity: the context when it is an Activity, else the stack's current activity.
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

        contentView = inflateContentView();
        // contentView is set first so initView can look up its children.
        initView();

        // On a 1080px screen at density 3, 72dp is 216px, leaving a width of 864px.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(DeviceInfo.getScreenWidthPx() - DeviceInfo.dpToPx(72.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, p);
        // Only outside touches are blocked; back-key cancelling still follows the dialog's
        // cancelable setting.
        this.setCanceledOnTouchOutside(false);
    }

    protected View inflateContentView(){
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }
}
