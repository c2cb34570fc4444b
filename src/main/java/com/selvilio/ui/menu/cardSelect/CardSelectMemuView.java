/*
 * Runs the pre-game card selection screen: a pageable grid of tower cards, eight selected slots,
 * page arrows, back and go buttons, and a modal gold purchase panel. A double tap on a grid card
 * goes to Cards.handleDrag, which starts a flying-card animation. onDraw moves that card each
 * frame and notifies SelectedCards when it arrives. A touch down hit-tests buttons, grid cards (to
 * show a name) and selected slots (to clear them), and a touch up completes page turns, scene
 * switches and panel actions. Drag and panel state is static and shared with Cards and
 * SelectedCards.
 */
package com.selvilio.ui.menu.cardSelect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.animation.FalldownAnim;
import com.selvilio.audio.SoundMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.SceneRes;
import com.selvilio.ui.game.Setting;
import com.selvilio.ui.menu.Asset;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.util.GameWorld;
import com.selvilio.util.PaintSuite;

public class CardSelectMemuView extends DragComponentView {
	public HelpHand hand = null;
	public Bitmap cardViewBg, up, down, go,goldPanelBmp,buyBtnBmp;
	public Bitmap draggingCardBmp;
	public Bitmap load;
	Cards cards;
	private String[] cardNames;
	private String defaultHint, currentHint;
	private SelectedCards selectedCards;
	private Point handPoint1, handPoint2,handPoint3,handPoint4;
	private ClickViewPart goldPanelPart,buyPart,backPart;
	public CardSelectMemuView(BandP owner) {
		super(owner);
		SceneRes.initNUms();
		cards = new Cards(this);
		// Must run before the parts below are built, because go, up, down, goldPanelBmp and
		// buyBtnBmp are passed to them.
		preInint();
		// card name array and default hint text resources
		cardNames = bandP.getResources().getStringArray(2131034112);
		defaultHint = bandP.getResources().getString(2131099660);
		currentHint = defaultHint;
		selectedCards = new SelectedCards(this);
		ClickViewPart cardGoPart = new CardGo(this, go,
				new Point(555, 186));
		// onTouchEvent reads keys 0 to 3 as go, back, up and down, so this insertion order fixes
		// each part's role.
		clickParts.put(partIndex, cardGoPart);
		partIndex++;
		ClickViewPart menuBackPart = new BlinkViewPart(this, Asset.back,
				new Point(20, 420),BlinkViewPart.Blink);
		// Sets the back button's hit area to a fixed bottom-left strip, whatever the bitmap's
		// size.
		menuBackPart.setOccupy(new Rect(0, 430, 150, 480));
		clickParts.put(partIndex, menuBackPart);
		partIndex++;
		ClickViewPart upPart = new BlinkViewPart(this, up,
				new Point(356, 80),BlinkViewPart.BlinkUp);
		clickParts.put(partIndex, upPart);
		partIndex++;
		ClickViewPart downPart = new BlinkViewPart(this, down,
				new Point(361, 384),BlinkViewPart.BlinkDown);
		clickParts.put(partIndex, downPart);
		// The help hand exists only when passedLevel is 1. onDraw later moves it among these four
		// points.
		if(Setting.passedLevel==1){
			
			handPoint1 = new Point(80, 150);
			handPoint2 = new Point(200, 150);
			handPoint3 = new Point(310, 150);
			handPoint4 = new Point(640, 260);
			hand = new HelpHand(this, handPoint1);
		}
		
		Point from =new Point(365,0);
		Point to = new Point(365,-385);
		goldPanelPart = new ClickViewPart(this, goldPanelBmp, from);
		// The panel is animated between the two points. onDraw draws the buy and back buttons only
		// once this animation's over flag is set.
		goldPanelPart.initAnim = new FalldownAnim(16,to, from, goldPanelPart);
		
		Point buyP =new Point(585,265);
		buyPart = new BlinkViewPart(this,buyBtnBmp, buyP, BlinkViewPart.BlinkBuy);
		Point backPartP = new Point(450,250);
		backPart = new ClickViewPart(this, Asset.back, backPartP);
		isShowPanel = false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		cards.handleDrag(x, y);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(cardViewBg, 0, 0, null);
		Cards.doDraw(canvas);
		selectedCards.doDraw(canvas);
		// Gold is drawn as five digits 24 px apart by splitting RMBGolds into powers of ten. For
		// example, 1234 shows as 0, 1, 2, 3, 4.
		canvas.drawBitmap(SceneRes.numns[Setting.RMBGolds / 10000],
			666, 1, PaintSuite.p4Simple);
		canvas.drawBitmap(SceneRes.numns[Setting.RMBGolds % 10000 / 1000],
				666 +24, 1, PaintSuite.p4Simple);
		canvas.drawBitmap(
				SceneRes.numns[Setting.RMBGolds % 1000 / 100],
				666 + 48, 1, PaintSuite.p4Simple);
		canvas
				.drawBitmap(
						SceneRes.numns[Setting.RMBGolds % 100 / 10],
						666 + 72, 1, PaintSuite.p4Simple);
		canvas.drawBitmap(SceneRes.numns[Setting.RMBGolds % 10],
			666 + 96, 1, PaintSuite.p4Simple);
		// The page number is shown 1-based.
		canvas.drawBitmap(SceneRes.numns[Cards.pageIndex+1],
				666 -292, 307, PaintSuite.p4Simple);
		
		canvas.drawText(currentHint, 42, 28, PaintSuite.pCardText);
		super.onDraw(canvas);
		if (hand != null){
			hand.draw(canvas);
			// the help hand points at the first tutorial card not yet selected, then at the go button
			if((boolean)Cards.cardSelectedMap.get(Cards.cardInfo[0])){
				// cardInfo has exactly three entries when passedLevel is 1, so indexes 0 to 2
				// exist here.
				if((boolean)Cards.cardSelectedMap.get(Cards.cardInfo[1])){
					if((boolean)Cards.cardSelectedMap.get(Cards.cardInfo[2])){
						hand.drawPoint = handPoint4;
					}else{
						hand.drawPoint = handPoint3;
					}
				}else{
					hand.drawPoint = handPoint2;
				}
			}else{
				hand.drawPoint = handPoint1;
			}
		}
		if (isDrag) {
			canvas.drawBitmap(draggingCardBmp, dragX, dragY, null);
			// Arrival is judged on x alone. handleDrag scaled speedY so that y covers its distance
			// in the same time x does.
			long currentTime = System.currentTimeMillis();
			dragX += speedX * (currentTime - timeMark);
			dragY += speedY * (currentTime - timeMark);
			if (dragX >= toX) {
				isDrag = false;
				// SelectedCards is notified only after the card reaches its target x.
				SelectedCards.hadleSelect();
			}
		}
		
			// While shown, the panel dims the whole 800x480 screen and draws over it.
			if(isShowPanel){
				canvas.drawRect(0, 0, 800, 480, PaintSuite.paintForGray);
				goldPanelPart.draw(canvas);
				if(goldPanelPart.initAnim.over){
					buyPart.draw(canvas);
					backPart.draw(canvas);
				}
			}
		 
		// Advances the shared pulse once per frame for every BlinkViewPart, including those not
		// drawn this frame.
		BlinkViewPart.updateRGB();
		checkSwitch();
	}

