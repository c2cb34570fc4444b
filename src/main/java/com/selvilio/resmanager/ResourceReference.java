/*
 * Holds image asset paths for the main menu, its buttons, the credits, the loading screen, map
 * selection and profile fields, as string constants any class can read through the interface name.
 */
package com.selvilio.resmanager;

public interface ResourceReference {

	// main menu

	public static final String IMG_MENU_MAIN = "img/menu/main.jpg";

	public static final String IMG_MENU_BUT_MAIN_MENU = "img/menu/but_main_menu.png";


	// button
	public static final String[] IMG_MENU_BUTTONS = { "img/menu/but_campaign.png",
		"img/menu/but_profile.png", "img/menu/but_playbattle.png",
		"img/menu/but_tutorial.png", "img/menu/but_online.png",
		"img/menu/but_credits.png" };
	

	public static final String IMG_MENU_CREDITS = "img/menu/credits_text.png";

	
	public static final String IMG_LOADIND_MAIN = "img/loading/load_main.jpg";


	/**
	 * Map-select images come in pairs: a plain path and a matching _selected path.
	 */
	public static final String MAP_SELECT_HIGHSCORE = "img/map/high_score.png";
	
	public static final String MAP_SELECT_HIGHSCORE_SELECTED = "img/map/high_score_selected.png";
	
	public static final String MAP_SELECT_STATS 			= "img/map/stats.png";
	
	public static final String MAP_SELECT_STATS_SELECTED 	= "img/map/stats_selected.png";
	
	public static final String MAP_SELECT_SKILLS			= "img/map/skill.png";
	
	public static final String MAP_SELECT_SKILLS_SELECTED	= "img/map/skill_selected.png";
	
	
	
	/**
	 * Text-field, empty-field and delete-button images share the img/menu folder with the main
	 * menu assets.
	 */
	public static final String IMG_MENU_TEXT_FIELD 			= "img/menu/text_field.png";
	
	public static final String IMG_MENU_EMPTY_FIELD 		= "img/menu/empty_field.png";
	
	public static final String IMG_MENU_PROFILE_DELETE 			= "img/menu/but_del.png";
	
}
