/*
 * Lets the tween engine read and write an orthographic camera's zoom. Tween type 1 maps to the
 * single zoom value; any other type trips an assertion, and getValues then reports -1 values.
 */
package com.bratetra.hp.maya2.tool;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraTweenAccessor implements TweenAccessor<OrthographicCamera> {

	@Override
	public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
		int returnVal = 1;

		switch(tweenType) {
		case 1:
			returnValues[0] = target.zoom;
			break;
		default: assert false; 
		returnVal = -1;
		}

		return returnVal;
	}

	@Override
	public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {		
		switch(tweenType) {
		case 1:
			target.zoom = newValues[0]; 
			break;
		default: assert false; 
		}
	}

}
