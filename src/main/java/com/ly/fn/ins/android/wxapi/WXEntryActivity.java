/*
 * Reads a MiniProgramShare from the "shareObject" intent extra and sends it to WeChat for the
 * scene it names. The outcome is reported as a ShareResult over EventBus. When the share has an
 * image URL, a background thread downloads it and scales it to a thumbnail first; otherwise the
 * app icon is used. onResp posts the result and finishes. onPause arms a check that onRestart
 * schedules: 200 ms later the activity closes unless onResume has run again.
 */
package com.ly.fn.ins.android.wxapi;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.webview.action.ShareResult;
import com.ly.fn.ins.android.webview.entity.share.MiniProgramShare;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfsnslib.b.WeixinManager;
import com.norvovo.jfsnslib.wxapi.SnsWXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

@NBSInstrumented
public class WXEntryActivity extends SnsWXEntryActivity {

	/**
	 * Stays null when the activity starts without the extra; onCreate then sends nothing.
	 */
	private MiniProgramShare shareObject;
	private boolean pendingFinish = true;
	private boolean resumed = true;

	@Override protected void onCreate(Bundle arg0) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(arg0);
		Intent intent = getIntent();
		shareObject = (MiniProgramShare)intent.getSerializableExtra("shareObject");
		if(null == shareObject) {
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		if(TextUtils.isEmpty(shareObject.imgUrl)) {
			shareByScene(null);
		} else {
			// The image is downloaded and scaled on a new thread, not on the main thread, and
			// shareByScene is called from that thread once the thumbnail is ready.
			new Thread(new Runnable() {
				@Override
				public void run() {
					InputStream is = null;
					try {
						is = new URL(shareObject.imgUrl).openStream();
						Bitmap ori = NBSBitmapFactoryInstrumentation.decodeStream(is);
						// 缩放为 120×150 的缩略图
						Bitmap b = Bitmap.createScaledBitmap(ori, 120, 150, true);
						// Only the scaled copy is kept. The original is recycled here, and the
						// copy is recycled later by toPngBytes once it has been compressed.
						ori.recycle();
						shareByScene(b);
					}catch(Exception e) {
						e.printStackTrace();
						// Any failure in download, decode or scaling is reported as
						// ShareResult._other, and the activity closes; both steps run on the UI
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								EventBus.getDefault().post(ShareResult._other);
								finish();
							}
						});
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * A scene other than "timeline", "session" or "favorite", including null, sends nothing and
	 * posts no result.
	 */
	private void shareByScene(Bitmap b) {
		if(TextUtils.equals(shareObject.scene, "timeline")) {
			shareToTimeline(b);
		} else if(TextUtils.equals(shareObject.scene, "session")) {
			shareToSession(b);
		} else if(TextUtils.equals(shareObject.scene, "favorite")) {
			shareToFavorite(b);
		}
	}

	@Override protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		// Only onPause sets pendingFinish, so at most one delayed check is scheduled per pause.
		// Example: pause, then restart with no resume within 200 ms, and the activity finishes.
		if (pendingFinish) {
			pendingFinish = false;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!resumed)
						finish();
				}
			}, 200);
		}
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		pendingFinish = false;
		resumed = true;
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override protected void onPause() {
		super.onPause();
		pendingFinish = true;
		resumed = false;
	}

	@Override public void onResp(BaseResp resp) {
		super.onResp(resp);
		// Only send-message responses map to a ShareResult, but a response of any type ends the
		// activity.
		if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					// 分享成功
					EventBus.getDefault().post(ShareResult._success);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					// 分享取消
					EventBus.getDefault().post(ShareResult._cancel);
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					// 认证被否决
					EventBus.getDefault().post(ShareResult._authDenied);
					break;
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					// 不支持错误
				case BaseResp.ErrCode.ERR_COMM:
					// 一般错误
				default:
					// 其他情况
					EventBus.getDefault().post(ShareResult._other);
					break;
			}
		}
		finish();
	}

	public enum Scene {
		Type_WXSceneSession,
		Type_WXSceneTimeline,
		Type_WXSceneFavorite,
	}

	public void shareToSession(Bitmap b) {
		share(Scene.Type_WXSceneSession, b);
	}

	public void shareToTimeline(Bitmap b) {
		share(Scene.Type_WXSceneTimeline, b);
	}

	public void shareToFavorite(Bitmap b) {
		share(Scene.Type_WXSceneFavorite, b);
	}

	/**
	 * Builds a webpage message whose URL is link, or dataUrl for "music" and "video", or imgUrl
	 * for "img". Type "text" replaces the media object with fixed text, and the thumbnail is
	 * encoded as PNG.
	 */
	private void share(Scene s, Bitmap b) {

		if(null == shareObject) {
			return;
		}

        /* 构造一个 WXWebpageObject 对象，用 WXWebpageObject 对象来构造 WXMediaMessage，传给微信 */
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = shareObject.link;

		if(TextUtils.equals(shareObject.type, "music") || TextUtils.equals(shareObject.type, "video")) {
			webPage.webpageUrl = shareObject.dataUrl;
		} else if(TextUtils.equals(shareObject.type, "img")) {
			webPage.webpageUrl = shareObject.imgUrl;
		}

		WXMediaMessage msg = new WXMediaMessage(webPage);

		if(TextUtils.equals(shareObject.type, "text")) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = "微信文本分享测试";
			msg.mediaObject = textObj;
		}

		msg.title = shareObject.title;
		msg.description = shareObject.desc;

		Bitmap bmp;
		if(null == b) {
			bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.app_icon);
		} else {
			bmp = b;
		}

		// toPngBytes recycles bmp here, so the bitmap passed in must not be used after this call.
		msg.thumbData = toPngBytes(bmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Example: type "img" at 12345 ms gives "img12345"; a null type gives just "12345".
		req.transaction = buildTransaction(shareObject.type);
		req.message = msg;
		// Each of the three Scene values has a case, so req.scene is always set before sending.
		switch (s) {
			case Type_WXSceneTimeline :
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				break;
			case Type_WXSceneSession :
				req.scene = SendMessageToWX.Req.WXSceneSession;
				break;
			case Type_WXSceneFavorite:
				req.scene = SendMessageToWX.Req.WXSceneFavorite;
				break;
		}
		WeixinManager.getApi().sendReq(req);
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Encodes the bitmap as PNG into memory. When recycle is true the bitmap is freed after
	 * compression, so the caller must not draw it afterwards.
	 */
	public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if(recycle) bitmap.recycle();
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
