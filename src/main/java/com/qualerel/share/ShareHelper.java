/*
 * Runs a share on the main thread. It wraps the caller's listener, or a toast-showing default, in
 * ListenerProxy, then initializes MobSDK with the registry key and secret. It loads the listener,
 * the static options and the extra config into the channel's ShareAction and calls its share.
 * Result callbacks enter ListenerProxy: on the main thread they go straight to the listener;
 * otherwise they are packed into a Message with event code 1, 2 or 3 and replayed on the main
 * thread by ResultHandler. For BasePlatformShare actions, both paths also notify the static
 * globalListener.
 */
package com.qualerel.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.qualerel.share.params.ShareParamsBuilder;
import com.qualerel.share.support.SharePlatformRegistry;
import com.qualerel.share.platform.BasePlatformShare;

import java.util.HashMap;

/**
 * 分享
 */
public final class ShareHelper {

    /**
     * 分享选项
     */
    private static ShareOptions shareOptions;

    /**
     * 当直接分享时需要用到的全局监听器
     */
    private static PlatformActionListener globalListener;

    /**
     * 分享信息
     *
     * @param context 上下文
     * @param channel 分享渠道（会决定是间接还是直接分享）
     * @param params  分享参数
     * @param listener 监听器
     */
    public static void share(Context context, ShareHandlerProvider channel, Platform.ShareParams params, PlatformActionListener listener) {
        // Delegates with no extra config, so the action receives null from setExtraConfig.
        share(context, channel, params, null, listener);
    }

    /**
     * Callers off the main thread get no share and no callback at all, because of the early return
     * below.
     */
    public static void share(Context context, ShareHandlerProvider channel, Platform.ShareParams params, ShareExtraConfig extraConfig, PlatformActionListener listener) {
        if (!isMainThread()) return;

        // Using the application context keeps toasts and SDK init from holding the caller's
        // activity; a null context throws here.
        context = context.getApplicationContext();
        ListenerProxy listenerProxy = null;
        // With no listener, results are reported by toasts from DefaultShareListener.
        if (listener == null) {
            listenerProxy = new ListenerProxy(new DefaultShareListener(context));
        } else {
            listenerProxy = new ListenerProxy(listener);
        }

        // 如果是直接分享的渠道，需要由全局监听器统一处理
        listenerProxy.setDirectShare(channel.getAction() instanceof BasePlatformShare);

        //注册Key
        String appKey = SharePlatformRegistry.getAppKey();
        String appSecret = SharePlatformRegistry.getAppSecret();
        // Initialization runs on every share, before the action is configured and started.
        com.mob.MobSDK.init(context, appKey, appSecret);

        // This is the same instance the channel always returns, so these setters replace whatever
        // an earlier share left on it and must all run before share.
        ShareAction shareAction = channel.getAction();
        shareAction.setListener(listenerProxy);
        shareAction.setOptions(shareOptions);
        shareAction.setExtraConfig(extraConfig);

        shareAction.share(context, params);
    }

    /**
     * 通过微信直接分享
     */
    public static void share(Context context, ShareParamsBuilder shareParamsBuilder, PlatformActionListener listener) {
        // Always targets DIRECT_WECHAT, converting the builder to ShareParams first.
        share(context, ShareChannel.DIRECT_WECHAT, ShareParamsBuilder.toShareParams(shareParamsBuilder), listener);
    }


