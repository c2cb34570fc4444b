/*
 * Stand-in for the platform's discussion screen, which is not in this code: a plain screen that
 * says what it stands for.
 */
package com.wiyun.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Discussion extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("讨论区: a stand-in for the platform's discussion screen");
		setContentView(text);
	}
}
