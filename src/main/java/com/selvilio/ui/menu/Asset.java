/*
 * Keeps shared menu bitmaps in static fields that stay null until init() runs, so init must be
 * called before any view draws them. Most fields load through ResourceMgr.getNoCahce, and freeBtn
 * loads through getBmpopt. bground and edge are not assigned here.
 */
package com.selvilio.ui.menu;

import android.graphics.Bitmap;

import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.GameWorld;

public class Asset
{
	static public Bitmap shop;
	
	static public Bitmap back;
	
	static public Bitmap goForword;
	
	static public Bitmap skip;
	
	static public Bitmap plankbground;
	
	static public Bitmap freeBtn;
	
	static public Bitmap bground;
	
	static public Bitmap edge;
	
	
	public static void init()
	{
		shop	=	ResourceMgr.getNoCahce(GameWorld.gameScenePath + "shop.png");
		
		back	=	ResourceMgr.getNoCahce(GameWorld.helpPath + "back.png");
		
		goForword	=	ResourceMgr.getNoCahce(GameWorld.helpPath + "forword.png");
		
		skip	=	ResourceMgr.getNoCahce(GameWorld.helpPath + "skip.png");
		
		
		plankbground	=	ResourceMgr.getNoCahce(GameWorld.optionPath+"plankbground.png");
		
		
		
 		freeBtn	=	ResourceMgr.getBmpopt(GameWorld.cardViewPath+"freeBtn.png");
	}
}
