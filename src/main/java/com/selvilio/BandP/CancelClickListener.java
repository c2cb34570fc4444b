/*
 * Closes the exit confirmation dialog when No is chosen, and the game carries on as before.
 */
package com.selvilio.BandP;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private BandP activity;

    CancelClickListener(BandP act) {
        activity = act;
    }

    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
