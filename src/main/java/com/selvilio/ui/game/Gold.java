/*
 * A coin dropped by a defeated enemy: it plays a seven-frame fall, then spins in place until it is
 * touched or ten seconds pass, and a touched coin flies to the point (760, 40) and is credited.
 * run advances the state each frame using GameView.nowTime, and draw renders the current state.
 * The caller sets isMove after checkTouch succeeds. A coin removes itself from GameView.golds when
 * it expires or is collected.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;

import java.util.Random;

public class Gold {

	private int startX;
	private int startY;
	public Bitmap[] gold2Bmp;
	public Bitmap[] gold1Bmp;
	public Rect rect;
	public int count;
	private long frameTime;
	public boolean isMove;
	private float x;
	private float y;
	private float slope;
	private float speed = -10F;
	private Matrix matrix;
	private Bitmap currentBmp;
	private boolean isFalling;
	private Enemy enemy;
	private long spawnTime;
	private Random random;
	private boolean isRmb;
	
	public Gold(Enemy enemy) {
		this.startX = enemy.entityRightX;
		this.startY = (ViewInfo.leftbottom[0][enemy.line].y - SceneRes.gold1Heith);
		this.x = enemy.entityRightX;
		this.y = (ViewInfo.leftbottom[0][enemy.line].y - SceneRes.gold2Heith);
		this.enemy = enemy;
		// Ratio of horizontal to vertical distance from the coin to (760, 40), so each vertical
		// step keeps the coin on the straight line there. Example: from (300, 340) the slope is
		// about -1.53, so each run moves it 15.3 right and 10 up, and after 30 steps it reaches
		// (760, 40).
		this.slope = ((this.x - 760F) / (this.y - 40F));
		this.rect = new Rect((int) this.x, (int) this.y, (int) this.x + 75,
				(int) this.y + 75);
		this.count = 0;
		this.isMove = false;
		this.frameTime = GameView.nowTime;
		this.spawnTime = GameView.nowTime;
		this.isFalling = true;
		this.matrix = new Matrix();
		random = new Random();
		
		// About one coin in Setting.GoldBaoJ becomes an RMB coin; GoldBaoJ must be positive or
		// nextInt throws.
		if(random.nextInt(Setting.GoldBaoJ)==0){
			isRmb =true;
			gold1Bmp = SceneRes.RMBgold1Bmp;
			gold2Bmp = SceneRes.RMBgold2Bmp;
		}else{
			isRmb = false;
			gold1Bmp = SceneRes.gold1Bmp;
			gold2Bmp = SceneRes.gold2Bmp;
		}
		
		currentBmp = gold1Bmp[0];
	}

	public boolean checkTouch(int touchX, int touchY) {
		return (this.rect.contains(touchX, touchY)) && (!this.isMove);
	}

	public void draw(Canvas canvas) {
		if (this.isFalling)
			canvas.drawBitmap(this.currentBmp, this.startX, this.startY, null);
		else if (!this.isMove) {
			canvas.drawBitmap(this.currentBmp, this.x, this.y, null);
		} else {
			this.matrix.setTranslate(this.x, this.y);
			this.matrix.preRotate(90.0F, 25.0F, 25.0F);
			canvas.drawBitmap(this.currentBmp, this.matrix, null);
		}
	}

	public void run() {
		if (this.isFalling) {
			// Frames advance at most one per call, once more than 100 ms have passed, so count
			// reaches exactly 7 after about 0.7 s and never indexes past the seven-frame arrays.
			if (GameView.nowTime - this.frameTime > 100L) {
				this.count += 1;
				this.frameTime = GameView.nowTime;
			}
			if (this.count == 7)
			{
				this.count = 0;
				this.isFalling = false;
				this.currentBmp = this.gold2Bmp[this.count];
			}
			else
				this.currentBmp = this.gold1Bmp[count];
		}
		else {

			if (GameView.nowTime - this.frameTime > 100L) {
				this.count += 1;
				this.frameTime = GameView.nowTime;
			}
			if (this.count == 7)
				this.count = 0;
			this.currentBmp = this.gold2Bmp[this.count];
			if (this.isMove) {
				this.x += this.speed * this.slope;
				this.y += this.speed;
			} else if (this.frameTime - this.spawnTime > 10000L) {
				GameView.golds.remove(this);
			}
			
			// An RMB coin adds one to Setting.RMBGolds; a normal coin adds the score of the enemy
			// type that dropped it.
			if (this.y < 40.0F){
				if(isRmb){
					Setting.RMBGolds++;
				}else{
					ScoreMgr.addScore(EnemyRes.score[enemy.key]);
				}
				GameView.golds.remove(this);
			}
		}
	}

}
