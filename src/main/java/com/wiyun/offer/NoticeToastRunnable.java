package com.wiyun.offer;

import android.content.Context;
import android.widget.Toast;

import com.wiyun.offer.api.ApiResult;

final class NoticeToastRunnable implements Runnable {
    private ActionDispatcher view;
    
    private final ApiResult notice;
    private final Context context;
    
    NoticeToastRunnable(ActionDispatcher view, Context context, ApiResult notice) {
        this.view = view;
        this.context = context;
        this.notice = notice;
    }

    @Override
    public final void run() {
        Toast.makeText(context, (String) notice.data, Toast.LENGTH_SHORT).show();
    }
}
