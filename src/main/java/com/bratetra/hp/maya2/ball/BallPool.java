/*
 * Pools Ball objects of one type fixed at construction; newObject delegates to newBall, which
 * subclasses can override.
 */
package com.bratetra.hp.maya2.ball;

import com.badlogic.gdx.utils.Pool;

public class BallPool extends Pool<Ball> {
	private int ballType = 0;
	
	@Override
	protected Ball newObject() {
		return newBall();
	}
	

	public BallPool(int ballType) {
		super();
		this.ballType = ballType;
	}


	protected Ball newBall() {
		return new Ball(ballType, 0);
	}
	
}
