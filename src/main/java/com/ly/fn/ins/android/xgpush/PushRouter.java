/*
 * Chooses a handler for a parsed push message: clicked notifications with action "1" open a web
 * page, and pass-through messages of type increaseAmount go to the credit-increase handler;
 * anything else, including null, is ignored.
 */
package com.ly.fn.ins.android.xgpush;

import android.app.Activity;

import com.ly.fn.ins.android.xgpush.model.PushMessage;

public class PushRouter {

    public static void routeMessage(Activity topActivity, PushMessage pushMessage) {
        if(pushMessage == null){
            return;
        }
        if("1".equals(pushMessage.getAction())){
            PushWebLauncher.openWebPage(topActivity, pushMessage);
        }
    }


    public static void routeIncreaseAmount(PushMessage pushMessage) {
        if(pushMessage == null){
            return;
        }
        if("increaseAmount".equals(pushMessage.getType())){
            IncreaseAmountHandler.handleIncreaseAmount(pushMessage);
        }
    }
}
