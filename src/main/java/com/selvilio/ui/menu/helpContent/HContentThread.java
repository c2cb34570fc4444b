/*
 * Runs a loop every 100 ms that moves the content view's position during a fling and refreshes its
 * page index, until flag is cleared.
 */
package com.selvilio.ui.menu.helpContent;

public class HContentThread extends Thread {

	private ContentView contentView;

	private int sleepMillis = 100;

	public volatile boolean flag;
	
	public int count;

	public HContentThread(ContentView view) {
		contentView = view;
		flag = true;
	}

	@Override
	public void run() {
		super.run();

		while (flag) {
			if (contentView.fling) {
				// Scroll fast, then slower, then wait before ending the fling
				if (count<10) {
	            	// Example: 10 passes of 70 and then 5 of 40 move 900 pixels; passes 15 to 17
	            	// change nothing, and at count 18 the fling ends and count goes back to 0.
	            	contentView.position+=contentView.flingFlag*70;
				}else if(count<15){
					contentView.position+=contentView.flingFlag*40;
				}else if(count>=18){
					contentView.fling=false;
					count=-1;
				}
				count++;
				
				contentView.checkPosition(contentView.position);
			}
			contentView.checkPosition();

			try {
				sleep(sleepMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
