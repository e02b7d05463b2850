/*
 * Delivers a pushed credit-increase notice to the home screen. The message must name the signed-in
 * user and carry JSON data with a non-empty increaseAmount. The parsed info is then sent as an
 * event addressed to HomeMainActivity through the activity on top.
 */
package com.ly.fn.ins.android.xgpush;

import android.text.TextUtils;

import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.xgpush.model.IncreaseAmountInfo;
import com.ly.fn.ins.android.xgpush.model.PushMessage;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.misc.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class IncreaseAmountHandler {

    public static void handleIncreaseAmount(PushMessage pushMessage) {
        String userId = pushMessage.getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        // A push addressed to any other user id is dropped.
        if(!userId.equals(UserSessionManager.getCurrentUserId())){
            return;
        }
        String data = pushMessage.getData();
        if(TextUtils.isEmpty(data)){
            return;
        }
        IncreaseAmountInfo increaseAmountInfo = JsonUtils.fromJson(data, IncreaseAmountInfo.class);
        if(increaseAmountInfo == null || TextUtils.isEmpty(increaseAmountInfo.increaseAmount)){
            return;
        }

        //message
        Map<Object,Object> message = new HashMap<Object, Object>();
        // The whole parsed object, not only the amount string, goes under this key.
        message.put("increaseAmount", increaseAmountInfo);
        Object currentActivity = ActivityStack.getCurrentActivity();
        // If the top activity is not a JFBasicActivity, or none is current, the notice is lost.
        if(currentActivity instanceof JFBasicActivity){
            ((JFBasicActivity)currentActivity).sendEventBus(HomeMainActivity.class, message);
        }

    }


}
