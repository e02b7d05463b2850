package com.qualerel.pay.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.resBody.AuthRealNameResBody;
import com.qualerel.pay.entity.resBody.BankCardGetOtherInfoResBody;
import com.qualerel.pay.entity.resBody.TcCardPayResBody;
import com.qualerel.pay.preference.PaymentPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers of the payment module: sensitive-field encryption (by the host app), the device
 * data sent with pay requests, alerts, and the requests the pay ways share.
 */
public class DeviceInfoHelper {

    /**
     * Card numbers and passwords leave the module only through here; the host app's
     * encryptParam does the encryption.
     */
    public static String encrypt(String text) {
        return DelegatingAppFacade.getInstance().encryptParam(null, text);
    }

    /**
     * Card number without the grouping spaces, e.g. "6222 0000 1111" gives "622200001111".
     */
    public static String formatCardNo(String cardNo) {
        return cardNo == null ? null : cardNo.replace(" ", "");
    }

    /**
     * Device data for the risk check: model, system version, battery level and the first and
     * latest accelerometer readings kept in Holder, as JSON text.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("battery", Holder.getInstance().code);
            info.put("firstAcceleration", Holder.getInstance().name);
            info.put("lastAcceleration", Holder.getInstance().value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    public static void fillDeviceInfo(PaymentReq paymentReq, Activity activity) {
        paymentReq.deviceInfo = getDeviceInfo(activity);
    }

    public static void showAlert(Activity activity, String message) {
        showAlertWithResId(activity, message, R.string.payment_dialog_ok_str);
    }

    /**
     * A one-button alert; buttonText is the string id of the button.
     */
    public static void showAlertWithResId(Activity activity, String message, int buttonText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }

    public static void requestBankCardOtherInfo(NetCallback callback) {
        MemberReqBody body = new MemberReqBody();
        body.memberId = DelegatingAppFacade.getInstance().getUserId();
        send(RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_GET_OTHER_INFO), body,
                BankCardGetOtherInfoResBody.class), callback);
    }

    public static void requestRealNameAuth(BasePayActivity activity, NetCallback callback) {
        MemberReqBody body = new MemberReqBody();
        body.memberId = DelegatingAppFacade.getInstance().getUserId();
        activity.sendRequest(RequestFactory.create(new GatewayCaller(PayApiAction.WALLET_IS_REAL), body,
                AuthRealNameResBody.class), callback);
    }

    /**
     * Pays the order from the travel card balance; the password is encrypted before it is sent.
     */
    public static void payWithTcCard(PaymentReq paymentReq, String password, NetCallback callback) {
        TcCardPayReqBody body = new TcCardPayReqBody();
        body.memberId = paymentReq.memberId;
        body.orderId = paymentReq.orderId;
        body.orderSerialId = paymentReq.orderSerialId;
        body.projectTag = paymentReq.projectTag;
        body.payInfo = paymentReq.payInfo;
        body.totalAmount = paymentReq.totalAmount;
        body.password = encrypt(password);
        send(RequestFactory.create(new GatewayCaller(PayApiAction.TC_CARD_PAY), body, TcCardPayResBody.class),
                callback);
    }

    /**
     * The travel card password is kept only until the payment it was entered for.
     */
    public static void clearTravelCardCache() {
        PaymentPreferences.getPaymentPrefs().remove("travel_card_passport");
        PaymentPreferences.getPaymentPrefs().commit();
    }

    /**
     * Read back as the last pay way when the pay list is requested.
     */
    public static void saveLastPayWay(String payWay) {
        if (TextUtils.isEmpty(payWay)) {
            return;
        }
        PaymentPreferences.getPaymentPrefs().putString("pay_last_pay_way", payWay);
        PaymentPreferences.getPaymentPrefs().commit();
    }

    /**
     * Stores the gateway's fingerprint flag ("1" = on) under the member, where the password-free
     * card pay reads it.
     */
    public static void setFingerPrintSwitch(String flag) {
        PaymentPreferences.getPaymentPrefs().put("finger_print" + DelegatingAppFacade.getInstance().getUserId(),
                TextUtils.equals("1", flag));
        PaymentPreferences.getPaymentPrefs().commit();
    }

    private static void send(NetRequest request, NetCallback callback) {
        NetFrame.getForegroundCaller().execute(request, callback);
    }

    static class MemberReqBody {
        public String memberId;
    }

    static class TcCardPayReqBody {
        public String memberId;
        public String orderId;
        public String orderSerialId;
        public String projectTag;
        public String payInfo;
        public String totalAmount;
        public String password;
    }
}
