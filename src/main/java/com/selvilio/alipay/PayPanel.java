package com.selvilio.alipay;

import com.selvilio.BandP.BandP;
import com.selvilio.ui.game.Setting;

/**
 * The payer's side of the shop: the gold of the order being paid is credited when the payer
 * reports success.
 */
public class PayPanel {
	/** Gold of the order being paid. */
	static int orderGolds;

	public PayPanel(BandP bandP) {
	}

	public static void paySuccedGetGold() {
		Setting.RMBGolds += orderGolds;
		orderGolds = 0;
		Setting.save();
	}
}
