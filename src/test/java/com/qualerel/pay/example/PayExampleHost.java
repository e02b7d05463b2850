package com.qualerel.pay.example;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.gateway.PayGatewayStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a host app does before it opens the cashier: hands the module its AppFacade, makes sure the
 * network frame is set up (the app's Application does it when the manifest names it) and points the
 * API host at the payment gateway, here the loopback stand-in.
 */
public class PayExampleHost {
    public final Application application;
    public final ExampleAppFacade facade;
    public final PayGatewayStandIn gateway;

    private PayExampleHost(Application application, ExampleAppFacade facade, PayGatewayStandIn gateway) {
        this.application = application;
        this.facade = facade;
        this.gateway = gateway;
    }

    public static PayExampleHost start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ExampleAppFacade facade = new ExampleAppFacade(app, "m10001");
        DelegatingAppFacade.getInstance().setFacade(facade);
        PayGatewayStandIn gateway = PayGatewayStandIn.start();
        // Ignored when the Application has set the frame up already.
        NetFrameManager.init(app, new ExampleNetEnvironment(), null);
        ApiEnvironment.applyEnvironment(false, ApiEnvironment.envType);
        ApiEnvironment.setHost("127.0.0.1:" + gateway.getPort());
        return new PayExampleHost(app, facade, gateway);
    }

    /**
     * An order of 120.00 for member m10001.
     */
    public static PaymentReq order() {
        PaymentReq req = new PaymentReq();
        req.memberId = "m10001";
        req.mobile = "13812345678";
        req.orderId = "O20261217001";
        req.orderSerialId = "S20261217001";
        req.batchOrderId = "B20261217001";
        req.projectTag = "loan";
        req.goodsName = "还款";
        req.goodsDesc = "第1期还款";
        req.totalAmount = "120.00";
        req.payInfo = "{\"cardLimit\":\"0\"}";
        req.orderIdList = new ArrayList<>();
        req.orderIdList.add(req.orderId);
        return req;
    }

    public ActivityController<ExampleCashierActivity> openCashier(PaymentReq req) {
        Intent intent = new Intent(application, ExampleCashierActivity.class);
        intent.putExtra(ExampleCashierActivity.EXTRA_PAYMENT_REQ, req);
        return Robolectric.buildActivity(ExampleCashierActivity.class, intent).setup();
    }

    /**
     * The cashier's row of the pay way of that name, null while the list has none.
     */
    public static View payWay(ExampleCashierActivity cashier, String name) {
        LinearLayout payWays = (LinearLayout) cashier.findViewById(R.id.pay_way);
        for (int i = 0; i < payWays.getChildCount(); i++) {
            TextView nameView = (TextView) payWays.getChildAt(i).findViewById(R.id.bank_name);
            if (nameView != null && name.equals(nameView.getText().toString())) {
                return payWays.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on it), at most 10 s.
     */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // advances the clock too, so delayed posts (the cashier starts a payment 10 ms later) run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public void stop() {
        gateway.stop();
    }
}
