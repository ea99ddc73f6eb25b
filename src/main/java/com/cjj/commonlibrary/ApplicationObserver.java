/*
 * Sets the stored boolean "checkNewCoupon" to true each time the lifecycle it observes reaches
 * ON_CREATE, overwriting any value left from before.
 */
package com.cjj.commonlibrary;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cjj.commonlibrary.model.db.SPManager;

public class ApplicationObserver implements LifecycleObserver {


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        //每次打开APP，都应该检查一边红包(不管有没有)
        SPManager dataManager = new SPManager();
        dataManager.putBoolean("checkNewCoupon", true);
    }
}
