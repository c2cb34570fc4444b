package com.selvilio.ui.menu;

/**
 * The three pages of IntroduceView.
 */
public enum PageKind
{
	PAGE1, PAGE2, PAGE3
}
