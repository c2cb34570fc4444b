/*
 * Shows a shop screen with five buy buttons, a back button and an offer button over a background,
 * with each pack's count drawn as digit images beside its button. The constructor loads bitmaps,
 * registers the seven click parts in clickParts under keys 0 to 6, and reads pack sizes and a sale
 * flag from MobclickAgent config params into Setting before splitting each size into digits.
 * onDraw paints those digits each frame. onTouchEvent marks parts pressed on touch down and acts
 * on touch up, by opening a purchase dialog, switching back to sceneId, or showing an offer.
 * dispose recycles the four loaded bitmaps.
 */
package com.selvilio.pay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.GameCenter;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.alipay.PayPanel;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.Setting;
import com.selvilio.ui.menu.Asset;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.util.BmpUtil;
import com.selvilio.util.GameWorld;
import com.mobclick.android.MobclickAgent;
import com.wiyun.game.WiGame;

public class PayPanelView extends ComponentView{
	/**
	 * Scene that the back button hands to SceneSwitchMgr.setScene.
	 */
	private int sceneId;
	private BandP game;
	private PayPanel payPanel;
	private Bitmap bgBitmap;
	private Bitmap buyBtnBitmap;
	private Bitmap goldsNumBitmap;
	private Bitmap saleBitmap;
	private Bitmap digitBitmaps[];
	/**
	 * Digits of Setting.pay1 to pay5, most significant first, with leading zeros kept; the array
	 * lengths (3, 3, 4, 4, 5) fix how many digit cells each row draws.
	 */
	private int pay1Digits[];
	private int pay2Digits[];
	private int pay3Digits[];
	private int pay4Digits[];
	private int pay5Digits[];
	private boolean onSale;

