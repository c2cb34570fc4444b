/*
 * Changes screens in two steps. setScene records the new and previous scene numbers and flags the
 * current view with willSwitch. getSceneSwitch, reached from BandP.updateDrawView, then disposes
 * the old view and builds the view for currScene, showing or hiding the ad strip. The three
 * payment scenes keep the view beneath them in BandP.preView without disposing it, so closing the
 * panel can return to that view.
 */
package com.selvilio.BandP;

import com.selvilio.pay.PayPanelView;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.ui.menu.CredutsView;
import com.selvilio.ui.menu.IntroduceView;
import com.selvilio.ui.menu.MainMenuView;
import com.selvilio.ui.menu.OptionView;
import com.selvilio.ui.menu.cardSelect.CardSelectMemuView;
import com.selvilio.ui.menu.helpContent.ContentView;
import com.selvilio.ui.menu.helpContent.HelpView;
import com.selvilio.ui.menu.levelSelect.LevelSelectView;

public class SceneSwitchMgr {
	public static int currScene;
	public static int preScene;

	public static void setScene(int scene){
		GameCenter.root.currView.willSwitch = true;
		preScene = currScene;
		currScene = scene;

		//支付界面不经过updateDrawView保存前一个界面，所以在这里记住
		if(currScene == CARD_PAY
                || currScene == GAME_PAY || currScene == MAINMENU_PAY){
			// BandP.updateDrawView leaves preView alone for payment scenes, so this is the only
			// place the screen beneath is saved.
			GameCenter.root.preView = GameCenter.root.currView;
		}
	}
	
	public static final int MAIN = 1;
	public static final int OPTION = 2;
	public static final int HELP =3;
	public static final int CREDITE = 4;
	public static final int LEVEL = 5;
	public static final int CARD = 6;
	public static final int GAME = 7;
	public static final int INTRODUCE = 8;
	public static final int CONTENT1 = 9;
	public static final int CONTENT2 = 10;
	/**
	 * 转卡购买的界面
	 */
	public static final int CARD_PAY = 11;
	/**
	 * 游戏中的购买
	 */
	public static final int GAME_PAY = 12;
	/**
	 * 主菜单里的金币购买
	 */
	public static final int MAINMENU_PAY = 13;
	
	private static int[][] sceneTable = new int[30][];
	
	public static ComponentView getSceneSwitch(){
		
		//支付界面不释放当前界面
		if(CARD_PAY != currScene && GAME_PAY != currScene 
				&& SceneSwitchMgr.MAINMENU_PAY != currScene ){
			// Non-payment switches dispose the current view before building the next one; a
			// payment panel keeps it alive because it is shown again afterwards.
			GameCenter.root.currView.dispose();
		}

		switch(currScene){
		case MAIN:
			GameCenter.root.hideAd();
            return new MainMenuView(GameCenter.root);
		case OPTION:
			GameCenter.root.showAd();
            return new OptionView(GameCenter.root);
		case HELP:
			GameCenter.root.showAd();
            return new HelpView(GameCenter.root);
		case CREDITE:
			GameCenter.root.showAd();
            return new CredutsView(GameCenter.root);
		case LEVEL:
			GameCenter.root.showAd();
            return new LevelSelectView(GameCenter.root);
		case CARD:
			GameCenter.root.hideAd();
            return new CardSelectMemuView(GameCenter.root);
		case GAME:
		    if(preScene == CARD){
                GameCenter.root.currView.dispose();
                System.gc();
            }
			GameCenter.root.hideAd();
            return new GameView(GameCenter.root);
		case INTRODUCE:
			GameCenter.root.hideAd();
            return new IntroduceView(GameCenter.root);
		case CONTENT1:
			GameCenter.root.showAd();
            return new ContentView(GameCenter.root,1);
		case CONTENT2:
			GameCenter.root.showAd();
			return new ContentView(GameCenter.root,2);
		case CARD_PAY:
			GameCenter.root.hideAd();
			// Each payment panel receives the scene to return to: CARD, GAME or MAIN.
			return new PayPanelView(GameCenter.root,SceneSwitchMgr.CARD);
		case GAME_PAY:
			GameCenter.root.hideAd();
			return new PayPanelView(GameCenter.root,SceneSwitchMgr.GAME);
		case MAINMENU_PAY:
			GameCenter.root.hideAd();
			return new PayPanelView(GameCenter.root,SceneSwitchMgr.MAIN);
		default:
			
		}
		// Reached for any number without a case, such as 0 before the first setScene, and the
		// caller then gets null.
		return null;
	}
}
