/*
 * Lets the tween engine animate a Ball: getValues reports the current values for a tween type and
 * how many it uses, and setValues writes interpolated values back through the ball's movement
 * methods. Type 4 also passes the ball to its engine after each update, when it has one.
 */
package com.bratetra.hp.maya2.ball;

import aurelienribon.tweenengine.TweenAccessor;

import com.bratetra.hp.maya2.engine.RollEngine;

/**
 * Tween types: 1 and 2 single axis; 3 and 33 position with a fixed angle of 90; 4 position with
 * the real angle; 34 position only; 44 only notifies the engine.
 */
public class BallTweenAccessor implements TweenAccessor<Ball> {

	@Override
	public int getValues(Ball target, int tweenType, float[] returnValues) {
		// Number of values used; an unknown type returns -1 after an assert that is checked only
		// when assertions are enabled.
		int result = 1;
		switch (tweenType) {
		case 1:
			returnValues[0] = target.getX();
			break;
		case 2:
			returnValues[0] = target.getY();
			break;
		case 3:
		case 33:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValues[2] = 90;
			result = 3;
			break;
		case 4:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValues[2] = target.getAngle();
			result = 3;
			break;
		case 44:
			// Fills slot 1 only but reports two values, so slot 0 keeps whatever the caller's
			// array held.
			returnValues[1] = target.getAngle();
			result = 2;
			break;
		case 34:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			result = 2;
			break;
		default:
			assert false;
			result = -1;
			break;
		}
		return result;
	}

	@Override
	public void setValues(Ball target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case 1:
			target.setX(newValues[0]);
			break;
		case 2:
			target.setY(newValues[0]);
			break;
		case 3:
			// Type 3 moves only the current frame, and applyPosition ignores freezing.
			target.applyPosition(newValues);
			break;
		case 4:
			target.applyPosition(newValues);
			RollEngine engine = target.getEngine();
			if (engine != null) {
				engine.nextBallUpdatePos(target);
			}
			break;
		case 33:
			// Type 33 rotates all roll frames, unlike type 3, though both start from angle 90.
			target.rollForward(newValues);
			break;
		case 44:
			// Type 44 writes no ball values; it only passes the ball to the engine's
			// nextBallUpdatePos.
			target.getEngine().nextBallUpdatePos(target);
			break;
		case 34:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		default:
			assert false;
			break;
		}
	}

}
