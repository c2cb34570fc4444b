/*
 * Retries offer reporting in the background: run loads offers that are pending, at status 1, or at
 * status 5 with objective 0, reports each through ApiClient.checkOffer once WiOffer.registerOffer
 * accepts it, and ends by calling WiOffer.checkPendingRegistrations.
 */
package com.wiyun.offer;

import android.content.Context;
import android.content.pm.PackageManager;

import com.wiyun.offer.data.Offer;
import com.wiyun.offer.data.OfferColumns;
import com.wiyun.offer.data.OfferDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingOfferThread extends Thread {
    
    /**
     * Filled by OfferDatabase.queryOffers in run; each thread instance has its own list.
     */
    private List pendingOffers = new ArrayList();
    
    public static void startInBackground() {
        PendingOfferThread checker = new PendingOfferThread();
        // As a daemon, the thread does not keep the process alive.
        checker.setDaemon(true);
        checker.start();
    }
    
    /**
     * A non-null gid array counts as installed; a null manager or an unknown package gives false.
     */
    private static boolean isInstalled(PackageManager manager, String packageName) {
        boolean ret = false;
        try {
            ret = (manager == null) ? false : manager.getPackageGids(packageName) != null;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return ret;
    }
    
    @Override
    public void run() {
        // Without a WiOffer context the manager is null and every package counts as absent.
        Context context = WiOffer.getContext();
        PackageManager manager = (context != null) ? context.getPackageManager() : null;
        
        // Builds PENDING=1 OR STATUS=1 OR (STATUS=5 AND OBJECTIVE=0) with the OfferColumns names.
        String selection = String.format("%s=1 OR %s=%d OR (%s=%d AND %s=%d)",
                OfferColumns.PENDING,
                OfferColumns.STATUS, 1,
                OfferColumns.STATUS, 5,
                OfferColumns.OBJECTIVE, 0);
        
        OfferDatabase.queryOffers(pendingOffers, selection);
        
        for (Iterator it = pendingOffers.iterator(); it.hasNext(); ) {
            Offer offer = (Offer) it.next();
            
            // A status 1 offer whose package is present moves to pending status 2 and reports
            // install; if absent, a pending one reports download without a status change.
            if (offer.getStatus() == 1) {
                if (isInstalled(manager, offer.getPackageName())) {
                    
                    if (WiOffer.registerOffer(offer)) {
                        OfferDatabase.setStatusPending(offer.getOid(), 2);
                        
                        ApiClient.checkOffer(offer.getOid(), "install");
                    }
                }
                else if (offer.isPending()) {
                    if (WiOffer.registerOffer(offer)) {
                        ApiClient.checkOffer(offer.getOid(), "download");
                    }
                }
            }
            else if (offer.isPending()) {
                switch (offer.getStatus()) {
                case 2:
                    if (WiOffer.registerOffer(offer)) {
                        ApiClient.checkOffer(offer.getOid(), "install");
                    }
                    break;
                case 3:
                    if (WiOffer.registerOffer(offer)) {
                        ApiClient.checkOffer(offer.getOid(), "launch");
                    }
                    break;
                }
            }
        }
        
        WiOffer.checkPendingRegistrations();
    }
}
