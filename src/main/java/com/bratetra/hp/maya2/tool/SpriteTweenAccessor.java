/*
 * Lets the tween engine animate a pooled sprite. Type 1 reads and writes x and y as two values,
 * and type 2 reads and writes the single scale value. Other types trip an assertion, and getValues
 * then reports -1.
 */
package com.bratetra.hp.maya2.tool;

import aurelienribon.tweenengine.TweenAccessor;

public class SpriteTweenAccessor implements TweenAccessor<PoolableSprite> {
	@Override
	public int getValues(PoolableSprite target, int tweenType, float[] returnValues) {
		int returnVal = 1;

		switch(tweenType) {
		case 1: // position
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnVal = 2;
			break;
		case 2: // scale
			returnValues[0] = target.getScale();
			break;
		default:
			assert false;
			returnVal = -1;
		}

		return returnVal;
	}

	@Override
	public void setValues(PoolableSprite target, int tweenType, float[] newValues) {		
		switch(tweenType) {
		case 1: // position
			target.setPosition(newValues[0], newValues[1]);

			break;
		case 2: // scale
			target.setScale(newValues[0]);
			break;
		default:
			assert false;
		}
	}

}
