/*
 * Keeps a process-wide record of open activities. Every method that touches the stack locks on the
 * ActivityStack class, either by being static synchronized or through an explicit block, so they
 * all share one monitor. push moves an activity to the top without duplicating it, remove drops
 * it, finishAll finishes entries from the top down, and getActivityPath lists them bottom to top
 * as a slash path. A separate current-activity slot is set and read apart from the stack.
 * Reflective invocation walks the stack on a background thread and posts each call to that
 * activity's UI thread.
 */
package com.norvovo.jfapplib.app;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.Stack;

/**
 * 活动栈管理类
 */
public class ActivityStack {

	/**
	 * 操作对象集合
	 */
	private static final Stack<Activity> stack = new Stack<Activity>();

	/**
	 * 当前活动对象
	 */
	private static Activity current = null;


	/**
	 * 设置当前Activity
	 */
	synchronized public static void setCurrentActivity(Activity activity) {
		current = activity;
	}

	/**
	 * 获取当前Activity
	 */
	synchronized public static Activity getCurrentActivity() {
		return current;
	}

	/**
	 * 往栈中压入一个活动（已存在时移到栈顶）
	 */
	synchronized public static void push(Activity object) {
		// Null is ignored, so the stack never holds a null entry.
		if(object == null) return;

		// Removing an existing entry first keeps each activity at most once, so pushing it again
		// moves it to the top instead of adding a copy.
		if (stack.contains(object)) {
			stack.remove(object);
		}

		stack.add(object);
	}

	/**
	 * 完结所有的Activity
	 */
	public static void finishAll() {
		synchronized (ActivityStack.class) {
			// Finishes the newest activity first: each pass takes the top entry, calls finish on
			// it, and removes it, until the stack is empty.
			while (true) {
				if (stack.size() < 1) {
					break;
				}
				// 获取最后一个压入的Activity
				Activity activity = stack.lastElement();
				if (activity == null) {
					break;
				}
				// 结束指定的Activity
				activity.finish();
				// remove(Object) drops the first equal entry, and since push keeps entries unique,
				// that is the one just finished.
				stack.remove(activity);
			}
		}
	}


	/**
	 * 从栈中移除一个活动
	 */
	public static void remove(Activity object) {
		synchronized (ActivityStack.class) {
			if (stack.size() < 1 || object == null) {
				return;
			}
			// The loop breaks right after removing, because continuing over the changed Stack
			// would make its fail-fast iterator throw ConcurrentModificationException.
			for (Activity it : stack) {
				if (it.equals(object)) {
					stack.remove(it);
					break;
				}
			}
		}
	}
	
	/**
	 * 获取当前的 Activity 链
	 */
	public static String getActivityPath() {
		synchronized (ActivityStack.class) {
			if (stack.size() < 1) {
				// An empty stack gives "/"; MainActivity below DetailActivity gives
				// "/MainActivity/DetailActivity", bottom first.
				return "/";
			}
			StringBuffer buf = new StringBuffer();
			for (Activity it : stack) {
				buf.append(String.format("/%s", AppUtils.getSimpleClassName(it)));
			}
			return buf.toString();
		}
	}
	
	/**
	 * 调用所有打开的 Activity 实例的方法
	 * 
	 * @param methodName 方法名称
	 * @param isPublic 是否为公开方法
	 */
	public static void invokeActivityMethod(final String methodName, final boolean isPublic) {
		// Null parameter types and null args make the lookup and the call target the no-argument
		// method.
		invokeActivityMethodWithArgs(methodName, isPublic, null, null);
	}

	/**
	 * 调用所有打开的 Activity 实例的方法
	 * 
	 * @param methodName 方法名称
	 * @param isPublic 是否为公开方法
	 * @param parameterTypes 传参类型列表
	 * @param args 传参数据列表
	 */
	public static void invokeActivityMethodWithArgs(final String methodName, final boolean isPublic, final Class<?>[] parameterTypes, final Object[] args) {
		// The work runs on a new thread, so the caller returns at once and each call happens
		// later, with one posted per activity.
		new Thread() {
			@Override
			public void run() {
				synchronized (ActivityStack.class) {
					// 执行未结束的 Activity 实例方法
					for (final Activity activity: stack) {
						try {
							// Finishing activities are skipped here and checked again on the UI
							// thread, since one may start finishing between posting and running.
							if (activity.isFinishing()) {
								continue;
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (activity.isFinishing()) {
											return;
										}
										Class<?> cls = activity.getClass();
										Method method = null;
										// getDeclaredMethod finds a method of any visibility but
										// only on the activity's own class, while getMethod finds
										// only public ones, inherited ones included.
										if (!isPublic) {
											method = cls.getDeclaredMethod(methodName, parameterTypes);
										} else {
											method = cls.getMethod(methodName, parameterTypes);
										}
										// setAccessible lets a private or protected declared
										// method be invoked.
										method.setAccessible(true);
										// Any lookup or invocation failure, such as a missing
										// method, is swallowed, so an activity without the method
										// does not stop the calls on the others.
										method.invoke(activity, args); // 以 UI线程执行
									} catch (Exception ex) {
									}
								}
							});
						} catch (Exception ex) {
						}
					}
				}
			}
		}.start();
	}
}
