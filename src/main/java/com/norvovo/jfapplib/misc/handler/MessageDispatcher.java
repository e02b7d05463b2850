/*
 * Delivers Message objects to the main thread and hands each one to a MessageHandler chosen by the
 * sender. One Handler bound to the main Looper is created on first use, and every public method
 * calls initHandler before touching it. The sender's handler object travels as JSON text in the
 * message's Bundle under KEY_HANDLEROBJECT, not as a reference. The main-thread Handler reads that
 * text back, rebuilds a MessageHandler from it and calls its handleMessage.
 */
package com.norvovo.jfapplib.misc.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvovo.jfapplib.data.JsonUtils;

/**
 * 方便传递所有对象到主线程处理
 * 消息分发器,方便跨线程传递Message
 */
public class MessageDispatcher
{

    /**
     * Shared by all callers; it stays null until the first send or obtainMessage reaches
     * initHandler.
     */
    private static Handler mHandler;

    public static final boolean send(MessageHandler handlerObject, Message msg)
    {
        initHandler();
        return mHandler.sendMessage(attachTarget(handlerObject, msg));
    }

    public static final boolean sendEmpty(MessageHandler handlerObject, int msgWhat)
    {
        initHandler();
        Message msg = mHandler.obtainMessage();
        msg.what = msgWhat;
        // Goes through send so the handler object is attached the same way as for messages the
        // caller built.
        return send(handlerObject, msg);
    }

    public static final boolean sendDelayed(MessageHandler handlerObject, int msgWhat,
                                            long delayMillis)
    {
        initHandler();
        Message msg = mHandler.obtainMessage();
        msg.what = msgWhat;
        return mHandler.sendMessageDelayed(attachTarget(handlerObject, msg), delayMillis);
    }

    public static final Message obtainMessage()
    {
        initHandler();
        return Message.obtain(mHandler);
    }

    /**
     * With a null handler object the message is returned unchanged, so the main-thread Handler
     * finds no handler text in it. Bundle data already in the message is kept, and the handler key
     * is added beside it.
     */
    private static final Message attachTarget(MessageHandler handlerObject, Message msg)
    {
        if (null == handlerObject)
        {
            return msg;
        }

        if (msg == null)
        {
            msg = obtainMessage();
        }
        Bundle b = null;
        if (msg != null)
        {
            b = msg.getData();
        }
        if (b == null)
        {
            b = new Bundle();
        }
        b.putString(KEY_HANDLEROBJECT, JsonUtils.toJson(handlerObject));
        msg.setData(b);
        return msg;
    }

    /**
     * Synchronized so that threads racing on first use create only one Handler.
     */
    private static synchronized void initHandler()
    {
        if (mHandler != null)
        {
            return;
        }


        // Binding to the main Looper is what makes every handleMessage below run on the main
        // thread, whatever thread sent the message.
        mHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg == null)
                {
                    return;
                }

                Bundle b = msg.getData();
                if (b == null)
                {
                    return;
                }

                String stringObj = b.getString(KEY_HANDLEROBJECT);
                MessageHandler handlerObject = (MessageHandler) JsonUtils.fromJson(stringObj);
                if (handlerObject == null)
                {
                    return;
                }

                if (handlerObject instanceof MessageHandler)
                {
                    handlerObject.handleMessage(msg);
                }
            }
        };
    }

    private static final String KEY_HANDLEROBJECT = "messageHandlerObject";
}
