/*
 * Finishes a ball's tween on COMPLETE. It takes the target Ball and the RollEngine from the
 * tween's user data, then blasts, unfreezes and trims the ball before the engine starts the next
 * one.
 */
package com.bratetra.hp.maya2.ball;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.bratetra.hp.maya2.engine.RollEngine;

public class BallTweenCallback implements TweenCallback {
	@Override
	public void onEvent(int type, BaseTween<?> arg1) {
		if (type == TweenCallback.COMPLETE) {
			Tween tween = (Tween) arg1;
			Ball targetBall = (Ball) tween.getTarget();
			// The tween must carry a RollEngine as user data, or this cast throws.
			RollEngine engine = (RollEngine) tween.getUserData();
			
			engine.blastBall(targetBall, 0, true);
			targetBall.unfreeze();
			
			engine.trimPosition(targetBall);
			engine.nextBallBegin();

		}
	}
}
