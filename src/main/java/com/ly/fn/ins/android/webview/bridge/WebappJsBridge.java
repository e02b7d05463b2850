/*
 * Exposes device and app features to page JavaScript. Most methods follow one path:
 * WebUtils.fetchJson parses the call text on the IO scheduler, the work runs on the main thread,
 * and any reply goes through webappContext.getWebviewCallBackHandler().invokeCallback with an
 * H5CallRequest built from the same raw text. The three camera features (QR scan, face
 * recognition, identity card) are different: each stores its request in a public field and hands a
 * camera-permission action to PermissionRequester, and the matching getter reads that field back
 * later. The tracking, clipboard-write, PDF and launch methods send no reply. set_clipboard and
 * get_gravity_info run on the calling thread without fetchJson.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ly.fn.ins.android.tcjf.app.PdfBrowseActivity;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.webview.bridge2.ApiRequestHandler;
import com.ly.fn.ins.android.webview.bridge2.CacheManager;
import com.ly.fn.ins.android.webview.bridge2.PermissionMapper;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallParam;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.common.CacheResponse;
import com.ly.fn.ins.android.webview.entity.common.CacheSetRequest;
import com.ly.fn.ins.android.webview.entity.common.FileResult;
import com.ly.fn.ins.android.webview.entity.common.GravityInfo;
import com.ly.fn.ins.android.webview.entity.common.GravityResponse;
import com.ly.fn.ins.android.webview.entity.common.NamesResponse;
import com.ly.fn.ins.android.webview.entity.common.PackageInfo2;
import com.ly.fn.ins.android.webview.entity.common.PackageListResponse;
import com.ly.fn.ins.android.webview.entity.common.PermissionInfo;
import com.ly.fn.ins.android.webview.entity.common.PhotoRequest;
import com.ly.fn.ins.android.webview.entity.common.ScanRequest;
import com.ly.fn.ins.android.webview.entity.common.TextData;
import com.ly.fn.ins.android.webview.entity.common.TextResponse;
import com.ly.fn.ins.android.webview.entity.common.TrackingEvent;
import com.ly.fn.ins.android.webview.entity.common.WebRequest;
import com.ly.fn.ins.android.webview.permission.PermissionRequester;
import com.ly.fn.ins.android.webview.action.FaceScanAction;
import com.ly.fn.ins.android.webview.action.IdCardScanAction;
import com.ly.fn.ins.android.webview.action.QrScanAction;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.track.model.PageData;
import com.qualerel.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 *
 * WebView内的JS交互
 *
 */
public class WebappJsBridge {

	private String pendingText = "";

	private WebappHost webappContext;
	/**
	 * Holds the most recent ApiRequestHandler built by createSessionHelper.
	 */
	private ApiRequestHandler sessionHelper;
	private BridgeTypes.JsInterface callbackFactory;

	public WebappJsBridge(WebappHost context, BridgeTypes.JsInterface callbackFactory) {
		this.webappContext = context;
		this.callbackFactory = callbackFactory;
	}

