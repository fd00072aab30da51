/*
 * Maps tween types to the float values the tween engine interpolates on a FloatingText: type X
 * carries position only, and XY carries position plus alpha.
 */
package com.bratetra.hp.maya2.effects;

import aurelienribon.tweenengine.TweenAccessor;

public class FloatingTextAccessor implements TweenAccessor<FloatingText>{

	public static final int X = 3;
	public static final int XY = 4;
	
	/**
	 * Returns how many slots were filled, 2 or 3, which tells the engine how many values to tween;
	 * an unknown type returns -1.
	 */
	@Override
	public int getValues(FloatingText target, int tweenType, float[] returnValues) {
		switch (tweenType) {
        case X:
            returnValues[0] = target.getX();
            returnValues[1] = target.getY();
            return 2;
        case XY:
            returnValues[0] = target.getX();
            returnValues[1] = target.getY();
            returnValues[2] = target.getAlpha();
            return 3;
        default:
            assert false;
            return -1;
    }
	}

	@Override
	public void setValues(FloatingText target, int tweenType, float[] newValues) {
		switch (tweenType) {
        case X:
            target.setPosition(newValues);
            break;
        case XY:
        	target.setPositionAndAlpha(newValues);
    		break;
        default:
            assert false;
       }		
	}

}
