/*
 * Base class for main-thread callbacks: the send methods route an empty message carrying the given
 * flag through MessageDispatcher back to a handleMessage on the main thread.
 */
package com.norvovo.jfapplib.misc.handler;

import android.os.Message;

/**
 * 在主线程处理消息,方便异步处理,简化MessageDispatcher
 */
public abstract class MessageHandler
{
    /**
     * Runs on the main thread; message.what holds the flag passed to the send methods.
     */
    public abstract void handleMessage(Message message);

    /**
     * 发送空消息,在handleMessage中根据what判断
     */
    public final boolean sendEmptyMessage(int flag)
    {
        return MessageDispatcher.sendEmpty(this,flag);
    }

    /**
     * 延迟发送消息
     */
    public final boolean sendEmptyMessageDelayed(int flag,long delayMillis)
    {
        return MessageDispatcher.sendDelayed(this,flag,delayMillis);
    }


}
