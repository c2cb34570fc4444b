/*
 * Declares an empty class with no fields or methods.
 */
package com.selvilio.ui.game;

public class LoadingView {

}