	/**
	 * 查询权限
	 */
	@JavascriptInterface
	public void query_permission(final String text) {
		// The request is built from the raw text so invokeCallback can answer this specific
		// JavaScript call.
		final H5CallRequest content = H5CallRequest.createH5CallContent(text);
		WebUtils.fetchJson(text, NamesResponse.class)
				.subscribeOn(Schedulers.io())
				.flatMap(new Function<H5CallEnvelope<NamesResponse>, ObservableSource<PermissionInfo>>() {
					@Override
					public ObservableSource<PermissionInfo> apply(H5CallEnvelope<NamesResponse> jftaJsCallEnvelope) throws Exception {
						PermissionInfo permissionInfo = new PermissionInfo();
						// The version is filled in even when no names were requested; in that case
						// the reply carries an empty permissions list.
						permissionInfo.version = DeviceInfo.getAndroidVersion();
						List<PermissionInfo.PermissionItem> permissionItems = new ArrayList<>();

						if (jftaJsCallEnvelope != null && jftaJsCallEnvelope.param != null && jftaJsCallEnvelope.param.names != null && !jftaJsCallEnvelope.param.names.isEmpty()) {
							DeviceInfo.getAndroidVersion();
							List<String> names = jftaJsCallEnvelope.param.names;
							int size = names.size();
							// Each requested name yields one item, in request order; isOpen is the
							// string "true" or "false", not a boolean.
							for (int i = 0; i < size; i++) {
								PermissionInfo.PermissionItem permissionItem = new PermissionInfo.PermissionItem();
								permissionItem.name = names.get(i);
								// The page-side name is translated by PermissionMapper before
								// ActivityCompat checks it against the hosting activity.
								String permission = PermissionMapper.getPermission(permissionItem.name);
								if (ActivityCompat.checkSelfPermission(webappContext.getWebappActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
									permissionItem.isOpen = "true";
								} else {
									permissionItem.isOpen = "false";
								}
								permissionItems.add(permissionItem);
							}
						}
						permissionInfo.permissions = permissionItems;
						return Observable.just(permissionInfo);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PermissionInfo>() {
					@Override
					public void accept(PermissionInfo permissionInfo) throws Exception {
						webappContext.getWebviewCallBackHandler().invokeCallback(content, permissionInfo);
					}
				});
	}

	@JavascriptInterface
	public void get_data(final String text) {
		// Parsed requests are handed to a new ApiRequestHandler; any reply to the page is left to
		// that handler.
		WebUtils.fetchJson(text, WebRequest.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<WebRequest>>() {
					@Override
					public void accept(H5CallEnvelope<WebRequest> webRequestJfhkH5CallEnvelope) throws Exception {
						createSessionHelper().sendRequest(webRequestJfhkH5CallEnvelope);
					}
				});
	}

	/**
	 * 扫描二维码
	 */
	public H5CallRequest content;
	@JavascriptInterface
	public void scan(final String text) {
		// The request goes into the shared field that getScanContent returns, so a later scan call
		// replaces it.
		content = H5CallRequest.createH5CallContent(text);
		WebUtils.fetchJson(text, ScanRequest.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<ScanRequest>>() {
					@Override
					public void accept(H5CallEnvelope<ScanRequest> scanJfhkH5CallEnvelope) throws Exception {
						// The action reads the field at callback time rather than a local copy, so
						// overlapping scan calls both see the latest request.
						QrScanAction qrScanAction = new QrScanAction(webappContext.getWebappActivity(),content);
						// The scan action is passed as the handler for the CAMERA permission
						// request made on the hosting activity.
						PermissionRequester.requestPermissions(webappContext.getWebappActivity(),
								qrScanAction,
								Manifest.permission.CAMERA);
					}
				});

	}

	@JavascriptInterface
	public void show_img_list(String text) {

	}

	/**
	 * Returns the request stored by the most recent scan call, or null if scan has not run.
	 */
	public H5CallRequest getScanContent() {
		return content;
	}

	public H5CallRequest contentFace;
	@JavascriptInterface
	public void open_face_recognition(final String text) {
		// Stored in contentFace for getFaceContent, and each call overwrites the previous request.
		contentFace = H5CallRequest.createH5CallContent(text);
		WebUtils.fetchJson(text, H5CallParam.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<H5CallParam>>() {
					@Override
					public void accept(H5CallEnvelope<H5CallParam> scanJfhkH5CallEnvelope) throws Exception {
						// Uses the same permission flow as scan, but with a FaceScanAction built
						// from contentFace.
						FaceScanAction qrScanAction = new FaceScanAction(webappContext.getWebappActivity(),contentFace);
						PermissionRequester.requestPermissions(webappContext.getWebappActivity(),
								qrScanAction,
								Manifest.permission.CAMERA);
					}
				});
	}
	/**
	 * Returns the request stored by the latest open_face_recognition call, or null before any such
	 * call.
	 */
	public H5CallRequest getFaceContent(){
		return contentFace;
	}
	/**
	 * 身份证识别
	 */
	public H5CallRequest content1;
	@JavascriptInterface
	public void scan_identity_card(String text) {
		// Stored in content1 for getIdentityContent; a new call replaces the earlier request.
		content1 = H5CallRequest.createH5CallContent(text);
		WebUtils.fetchJson(text, PhotoRequest.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<PhotoRequest>>() {
					@Override
					public void accept(H5CallEnvelope<PhotoRequest> photoIdentityResponseEnvelope) throws Exception {
						// The identity-card action runs through the same CAMERA permission request
						// as the other scans.
						IdCardScanAction scanAction = new IdCardScanAction(webappContext.getWebappActivity(),content1);
						PermissionRequester.requestPermissions(webappContext.getWebappActivity(),scanAction,
								Manifest.permission.CAMERA);
					}
				});

	}
	/**
	 * Returns the last identity-card request, or null if none has been made.
	 */
	public H5CallRequest getIdentityContent(){
		return content1;
	}

	@JavascriptInterface
	public void upload_photo(String text) {

	}

	/**
	 * 自定义事件统计
	 */
	@JavascriptInterface
	public void set_category_event(String text) {
		WebUtils.fetchJson(text, TrackingEvent.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<TrackingEvent>>() {
					@Override
					public void accept(H5CallEnvelope<TrackingEvent> result) throws Exception {
						try {
							// Events without a category are dropped without a reply, and any
							// exception thrown while tracking is swallowed by the catch below.
							if (result == null || result.param == null || TextUtils.isEmpty(result.param.category)) {
								return;
							} else {
								TrackingEvent data = result.param;
								// An eventType of exactly "1" sends label, value and desc; any
								// other value, including null, sends action and pagename through
								// trackEventDetail instead.
								if ("1".equals(data.eventType)) {
									TrackHelper.trackEvent(webappContext.getWebappActivity(), data.category, data.optLabel, data.optValue, data.desc);
								}else {
									TrackHelper.trackEventDetail(webappContext.getWebappActivity(), data.category, data.action, data.optLabel, data.optValue, data.pagename);
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 事件点击统计
	 */
	@JavascriptInterface
	public void set_event(String text) {
		WebUtils.fetchJson(text, TrackingEvent.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<TrackingEvent>>() {
					@Override
					public void accept(H5CallEnvelope<TrackingEvent> result) throws Exception {
						try {
							// A click is tracked only when eventId is non-empty, and the page name
							// and type are passed through unchanged.
							if (result == null || result.param == null || TextUtils.isEmpty(result.param.eventId)) {
								return;
							} else {
								TrackHelper.trackClick(webappContext.getWebappActivity(), result.param.pagename, result.param.eventId, result.param.type);
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 页面浏览统计
	 */
	@JavascriptInterface
	public void set_page(String text) {
		WebUtils.fetchJson(text, TrackingEvent.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<TrackingEvent>>() {
					@Override
					public void accept(H5CallEnvelope<TrackingEvent> result) throws Exception {
						try {
							// A page view needs a non-empty pagename, and only resourceId and
							// rCity are copied into the PageData.
							if (result == null || result.param == null || TextUtils.isEmpty(result.param.pagename)) {
								return;
							} else {
								PageData data = new PageData();
								data.resourceId = result.param.resourceId;
								data.rCity = result.param.rCity;
								TrackHelper.trackPageData(webappContext.getWebappActivity(), result.param.pagename, data);
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 获取剪切板内容
	 */
	@JavascriptInterface
	public void get_clipboard(final String text) {
		// Captured before parsing so the clipboard text can be returned to this call.
		final H5CallRequest value = H5CallRequest.createH5CallContent(text);
		WebUtils.fetchJson(text, H5CallParam.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<H5CallParam>>() {
					@Override
					public void accept(H5CallEnvelope<H5CallParam> result) throws Exception {
						// clipString stays null when there is no clipboard service, no primary
						// clip, no plain-text MIME type, or no text on the item, and a reply is
						// still sent with text null.
						String clipString = null;

						ClipboardManager clipboardManager = (ClipboardManager) webappContext.getWebappActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						if (clipboardManager != null) {
							if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClipDescription().hasMimeType(
									ClipDescription.MIMETYPE_TEXT_PLAIN)) {
								// Only the first item of the primary clip is read.
								ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
								if (item.getText() != null) {
									clipString = item.getText().toString();
								}
							}
						}

						TextResponse response = new TextResponse();
						response.text = clipString;
						webappContext.getWebviewCallBackHandler().invokeCallback(value, response);
					}
				});
	}

	/**
	 * 复制文本内容至剪切板
	 */
	@JavascriptInterface
	public void set_clipboard(String text) {
		// Parsed synchronously with getH5CallContentObject on the calling thread, with no reply to
		// the page.
		final H5CallRequest tex = H5CallRequest.createH5CallContent(text);
		H5CallEnvelope<TextData> className = tex.getH5CallContentObject(TextData.class);
		// Empty or missing text leaves the clipboard unchanged.
		if (className != null && className.param != null && !TextUtils.isEmpty(className.param.text)) {
			// Gets a handle to the clipboard service.
			ClipboardManager clipboard = (ClipboardManager) webappContext.getWebappActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// Creates a new text clip to put on the clipboard
			ClipData clip = ClipData.newPlainText("webapp", className.param.text);
			// Set the clipboard's primary clip.
			clipboard.setPrimaryClip(clip);

		}
	}

	@JavascriptInterface
	public void set_webview_info(String text) {
	}

	/**
	 * 获取重力感应器数据
	 */
	@JavascriptInterface
	public void get_gravity_info(String text) {
		// The request is built directly here, and no fetchJson step runs before the sensor work.
		final H5CallRequest param = H5CallRequest.createH5CallContent(text);
		final SensorManager sensorManager = (SensorManager) webappContext.getWebappActivity().getSystemService(Context.SENSOR_SERVICE);
		final GravityResponse response = new GravityResponse();
		// A missing sensor service or a missing accelerometer answers immediately with status "0"
		// and no gravityInfo.
		if (sensorManager == null) {
			response.status = "0";
			webappContext.getWebviewCallBackHandler().invokeCallback(param, response);
			return;
		}
		Sensor aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (aSensor == null) {
			response.status = "0";
			webappContext.getWebviewCallBackHandler().invokeCallback(param, response);
			return;
		}
		// Registers at SENSOR_DELAY_GAME and waits for one reading, which is delivered to the
		// callback asynchronously.
		sensorManager.registerListener(new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// Unregistering on the first event limits each call to a single reading and a
				// single reply.
				sensorManager.unregisterListener(this);

				int sensorType = event.sensor.getType();
				float[] values = event.values;
				// The listener is registered only for the accelerometer, so this check passes for
				// its events; for example, values {0.1, 9.8, 0.2} become x "0.1", y "9.8", z "0.2"
				// with status "1".
				if (sensorType == Sensor.TYPE_ACCELEROMETER) {
					GravityInfo info = new GravityInfo();
					info.x = values[0] + "";
					info.y = values[1] + "";
					info.z = values[2] + "";
					response.gravityInfo = info;
					response.status = "1";
					webappContext.getWebviewCallBackHandler().invokeCallback(param, response);
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		}, aSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * 读取已安装app信息
	 */
	@JavascriptInterface
	public void read_installed_app_info(String content) {
		final H5CallRequest request = H5CallRequest.createH5CallContent(content);
		WebUtils.fetchJson(content, H5CallParam.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<H5CallParam>>() {
					@Override
					public void accept(H5CallEnvelope<H5CallParam> result) throws Exception {
						PackageListResponse response = new PackageListResponse();
						// Only package names are reported, one PackageInfo2 per name in the order
						// DeviceUtils returns them; an empty list gives an empty packageList.
						List<String> pkgs = DeviceUtils.getInstalledPackageNames(webappContext.getWebappActivity());
						ArrayList<PackageInfo2> packageInfoList = new ArrayList<>();
						for (String pkg: pkgs) {
							PackageInfo2 packageInfo = new PackageInfo2();
							packageInfo.name = pkg;
							packageInfoList.add(packageInfo);
						}
						response.packageList = packageInfoList;


						webappContext.getWebviewCallBackHandler().invokeCallback(request, response);
					}
				});
	}

	/**
	 * Each call builds a fresh handler around webappContext and replaces the field, so successive
	 * get_data requests never share a handler.
	 */
	private synchronized ApiRequestHandler createSessionHelper() {
		sessionHelper = new ApiRequestHandler(webappContext);
		return sessionHelper;
	}

	/**
	 * 打开pdf控件
	 */
	@JavascriptInterface
	public void open_pdf_viewer(String content) {
		WebUtils.fetchJson(content, FileResult.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<FileResult>>() {
					@Override
					public void accept(H5CallEnvelope<FileResult> result) throws Exception {
						// The title and filePath are passed to PdfBrowseActivity as received, and
						// no reply is sent.
						if (result != null && result.param != null) {
							FileResult param = result.param;
							PdfBrowseActivity.start(webappContext.getWebappActivity(), param.title, param.filePath);
						}
					}
				});
	}

	/**
	 * 获取webview缓存
	 */
	@JavascriptInterface
	public void get_webview_cache(String content) {
		final H5CallRequest request = H5CallRequest.createH5CallContent(content);
		WebUtils.fetchJson(content, CacheSetRequest.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<CacheSetRequest>>() {
					@Override
					public void accept(H5CallEnvelope<CacheSetRequest> result) throws Exception {
						// A missing param sends no reply; otherwise status is "1" regardless of
						// which keys CacheManager found.
						if (result != null && result.param != null) {
							// Values are looked up by projectTag and the requested keys.
							HashMap<String, String> resultMap = CacheManager.getInstance().getValues(result.param.projectTag, result.param.keys);
							CacheResponse response = new CacheResponse();
							response.caches = resultMap;
							response.status = "1";
							webappContext.getWebviewCallBackHandler().invokeCallback(request, response);
						}
					}
				});
	}

	/**
	 * 设置webview缓存
	 */
	@JavascriptInterface
	public void set_webview_cache(String content) {
		final H5CallRequest request = H5CallRequest.createH5CallContent(content);
		WebUtils.fetchJson(content, CacheSetRequest.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<CacheSetRequest>>() {
					@Override
					public void accept(H5CallEnvelope<CacheSetRequest> result) throws Exception {
						if (result != null && result.param != null) {
							// Saves the setMap under the projectTag; the boolean result becomes
							// status "1" on success and "0" on failure.
							boolean status = CacheManager.getInstance().saveValues(result.param.projectTag, result.param.setMap);
							CacheResponse response = new CacheResponse();
							response.status = status ? "1" : "0";
							webappContext.getWebviewCallBackHandler().invokeCallback(request, response);
						}
					}
				});
	}

	/**
	 * 打开微信
	 */
	@JavascriptInterface
	public void open_wechat(String content) {
		H5CallRequest.createH5CallContent(content);
		WebUtils.fetchJson(content, H5CallParam.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<H5CallEnvelope<H5CallParam>>() {
					@Override
					public void accept(H5CallEnvelope<H5CallParam> result) throws Exception {
						if (result != null && result.param != null) {
							// Checks for the package before launching; when it is absent, a toast
							// is shown instead.
							boolean isInstall = isWechatInstalled(webappContext.getWebappActivity());
							if (isInstall) {
								launchWechat(webappContext.getWebappActivity());
							} else {
								PopupHelper.showToast(webappContext.getWebappActivity(), "");
							}
						}
					}
				});
	}

	/**
	 * Scans the full installed-package list for an exact package-name match; it returns false when
	 * the list is null or has no match.
	 */
	public static boolean isWechatInstalled(Context activity) {
		boolean isInstall = false;
		List<PackageInfo> pinfo = activity.getPackageManager()
				.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					isInstall = true;
					break;
				}
			}
		}
		return isInstall;
	}

	/**
	 * Launches an explicit launcher component with FLAG_ACTIVITY_NEW_TASK, so a non-activity
	 * Context also works; any exception from starting it is logged rather than thrown.
	 */
	public static void launchWechat(Context activity) {
		try {
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			activity.startActivity(intent);
		} catch (Exception e) {
			AppUtils.logWithTag("", e.getMessage());
		}
	}
}
