/*
 * One shared hub passes a tag and a value to every registered observer, in the order they
 * registered. Each observer must pick out the tags it handles. Observers stay in the list until
 * removeObserver is called.
 */
package com.elronor.lawyerApp.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局通知：按标签把数据发给所有已注册的观察者
 */
public class NoticeObserver {
    private static final NoticeObserver instance = new NoticeObserver();
    private final List<Observer> observers = new ArrayList<Observer>();

    public static NoticeObserver getInstance() {
        return instance;
    }

    public void addObserver(Observer o) {
        // A second add of the same observer does nothing, so each observer is called once per
        // notice.
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public void removeObserver(Observer o) {
        observers.remove(o);
    }

    public <T> void notifyObservers(String tag, T data) {
        // 观察者在回调里可能注册或注销，所以遍历副本
        for (Observer o : new ArrayList<Observer>(observers)) {
            // The same data reference goes to every observer, and each one casts it to the type it
            // expects for that tag.
            o.update(tag, data);
        }
    }

    public interface Observer {
        <T> void update(String tag, T data);
    }
}
