/*
 * Lets the tween engine read and write a Frog: SHOOT maps to the orbit radius through
 * setOrbitRadius, and XY maps to position through setOrigin plus refreshPose.
 */
package com.bratetra.hp.maya2.frog;

import aurelienribon.tweenengine.TweenAccessor;

public class FrogAccessor implements TweenAccessor<Frog> {
	public static final int SHOOT = 5;
	public static final int AIM = 3;
	public static final int FIRE_AT = 4;
	public static final int XY = 6;
	
	@Override
	public int getValues(Frog target, int tweenType, float[] returnValues) {
		int ret = 2;
		switch (tweenType) {
		case AIM:
			break;
		case FIRE_AT:
			ret = 3;
			break;
		case SHOOT:
			returnValues[0] = target.getOrbitRadius();
			ret = 1;
			break;
		case XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			ret = 2;
			break;
		default:
			assert false;
			ret = -1;
			break;
		}
		return ret;
	}

	@Override
	public void setValues(Frog target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case AIM:
			break;
		case FIRE_AT:
			break;
		case SHOOT:
			target.setOrbitRadius(newValues[0]);
			break;
		case XY:
			target.setOrigin(newValues[0], newValues[1]);
			target.refreshPose(false);
			break;
		default:
			assert false;
			break;
		}
	}
}
