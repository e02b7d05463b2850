/*
 * Holds one lazily created instance each of the cache, dictionary and core database classes in
 * static fields. All access is guarded by the ManagerHolder class lock. initAll forces all three
 * to be created at startup, and the getters then return the same objects. releaseAll releases each
 * one and clears its field, after which the next getter call creates a fresh instance.
 */
package com.norvovo.jfapplib.app;

import com.norvovo.jfapplib.database.CacheDatabase;
import com.norvovo.jfapplib.database.CoreDatabase;
import com.norvovo.jfapplib.database.DictDatabase;

public class ManagerHolder {
	private static CacheDatabase dataManager;
	private static DictDatabase eventManager;
	private static CoreDatabase sessionManager;


	/**
	 * 初始化全部
	 */
	public static void initAll() {
		// 初始化必须的管理器
		ManagerHolder.getDataManager();
		// These calls are made only for creation; their return values are ignored.
		ManagerHolder.getEventManager();
		ManagerHolder.getSessionManager();
	}

	/**
	 * 获取缓存数据库管理器
	 */
	synchronized public static CacheDatabase getDataManager() {
		// Static synchronized methods share the class lock, so two threads cannot both see null
		// and create two instances.
		if(ManagerHolder.dataManager == null) {
			ManagerHolder.dataManager = new CacheDatabase();
		}
		return ManagerHolder.dataManager;
	}

	/**
	 * 获取字典数据库管理器
	 */
	synchronized public static DictDatabase getEventManager() {
		if(ManagerHolder.eventManager == null) {
			ManagerHolder.eventManager = new DictDatabase();
		}
		return ManagerHolder.eventManager;
	}

	/**
	 * 获取核心数据库管理器
	 */
	synchronized public static CoreDatabase getSessionManager() {
		if(ManagerHolder.sessionManager == null) {
			ManagerHolder.sessionManager = new CoreDatabase();
		}
		return ManagerHolder.sessionManager;
	}

	/**
	 * 释放全部管理器资源
	 */
	synchronized public static void releaseAll() {
		// Releases core, then cache, then dictionary, and nulls each field after its release, so a
		// second releaseAll does nothing.
		if(ManagerHolder.sessionManager != null) {
			ManagerHolder.sessionManager.release();
			ManagerHolder.sessionManager = null;
		}
		if(ManagerHolder.dataManager != null) {
			ManagerHolder.dataManager.release();
			ManagerHolder.dataManager = null;
		}
		if(ManagerHolder.eventManager != null) {
			ManagerHolder.eventManager.release();
			ManagerHolder.eventManager = null;
		}
	}
}
