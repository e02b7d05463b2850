/*
 * Receives push SDK callbacks. Registration, unregistration and tag results are logged, and a
 * successful registration also saves the device token. Pass-through text messages are parsed into
 * PushMessage and handed to the increase-amount route. Shown and clicked notifications are not
 * acted on here; clicks are read through PushTokenManager when an activity starts.
 */
package com.ly.fn.ins.android.xgpush;

import android.content.Context;
import android.text.TextUtils;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.ly.fn.ins.android.xgpush.model.PushMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGMsgReceiver extends XGPushBaseReceiver{

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        // 注册成功或者失败后的回调，成功时保存设备token
        if(context == null || xgPushRegisterResult == null){
            return;
        }
        String logText = "";

        // A result code of 0 means success; any other value is logged as the error code.
        if (i == 0) {
            logText = "注册成功，设备token为：" + xgPushRegisterResult.getToken();
            // Saved so PushTokenManager.getToken can fall back to it when the SDK returns no
            // token.
            PushTokenManager.saveToken(xgPushRegisterResult.getToken());
        } else {
            logText = "注册失败，错误码：" + i;
        }

        AppUtils.logVerboseWithTag("TPushReceiver", logText);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        // 反注册回调
        if (context == null) {
            return;
        }
        String text = "";
        if (i == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败，错误码：" + i;
        }

        AppUtils.logVerboseWithTag("TPushReceiver", text);
    }

    @Override
    public void onSetTagResult(Context context, int i, String tagName) {
        // 设置标签的回调，返回标签名和结果，操作成功结果状态码为 0
        if (context == null) {
            return;
        }
        // With tag vip and code 3, the log holds the quoted tag name, the failure text and 3.
        String text = "\"" + tagName + "\"" + ((i == 0) ? "设置成功" : "设置失败,错误码：" + i);

        AppUtils.logVerboseWithTag("TPushReceiver", text);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String tagName) {
        // 删除标签的回调，返回标签名和结果，操作成功结果状态码为 0
        if (context == null) {
            return;
        }
        String text = "\"" + tagName + "\"" + ((i == 0) ? "删除成功" : "删除失败,错误码：" + i);

        AppUtils.logVerboseWithTag("TPushReceiver", text);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        // Nothing is done with a shown notification beyond this null check.
        if (context == null || xgPushShowedResult == null) {
            return;
        }

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        // 通知被点击的回调，此处不做处理
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        // 透传消息的处理

            String content = xgPushTextMessage.getCustomContent();
            if(TextUtils.isEmpty(content)){
                return;
            }
            PushMessage pushMessage = JsonUtils.fromJson(content, PushMessage.class);
            // Only the increaseAmount type is routed from pass-through messages; a null parse
            // result is ignored by the router.
            PushRouter.routeIncreaseAmount(pushMessage);

    }

}
