/*
 * Hands each message to one OnHandlerListener while its owner is still reachable. The owner is
 * held only weakly, so a pending message does not keep it alive. Messages are dropped once the
 * owner has been collected or while no listener is set.
 */
package com.elronor.lawyerApp.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有页面弱引用的Handler，在主线程把消息交给监听；页面已回收时丢弃消息
 */
public class MyHandler<T> extends Handler {
    private final WeakReference<T> owner;
    private OnHandlerListener listener;

    public MyHandler(T owner) {
        // Bound to the main looper whatever thread creates it, so handlerMessage always runs on
        // the UI thread.
        super(Looper.getMainLooper());
        this.owner = new WeakReference<T>(owner);
    }

    public void setOnHandlerListener(OnHandlerListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.get() != null && listener != null) {
            listener.handlerMessage(msg);
        }
    }

    public interface OnHandlerListener {
        void handlerMessage(Message msg);
    }
}
