/*
 * Runs a two-step payment: pay() submits the order together with device info, and a successful
 * reply is kept in ttPayResponse before the password dialog opens. When the user finishes typing
 * the password, confirmTTPay sends a confirmation request built from that reply and from
 * paymentReq, with the password encrypted. handleConfirmResponse then routes the result to the
 * success page, an SMS code dialog, error dialogs or a toast. paymentReq and ttPayResponse must be
 * set by pay() before any confirm or find-password call, because those read them without checking.
 * smsDialog only exists after the SMS branch has run once.
 */
package com.qualerel.pay.payway;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.entity2.PayParams;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.device.PayErrorReporter;
import com.qualerel.pay.device.StringMasker;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.ConfirmTTPayReqBody;
import com.qualerel.pay.entity.reqBody.SendTTBValidCodeReqBody;
import com.qualerel.pay.entity.resBody.BankCardGetOtherInfoResBody;
import com.qualerel.pay.entity.resBody.ConfirmTTPayResponse;
import com.qualerel.pay.entity.resBody.TTPayResponse;
import com.qualerel.pay.view.BubblePopupWindow;
import com.qualerel.pay.view.PaySuccessLauncher;
import com.qualerel.pay.view.SimplePasswordView;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.display.DensityUtils;
import com.qualerel.utils.ui.ToastUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;

/**
 * 统筹支付控制类
 *
 */
public class TongTongPayController extends PayWayBase {

	private BasePayPlatformActivity activity;

	/**
	 * Builds the password dialog up front but not its views, which are inflated on first show, and
	 * starts the password-notice request so its text may be ready by then.
	 */
	public TongTongPayController(BasePayPlatformActivity activity) {
		super(activity);
		this.activity = activity;
		passwordDialog = new PasswordDialog(activity);
		// Not cancelable, so back or outside taps cannot close it; closing goes through the close
		// button and the confirm dialog.
		passwordDialog.setCancelable(false);
		loadPwdNotice();
	}


	/**
	 * Fetches the optional password notice asynchronously. An empty or missing value leaves
	 * pwdNotice null, and the default string resource is used instead.
	 */
	private void loadPwdNotice() {
		DeviceInfoHelper.requestBankCardOtherInfo(new NetCallbackAdapter() {
			@Override
			public void onSuccess(JsonResponse resObj, RequestInfo requestInfo) {
				BankCardGetOtherInfoResBody resBody = (BankCardGetOtherInfoResBody) resObj.getPreParseResponseBody();
				if (null != resBody && !TextUtils.isEmpty(resBody.pwdNotice))
					pwdNotice = resBody.pwdNotice;
			}
		});
	}

	/**
	 * Read only once, when PasswordDialog binds its views. A notice that arrives after the
	 * dialog's first show never reaches the tip popup.
	 */
	private String pwdNotice;

