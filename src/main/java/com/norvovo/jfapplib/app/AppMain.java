/*
 * Publishes the Application in a static field for the library's helpers and installs MultiDex as
 * soon as the base context is attached. The library's startup runs only outside a ":remote"
 * process: it resets logging, creates the database managers and registers the network monitor.
 * exitApp takes these down in the order activities, managers, monitor, and then ends the process.
 */
package com.norvovo.jfapplib.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.norvovo.jfapplib.misc.logger.LoggerFacade;
import com.norvovo.jfapplib.net.NetworkMonitor;

/**
 * 应用入口
 */
public class AppMain extends Application {
	public static AppMain instance;
	private static Toast toast;
	private static long timestamp;

	/**
	 * 初始化application
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any helper runs, because AppUtils and other helpers reach the context through
		// AppMain.getInstance().
		instance = this;

		// isRemoteProcess is true only when the process name ends in ":remote", so that process
		// gets instance set but no logger, managers or monitor.
		if (!AppUtils.isRemoteProcess()) { // 判断进程名，保证只有主进程运行
			LoggerFacade.resetSettings(); // 日志模块初始化
			ManagerHolder.initAll(); // 各管理器的初始化操作
			NetworkMonitor.register(); // 注册默认网络监听器
		}

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex has to be installed here, before onCreate, so that classes in the secondary dex
		// files can load.
		MultiDex.install(this);
	}

	/**
	 * 获取程序实例
	 */
	public static AppMain getInstance() {
		return instance;
	}

	/**
	 * 退出应用
	 */
	public static void exitApp() {
		// 关闭所有的Activity
		finishAllActivities();
		// 释放内部对象并置为null
		ManagerHolder.releaseAll();

		// 反注册默认网络监听器
		try {
			// A failure to unregister is only logged, so the process still exits.
			NetworkMonitor.unregister();
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}
		// 结束进程
		System.exit(0);

		// 释放实例
		instance = null;
	}

	/**
	 * 完结所有的Activity
	 */
	public static void finishAllActivities() {
		ActivityStack.finishAll();
	}

}