    /**
     * 显示toast
     *
     * @param context 上下文
     * @param resId   内容资源ID
     */
    private static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * 显示toast
     *
     * @param context 上下文
     * @param str     内容
     */
    private static void showToast(Context context, CharSequence str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Maps a failure to a string resource by matching the exception's simple class name, so the
     * SDK exception classes need not be imported. Unmatched names fall back: an empty message
     * gives share_error, and a non-empty one from the short-message platform gives the SMS-client
     * message. Anything else returns -1: a message "timeout" from QQ yields -1, and the caller
     * shows the raw text.
     */
    private static int toErrorResId(Platform platform, Throwable throwable) {
        String name = throwable.getClass().getSimpleName();
        if ("WechatClientNotExistException".equals(name)) {
            return ShareResources.ShareStringResources.share_error_wechat_client_not_exist;
        } else if ("WechatTimelineNotSupportedException".equals(name)) {
            return ShareResources.ShareStringResources.share_error_wechat_not_support_moments;
        } else if ("WechatFavoriteNotSupportedException".equals(name)) {
            return ShareResources.ShareStringResources.share_error_wechat_not_support_favorite;
        } else if ("QQClientNotExistException".equals(name)) {
            return ShareResources.ShareStringResources.share_error_qq_client_not_exist;
        } else {
            String message = throwable.getMessage();
            if (TextUtils.isEmpty(message)) {
                return ShareResources.ShareStringResources.share_error;
            }
            String name1 = platform.getName();
            if (PlatformNames.shortMessageName.equals(name1)) {
                return ShareResources.ShareStringResources.share_error_sms_client_not_exist;
            } else {
                return -1;
            }
        }
    }

    /**
     * True only when the calling thread is the main Looper's thread; share and ListenerProxy use
     * this to choose between direct and deferred handling.
     */
    private static boolean isMainThread() {
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();
        return currentThread == mainThread;
    }

    /**
     * 在非主线程中回调时，将分享结果转发到主线程的代理
     */
    private static class ListenerProxy implements PlatformActionListener {

        /**
         * ResultHandler holds the same listener, so deferred events reach the caller just as
         * direct ones do.
         */
        private ResultHandler handler;
        private PlatformActionListener listener;

        // 是否为直接分享
        private boolean directShare;

        private ListenerProxy(PlatformActionListener listener) {
            handler = new ResultHandler(listener);
            this.listener = listener;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Already on the main thread, so the listener is called synchronously.
            if (isMainThread()) {

                // 如果在主线程中分享被回调执行
                if (listener != null) {
                    listener.onComplete(platform, i, hashMap);
                }

                // 对于直接分享需要由全局的监听器进行额外的回调
                if (globalListener!=null && directShare) {
                    globalListener.onComplete(platform, i, hashMap);
                }
            } else {
                // Code 1 in arg1 tells ResultHandler this is a completion; arg2 carries the action
                // value, and the map carries the platform and the result map.
                Message msg = Message.obtain();
                msg.arg1 = 1;
                msg.arg2 = i;
                HashMap<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("platform", platform);
                eventData.put("hashMap", hashMap);
                // Captured now so the replay uses this proxy's flag, since ResultHandler has no
                // reference to the proxy.
                eventData.put("isDirectShare", directShare);
                msg.obj = eventData;
                // Queued for ResultHandler, which replays both listener calls on the main thread.
                UIHandler.sendMessage(msg, handler);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (isMainThread()) {
                if (listener != null) {
                    listener.onError(platform, i, throwable);
                }

                if (globalListener!=null && directShare) {
                    globalListener.onError(platform, i, throwable);
                }
            } else {
                Message msg = Message.obtain();
                // Code 2 marks an error; the throwable travels in the map.
                msg.arg1 = 2;
                msg.arg2 = i;
                HashMap<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("platform", platform);
                eventData.put("throwable", throwable);
                eventData.put("isDirectShare", directShare);
                msg.obj = eventData;
                UIHandler.sendMessage(msg, handler);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (isMainThread()) {
                if (listener != null) {
                    listener.onCancel(platform, i);
                }

                if (globalListener != null && directShare) {
                    globalListener.onCancel(platform, i);
                }
            } else {
                Message msg = Message.obtain();
                // Code 3 marks a cancel; only the platform and the flag are needed.
                msg.arg1 = 3;
                msg.arg2 = i;
                HashMap<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("platform", platform);
                eventData.put("isDirectShare", directShare);
                msg.obj = eventData;
                UIHandler.sendMessage(msg, handler);
            }
        }

        /**
         * share sets this before starting the action, so every callback sees the right value.
         */
        public void setDirectShare(boolean directShare) {
            this.directShare = directShare;
        }
    }

    /**
     * Unpacks Messages built by ListenerProxy and makes the same listener calls they would have
     * made on the main thread. An arg1 outside 1 to 3 does nothing. Returning false lets the
     * Handler's own handleMessage also run, per Handler.Callback.
     */
    private static class ResultHandler implements Handler.Callback {
        private PlatformActionListener listener;

        private ResultHandler(PlatformActionListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // obj must be the map from ListenerProxy; anything else fails this cast.
            HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
            Platform platform = (Platform) data.get("platform");
            // A missing flag counts as false, so the global listener is skipped.
            boolean directShare = false;
            if (data.get("isDirectShare") != null) {
                directShare = (Boolean) data.get("isDirectShare");
            }
            switch (msg.arg1) {
                case 1: {
                    //成功
                    if (listener != null) {
                        listener.onComplete(platform, msg.arg2, (HashMap<String, Object>) data.get("hashMap"));
                    }
                    if (globalListener != null && directShare) {
                        globalListener.onComplete(platform, msg.arg2, (HashMap<String, Object>) data.get("hashMap"));
                    }
                }
                break;
                case 2: {
                    //失败
                    if (listener != null) {
                        listener.onError(platform, msg.arg2, (Throwable) data.get("throwable"));
                    }
                    if (globalListener != null && directShare) {
                        globalListener.onError(platform, msg.arg2, (Throwable) data.get("throwable"));
                    }
                }
                break;
                case 3: {
                    //取消
                    if (listener != null) {
                        listener.onCancel(platform, msg.arg2);
                    }
                    if (globalListener != null && directShare) {
                        globalListener.onCancel(platform, msg.arg2);
                    }
                }
                break;
            }
            return false;
        }
    }

    /**
     * 默认的分享结果监听器，以toast提示结果
     */
    public static class DefaultShareListener implements PlatformActionListener {

        /**
         * Receives the application context from share and uses it for every toast.
         */
        private Context context;

        public DefaultShareListener(Context context) {
            this.context = context;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The three WeChat platforms show share_finished instead of share_success.
            if (platform instanceof Wechat || platform instanceof WechatFavorite || platform instanceof WechatMoments) {
                showToast(context, ShareResources.ShareStringResources.share_finished);
            } else {
                showToast(context, ShareResources.ShareStringResources.share_success);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            int resId = toErrorResId(platform, throwable);
            // -1 means no mapped resource, so the raw throwable message is shown after a fixed
            // prefix.
            if (resId == -1) {
                showToast(context,
                        "分享失败：" + throwable.getMessage()
                );
            } else {
                showToast(context, resId);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Every cancel shows the same toast, whatever the platform.
            showToast(context, ShareResources.ShareStringResources.share_cancel);
        }
    }
}
