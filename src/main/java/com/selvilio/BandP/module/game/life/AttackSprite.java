/*
 * Animation sprite that sets attackReady on the frame whose counter index equals attackFrame and
 * clears it on every other advance; setCanDoAttack overrides the flag directly.
 */
package com.selvilio.BandP.module.game.life;

/**
 * 实体攻击时的精灵.<br>
 * 可获取是否到达攻击点和设置到达攻击点<br>
 */
public class AttackSprite extends Sprite {
	
	protected int attackFrame;//已知的攻击帧
	private String tag = "AttackSprite";
	
	public AttackSprite(Life owner, int type, int attackFrame) {
		
		super(owner, type);
		
		this.attackFrame = attackFrame;
	}

	//是否已经到达攻击点
	protected boolean attackReady;

	/**
	 * @return 是否已经到达攻击点
	 */
	public boolean canDoAttack() {
		return attackReady;
	}


	@Override
	public void nextFrame() {
		
		super.nextFrame();
		
		// Checked after super.nextFrame has advanced the counter, so readiness holds while the
		// attack frame is shown, until the next advance.
		if (count.getCurrentCount() == attackFrame) {
			attackReady = true;
		} else {
			attackReady = false;
		}
	}
	
	/**
	 * 设置是否可以攻击
	 */
	public void setCanDoAttack(boolean flag) {
		
		attackReady = flag;
	}

}
