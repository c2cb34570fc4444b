/*
 * Handles payment results sent to BandP.mHandler. For message 1, it closes the progress dialog,
 * checks that the result string has memo and result sections, and verifies its signature. It then
 * shows a signature error, grants gold with a toast of the balance, or shows a failure dialog. Any
 * exception, including a malformed string, is printed and otherwise ignored, so the player sees no
 * message.
 */
package com.selvilio.BandP;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selvilio.alipay.BaseHelper;
import com.selvilio.alipay.PayPanel;
import com.selvilio.alipay.ResultChecker;
import com.selvilio.ui.game.Setting;

//获取支付结果的
final class PayResultHandler extends Handler {
    private BandP activity;

    PayResultHandler(BandP act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            String strRet = (String) msg.obj;
            String strFailMsg = activity.getResources().getString(R.string.pay_failed);
            String strMsg = null;
            switch (msg.what) {
                case 1: {
                    // The progress dialog is closed before any result dialog or toast appears.
                    activity.closeProgress();
                    try {
                        //截取memo段，格式不符时抛出异常
                        int imemoStart = strRet.indexOf("memo=");
                        strRet.substring(imemoStart + "memo=".length(), strRet.indexOf(";result="));
                        //先验签通知
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        int retVal = resultChecker.checkSign();
                        //验签失败
                        if (retVal == 1) {
                            strMsg = activity.getResources().getString(R.string.check_sign_failed);
                            BaseHelper.showDialog(activity, "提示", strMsg, android.R.drawable.ic_dialog_alert);
                        }
                        //判断是否支付成功
                        else if (resultChecker.isPayOk()) {
                            //以状态码为成功为标示表示支付成功
                            PayPanel.paySuccedGetGold();

                            // Setting.RMBGolds is read after paySuccedGetGold runs, so the toast
                            // shows the balance at that point.
                            strMsg = activity.getResources().getString(R.string.pay_success) + Setting.RMBGolds;
                            Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            //如果状态码非成功，则可以根据该状态码进行误码定位
                            BaseHelper.showDialog(activity, "提示", strFailMsg, R.drawable.button);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            }

            // Other message codes skip the switch and only reach the base handler.
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
