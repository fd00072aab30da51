package com.bratetra.hp.maya2.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.c;
import aurelienribon.tweenengine.e;

import com.bratetra.hp.maya2.engine.RollEngine;

public class BallTweenCallback implements e {
	@Override
	public void a(int type, a_2<?> arg1) {
		// 8: the tween has completed
		if (type == 8) {
			c tween = (c) arg1;
			Ball targetBall = (Ball) tween.o();
			RollEngine engine = (RollEngine) tween.h();
			
			// Blast the ball before unfreezing it and before trimming positions, so the trim sees
			// the chain after the blast and the next ball starts only once that is done.
			engine.blastBall(targetBall, 0, true);
			targetBall.unfreeze();
			
			engine.trimPosistion(targetBall);
			engine.nextBallBegin();

		}
	}
}