	/**
	 * 开始统筹支付
	 */
	public void pay(final PaymentReq paymentReq) {
		// Stored for the later confirm, error-report and success steps, which all read this field
		// rather than a parameter.
		this.paymentReq = paymentReq;
		paymentReq.deviceInfo = DeviceInfoHelper.getDeviceInfo(activity);
		NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.TONG_TONG_PAY), paymentReq, TTPayResponse.class);
		// The loading message is shown only for this submit request; the confirm and SMS requests
		// pass no loading config.
		activity.sendRequest(netRequest, new LoadingConfig.Builder().setLoadingMessage(R.string.payment_paying).build(), new NetCallbackAdapter() {
			@Override
			public void onSuccess(JsonResponse resObj, RequestInfo requestInfo) {
				TTPayResponse resBody = (TTPayResponse) resObj.getPreParseResponseBody();
				if (resBody != null) {
					// Only a non-null body opens the dialog. show() must run before showAmounts()
					// because the dialog's views are bound in onCreate during the first show, and
					// moneyView is null before that.
					ttPayResponse = resBody;
					passwordDialog.show();
					passwordDialog.showAmounts();
				}
			}

			@Override
			public void onResponse(JsonResponse resObj, RequestInfo requestInfo) {
				// Forwards the server's response code and description to EventBus subscribers as a
				// PayParams event, with no UI change here.
				de.greenrobot.event.EventBus.getDefault().post(new PayParams(resObj.getRspCode(), resObj.getRspDesc(), ""));
			}

			@Override
			public void onError(ErrorInfo error, RequestInfo requestInfo) {
				ToastUtils.showToast(error.getDesc(), activity);
			}
		});
	}

	/**
	 * 输入校验码后发起的确认支付请求
	 *
	 * @param password  交易密码
	 * @param validCode 验证码
	 */
	private void confirmPayWithValidCode(final String password, final String validCode) {
		// Same confirm request as confirmPay, but it carries the SMS code typed into
		// SmsVerifyDialog.
		confirmTTPay(paymentReq, ttPayResponse, password, "", validCode);
	}

	/**
	 * 直接发起的确认支付请求
	 */
	private void confirmPay(final String password) {
		// A null validCode marks the first confirmation attempt, made straight from the password
		// dialog.
		confirmTTPay(paymentReq, ttPayResponse, password, "", null);
	}

	private PaymentReq paymentReq;
	private TTPayResponse ttPayResponse;
	private PasswordDialog passwordDialog;
	/**
	 * Created fresh each time showSmsDialog runs, so it stays null until the server first asks for
	 * an SMS code.
	 */
	private SmsVerifyDialog smsDialog;

	/**
	 * Copies the identifiers and amount from the submit reply and the member id from the original
	 * request. A null ttPayResponse here would throw, so this must only follow a successful pay().
	 */
	private void confirmTTPay(PaymentReq paymentReq, TTPayResponse ttPayResponse, final String password,
			String operationType, String validCode) {
		ConfirmTTPayReqBody reqBody = new ConfirmTTPayReqBody();
		reqBody.fromPlat = ttPayResponse.fromPlat; // "标识商旅平台"
		reqBody.memberId = paymentReq.memberId; // 会员Id
		reqBody.notifyUrl = ttPayResponse.notifyUrl; // "异步通知的地址"
		reqBody.operationType = operationType; // "操作方式"
		reqBody.orderId = ttPayResponse.serialId; // "订单号"

		reqBody.platSerial = ttPayResponse.platSerial; // "接连系统给商旅的交易流水号"
		reqBody.soaProjectCode = ttPayResponse.projectCode; // "支付分配的项目编号"
		reqBody.totalAmount = ttPayResponse.totalFee; // "订单总金额"
		// The password is encrypted by DeviceInfoHelper before it enters the request body; the
		// plain value stays only in the callbacks and in SmsVerifyDialog.
		reqBody.tradePwd = DeviceInfoHelper.encrypt(password); // "支付密码"
		reqBody.validCode = validCode; // "短信校验码"

		NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.CONFIRM_TONG_TONG_PAY), reqBody, ConfirmTTPayResponse.class);
		activity.sendRequest(netRequest, new NetCallbackAdapter() {
			@Override
			public void onSuccess(JsonResponse resObj, RequestInfo requestInfo) {
				ConfirmTTPayResponse resBody = (ConfirmTTPayResponse) resObj.getPreParseResponseBody();
				if (resBody != null) {
					// The password and code are passed along so that the SMS branch can hand the
					// password to the new SMS dialog for the second attempt.
					handleConfirmResponse(resBody, password, validCode);
				}
			}

			@Override
			public void onResponse(JsonResponse resObj, RequestInfo requestInfo) {
				// Reports the failure with the controller's stored paymentReq rather than the
				// method parameter, then shows the server's description.
				PayErrorReporter.reportPayError(activity, "", TongTongPayController.this.paymentReq, resObj.getRspCode(), resObj.getRspDesc());
				ToastUtils.showToast(resObj.getRspDesc(), activity);
			}

			@Override
			public void onError(ErrorInfo error, RequestInfo requestInfo) {
				ToastUtils.showToast(error.getDesc(), activity);
			}
		});

	}

	/**
	 * The branches are tested in order, and the first whose status string equals payStatus wins.
	 * Every branch except the success and SMS ones reports the error through PayErrorReporter
	 * before showing its UI.
	 */
	private void handleConfirmResponse(ConfirmTTPayResponse resBody, String password, String validCode) {
		String payStatus = resBody.payStatus;
		if ("".equals(payStatus)) {
			// Maps the reply's paid, deducted, reward and reduction amounts and texts into the
			// success page data.
			PaySuccessData data = new PaySuccessData();
			data.payType = "";
			data.amount = resBody.actualAmount;
			data.jianMoney = resBody.travelFundDeductibleAmount;
			data.jianDesc = resBody.travelFundDeductibleText;
			data.fanMoney = resBody.awardAmount;
			data.fanDesc = resBody.awardText;
			data.price = resBody.reduceAmount;
			data.desc = resBody.reduceAmountText;
			data.increaseUrl = resBody.awardUrl;
			PaySuccessLauncher.launch(data, paymentReq);

			// Tells EventBus subscribers that the order was paid, then closes whichever dialogs
			// exist so none stays over the success page.
			de.greenrobot.event.EventBus.getDefault().post(new OrderInfo(0, ""));

			if (passwordDialog != null) {
				passwordDialog.cancel();
			}
			if (smsDialog != null) {
				smsDialog.cancel();
			}
		} else if ("".equals(payStatus)) {
			// Only the phone number from this reply is shown; the password is kept so the code
			// submission can resend it.
			showSmsDialog(password, resBody.mobile);
		} else if ("".equals(payStatus)) {
			PayErrorReporter.reportPayError(activity, "", paymentReq, resBody.payStatus, resBody.noticeText);
			showPwdErrorDialog(resBody.noticeText);
		} else if ("".equals(payStatus)) {
			PayErrorReporter.reportPayError(activity, "", paymentReq, resBody.payStatus, resBody.noticeText);
			showPayNoticeDialog(resBody.noticeText);
		} else if ("".equals(payStatus)) {
			PayErrorReporter.reportPayError(activity, "", paymentReq, resBody.payStatus, resBody.noticeText);
			showSmsRetryDialog(resBody.noticeText);
		} else {
			PayErrorReporter.reportPayError(activity, "", paymentReq, resBody.payStatus, resBody.noticeText);
			ToastUtils.showToast(resBody.noticeText, activity);
		}
	}


	/**
	 * Offers a way back into the existing SMS dialog; if no SMS dialog was ever created, the
	 * button does nothing.
	 */
	private void showSmsRetryDialog(String noticeText) {
		MessageDialogFactory.createWithLeftButtonListener(activity, noticeText, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (smsDialog != null) {
					trackClick("");
					smsDialog.show();
				}
			}
		}).show();
	}

	/**
	 * 请求短信验证码
	 *
	 * @param orderId 统筹支付提交时返回的
	 */
	private void requestSmsCode(String orderId) {
		// The argument goes into platSerial. The send button supplies ttPayResponse.serialId here.
		SendTTBValidCodeReqBody reqBody = new SendTTBValidCodeReqBody();
		reqBody.platSerial = orderId;
		// A null response class means no body is parsed; success needs no handling because the
		// countdown already started on click.
		NetRequest netRequest = RequestFactory.create(new GatewayCaller(PayApiAction.SEND_TC_BAO_VALID__CODE), reqBody, null);
		activity.sendRequest(netRequest, new NetCallback() {
			@Override
			public void onResponse(JsonResponse resObj, RequestInfo requestInfo) {
				// Any non-success response is reported and shown, and the send button is reset at
				// once so the user can retry without waiting out the countdown.
				PayErrorReporter.reportPayError(activity, "", paymentReq, resObj.getRspCode(), resObj.getRspDesc());
				ToastUtils.showToast(resObj.getRspDesc(), activity);

				if (smsDialog != null) {
					smsDialog.resetSendButton();
				}
			}

			@Override
			public void onError(ErrorInfo error, RequestInfo requestInfo) {
				ToastUtils.showToast(error.getDesc(), activity);
				if (smsDialog != null) {
					smsDialog.resetSendButton();
				}
			}

			@Override
			public void onSuccess(JsonResponse resObj, RequestInfo requestInfo) {
			}

			@Override
			public void onCancel(CancelInfo cancelInfo) {
			}
		});
	}

	/**
	 * 显示密码输错了次数的提示框
	 *
	 * @param msg 提示信息
	 */
	private void showPwdErrorDialog(final String msg) {
		// The first button leads to the find-password page. The second reopens the password dialog
		// with its input cleared, so the next complete entry triggers a fresh confirmPay.
		MessageDialogFactory.createWithTwoButtons(activity, msg, "",
				"", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						trackClick("");
						openFindPwdPage();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						trackClick("");
						passwordDialog.show();
						passwordDialog.clearPassword();
					}
				}).cancelable(false).show();

	}

	/**
	 * 显示支付错误的弹框
	 */
	private void showPayNoticeDialog(final String msg) {
		// The first button only records a click and lets the message dialog close; the second
		// leads to the find-password page.
		MessageDialogFactory.createWithTwoButtons(activity, msg, "", "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackClick("");
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackClick("");
				openFindPwdPage();
			}
		}).cancelable(false).show();
	}

	/**
	 * 打开找回密码界面
	 */
	private void openFindPwdPage() {
		// Does nothing when the submit reply carried no find-password URL.
		if (!TextUtils.isEmpty(ttPayResponse.findPwdUrl)) {
			DelegatingAppFacade.getInstance().startPage(activity, ttPayResponse.findPwdUrl);
		}
	}

	/**
	 * 显示短信校验界面
	 *
	 * @param password 支付密码
	 */
	private void showSmsDialog(String password, String mobile) {
		// A new dialog, and so a new 60 second countdown, every time the server asks for a code.
		// showMaskedPhone must follow show() because tipView is bound in onCreate.
		smsDialog = new SmsVerifyDialog(activity);
		smsDialog.setCancelable(false);
		smsDialog.show();
		smsDialog.showMaskedPhone(mobile);
		smsDialog.setPassword(password);
	}

	/**
	 * 显示确认取消界面
	 *
	 * @param dialog 密码界面或验证码界面
	 * @param id     来源标注
	 */
	private void showConfirmDialog(final Dialog dialog, final int id) {
		// id 1 means the password dialog and 2 the SMS dialog. Only id 1 records clicks and clears
		// the password when returning. The first button cancels the source dialog for good; the
		// second shows it again.
		MessageDialogFactory.createWithTwoButtons(activity, "", "", "", //
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (id == 1) {
							trackClick("");
						}
						dialog.cancel();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (id == 1) {
							trackClick("");
						}
						dialog.show();
						if (id == 1)
							passwordDialog.clearPassword();
					}
				}).show();
	}

	private void trackClick(String label) {
		// Every event goes to TrackManager under the same category, and only the label passed in
		// differs.
		TrackManager.getInstance(activity).trackEvent(activity, "", label);
	}

	/**
	 * 支付密码界面
	 *
	 */
	class PasswordDialog extends Dialog implements View.OnClickListener, SimplePasswordView.PasswordInputListener {
		private TextView tipText;
		private ImageView tipIcon;
		/**
		 * Tracks whether the popup is open, for the tip icon's toggle. It is flipped only by the
		 * icon, not by dismissListener.
		 */
		private boolean tipShown = false;
		private TextView moneyView;
		private SimplePasswordView passwordView;
		private ImageView closeButton;
		private TextView forgetButton;
		private BubblePopupWindow tipPopup;

		public PasswordDialog(Context context) {
			super(context, R.style.CompactDialog);
			configureWindow();
		}

		private void configureWindow() {
			Window window = this.getWindow();
			if (window != null) {
				// A transparent window background lets the layout draw its own shape without the
				// default dialog frame.
				window.setBackgroundDrawableResource(android.R.color.transparent);
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.paylib_password_dialog);
			bindViews();
		}

		private void bindViews() {
			closeButton = (ImageView) this.findViewById(R.id.paylib_password_close);
			closeButton.setOnClickListener(this);
			forgetButton = (TextView) this.findViewById(R.id.paylib_password_forget);
			forgetButton.setOnClickListener(this);
			tipText = (TextView) findViewById(R.id.paylib_password_tip);
			moneyView = (TextView) findViewById(R.id.paylib_password_money);

			passwordView = (SimplePasswordView) findViewById(R.id.paylib_password_view);
			passwordView.setOnPasswordChangedListener(this);

			tipIcon = (ImageView) this.findViewById(R.id.paylib_password_iv_tip);
			tipIcon.setOnClickListener(this);

			// The popup's text is fixed here: the fetched notice if one has already arrived,
			// otherwise the default password tip string.
			tipPopup = new BubblePopupWindow(activity, dismissListener);
			tipPopup.setTipText(TextUtils.isEmpty(pwdNotice) ? activity.getResources().getString(R.string.password_tips) : pwdNotice);
		}

		@Override
		public void show() {
			super.show();
			// Focus is requested 200 ms later, after the dialog window has been shown and laid
			// out, so the input can take focus.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					passwordView.focusInput();
				}
			}, 200);
		}

		@Override
		public void onClick(View v) {
			if (v == closeButton) { // 关闭
				trackClick("");
				showConfirmDialog(this, 1);
			} else if (v == forgetButton) {// 忘记密码
				trackClick("");
				openFindPwdPage();
			} else if (v == tipIcon) {
				if (!tipShown)
					showTipPopup();
				else
					tipPopup.dismiss();
				tipShown = !tipShown;
			}
		}

		private void showTipPopup() {
			tipPopup.setAnimationStyle(R.style.centerDialogWindowAnim);
			// 箭头位置
			int[] location = new int[2];
			tipIcon.getLocationOnScreen(location);
			int[] location2 = new int[2];
			closeButton.getLocationOnScreen(location2);
			// The arrow offset is the tip icon's x measured from 16 dp left of the close button,
			// minus 4 dp. For example, with icon x 300, close x 100, and 16 dp and 4 dp giving 32
			// and 8 px: 300 - (100 - 32) - 8 = 224.
			int iconLeft = location[0] - (location2[0] - DensityUtils.dp2px(activity, 16)) - DensityUtils.dp2px(activity, 4);
			tipPopup.setArrowOffset(iconLeft);
			// 显示位置
			int xOffset = DensityUtils.dp2px(activity, 10);
			int yOffset = DensityUtils.dp2px(activity, 42);
			// NO_GRAVITY makes the 10 dp and 42 dp offsets absolute window coordinates, not
			// positions relative to tipIcon.
			tipPopup.showAtLocation(tipIcon, Gravity.NO_GRAVITY, xOffset, yOffset);
		}

		View.OnClickListener dismissListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tipPopup.dismiss();
			}
		};

		@Override
		public void onPasswordComplete(String password) {
			// The dialog is cancelled before the request goes out; the error dialogs reopen it and
			// clear the input when a retry is needed.
			PasswordDialog.this.cancel();
			confirmPay(getPassword());
		}

		public String getPassword() {
			return passwordView.getPassWord();
		}

		public void showAmounts() {
			// totalFee is shown as the server sent it, with no formatting.
			moneyView.setText(ttPayResponse.totalFee);

			// The deduction line stays hidden unless the reply includes a deductible amount.
			if (!TextUtils.isEmpty(ttPayResponse.actualTravelFundDeductibleAmount)) {
				tipText.setVisibility(View.VISIBLE);

				tipText.setText(ttPayResponse.actualTravelFundDeductibleAmount);
			}
		}

		public void clearPassword() {
			passwordView.clearPassword();
		}

		@Override
		public void onPasswordChanged(String password) {
		}

	}

	/**
	 * 短信验证码弹出框
	 *
	 */
	private class SmsVerifyDialog extends Dialog implements View.OnClickListener {

		/**
		 * Held so cancel() and resetSendButton() can stop a running countdown.
		 */
		CountDownTimer countDownTimer;
		private ImageView closeButton;
		private TextView tipView;
		private EditText codeInput;
		private Button sendButton, submitButton;
		/**
		 * Set by showSmsDialog after show(); it is the plain password from the first attempt,
		 * resent with the code.
		 */
		private String password;

		public SmsVerifyDialog(Context context) {
			super(context, R.style.CompactDialog);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.paylib_sms_verify_dialog);
			bindViews();
		}

		private void bindViews() {
			closeButton = (ImageView) this.findViewById(R.id.paylib_sms_close);
			closeButton.setOnClickListener(this);

			tipView = (TextView) this.findViewById(R.id.paylib_sms_sended_hint);

			codeInput = (EditText) this.findViewById(R.id.paylib_sms_validate_code);
			codeInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s == null) {
						return;
					}
					String str = s.toString();
					// Submit is enabled for any non-empty code; length and format are not checked
					// here.
					submitButton.setEnabled(str.length() > 0);
				}
			});

			sendButton = (Button) this.findViewById(R.id.paylib_sms_send);
			sendButton.setOnClickListener(this);

			submitButton = (Button) this.findViewById(R.id.paylib_sms_submit);
			submitButton.setOnClickListener(this);
			submitButton.setEnabled(false);
			// 开始倒计时
			startCountDown();
		}

		@Override
		public void onClick(View v) {
			if (v == closeButton) { // 关闭
				showConfirmDialog(this, 2);
			} else if (v == sendButton) {// 重新获取验证码
				trackClick("");
				// The countdown restarts right away, and resetSendButton undoes it if the request
				// fails.
				requestSmsCode(ttPayResponse.serialId);
				startCountDown();
			} else if (v == submitButton) {// 提交
				// The dialog stays open while this confirm runs; it is closed only by the success
				// branch or by the user.
				confirmPayWithValidCode(password, codeInput.getText().toString());
			}
		}

		private void startCountDown() {
			// 发送验证码后，禁用发送按钮=================================
			sendButton.setEnabled(false);
			sendButton.setTextColor(activity.getResources().getColor(R.color.main_disable));
			// 60 seconds, ticking each second. Integer division floors the seconds, so a tick at
			// 59999 ms shows 59.
			countDownTimer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int msec = (int) (millisUntilFinished / 1000);
					sendButton.setText(msec + "");
				}

				@Override
				public void onFinish() {
					// After the timer ends, the button is enabled and recoloured green so a new
					// code can be requested.
					sendButton.setEnabled(true);
					sendButton.setTextColor(activity.getResources().getColor(R.color.main_green));
					sendButton.setText("");
				}
			};
			countDownTimer.start();
		}

		public void resetSendButton() {
			// Cancelling the timer stops a pending onTick from overwriting the restored label.
			sendButton.setEnabled(true);
			// 短信发送失败时，取消倒计时，重置按钮状态
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			sendButton.setTextColor(activity.getResources().getColor(R.color.main_green));
			sendButton.setText("");
		}

		public void showMaskedPhone(String mobile) {
			String maskString = StringMasker.maskString(mobile, "", 3, 4);
			tipView.setText(String.format("", maskString));
		}

		@Override
		public void show() {
			super.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					codeInput.requestFocus();
					InputMethodManager imm = (InputMethodManager) SmsVerifyDialog.this.getContext().getSystemService(
							"");
					imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
				}
			}, 200);
		}

		@Override
		public void cancel() {
			// Stopping the timer here keeps it from updating the button after the dialog is gone.
			super.cancel();
			if (countDownTimer != null)
				countDownTimer.cancel();
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}
