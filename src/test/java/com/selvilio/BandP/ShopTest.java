/*
 * Drives the game through Play's helpers (startGame, step, find, current, followActivities) into
 * the shop and checks the platform's purchase screens. The tests cover several cases: an item's
 * details with the recharge prompt when unpaid, a paid purchase that lowers the balance and shows
 * in the bag, the count limits and honor pricing, and a payer result refused at the game's
 * handler. PlatformHandler.give credits the signed-in user before a purchase; its second argument
 * is coins and its third honor, as the balances asserted after each purchase show. The helpers are
 * shared: until polls a condition, shop signs in and opens the shop, and buy waits for the dialog
 * to close.
 */
package com.selvilio.BandP;

import static com.selvilio.BandP.Play.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selvilio.ui.game.Setting;
import com.wiyun.game.MyBagDialog;
import com.wiyun.game.PurchaseDialog;
import com.wiyun.game.Recharge;
import com.wiyun.game.WiGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformHandler;

/** The shop's purchases through the platform's purchase dialog and bag, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
    /**
     * A condition that may throw, so the lambdas passed to until can call find and
     * followActivities directly.
     */
    interface Check {
        boolean done() throws Exception;
    }

    /**
     * Polls up to 200 times with 30 ms waits (about 6 s), stopping early once the condition holds;
     * the assert runs the condition once more, so a timeout fails the test instead of returning
     * quietly.
     */
    static void until(Check check) throws Exception {
        for (int i = 0; i < 200 && !check.done(); i++) waitMs(30);
        assertTrue(check.done());
    }

    /**
     * Reads the current text of the view Play.find gives for a resource id name; a view that is
     * not a TextView throws ClassCastException.
     */
    static String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /**
     * Pops every activity but the first, pausing, stopping and destroying each, so screens opened
     * by one test do not stay tracked for the next.
     */
    @After
    public void closeScreens() {
        while (activities.size() > 1) activities.removeLast().pause().stop().destroy();
    }

    /** The game started and signed in, in its shop. */
    static BandP shop() throws Exception {
        BandP game = startGame();
        until(WiGame::isLoggedIn);
        // The script repeats StartTest's start: wait out the intro, tap 700,440 to skip it, then
        // tap 690,420 on the main menu to open the shop.
        for (String s : "wait 2500; tap 700 440; wait 500; tap 690 420".split("; ")) step(s);
        return game;
    }

    /** Buys with the dialog showing, which closes once the purchase is made. */
    static void buy() throws Exception {
        // Each poll calls followActivities before reading current(), so the check sees the screen
        // Play is tracking once the dialog has gone.
        step("click wy_b_buy");
        until(() -> {
            followActivities();
            return !(current() instanceof PurchaseDialog);
        });
    }

    @Test
    public void aShopBuyButtonShowsTheItemAndAnswersUnpaidWithTheRechargePrompt() throws Exception {
        shop();
        // With no coins given, the tap at 660,150 opens the item priced 20; the price is polled
        // because it may not be set when the tap returns.
        step("tap 660 150");
        until(() -> text("wy_tv_price").equals("20 金币"));
        assertEquals("金币包2", text("wy_tv_item_name"));
        assertEquals("购买数量：1", text("wy_tv_item_count"));
        assertEquals("0", text("wy_tv_my_coins"));
        step("click wy_b_buy");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Confirming the prompt starts the recharge screen; idle(0) runs the posted work and
        // followActivities lets current() report the new activity.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        followActivities();
        assertTrue(current() instanceof Recharge);
    }

    @Test
    public void withCoinsThePurchaseCompletesTheBalanceDropsAndTheBagHoldsIt() throws Exception {
        shop();
        // 100 coins and no honor: two of the 20-coin item make a total of 40, leaving 100 − 40 =
        // 60.
        PlatformHandler.give(WiGame.getMyId(), 100, 0);
        step("tap 660 150");
        until(() -> find("wy_b_buy").isEnabled());
        assertEquals("100", text("wy_tv_my_coins"));
        step("click wy_ib_increase");
        assertEquals("合计：40 金币", text("wy_tv_total_price"));
        buy();
        assertEquals("恭喜！您买到了 金币包2 × 2", ShadowToast.getTextOfLatestToast());
        assertEquals(60, WiGame.getCurrentUser().getCoins());

        step("start com.wiyun.game.MyBagDialog");
        until(() -> !find("wy_ll_progress_panel").isShown());
        // The two units bought count as one grid entry in the bag.
        assertEquals(1, ((AdapterView<?>) find("wy_gv_items")).getCount());
        step("item wy_gv_items 0");
        assertTrue(current() instanceof PurchaseDialog);
        until(() -> text("wy_tv_item_name").equals("金币包2"));
        step("click wy_b_back");
        assertTrue(current() instanceof MyBagDialog);
    }

    @Test
    public void theGridOffersAllItemsAndThePurchaseRulesHold() throws Exception {
        shop();
        // No coins and 30 honor, exactly the honor item's price, so buying it leaves 0 of both and
        // a second purchase is refused.
        PlatformHandler.give(WiGame.getMyId(), 0, 30);
        step("start com.wiyun.game.PurchaseDialog");
        until(() -> find("wy_b_buy").isEnabled());
        assertEquals(6, ((AdapterView<?>) find("wy_gv_items")).getCount());
        assertEquals("金币包1", text("wy_tv_item_name"));

        // the count stays within the item's limit, and zero is refused
        for (int i = 0; i < 12; i++) step("click wy_ib_increase");
        // Twelve increases stop at the limit of 10, and ten decreases then bring the count back to
        // zero.
        assertEquals("购买数量：10", text("wy_tv_item_count"));
        for (int i = 0; i < 10; i++) step("click wy_ib_decrease");
        step("click wy_b_buy");
        assertEquals("购买数量不能为零", ShadowToast.getTextOfLatestToast());

        // coins short: the recharge prompt, then the honor item, shown and paid in honor though
        // it has a coin price, takes no coins
        step("click wy_ib_increase");
        step("click wy_b_buy");
        // With a count of 1 and no coins the recharge prompt opens; dismissing it keeps the
        // purchase dialog for the next selection.
        ShadowDialog.getLatestDialog().dismiss();
        step("item wy_gv_items 5");
        assertEquals("30 荣誉", text("wy_tv_price"));
        assertEquals("合计：30 荣誉", text("wy_tv_total_price"));
        buy();
        assertEquals(0, WiGame.getCurrentUser().getHonor());
        assertEquals(0, WiGame.getCurrentUser().getCoins());

        step("start com.wiyun.game.PurchaseDialog");
        until(() -> find("wy_b_buy").isEnabled());
        step("item wy_gv_items 5");
        step("click wy_b_buy");
        assertEquals("您的荣誉不够", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayerResultDeliveredToTheGameIsCheckedAndRefused() throws Exception {
        BandP game = startGame();
        int golds = Setting.RMBGolds;
        // A message with what 1 carries the payer's result string to the game's handler; this
        // one's sign field does not verify, so the game shows the failure dialog and RMBGolds must
        // equal the value read before.
        game.mHandler.sendMessage(Message.obtain(game.mHandler, 1,
                "resultStatus={9000};memo={};result={partner=\"1\"&total_fee=\"1\"&sign=\"c2lnbg==\"}"));
        idle(0);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("签名验证失败", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        assertEquals(golds, Setting.RMBGolds);
    }
}
