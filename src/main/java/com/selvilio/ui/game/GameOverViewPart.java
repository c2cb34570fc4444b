/*
 * A rebound panel for the end-of-game screen that, once its movement is over, records a new high
 * for Setting.RMBGolds and submits gold totals to WiGame leaderboards while the network is up.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;

import com.selvilio.BandP.GameCenter;
import com.selvilio.ui.menu.ReboundViewPart;
import com.wiyun.game.WiGame;

public class GameOverViewPart extends ReboundViewPart {
	public GameOverViewPart(int aStartX, int aStartY, int aEndX, int aEndY,
			Bitmap aImage) {
		super(aStartX, aStartY, aEndX, aEndY, aImage);
	}

	/**
	 * The image must not be used after this, since it is recycled and the field is set to null.
	 */
	public void doRecycle() {
		this.image.recycle();
		this.image = null;
	}
	@Override
	public void checkOver() {
		super.checkOver();
		if (this.isOver) {
			boolean online = GameCenter.root.checkNetworkInfo();
			// The local record is raised even offline; only the submission waits for a connection.
			if(Setting.RMBGolds>Setting.hightGold){
				Setting.hightGold=Setting.RMBGolds;
				if (online) {
					WiGame.submitScore("LEADERBOARD_ID_HIGH_GOLD", Setting.hightGold, null,
							true);
				}
			}
			if (online) {
				// The score toast is hidden just for the consumed-gold submission and shown again
				// afterwards.
				WiGame.setHideScoreToast(true);
				WiGame.submitScore("LEADERBOARD_ID_CONSUMED_GOLD", Setting.consumedRMBGolds, null,
						true);
				WiGame.setHideScoreToast(false);
			}
		}
		
	}
}