	public PayPanelView(BandP game,int sceneId) {
		super(game);
		this.sceneId = sceneId;
		this.game = game;
		this.payPanel = new PayPanel(game);
		//背景Bmp
		this.bgBitmap = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "payBG.jpg");
		//购买按钮
		this.buyBtnBitmap = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "payBuyBtn.png");
		//钻石数量
		this.goldsNumBitmap = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "goldsNum.png");
		//sale
		this.saleBitmap = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "sale.png");
		// Buy buttons sit in one column 65 pixels apart, and their order here sets which purchase
		// id each one triggers in onTouchEvent.
		Point buyBtnPoint1 = new Point(630, 85);
		ClickViewPart buyBtnPart1 = new ClickViewPart(this, buyBtnBitmap,
				buyBtnPoint1);
		// onTouchEvent looks parts up by keys 0 to 6, so these puts must stay in this order: five
		// buy buttons, then back, then offer.
		clickParts.put(partIndex, buyBtnPart1);
		partIndex++;
		Point buyBtnPoint2 = new Point(630, 150);
		ClickViewPart buyBtnPart2 = new ClickViewPart(this, buyBtnBitmap,
				buyBtnPoint2);
		clickParts.put(partIndex, buyBtnPart2);
		partIndex++;
		Point buyBtnPoint3 = new Point(630, 215);
		ClickViewPart buyBtnPart3 = new ClickViewPart(this, buyBtnBitmap,
				buyBtnPoint3);
		clickParts.put(partIndex, buyBtnPart3);
		partIndex++;
		Point buyBtnPoint4 = new Point(630, 280);
		ClickViewPart buyBtnPart4 = new ClickViewPart(this, buyBtnBitmap,
				buyBtnPoint4);
		clickParts.put(partIndex, buyBtnPart4);
		partIndex++;
		Point buyBtnPoint5 = new Point(630, 345);
		ClickViewPart buyBtnPart5 = new ClickViewPart(this, buyBtnBitmap,
				buyBtnPoint5);
		clickParts.put(partIndex, buyBtnPart5);
		partIndex++;
		Point backBtnPoint = new Point(33,400);
		ClickViewPart backBtn = new ClickViewPart(this, Asset.back,
				backBtnPoint);
		clickParts.put(partIndex, backBtn);
		partIndex++;
		//offer
		Point offerBtnPoint = new Point(475,400);
		ClickViewPart offerBtn = new ClickViewPart(this, Asset.freeBtn,
				offerBtnPoint);
		clickParts.put(partIndex, offerBtn);
		
		//初始化各种钻石的数量
		String payCount=MobclickAgent.getConfigParams(game, "pay11");
		// An empty value keeps the current Setting value; any other value must parse as an integer
		// or Integer.valueOf throws NumberFormatException.
		if(!"".equals(payCount)){
			Setting.pay1 = Integer.valueOf(payCount);
		}
		payCount=MobclickAgent.getConfigParams(game, "pay12");
		if(!"".equals(payCount)){
			Setting.pay2 = Integer.valueOf(payCount);
		}
		payCount=MobclickAgent.getConfigParams(game, "pay13");
		if(!"".equals(payCount)){
			Setting.pay3 = Integer.valueOf(payCount);
		}
		payCount=MobclickAgent.getConfigParams(game, "pay14");
		if(!"".equals(payCount)){
			Setting.pay4 = Integer.valueOf(payCount);
		}
		payCount=MobclickAgent.getConfigParams(game, "pay15");
		if(!"".equals(payCount)){
			Setting.pay5 = Integer.valueOf(payCount);
		}
		//是否促销
		String sale=MobclickAgent.getConfigParams(game, "issale");
		if(!"".equals(sale)){
			Setting.isSale = sale;
		}
		// Only the exact string "on" turns the sale overlay on.
		if(Setting.isSale.equals("on")){
			this.onSale=true;
		}else{
			this.onSale=false;
		}

		pay1Digits=new int[3];
		pay2Digits=new int[3];
		pay3Digits=new int[4];
		pay4Digits=new int[4];
		pay5Digits=new int[5];
		// Each digit later indexes digitBitmaps; for example pay3 = 1200 gives 1, 2, 0, 0 and pay1
		// = 60 gives 0, 6, 0, so each value is expected to fit its array's digit count.
		pay1Digits[0]=Setting.pay1/100;
		pay1Digits[1]=Setting.pay1%100/10;
		pay1Digits[2]=Setting.pay1%10;
		pay2Digits[0]=Setting.pay2/100;
		pay2Digits[1]=Setting.pay2%100/10;
		pay2Digits[2]=Setting.pay2%10;
		pay3Digits[0]=Setting.pay3/1000;
		pay3Digits[1]=Setting.pay3%1000/100;
		pay3Digits[2]=Setting.pay3%100/10;
		pay3Digits[3]=Setting.pay3%10;
		pay4Digits[0]=Setting.pay4/1000;
		pay4Digits[1]=Setting.pay4%1000/100;
		pay4Digits[2]=Setting.pay4%100/10;
		pay4Digits[3]=Setting.pay4%10;
		pay5Digits[0]=Setting.pay5/10000;
		pay5Digits[1]=Setting.pay5%10000/1000;
		pay5Digits[2]=Setting.pay5%1000/100;
		pay5Digits[3]=Setting.pay5%100/10;
		pay5Digits[4]=Setting.pay5%10;
		// onDraw uses digitBitmaps[d] for digit d, so the ten pieces cut here supply one image per
		// digit value.
		this.digitBitmaps = BmpUtil.cut(goldsNumBitmap, 10);
	}

	private static void recycleBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled())
			bmp.recycle();
	}

	@Override
	public void dispose() {
		recycleBitmap(bgBitmap);
		recycleBitmap(buyBtnBitmap);
		recycleBitmap(goldsNumBitmap);
		recycleBitmap(saleBitmap);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Background first, then the sale overlay, then the digits; each row starts at x 527 and
		// steps 21 pixels per digit, roughly level with its buy button.
		c.drawBitmap(bgBitmap, 0, 0, null);
		if(onSale) c.drawBitmap(saleBitmap, 0, 0, null);
		for(int i=0;i<3;i++){
			c.drawBitmap(digitBitmaps[pay1Digits[i]], 527 + i * 21, 93, null);
		}
		for(int i=0;i<3;i++){
			c.drawBitmap(digitBitmaps[pay2Digits[i]], 527 + i * 21, 157, null);
		}
		for(int i=0;i<4;i++){
			c.drawBitmap(digitBitmaps[pay3Digits[i]], 527 + i * 21, 221, null);
		}
		for(int i=0;i<4;i++){
			c.drawBitmap(digitBitmaps[pay4Digits[i]], 527 + i * 21, 285, null);
		}
		for(int i=0;i<5;i++){
			c.drawBitmap(digitBitmaps[pay5Digits[i]], 527 + i * 21, 349, null);
		}
		// The superclass draws after the digits, so whatever it paints lands on top; checkSwitch
		// then runs once per frame.
		super.onDraw(c);
		this.checkSwitch();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x, y;
		// Once the back button sets willSwitch, touches are ignored here but still passed to the
		// superclass.
		if (!this.willSwitch) {
			x = (int) event.getX();
			y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Down marks every part under the finger as pressed; up acts only on a part that
				// is both pressed and under the finger.
				for (int i = 0; i < 7; i++) {
					if (((ClickViewPart) clickParts.get(i)).containPoint(x, y)) {
						((ClickViewPart) clickParts.get(i)).isClick = true;
						isValidClick = true;
					}
					
				}
				break;
			case MotionEvent.ACTION_UP:
				// Parts 0 to 4 open the purchase dialog for ids buy1 to buy5, so the middle button
				// (i = 2) asks for buy3.
				for (int i = 0; i < 5; i++) {
					if (((ClickViewPart) clickParts.get(i)).containPoint(x, y)
							&& ((ClickViewPart) clickParts.get(i)).isClick) {
						WiGame.showPurchaseDialog("buy"+(i+1), 1);
					}
				}
				if (((ClickViewPart) clickParts.get(5)).containPoint(x, y)
						&& ((ClickViewPart) clickParts.get(5)).isClick) {
					this.willSwitch = true;
					SceneSwitchMgr.setScene(this.sceneId);
					// Leaving through back skips the offer check below.
					break;
				}
				if (((ClickViewPart) clickParts.get(6)).containPoint(x, y)
						&& ((ClickViewPart) clickParts.get(6)).isClick) {
					GameCenter.root.showWiyunOffer();
				}
				break;
			}
		}
		super.onTouchEvent(event);
		// The event is always reported as consumed.
		return true;
	}
}
