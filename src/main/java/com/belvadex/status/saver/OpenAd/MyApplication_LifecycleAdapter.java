/*
 * Routes lifecycle events for MyApplication to its onMoveToForeground method, which runs only on
 * ON_START.
 */
package com.belvadex.status.saver.OpenAd;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication target;

    MyApplication_LifecycleAdapter(MyApplication receiver) {
        this.target = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass is ignored, as MyApplication has no ON_ANY handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is passed, the call goes through only if the logger approves it for
            // this method.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.target.onMoveToForeground();
            }
        }
    }
}
