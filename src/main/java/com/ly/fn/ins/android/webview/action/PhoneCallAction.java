/*
 * Opens the system dialer for a web-page request after the permission step succeeds. onGranted
 * calls dial, which reads dialData, so setDialData must be called before the grant.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;

/**
 * 拨打电话功能实现
 */

public class PhoneCallAction extends PermissionGrantAction {
	/**拨打号码数据*/
	private String dialData = "";

	/**
	 * 构造函数，包含Activity及请求对象
	 * activity 对应的Activity
	 * request 请求对象
	 */
	public PhoneCallAction(Activity activity, H5CallRequest request) {
		this.activity = activity;
		this.request = request;
	}

	/**
	 * 获取到权限回调
	 */
	@Override
	public void onGranted() {
		dial();
	}

	/**
	 * 设置要拨打电话的数据
	 * s 拨打电话数据
	 */
	public void setDialData(String s) {
		this.dialData = s;
	}

	/**
	 * 获取拨打电话数据并启动拨打电话功能
	 */
	public void dial() {
		if (activity == null) {
			return;
		}
		try {
			// ACTION_DIAL only opens the dialer with the number filled in, and the user still
			// places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// dialData is used as the whole URI, so it must already carry its scheme, as in
			// tel:10086.
			Uri data = Uri.parse(dialData);
			intent.setData(data);
			activity.startActivity(intent);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
