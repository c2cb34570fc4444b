/*
 * Prefixes a path with "img/en/", so "menu/main/" gives "img/en/menu/main/", the same form as
 * GameWorld's image paths.
 */
package com.selvilio.util;

public class PathBuilder {
	public static String build(String tobeBuildPath){
		
		StringBuilder sb=new StringBuilder("img/");
		sb.append("en");
		sb.append('/');
		sb.append(tobeBuildPath);
		return sb.toString();
	}
}