	/**
	 * Flight state that Cards.handleDrag sets: start position, target x, vertical speed and start
	 * time.
	 */
	public static int toX,dragX,dragY;
	public static float speedX = 0.6f;public static float speedY;
	public static long timeMark;

	private static Point[] leftSlotPoints = { new Point(3, 47),
			new Point(120, 47), new Point(236, 47), 
			new Point(3, 177),
			new Point(120, 177), new Point(236, 177), 
			new Point(3, 305), new Point(120, 305),
			new Point(236, 305),
	};

	private static Point[] rightSlotPoints = { new Point(438, 47),
			new Point(566, 47),new Point(690, 47),new Point(438, 177),new Point(690, 177), new Point(438, 305), new Point(566, 305),
			new Point(690, 305),

	};

	private static Rect leftSlotRect = new Rect(leftSlotPoints[0].x,
			leftSlotPoints[0].y, leftSlotPoints[8].x + (Cards.cardWidth) * 2,
			leftSlotPoints[8].y + (Cards.cardHeight) * 2);

	/**
	 * Spans from the first slot to two card sizes past the last one: (438,47) to (690+106,
	 * 305+126) = (796,431).
	 */
	private static Rect rightSlotRect = new Rect(rightSlotPoints[0].x,
			rightSlotPoints[0].y, rightSlotPoints[7].x + (Cards.cardWidth) * 2,
			rightSlotPoints[7].y + (Cards.cardHeight) * 2);

