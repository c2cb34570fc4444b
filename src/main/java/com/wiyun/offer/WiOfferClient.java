package com.wiyun.offer;

/**
 * Callback base class whose methods do nothing, so subclasses override only what they need.
 * Callbacks arrive on the main thread.
 */
public class WiOfferClient {
	/**
	 * Indicates WiOffer tried to get user's account info(coins) failed
	 * 
	 * @param error
	 *            the error description
	 */
	public void wyGetCoinsFailed(String error) {
	}

	/**
	 * Indicates WiOffer got user's account info(coins)
	 * 
	 * @param coins
	 *            the coins of the user
	 */
	public void wyCoinsGot(int coins) {

	}

	/**
	 * Indicates an offer was completed
	 * 
	 * @param offerId
	 *            The offer's ID
	 * @param offerName
	 *            The offer's name
	 * @param amount
	 *            The amount of coins
	 */
	public void wyOfferCompleted(String offerId, String offerName, int amount) {

	}

	/**
	 * Indicates WiOffer have tried to use the coins, and failed
	 * 
	 * @param reason
	 *            the error description
	 */
	public void wyUseCoinsFailed(String reason) {

	}

	/**
	 * Indicates WiOffer have tried to use the coins,and success
	 * 
	 * @param amount
	 *            notify the amount user have used
	 */
	public void wyCoinsUsed(int amount) {
	}

	/**
	 * Indicates WiOffer have added the coins to the user's account
	 * 
	 * @param amount
	 *            the amount added
	 */
	public void wyCoinsAdded(int amount) {
	}

	/**
	 * Indicates WiOffer have tried to add the coins, and failed
	 * 
	 * @param reason
	 *            the error description
	 */
	public void wyAddCoinsFailed(String reason) {
	}
}
