/*
 * Static entry points for toasts and message dialogs that can be called without an activity at
 * hand. Toasts fall back to the current activity, post their work to its UI thread and reuse one
 * Toast whose view is rebuilt on each call. Dialog calls resolve the activity and skip empty
 * content. They keep the newest MessageDialog in a static field that its button clicks and
 * dismissDialog clear, with writes guarded by the class monitor. Constructing the MessageDialog is
 * what shows it.
 */
package com.norvovo.jfpublib.widge.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.reserved.EmptyHolder;
import com.norvovo.jfpublib.R;

public class PopupHelper {

    /**
     * Created once with the application context and reused, so a new message takes over the same
     * toast instead of stacking another.
     */
    private static Toast toast;
    private static BaseAlertDialog dialog;
    /**
     * The most recently created dialog from showDialog; null once one of its buttons is clicked or
     * dismissDialog runs.
     */
    private static MessageDialog messageDialog;
    private static EmptyHolder sharedCallback;

    public static void showToast(String message) {
        showToast(null, message);
    }

    public static void showToast(Activity activity, String message) {
        showToast(activity, message, Toast.LENGTH_SHORT);
    }

    /**
     * The lock covers only resolving the activity and posting; the runnable runs later on the UI
     * thread, outside it.
     */
    public static synchronized void showToast(final Activity activity, final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Activity context = activity;
        // A finishing activity is swapped for the current one, so a toast raised during teardown
        // still appears.
        if (context == null || context.isFinishing()) {
            context = ActivityStack.getCurrentActivity();
        }
        if (context == null) {
            return;
        }

        final Activity activityCpy = context;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Sizes are dp converted to pixels: 34 dp minimum height, 10 dp padding and 26 dp
                // side margins, which at density 2 are 68, 20 and 52 px.
                int circleSize = DeviceInfo.dpToPx(34.0F);
                int progressPadding = DeviceInfo.dpToPx(10.0F);
                int textMargin = DeviceInfo.dpToPx(26.0F);

                LinearLayout parentLayout = new LinearLayout(activityCpy);
                parentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                parentLayout.setGravity(Gravity.CENTER);
                parentLayout.setMinimumHeight(circleSize);

                LinearLayout layout = new LinearLayout(activityCpy);
                LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressLayoutParams.setMargins(textMargin, 0, textMargin, 0);

                layout.setLayoutParams(progressLayoutParams);
                layout.setBackgroundResource(R.drawable.pub_lib_circle_progress_bg_dark);
                layout.setPadding(progressPadding, progressPadding, progressPadding, progressPadding);
                layout.setGravity(Gravity.CENTER);

                parentLayout.addView(layout);

                TextView textView = new TextView(activityCpy);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(14.0F);
                // Long messages are capped at 200 dp tall and scroll inside the box.
                textView.setMaxHeight(DeviceInfo.dpToPx(200.0F));
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                layout.addView(textView);

                if (toast == null) {
                    toast = new Toast(AppMain.getInstance());
                }
                // Gravity and duration are set on every call because the toast object is shared
                // across calls.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(duration);
                textView.setText(message);
                toast.setView(parentLayout);
                toast.show();
            }
        });
    }

    public static synchronized void dismissDialog() {
        if (messageDialog == null) {
            return;
        }
        android.util.Log.e("tag","============dialog关闭=======");
        // Only the dialog currently held in messageDialog is closed; one already replaced in the
        // field is not reached here.
        messageDialog.dismiss();
        messageDialog = null;
        sharedCallback = null;
    }

    public static void showMessage(String message, DialogInterface.OnClickListener listener) {
        // Empty title and button texts make MessageDialog use its defaults, and false gives a
        // single button.
        showDialog(null, false, "", message, "", "", listener);
    }

    public static void showMessageWithCancel(String message, DialogInterface.OnClickListener listener) {
        showDialog(null, true, "", message, "", "", listener);
    }

    public static void showConfirm(String title, String message, String okButtonTitle, String cancelButtonTitle, DialogInterface.OnClickListener listener) {
        showDialog(null, true, title, message, okButtonTitle, cancelButtonTitle, listener);
    }

    public static void showDialog(Activity activity, boolean cancelable, String title, CharSequence content, String rightButtonTitle, String leftButtonTitle, final DialogInterface.OnClickListener listener) {

        if (activity == null) {
            activity = ActivityStack.getCurrentActivity();
        }

        if(activity == null || activity.isFinishing()) {
            return;
        }

        if (content == null || content.length() < 1) {
            return;
        }

        // Assigning replaces any earlier reference; the new dialog shows itself inside its
        // constructor when the activity is running.
        messageDialog = new MessageDialog(activity, cancelable, title, content, rightButtonTitle, leftButtonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                synchronized (PopupHelper.class) {
                    // The field is cleared only while it still points at this dialog, so a click
                    // on an older dialog leaves a newer one tracked: show A, then B, click A, and
                    // messageDialog stays B.
                    if (messageDialog == d) {
                        messageDialog = null;
                    }
                }
                // The caller's listener runs outside the lock, after MessageDialog has already
                // dismissed the dialog.
                if (listener != null) {
                    listener.onClick(d, which);
                }
            }
        });
    }

}
