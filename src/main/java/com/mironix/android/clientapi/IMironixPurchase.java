package com.mironix.android.clientapi;

/**
 * A purchase handed to the payment app by {@link MironixClient#startPurchase(IMironixPurchase)}.
 */
public interface IMironixPurchase
{
    String getSecret();

    String getButtonId();

    String getParam(PurchaseParam param);
}
