/*
 * Handles Yes in the exit dialog: settings are saved first, then the activity finishes, and its
 * onDestroy ends the process.
 */
package com.selvilio.BandP;

import android.content.DialogInterface;

import com.selvilio.ui.game.Setting;

final class ExitClickListener implements DialogInterface.OnClickListener {
    private BandP activity;

    ExitClickListener(BandP act) {
        activity = act;
    }

    public final void onClick(DialogInterface dialog, int id) {
        Setting.save();
        activity.finish();
    }

}
