/*
 * Passes every click on the view it is set on to the MultiAD given at construction.
 */
package com.mt.airad;

import android.view.View;

final class MultiAdClickListener implements View.OnClickListener {

    private MultiAD ad;
    
    MultiAdClickListener(MultiAD ad) {
        this.ad = ad;       
    }
    
    @Override
    public final void onClick(View v) {
        
        ad.handleClick();
    }

}
