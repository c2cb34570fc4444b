/*
 * Abstract unit attack: canAttack checks for a target before doAttack applies it.
 */
package com.selvilio.BandP.module.game.attack;

public abstract class Attack {
	public byte key;
	public int destroy;

    public abstract boolean canAttack();

	
	public abstract void doAttack();



}
