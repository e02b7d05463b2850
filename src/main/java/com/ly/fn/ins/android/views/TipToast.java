/*
 * Shows short text tips as a custom Toast pinned near the top of the screen. A single shared
 * instance holds the last message, duration, context and inflated view. showTip writes these
 * fields on the calling thread and then posts a task to the UI thread that inflates a new view and
 * shows it. The Toast object is created once and reused for every tip.
 */
package com.ly.fn.ins.android.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.fn.ins.android.R;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.device.DeviceInfo;

public class TipToast {
        
        /**
         * Eager singleton; all calls share the fields below, so a second showTip before the posted
         * task runs overwrites the message the first one set.
         */
        private static final TipToast instance = new TipToast();
        /**
         * Created lazily on first display and reused, so a new tip replaces the view of the
         * previous one.
         */
        private Toast toast = null;
        private Context context;
        private String message;
        private int duration;
        private View tipView;
        
        private TipToast() {
        }
        
        private static TipToast getInstance() {
            return instance;
        }
        
        public static void show(Activity activity, String message, int duration) {
            TipToast.getInstance().showTip(activity, message, duration);
        }
        
        public void showTip(Activity activity, String message, int duration) {
            // Null or empty messages are dropped silently.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            
            if (activity == null || activity.isFinishing()) {
                // A missing or finishing activity is swapped for the current activity from
                // ActivityStack. The tip is skipped only if that is null too.
                activity = ActivityStack.getCurrentActivity();
            }
            
            if (activity == null) {
                return;
            }
            
            // The application context is used for inflation, so the view does not hold on to the
            // passed activity.
            context = activity.getApplicationContext();
            this.message = message;
            this.duration = resolveDuration(duration);
            // Inflating and showing must run on the main thread, which is why the work is posted
            // through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    inflateTipView();
                    displayToast();
                }
            });
        }
        
        private void displayToast() {
            if (toast == null) {
                toast = new Toast(AppMain.getInstance());
            }
            // The tip sits at the top, offset 65dp down, converted to pixels for the current
            // screen density.
            toast.setGravity(Gravity.TOP, 0, DeviceInfo.dpToPx(65.0F));
            toast.setDuration(duration);
            toast.setView(tipView);
            toast.show();
        }
        
        private void inflateTipView() {
            // Inflated with no parent, so a new view is made on every call and then handed to the
            // reused Toast.
            tipView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_login_tips, null);
            TextView tv_content = tipView.findViewById(R.id.dialog_content);
            tv_content.setText(message);
        }
        
        // 0 为正常显示，1 为延长显示，其他值原样使用
        private int resolveDuration(int duration) {
            // Because Toast.LENGTH_SHORT is 0 and Toast.LENGTH_LONG is 1, passing LENGTH_SHORT
            // yields 4000, while LENGTH_LONG passes through as LENGTH_LONG.
            if (duration == 0) {
                duration = 4000;
            } else if (duration == 1) {
                duration = Toast.LENGTH_LONG;
            }
            
            return duration;
        }
    }
