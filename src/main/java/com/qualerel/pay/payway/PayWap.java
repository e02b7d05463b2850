/*
 * Runs a web payment. It asks the gateway for a payment page, shows it in the layout's WebView
 * with a progress bar, and reports the outcome to the activity that started it. start() packs the
 * request, title and pay mark into the intent; initViews reads them and sets up the WebView, and
 * initData sends the request. A successful reply opens the pay success screen and loads the
 * returned page as a URL or as raw HTML. The page ends either when navigation reaches a fixed
 * result host, or when the user confirms leaving; both return RESULT_OK.
 */
package com.qualerel.pay.payway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.WapPayReqBody;
import com.qualerel.pay.entity.resBody.WapPayResponse;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;
import de.greenrobot.event.EventBus;

/**
 * Wap支付
 */
@NBSInstrumented
public class PayWap extends BasePayActivity {
    private WebView webView;
    private PaymentReq paymentReq;
    private ProgressBar progressBar;

    /**
     * The pay type id passed in by the caller. It is sent as payTypeId and returned when the user
     * leaves.
     */
    private String payMark;
    /**
     * Returned to the caller as "pay_state" when the user leaves; it starts false.
     */
    private boolean payState = false;

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_wap_pay;
    }

    @Override
    protected void initViews() {
        initFields();
        initWebView();
    }

    @Override
    protected void initData() {
        createContentView();
    }

    private void initFields() {
        // Assumes the intent carries extras, as start() provides. Without "pay_data", paymentReq
        // is null and no request is sent.
        paymentReq = (PaymentReq) getIntent().getExtras().getSerializable("pay_data");
        String title = getIntent().getStringExtra("title");
        payMark = getIntent().getStringExtra("pay_mark");
        setTitleText(title);
    }

    /**
     * The caller later receives RESULT_OK with requstCode, either from the result host or from the
     * leave dialog.
     */
    public static void start(Activity activity, PaymentReq paymentReq, String title, String payMark, int requstCode) {
        Intent intent = new Intent(activity, PayWap.class);
        intent.putExtra("pay_data", paymentReq);
        intent.putExtra("title", title);
        intent.putExtra("pay_mark", payMark);
        activity.startActivityForResult(intent, requstCode);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes a JsBridge to page script as "local_obj". onPageFinished calls its showSource.
        webView.addJavascriptInterface(new JsBridge(), "local_obj");

        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("Pay url = ", "" + url);
                // Navigating to this host marks the end of the payment: the page finishes with
                // RESULT_OK and an empty intent, and the URL is not loaded.
                if (url.contains("app.travel-pay.example")) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                }
                // Every other URL loads in this same WebView, and returning true tells the WebView
                // the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page load, injects script that passes the page's html content,
                // wrapped in a head tag, to local_obj.showSource.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value, for example 40, shows the bar with that
                // progress, so it reappears for each new page.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    protected void createContentView() {
        // Without a request nothing is sent and the WebView stays empty.
        if (paymentReq == null) {
            return;
        }

        WapPayReqBody wapPayReqBody = new WapPayReqBody();
        wapPayReqBody.batchId = paymentReq.batchOrderId;
        wapPayReqBody.goodsDesc = paymentReq.goodsDesc;
        wapPayReqBody.goodsName = paymentReq.goodsName;
        wapPayReqBody.memberId = paymentReq.memberId;
        wapPayReqBody.mobile = paymentReq.mobile;
        wapPayReqBody.orderId = paymentReq.orderId;
        wapPayReqBody.orderIdList = paymentReq.orderIdList;
        wapPayReqBody.orderSerialId = paymentReq.orderSerialId;
        wapPayReqBody.payInfo = paymentReq.payInfo;
        // The pay type comes from the intent's pay_mark, not from paymentReq.
        wapPayReqBody.payTypeId = payMark;
        wapPayReqBody.projectTag = paymentReq.projectTag;
        wapPayReqBody.serialIdList = paymentReq.serialIdList;
        wapPayReqBody.totalAmount = paymentReq.totalAmount;
        wapPayReqBody.firstPayAmount = paymentReq.firstPayAmount;
        wapPayReqBody.isSecondTranche = paymentReq.isSecondTranche;


        NetRequest paymentRequest = RequestFactory.create(new GatewayCaller(PayApiAction.WAP_PAY), wapPayReqBody, WapPayResponse.class);
        sendRequest(paymentRequest, new LoadingConfig.Builder().setLoadingMessage(R.string.payment_paying).build(), new NetCallback() {

            @Override
            public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                WapPayResponse body = (WapPayResponse) jsonResponse.getPreParseResponseBody();
                // The success screen is launched with the actual amount before the pay page loads.
                // A missing body closes this page with no result set.
                if (body != null) {
                    PaySuccessData paySuccessData = new PaySuccessData();
                    paySuccessData.amount = body.actualAmount;
                    PaySuccessLauncher.launch(paySuccessData, paymentReq);
                    loadPayPage(body);
                } else {
                    finish();
                }
            }

            @Override
            public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
                // Posted for every gateway reply, and then the page finishes.
                EventBus.getDefault().post(new PayParams(jsonResponse.getRspCode(), jsonResponse.getRspDesc(), "wap"));
                finish();
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                ToastUtils.show(errorInfo.getDesc(), hostActivity);
                // A network error shows its description and closes the page without setting a
                // result.
                finish();
            }

            @Override
            public void onCancel(CancelInfo cancelInfo) {
            }
        });
    }

    protected void loadPayPage(WapPayResponse body) {
        //1=可通过url直接访问的H5页面 2=html字符串
        if ("1".equals(body.urlType)) {
            webView.loadUrl(body.payUrl);
        } else if ("2".equals(body.urlType)) {
            // For type "2", payUrl holds HTML markup, which is loaded with a null base URL.
            webView.loadDataWithBaseURL(null, body.payUrl, "text/html", "utf-8", null);
        } else {
            // Any other type, including null, is handled like "1" and payUrl is loaded as an
            // address.
            webView.loadUrl(body.payUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. No listener is given for the first button. The second button's
        // listener returns RESULT_OK with pay_state and pay_mark and then finishes.
        MessageDialogFactory.createWithTwoButtons(this,
                "您确定要离开支付页面吗？", "继续支付", "离开", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent();
                        intent.putExtra("pay_state", payState);
                        intent.putExtra("pay_mark", payMark);
                        setResult(RESULT_OK, intent);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        ).show();
    }

    /**
     * The object exposed to page script as local_obj. It declares no methods here.
     */
    final class JsBridge {

    }

}