	/**
	 * Loads the screen's bitmaps through ResourceMgr into bmArray.
	 */
	public void preInint() {
		cardViewBg = ResourceMgr.getBmpopt(GameWorld.cardViewPath
				+ "cardView.jpg", bmArray);
		up = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "up" + ".png", bmArray);
		down = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "down" + ".png",
				bmArray);
		go = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "go" + ".png", bmArray);
		goldPanelBmp = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "goldpanelTip" + ".png",bmArray);
		buyBtnBmp = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "buyBtn" + ".png",bmArray);
	}

	public static boolean isDrag;
	/**
	 * While true, touch down reaches only the panel's buy and back buttons.
	 */
	public static boolean isShowPanel ;
	public static int draggingCardKey;
	private String tag = "CardSelectMemuView";

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Once a scene switch is queued, touches go only to the base class.
		if (willSwitch) {
			super.onTouchEvent(e);
			return true;
		}
		int x = (int) e.getX();
		int y = (int) e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			if(!isShowPanel){
				// Touching a grid card only changes the hint. The loop stops at a card that is
				// already selected, so that card's name is not shown. Card ids are 1-based indexes
				// into cardNames.
				if (Cards.cardRect.contains(x, y) && !isDrag) {
					isValidClick = true;
					for (int i = 0; i < Cards.cardViews.length; i++) {
						if (Cards.cardViews[i].containPoint(x, y)) {
							if ((boolean) Cards.cardSelectedMap
									.get(Cards.cardViews[i].id))
								break;
							currentHint = cardNames[Cards.cardViews[i].id - 1];
						}
					}
				}else if (clickParts.get(0).containPoint(x, y)) {
					// The tutorial level forces towers 3, 1 and 5, which are exactly its three
					// cards in enableCards.
					if(SelectedCards.canGo){
						isValidClick = true;
						if(Setting.passedLevel==1){
							MapMgr.towerKeys = new int[]{3,1,5};
						}else{
							MapMgr.towerKeys = SelectedCards.selectedInfo;
						}
						SceneSwitchMgr.setScene(SceneSwitchMgr.GAME);
						willSwitch = true;
					}
				}
				else if (clickParts.get(1).containPoint(x, y)) {
					// A press only marks back or an arrow as clicked. The action runs on release
					// inside the same part.
					clickParts.get(1).isClick = true;
					isValidClick = true;
				} else if (clickParts.get(2).containPoint(x, y)) {
					clickParts.get(2).isClick = true;
					isValidClick = true;
				}else if (clickParts.get(3).containPoint(x, y)) {
					clickParts.get(3).isClick = true;
					isValidClick = true;
				}
				// Tapping a filled selected slot clears it, makes the card available again and
				// rechecks go. A key of 0 means the slot is empty.
				for (int j = 0; j < 8; j++) {
					if (SelectedCards.selectedCards[j].containPoint(x, y)) {
						int cardKey = SelectedCards.selectedInfo[j];
						if (cardKey > 0) {
							isValidClick = true;
							Cards.cardSelectedMap.put(cardKey, false);
							SelectedCards.selectedInfo[j] = 0;
							SelectedCards.checkCanGo();
						}
					}
				}
			}else{
				// Panel buttons mark the press and play a sound. Their action waits for release.
				if(backPart.containPoint(x, y)){
					backPart.isClick=true;
					SoundMgr.produceSound(1, 0);
					break;
				}
				if(buyPart.containPoint(x, y)){
					buyPart.isClick=true;
					SoundMgr.produceSound(1, 0);
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release completes a button only if the finger is still inside it. Page turns also
			// recheck page bounds, and reInit then refills the grid for the new page.
			if (clickParts.get(1).isClick
					&& clickParts.get(1).containPoint(x, y)) {
				SceneSwitchMgr.setScene(SceneSwitchMgr.LEVEL);
				willSwitch = true;
			} else if (clickParts.get(3).isClick
					&& clickParts.get(3).containPoint(x, y)
					&& Cards.pageIndex < (Cards.cardInfo.length -1)/ 9) {
				clickParts.get(3).isClick = false;
				Cards.pageIndex++;
				cards.reInit();
			}
			else if(clickParts.get(2).isClick
					&& clickParts.get(2).containPoint(x, y)
					&& Cards.pageIndex > 0){
				clickParts.get(2).isClick = false;
				Cards.pageIndex--;
				cards.reInit();
			}else if(backPart.isClick
					&& backPart.containPoint(x, y)){
				isShowPanel = false;
			}else if(buyPart.isClick
					&& buyPart.containPoint(x, y)){
				SceneSwitchMgr.setScene(SceneSwitchMgr.CARD_PAY);
				willSwitch = true;
			}

		// The hint reverts on every release, so a card name shows only while the card is pressed.
		currentHint = defaultHint;
			break;
		}

		super.onTouchEvent(e);
		return true;
	}
}
