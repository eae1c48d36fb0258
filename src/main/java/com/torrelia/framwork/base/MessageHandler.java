package com.torrelia.framwork.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that passes every message on to one callback, so a screen can receive the
 * messages of a helper (e.g. the cloud purchase page's CloudBase) without subclassing Handler.
 */
public class MessageHandler extends Handler {

    /** Receives the messages sent to a MessageHandler. */
    public interface MessageCallback {
        void handleMsg(Message msg);
    }

    private MessageCallback messageCallback;

    /**
     * The handler is bound to the main looper, so handleMsg runs on the main thread whichever
     * thread sends.
     */
    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * A later call replaces the earlier callback. Setting null stops delivery.
     */
    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive before a callback is set are dropped.
        if (messageCallback != null) {
            messageCallback.handleMsg(msg);
        }
    }
}
