package com.mt.airad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * One ad's link. A click opens it in the browser.
 */
final class MultiAD {

    private Context context;
    private String link;
    
    MultiAD(Context context, String link) {
        
        this.context = context;
        this.link = link;
    }
    
    final void handleClick() {
        
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The context may be the application's, which needs a new task for the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
