/*
 * Runs one level of the game as a view. The constructor, and resetGame on restart, rebuild the
 * static tower, enemy, map, tool, bullet and gold state, build the level banners and leave the
 * game paused. onDraw paints the scene in layers every frame, then adds an overlay chosen by
 * StatusMgr.gameStatus: the level intro, the first-play illustration and talk tips, or the gold
 * prompt. onTouchEvent dispatches input by the same status: dragging tools onto the 9x5 battle
 * grid, collecting gold, the pause and shop buttons, and the win, fail and pause menus that switch
 * scenes. Between frames a GameLoopThread, started by startRun and stopped by stopRun, drives the
 * game; the static fields are overwritten by each new view.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.GameCenter;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.attack.Bullet;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.BandP.module.game.shield.ShieldLine;
import com.selvilio.BandP.module.game.status.StatusMgr;
import com.selvilio.animation.ImprintAnim;
import com.selvilio.audio.SoundMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.ui.menu.DrawThread;
import com.selvilio.ui.menu.cardSelect.HelpHand;
import com.selvilio.util.GameWorld;
import com.mobclick.android.MobclickAgent;
import com.wiyun.game.WiGame;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameView extends ComponentView {
	/**
	 * Replaced on every construction and on resetGame, so it always belongs to the current level.
	 */
	public static MapMgr mapMngr;
	public BandP bandp;
	/**
	 * Up to 8 slots, filled in order from MapMgr.towerKeys. Filling stops at the first -1 key, so
	 * the used slots are contiguous. Every loop over tools also stops at the first null slot.
	 */
	public static Tool[] tools;

	private ClickViewPart firstHelpPart;

	private ViewInfo viewInfo;
	int maxDelay = 20;
	/**
	 * Set in initGameLoad when fewer than 2 levels are passed. While true, the extra help button
	 * shows on the win screen and accepts taps.
	 */
	public boolean isfirstHelp = false;

	private GameLoopThread gameThread;

	private Bitmap background;

	/**
	 * CopyOnWriteArrayList iterators walk a snapshot, so drawing and touch handling can iterate
	 * these lists while they change. Both lists are recreated on construction and on reset.
	 */
	public static CopyOnWriteArrayList bullets;
	public static CopyOnWriteArrayList golds;
	public Random random = new Random();

	private ClickViewPart backPart;
	private ClickViewPart nextPart;
	private ClickViewPart replayPart;
	public static ScoreMgr scoreMgr;
	public StatusMgr statusMgr;
	public DeleteViewPart deletePart;
	public ShieldLine shieldLine;

	/**
	 * pointSecond becomes the help hand's drawing point when the tutorial drag starts in
	 * handleToolDrag.
	 */
	public Point pointFirst;
	public Point pointSecond;
	public HelpHand hand;
	public IllustrateViewPart illustrateView;
	public TalkTips tips;
	public TalkTips bearTip;
	public TalkTips penguinTip;
	public TalkTips bearHeader;
	public TalkTips penguinHeader;

	/**
	 * 97x20 banner composed in initGameLoad. It is drawn at y 457 during RUN once the intro banner
	 * has been cleared.
	 */
	private Bitmap levelBitmap;

	/**
	 * Zero until the talk-tips intro animation first reports over. It then holds that moment,
	 * which is needed for the 1500 ms delay before the hand appears.
	 */
	private long tipsStartTime;

	public static long nowTime = 0l;

	private VibratorEffect vibratorEffect;

	public GameView(BandP bandp) {
		super(bandp);
		this.bandp = bandp;
		// TowerRes and EnemyRes are loaded from MapMgr.towerKeys and enemyKeys. They are therefore
		// initialised only after a MapMgr has been created.
		TowerMgr.init();
		EnemyMgr.init();
		viewInfo = new ViewInfo();
		mapMngr = new MapMgr();
		TowerRes.init(MapMgr.towerKeys);
		EnemyRes.init(MapMgr.enemyKeys);
		CardRes.init();
		SceneRes.init();
		GameOverRes.init();
		Achivement.init();
		ProgressBar.init();
		// 启动运营时动态设定的参数加载
		String configParams = MobclickAgent.getConfigParams(bandP, "toTipGold");
		if (!"".equals(configParams)) {
			Setting.toTipGold = Integer.valueOf(configParams);
		}
		configParams = MobclickAgent.getConfigParams(bandP, "goldBJ");
		if (!"".equals(configParams)) {
			Setting.GoldBaoJ = Integer.valueOf(configParams);
		}
		configParams = MobclickAgent.getConfigParams(bandP, "exChangG");
		if (!"".equals(configParams)) {
			Setting.exChangG = Integer.valueOf(configParams);
		}
		gameThread = new GameLoopThread(this);
		scoreMgr = new ScoreMgr();
		statusMgr = new StatusMgr(this);
		shieldLine = new ShieldLine();
		deletePart = new DeleteViewPart();
		tools = new Tool[8];
		// Example: keys {3, 5, -1, ...} give tools[0] with key 3 in slot 0 and tools[1] with key 5
		// in slot 1; the remaining slots stay null.
		for (int i = 0; i < MapMgr.towerKeys.length; i++) {
			if (MapMgr.towerKeys[i] == -1) {
				break;
			}
			tools[i] = new Tool((byte) MapMgr.towerKeys[i], i);
		}

		golds = new CopyOnWriteArrayList();
		bullets = new CopyOnWriteArrayList();
		background = TowerRes.bk;
		// The start time is set before initGameLoad, which ends by pausing the game.
		mapMngr.setStartTime();
		initGameLoad();
		// 播放背景音乐
		playLevelMusic(MapMgr.level);
		// The sound set is reset, then loaded for the tower and enemy keys of this level.
		bandP.soundMgr.resetSound();
		bandP.soundMgr.initSpecial();
		bandP.soundMgr.initTowerSound(MapMgr.towerKeys);
		bandP.soundMgr.initEnemySound(MapMgr.enemyKeys);
		vibratorEffect = new VibratorEffect(bandp);
	}

	/**
	 * Rebuilds the per-level state like the constructor does. It skips the remote config, the
	 * resource and sound loading, the delete part and the background, and it also reinitialises
	 * the SceneRes gold tip and tips. Its only call in this view is from the pause menu's restart,
	 * made while holding DrawThread.flag.
	 */
	private void resetGame() {
		TowerMgr.init();
		EnemyMgr.init();
		mapMngr = new MapMgr();
		Achivement.init();
		ProgressBar.init();
		SceneRes.initGameTipGold();

		SceneRes.initTip();
		// The new thread is not started here. startRun starts a fresh thread whenever the current
		// gameThread is not alive.
		gameThread = new GameLoopThread(this);
		scoreMgr = new ScoreMgr();
		statusMgr = new StatusMgr(this);
		shieldLine = new ShieldLine();
		tools = new Tool[8];
		for (int i = 0; i < MapMgr.towerKeys.length; i++) {
			if (MapMgr.towerKeys[i] == -1) {
				break;
			}
			tools[i] = new Tool((byte) MapMgr.towerKeys[i], i);
		}

		golds = new CopyOnWriteArrayList();
		bullets = new CopyOnWriteArrayList();
		mapMngr.setStartTime();
		initGameLoad();
		// 播放背景音乐
		playLevelMusic(MapMgr.level);

	}

	/**
	 * Folds any level into a 1..30 cycle and picks one of three tracks by tens. Example: level 45
	 * gives 44 % 30 + 1 = 15, so Level2BG plays. A level of 0 or less gives i <= 0, and no track
	 * is requested.
	 */
	private static void playLevelMusic(int level) {
		int i = 0;
		i = (level - 1) % 30 + 1;
		if (i <= 10 && i > 0) {
			BandP.mediaMgr.produceMedia(GameWorld.mediaPath + "Level1BG.ogg");
		} else if (i <= 20 && i >= 11) {
			BandP.mediaMgr.produceMedia(GameWorld.mediaPath + "Level2BG.ogg");
		} else if (i <= 30 && i >= 21) {
			BandP.mediaMgr.produceMedia(GameWorld.mediaPath + "Level3BG.ogg");
		}

	}

	/**
	 * Tutorial input handler, used only in FIRSTTALK, and only tool 0 takes part. Releasing over a
	 * free grid cell places a tower and switches the status to RUN. Releasing anywhere else just
	 * ends the drag, so the player stays in the tutorial and can try again.
	 */
	private void handleToolDrag(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (ViewInfo.toolRects[0].contains(x, y) && !tools[0].isCd()) {
				tools[0].setDrag(true);
				hand.drawPoint = pointSecond;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (tools[0] != null && tools[0].isDragging()) {
				tools[0].setDrag(x, y);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (tools[0] != null && tools[0].isDragging()) {
				// The grid is 9 columns (first index) by 5 rows (second index).
				for (int i = 0; i < 9; i++) {
					for (int j = 0; j < 5; j++) {
						if (ViewInfo.battleRects[i][j].contains(x, y)
								&& !TowerMgr.blockHasTower[i][j]) {
							// Holds the same lock onDraw takes while iterating the towers, so a
							// tower is never added mid-draw.
							synchronized (TowerMgr.towers) {
								SoundMgr.produceSound(4, 2);
								TowerMgr.add(tools[0].getKey(), new Point(i, j));
							}
							StatusMgr.gameStatus = StatusMgr.RUN;
						}
					}

				}
				tools[0].setDrag(false);

			}
		}
	}

	/**
	 * gameOverVP exists only after produceGameOver, hence the null check.
	 */
	@Override
	public void dispose() {
		EnemyMgr.doRecycle();
		TowerMgr.doRecycle();
		shieldLine.doRecycle();
		EnemyRes.doRecycle();
		TowerRes.doRecycle();
		CardRes.doRecycle();
		SceneRes.recycleAll();
		if (statusMgr.gameOverVP != null) {
			statusMgr.gameOverVP.doRecycle();
		}
	}

	/**
	 * 加载关卡图片
	 */
	public void initGameLoad() {
		int level = MapMgr.level;
		int group = (level - 1) / 10 + 1;
		int number = level - (level - 1) / 10 * 10;
		Bitmap levelBitmap = ResourceMgr
				.getNoCahce("img/en/game/loadLevel/" + "L" + group + ".png");
		Bitmap levelBitmap2 = ResourceMgr.getNoCahce("img/en/game/loadLevel/"
				+ number + ".png");

		Bitmap levelBitmapShow = ResourceMgr
				.getNoCahce("img/en/game/loadLevel/showLevel/" + "L" + group
						+ ".png");
		Bitmap levelBitmap2Show = ResourceMgr
				.getNoCahce("img/en/game/loadLevel/showLevel/" + number
						+ ".png");

		Bitmap initBitmap = Bitmap.createBitmap(475, 75, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(initBitmap);
		canvas.drawBitmap(initBitmap, 0, 0, null);
		canvas.drawBitmap(levelBitmap, 0, 0, null);
		canvas.drawBitmap(levelBitmap2, 355, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// The intro banner slides in through an ImprintAnim. onDraw clears clickParts once the
		// animation at key 0 reports over.
		ClickViewPart tmpClickViewPart = new ClickViewPart(this, initBitmap,
				new Point(162, 200));
		tmpClickViewPart.initAnim = new ImprintAnim(59, tmpClickViewPart);
		clickParts.put(partIndex, tmpClickViewPart);

		// The first-help button exists only for players who have passed fewer than 2 levels.
		if (Setting.passedLevel < 2) {
			isfirstHelp = true;
			firstHelpPart = new ClickViewPart(this, GameOverRes.firstHelp,
					new Point(504, 233));
		}
		backPart = new ClickViewPart(this, GameOverRes.overback, new Point(200,
				330));
		// Next and replay share position (410, 330). Only one of them is drawn and hit-tested,
		// chosen by WIN or FAIL.
		nextPart = new ClickViewPart(this, GameOverRes.winnext, new Point(410,
				330));
		replayPart = new ClickViewPart(this, GameOverRes.overreplay, new Point(
				410, 330));

		this.levelBitmap = Bitmap.createBitmap(97, 20, Bitmap.Config.ARGB_4444);

		Canvas secondcanvas = new Canvas(this.levelBitmap);
		secondcanvas.drawBitmap(this.levelBitmap, 0, 0, null);

		secondcanvas.drawBitmap(levelBitmapShow, 0, 0, null);
		secondcanvas.drawBitmap(levelBitmap2Show, 70, 1, null);
		secondcanvas.save(Canvas.ALL_SAVE_FLAG);
		secondcanvas.restore();

		// The four source images are recycled only after both composites have been drawn from
		// them.
		levelBitmap.recycle();
		levelBitmap2.recycle();
		levelBitmapShow.recycle();
		levelBitmap2Show.recycle();
		// 载入后将游戏置为暂停状态
		StatusMgr.paused = true;

	}

	/**
	 * 双击删除机制
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		if (ViewInfo.battleArea.contains(x, y)) {
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 5; j++) {
					if (TowerMgr.blockHasTower[i][j]
							&& ViewInfo.battleRects[i][j].contains(x, y)) {
						deletePart.set(i, j);
						DeleteViewPart.toDel = true;
						return true;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Layers are drawn back to front: background, towers, enemies, bullets, gold, tools, then the
	 * HUD parts, so later layers cover earlier ones. Each shared collection is locked while it is
	 * iterated.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, null);
		synchronized (TowerMgr.towers) {
			for (Iterator it = TowerMgr.towers.iterator(); it.hasNext();) {
				Life life = (Life) it.next();
				life.draw(canvas);

			}
		}
		synchronized (EnemyMgr.enemies) {
			for (Iterator it = EnemyMgr.enemies.iterator(); it.hasNext();) {
				((Enemy) it.next()).draw(canvas);
			}
		}
		synchronized (bullets) {
			for (Iterator it = bullets.iterator(); it.hasNext();) {
				((Bullet) it.next()).draw(canvas);
			}
		}
		synchronized (golds) {
			for (Iterator it = golds.iterator(); it.hasNext();) {
				((Gold) it.next()).draw(canvas);
			}
		}
		// Stops at the first empty slot, which matches how tools is filled.
		for (int i = 0; i < 8; i++) {
			if (this.tools[i] != null) {
				this.tools[i].draw(canvas);
			} else {
				break;
			}
		}

		statusMgr.draw(canvas);
		scoreMgr.draw(canvas);
		shieldLine.doDraw(canvas);
		ProgressBar.doDraw(canvas);

		
		if (DeleteViewPart.toDel) {
			deletePart.doDraw(canvas);
		}

		// The back, next, replay and help buttons appear only after the game-over animation
		// reports isOver.
		if (statusMgr.gameOverVP != null) {
			statusMgr.gameOverVP.doDraw(canvas);
			if (statusMgr.gameOverVP.isOver) {
				if (isfirstHelp && StatusMgr.gameStatus == StatusMgr.WIN) {
					firstHelpPart.draw(canvas);
				}
				backPart.draw(canvas);
				if (StatusMgr.gameStatus == StatusMgr.WIN) {
					nextPart.draw(canvas);
				} else {
					replayPart.draw(canvas);
				}
			}
		}

		// The intro banner lives in clickParts. Once its animation is over the map is cleared, and
		// from then on the small level banner is drawn instead.
		if (StatusMgr.gameStatus == StatusMgr.RUN) {
			super.onDraw(canvas);
			if (!this.clickParts.isEmpty()) {
				if (this.clickParts.get(0).initAnim.over) {
					this.clickParts.clear();
				}
			} else {
				canvas.drawBitmap(levelBitmap, 0, 457, null);
			}

		} else if (StatusMgr.gameStatus == StatusMgr.FIRST) {
			illustrateView.draw(canvas);
		} else if (StatusMgr.gameStatus == StatusMgr.FIRSTTALK) {
			tips.draw(canvas);
			// Records once when the tips intro finishes. After 1500 ms the talk bubbles are
			// disposed every frame and the hand is shown; its timeMark is set only the first time.
			if (tips.initAnim.over && this.tipsStartTime == 0L) {
				this.tipsStartTime = System.currentTimeMillis();
			}

			if ((tips.initAnim.over)
					&& System.currentTimeMillis() - this.tipsStartTime >= 1500L) {
				if (!this.hand.toDraw) {
					this.hand.toDraw = true;
					this.hand.timeMark = System.currentTimeMillis();
				}
				this.hand.draw(canvas);
				this.bearHeader.dispose();
				this.penguinHeader.dispose();
				this.bearTip.dispose();
				this.penguinTip.dispose();
			} else {
				this.bearHeader.draw(canvas);
				this.penguinHeader.draw(canvas);
				this.bearTip.draw(canvas);
				this.penguinTip.draw(canvas);
			}
		} else if (StatusMgr.gameStatus == StatusMgr.TIPGOLD) {
			// The gold prompt's buttons are drawn only after the prompt's own animation has
			// finished.
			if (StatusMgr.toTipGold) {
				tipGoldVPart.draw(canvas);
				if (tipGoldVPart.initAnim.over) {
					tipGoldBackVPart.draw(canvas);
					tipGoldToVPart.draw(canvas);
				}
			}
		}
		checkSwitch();
	}

	public ClickViewPart tipGoldVPart;
	public ClickViewPart tipGoldBackVPart;
	public ClickViewPart tipGoldToVPart;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x, y;
		// All input is ignored once a scene switch is requested. True is always returned so later
		// events of the gesture keep arriving.
		if (!willSwitch) {
			switch (StatusMgr.gameStatus) {
			case StatusMgr.RUN:
				x = (int) event.getX();
				y = (int) event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Gold takes priority on a press. Every touched coin starts moving and the
					// press goes no further. Next, a pending delete consumes the press, then come
					// the buttons and finally the tool drag.
					boolean toDragGold = false;
					for (Iterator it = golds.iterator(); it.hasNext();) {
						Gold gold = (Gold) it.next();
						if (gold.checkTouch(x, y)) {
							SoundMgr.produceSound(4, random.nextInt(2));
							gold.isMove = true;
							toDragGold = true;
						}
					}
					if (toDragGold) {
						break;
					}
					if (DeleteViewPart.toDel) {
						deletePart.handleDelete(x, y);
						break;
					}
					
					if (this.bandp.isShop && ViewInfo.shop.contains(x, y)) {
						SoundMgr.produceSound(1, 0);
						statusMgr.shopVPart.isClick = true;
					} else if (ViewInfo.pause.contains(x, y)) {
						SoundMgr.produceSound(1, 0);
						statusMgr.pauseVPart.isClick = true;
					}

					// Ends any drag left over from an earlier gesture before a new drag can begin.
					for (int i = 0; i < tools.length; i++) {
						if (tools[i] != null) {
							if (tools[i].dragging) {
								tools[i].setDrag(false);
							}
						} else {
							break;
						}
					}

					// Starts dragging the first tool under the finger that is off cooldown and
					// affordable. Gold tools compare cost with ScoreMgr.score; RMB tools compare
					// it with Setting.RMBGolds.
					for (int i = 0; i < tools.length; i++) {
						if (tools[i] != null
								&& ViewInfo.toolRects[i].contains(x, y)
								&& !tools[i].isCd()) {
							if (tools[i].toolType == Tool.toolGold
									&& tools[i].cost <= ScoreMgr.score) {
								x = (int) event.getX();
								y = (int) event.getY();
								tools[i].setDrag(x, y);
								tools[i].setDrag(true);
								break;
							} else if (tools[i].toolType == Tool.toolRMB
									&& tools[i].cost <= Setting.RMBGolds) {
								x = (int) event.getX();
								y = (int) event.getY();
								tools[i].setDrag(x, y);
								tools[i].setDrag(true);
								break;
							}
						}
					}
					break;
				// A dragged tool follows the finger and the event ends there. Otherwise, swiping
				// over coins collects them like a press would.
				case MotionEvent.ACTION_MOVE:
					for (int i = 0; i < tools.length; i++) {
						if (tools[i] != null && tools[i].isDragging()) {
							x = (int) event.getX();
							y = (int) event.getY();
							tools[i].setDrag(x, y);
							return true;
						}
					}
					for (Iterator it = golds.iterator(); it.hasNext();) {
						Gold gold = (Gold) it.next();
						if (gold.checkTouch(x, y)) {
							SoundMgr.produceSound(4, random.nextInt(2));
							gold.isMove = true;
						}
					}
					break;
				// Dropping over a free cell adds the tower and calls refreshTool. Dropping outside
				// the grid only ends the drag.
				case MotionEvent.ACTION_UP:
					for (int i = 0; i < tools.length; i++) {
						if (tools[i] != null && tools[i].isDragging()) {
							tools[i].setDrag(false);

							for (int j = 0; j < 9; j++) {
								for (int k = 0; k < 5; k++) {
									if (ViewInfo.battleRects[j][k].contains(x,
											y)
											&& !TowerMgr.blockHasTower[j][k]) {
										synchronized (TowerMgr.towers) {
											SoundMgr.produceSound(4, 2);
											TowerMgr.add(tools[i].getKey(),
													new Point(j, k));
										}
										
										tools[i].refreshTool();
										break;
									}
								}

							}
							break;
						}
					}
					// A button acts only if it was pressed and the release is still inside it;
					// otherwise both press flags are cleared. The shop pauses the game before
					// switching to GAME_PAY.
					if (this.statusMgr.pauseVPart.isClick
							&& ViewInfo.pause.contains(x, y)) {
						this.statusMgr.handlePause();
					} else if (this.statusMgr.shopVPart.isClick
							&& ViewInfo.shop.contains(x, y)) {
						this.statusMgr.handlePause();
						willSwitch = true;
						SceneSwitchMgr.setScene(SceneSwitchMgr.GAME_PAY);
					} else {
						this.statusMgr.pauseVPart.isClick = false;
						this.statusMgr.shopVPart.isClick = false;
					}
					break;
				}

				break;
			// Menu buttons follow the same press-then-release rule. Back goes to LEVEL, next
			// advances the level and goes to CARD, replay goes to CARD at the same level, and help
			// goes to CONTENT1. All press flags are cleared after every release.
			case StatusMgr.WIN:
			case StatusMgr.FAIL:
				x = (int) event.getX();
				y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (this.isfirstHelp && StatusMgr.gameStatus == StatusMgr.WIN && this.firstHelpPart.containPoint(x, y)) {
						SoundMgr.produceSound(1, 0);
						this.firstHelpPart.isClick = true;
					} else if (this.backPart.containPoint(x, y)) {
						SoundMgr.produceSound(1, 0);
						this.backPart.isClick = true;
					}

					if (StatusMgr.gameStatus == StatusMgr.WIN) {
						if (this.nextPart.containPoint(x, y)) {
							SoundMgr.produceSound(1, 0);
							this.nextPart.isClick = true;
						}
					} else {
						if (this.replayPart.containPoint(x, y)) {
							SoundMgr.produceSound(1, 0);
							this.replayPart.isClick = true;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if ((this.backPart.isClick)
							&& (this.backPart.containPoint(x, y))) {
						SceneSwitchMgr.setScene(SceneSwitchMgr.LEVEL);
						BandP.mediaMgr.produceMedia(GameWorld.mediaPath
								+ "Level2BG.ogg");
						willSwitch = true;
					} else if ((this.nextPart.isClick)
							&& (nextPart.containPoint(x, y))) {
						// The level is capped at 50; pressing next on level 50 keeps it at 50.
						if (MapMgr.level < 50)
							MapMgr.level = (MapMgr.level + 1);

						BandP.mediaMgr.produceMedia(GameWorld.mediaPath
								+ "Level1BG.ogg");
						
						SceneSwitchMgr.setScene(SceneSwitchMgr.CARD);
						willSwitch = true;
					} else if ((this.replayPart.isClick)
							&& (this.replayPart.containPoint(x, y))) {
						BandP.mediaMgr.produceMedia(GameWorld.mediaPath
								+ "Level1BG.ogg");
						SceneSwitchMgr.setScene(SceneSwitchMgr.CARD);
						willSwitch = true;
					} else if (this.isfirstHelp
							&& firstHelpPart.isClick
							&& firstHelpPart.containPoint(x, y)) {
						BandP.mediaMgr.produceMedia(GameWorld.mediaPath
								+ "Level1BG.ogg");
						SceneSwitchMgr.setScene(SceneSwitchMgr.CONTENT1);
						willSwitch = true;
					}

					if (this.isfirstHelp) {
						this.firstHelpPart.isClick = false;
					}
					this.backPart.isClick = false;
					this.nextPart.isClick = false;
					this.replayPart.isClick = false;
				}
				break;
			// Uses the same press-then-release rule. The shop here skips handlePause because the
			// game is already paused. Restart rebuilds the level while holding DrawThread.flag.
			case StatusMgr.PAUSE:
				x = (int) event.getX();
				y = (int) event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (ViewInfo.pause.contains(x, y)) {
						SoundMgr.produceSound(1, 0);
						this.statusMgr.pauseVPart.isClick = true;
					} else if (this.bandp.isShop
							&& ViewInfo.shop.contains(x, y)) {
						SoundMgr.produceSound(1, 0);
						this.statusMgr.shopVPart.isClick = true;
					} else if ((this.statusMgr.gotoLevelVPart.containPoint(x, y))) {
						SoundMgr.produceSound(1, 0);
						this.statusMgr.gotoLevelVPart.isClick = true;
					} else if (this.statusMgr.restartVPart.containPoint(x, y)) {
						SoundMgr.produceSound(1, 0);
						this.statusMgr.restartVPart.isClick = true;
					} else if ((this.statusMgr.gotoGroupVPart
							.containPoint(x, y))) {
						SoundMgr.produceSound(1, 0);
						this.statusMgr.gotoGroupVPart.isClick = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (this.statusMgr.pauseVPart.isClick
							&& ViewInfo.pause.contains(x, y)) {
						this.statusMgr.handlePause();
					} else if ((this.statusMgr.shopVPart.isClick)
							&& (ViewInfo.shop.contains(x, y))) {
						
						willSwitch = true;
						SceneSwitchMgr.setScene(SceneSwitchMgr.GAME_PAY);
					} else if ((this.statusMgr.gotoLevelVPart.isClick)
							&& (this.statusMgr.gotoLevelVPart.containPoint(x, y))) {
						SceneSwitchMgr.setScene(SceneSwitchMgr.LEVEL);
						willSwitch = true;
					} else if ((this.statusMgr.restartVPart.isClick)
							&& (this.statusMgr.restartVPart.containPoint(x, y))) {
						synchronized (DrawThread.flag) {
							resetGame();
						}
					} else if ((this.statusMgr.gotoGroupVPart.isClick)
							&& (this.statusMgr.gotoGroupVPart.containPoint(x, y))) {
						WiGame.openDiscussion();
					}
					this.statusMgr.gotoLevelVPart.isClick = false;
					this.statusMgr.restartVPart.isClick = false;
					this.statusMgr.pauseVPart.isClick = false;
					this.statusMgr.shopVPart.isClick = false;
					this.statusMgr.gotoGroupVPart.isClick = false;
				}
				break;
			// Releasing inside the skip area leaves the illustration for the talk-tips tutorial.
			case StatusMgr.FIRST:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x = (int) event.getX();
					y = (int) event.getY();
					if (IllustrateViewPart.skipRect.contains(x, y)) {
						StatusMgr.gameStatus = StatusMgr.FIRSTTALK;

					}
				}
				break;
			case StatusMgr.FIRSTTALK:
				// 新手引导
				handleToolDrag(event);
				break;
			// Back turns the gold prompt off for good and recycles its bitmap under
			// DrawThread.flag, then resumes RUN. The isRecycled check keeps a repeated release
			// from recycling the bitmap twice.
			case StatusMgr.TIPGOLD:
				x = (int) event.getX();
				y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (this.tipGoldBackVPart.containPoint(x, y)) {
						this.tipGoldBackVPart.isClick = true;
						isValidClick = true;
					} else if (this.tipGoldToVPart.containPoint(x, y)) {
						this.tipGoldToVPart.isClick = true;
						isValidClick = true;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (this.tipGoldBackVPart.isClick
							&& (this.tipGoldBackVPart.containPoint(x, y))) {
						StatusMgr.toTipGold = false;
						synchronized (DrawThread.flag) {
							if (!SceneRes.gameTipGold.isRecycled()) {
								SceneRes.gameTipGold.recycle();
							}
						}
						StatusMgr.gameStatus = StatusMgr.RUN;
					}
					if (this.tipGoldToVPart.isClick
							&& (this.tipGoldToVPart.containPoint(x, y))) {
						GameCenter.root.showWiyunOffer();
					}
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Requests garbage collection, stops vibration and creates the game-over part that onDraw then
	 * animates. Sound 8 plays for WIN and sound 9 for FAIL; any other state plays nothing.
	 */
	public void produceGameOver(int gameState, Bitmap gameBackground) {
		Log.w("produceWorld", "System.gc()");
		System.gc();
		this.vibratorEffect.stop();
		statusMgr.gameOverVP = new GameOverViewPart(0, -480, 0, 0,
				gameBackground);
		switch (gameState) {
		case StatusMgr.WIN:
			SoundMgr.produceSound(4, 8);
			break;
		case StatusMgr.FAIL:
			SoundMgr.produceSound(4, 9);
			break;
		}
	}

	/**
	 * A Java Thread cannot be started twice, so a fresh loop thread is created whenever the
	 * current one is not alive.
	 */
	public void startRun() {
		if (!gameThread.isAlive()) {
			gameThread = new GameLoopThread(this);
			gameThread.setFlag(true);
			gameThread.start();
		}
	}

	/**
	 * Clears the run flag of the current loop thread and returns at once, without waiting for the
	 * thread to end.
	 */
	public void stopRun() {
		gameThread.setFlag(false);
	}

}
