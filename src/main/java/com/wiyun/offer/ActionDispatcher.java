/*
 * Routes each finished API command result, by its numeric type, into offer-state updates, messages
 * on WiOffer.handler and local broadcasts. Type 2 settles one tracked offer: it takes the offer
 * out of WiOffer.offers by the response's offer_id, then records the outcome in OfferDatabase and
 * broadcasts a reload. Types 3, 4 and 5 turn success or failure into numbered handler messages,
 * carrying either a coin or count value or the failure data. Type 6 stores the bonus configuration
 * on its first success, may start PendingOfferThread, and on every type-6 path ends initialization
 * through WiOffer.clearInitializing.
 */
package com.wiyun.offer;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.wiyun.offer.api.ApiResult;
import com.wiyun.offer.api.CommandListener;
import com.wiyun.offer.data.BonusConfig;
import com.wiyun.offer.data.CompletionInfo;
import com.wiyun.offer.data.Offer;
import com.wiyun.offer.data.OfferTable;
import com.wiyun.offer.data.OfferDatabase;

/**
 * Holds no fields of its own; all state it reads or changes is static on WiOffer and
 * OfferDatabase.
 */
final class ActionDispatcher implements CommandListener {

    @Override
    public final void handle(ApiResult result) {
        switch (result.type) {
            case 2: {
                String id = result.findValue("offer_id");

                if (!TextUtils.isEmpty(id)) {
                    // Removing the offer instead of reading it means each offer id is settled at
                    // most once: a second result for the same id finds null and returns.
                    Offer offer = (Offer) WiOffer.offers.remove(id);

                    if (offer == null) {
                        return;
                    }

                    // The failure toast is posted to the handler rather than shown here, and it is
                    // skipped when no context is available.
                    if (result.failed) {
                        Context context = WiOffer.getContext();

                        if (context != null) {
                            WiOffer.handler.post(new AlertToastRunnable(this, context, result));
                        }

                        return;
                    }

                    CompletionInfo info = (CompletionInfo) result.data;
                    if (!info.isAlreadyComplete()) {
                        boolean notify = true;

                        // For a completed offer, the database update further down runs only when a
                        // context exists to send the reload broadcast. Example: completed with
                        // WiOffer.context null gives a bonus update and message 1006, but no
                        // status change and no daily count increment.
                        if (info.isCompleted()) {
                            notify = false;

                            if (WiOffer.context != null) {
                                Intent reloadIntent = new Intent("com.wiyun.offer.ACTION_RELOAD");
                                reloadIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                                WiOffer.context.sendBroadcast(reloadIntent);

                                notify = true;
                            }

                            offer.setBonus(info.getBonus());
                            Message m = Message.obtain(WiOffer.handler, 1006, offer);
                            WiOffer.handler.sendMessage(m);
                        }

                        if (notify) {
                            String event = result.findValue("event");
                            // A completed offer always records status 5; otherwise the code comes
                            // from the event string through OfferTable.
                            int code = info.isCompleted() ? 5 : OfferTable
                                    .parseCompleteEventCode(event);

                            OfferDatabase.clearStatusPending(offer.getOid(), code);
                            OfferDatabase.incrementDailyCount();
                        }

                        return;
                    } else if (offer.getStatus() != 5) {
                        OfferDatabase.clearStatusPending(offer.getOid(), 5);
                    }

                    Intent noteIntent = new Intent("com.wiyun.offer.ACTION_RELOAD");
                    noteIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    WiOffer.context.sendBroadcast(noteIntent);
                }
            }
                break;

            case 3: {
                if (result.failed) {
                    Message m = Message.obtain(WiOffer.handler, 1001, result.data);
                    WiOffer.handler.sendMessage(m);
                    return;
                }

                Message m = Message.obtain(WiOffer.handler, 1000, result.coins, 0);
                WiOffer.handler.sendMessage(m);
            }
                break;

            case 4: {
                if (result.failed) {
                    Message m = Message.obtain(WiOffer.handler, 1003, result.data);
                    WiOffer.handler.sendMessage(m);
                    return;
                }

                int amount = OfferUtils.parseDecimal(result.findValue("count"));
                // The parsed count is sent negated, so a count of "30" becomes arg1 -30; a missing
                // or unparseable count gives 0.
                Message m = Message.obtain(WiOffer.handler, 1002, -amount, 0);
                WiOffer.handler.sendMessage(m);
            }
                break;

            case 5: {
                if (result.failed) {
                    Message m = Message.obtain(WiOffer.handler, 1005, result.data);
                    WiOffer.handler.sendMessage(m);
                    return;
                }

                int amount = OfferUtils.parseDecimal(result.findValue("count"));
                Message m = Message.obtain(WiOffer.handler, 1004, amount, 0);
                WiOffer.handler.sendMessage(m);
            }
                break;

            case 6: {
                if (result.failed) {
                    Context context = WiOffer.getContext();

                    if (context != null) {
                        WiOffer.handler.post(new NoticeToastRunnable(this, context, result));
                    }

                } else if (WiOffer.provider == null) {
                    WiOffer.provider = (BonusConfig) result.data;

                    // For WiGame, start only once a game id is set
                    if (!WiOffer.isWiGameProvider() || !TextUtils.isEmpty(WiOffer.getWiGameId())) {
                        PendingOfferThread.startInBackground();
                    }

                    Intent noteIntent = new Intent("com.wiyun.offer.ACTION_SETTINGS_GOT");
                    noteIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    WiOffer.context.sendBroadcast(noteIntent);
                }

                // Reached after success and failure alike, so initialization ends even when the
                // settings request fails.
                WiOffer.clearInitializing();
            }
                break;

            default:
                break;
        }
    }
}
