/*
 * Walks the stored offer ids and drops each one whose offer is found. For those not yet at status
 * 5, it sets status 5 while clearing pending, bumps the daily count and posts message 1006 with
 * the offer to WiOffer.handler.
 */
package com.wiyun.offer;

import android.os.Message;

import com.wiyun.offer.data.Offer;
import com.wiyun.offer.data.OfferDatabase;

import java.util.Iterator;
import java.util.List;

final class OfferStatusThread extends Thread {

    @Override
    public final void run() {
        List oids = OfferDatabase.getOids();
        for (Iterator it = oids.iterator(); it.hasNext(); ) {
            String oid = (String) it.next();
            
            Offer offer = OfferDatabase.getOfferByOid(oid);
            // Ids with no matching offer stay stored for a later pass.
            if (offer != null) {
                OfferDatabase.removeOid(oid);
                
                if (offer.getStatus() != 5) {
                    OfferDatabase.clearStatusPending(oid, 5);
                    OfferDatabase.incrementDailyCount();
                    
                    Message msg = Message.obtain(WiOffer.handler, 1006, offer);
                    WiOffer.handler.sendMessage(msg);
                }
            }
        }
    }
}
