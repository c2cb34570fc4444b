/*
 * Shows the notice's data as a short toast when run, so it must be posted to a thread with a
 * Looper, such as the UI thread.
 */
package com.wiyun.offer;

import android.content.Context;
import android.widget.Toast;

import com.wiyun.offer.api.ApiResult;

final class NoticeToastRunnable implements Runnable {
    private ActionDispatcher dispatcher;
    
    private final ApiResult notice;
    private final Context context;
    
    NoticeToastRunnable(ActionDispatcher dispatcher, Context context, ApiResult notice) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.notice = notice;
    }

    @Override
    public final void run() {
        // notice.data must hold a String, or the cast throws ClassCastException.
        Toast.makeText(context, (String) notice.data, Toast.LENGTH_SHORT).show();
    }
}
