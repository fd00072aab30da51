/*
 * Lets the tween engine animate a SpriteNode. Type 1 tweens x, type 2 tweens y, type 3 tweens x
 * and y and moves the parent along, and type 4 tweens x, y and a uniform scale.
 */
package com.bratetra.hp.maya2.tool;

import aurelienribon.tweenengine.TweenAccessor;

//declaring and implementing the tweening accessor
public class SpriteTweenAccessor2 implements TweenAccessor<SpriteNode> {
    //methods to get the existing config values
    @Override
    public int getValues(SpriteNode target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getX();
                return 1;
            case 2:
                returnValues[0] = target.getY();
                return 1;
            case 3:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                returnValues[2] = target.getScaleX();
                // Returns 2, so the engine tweens only x and y for type 3 even though scaleX is
                // written to the third slot.
                return 2;
            case 4:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                returnValues[2] = target.getScaleX();
                return 3;
            default:
                // An unknown type fails only when assertions are enabled; otherwise -1 is
                // returned.
                assert false;
                return -1;
        }
    }

    //method to set the new config values
    @Override
    public void setValues(SpriteNode target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.setX(newValues[0]);
                break;
            case 2:
                target.setY(newValues[0]);
                break;
            case 3:
                target.setPositionWithParent(newValues[0], newValues[1]);
                break;
            case 4:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                // One value sets both scale axes, and the tween starts from the current scaleX.
                target.setScale(newValues[2]);
                break;
            default:
                assert false;
        }
    }
}
