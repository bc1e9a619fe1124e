/*
 * Process-wide Observable that passes each value given to updateValue on to every registered
 * observer.
 */
package com.base.twitter;

import java.util.Observable;

public class TwitterObserver extends Observable {
    /**
     * Created eagerly as the single instance; the private constructor keeps it the only one.
     */
    private static final TwitterObserver instance = new TwitterObserver();

    public static TwitterObserver getInstance() {
        return instance;
    }

    private TwitterObserver() {
    }

    public void updateValue(Object v) {
        synchronized (this) {
            // 设置改变标志位，为true时，notifyObservers函数会去调用Observer的update方法
            setChanged();
            // 通知所有的观察者，update方法会执行
            notifyObservers(v);
        }
    }
}
