/*
 * Abstract base for drawable layout elements, holding an index that is mirrored into a text field
 * and an int field, a group number, position and size fields, an enabled flag and a horizontal
 * overlap test. Subclasses supply drawing, positioning and the two kinds of bounds.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public abstract class BaseElement {
    private int index = 1;
    public String idText;
    public int indexInt;
	public int getIndex() {
		return index;
	}

	/**
	 * Keeps idText and indexInt in step with index; assigning those public fields directly skips
	 * this sync.
	 */
	public void setIndex(int index) {
		this.index = index;
		this.idText = String.valueOf(index);
		this.indexInt = index;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	protected int group = 0;
	
	protected float posX = 0;
	protected float posY = 0;
	protected float width = 0;
	protected float height = 0;
	
	public boolean enabled = false;

    public void draw(SpriteBatch batch) {
    }

    public void setPosition(float x,float y) {
    }
    
    // true when the horizontal span overlaps the range of width w centred on x
    public boolean hitTest(float x,float w) {
    	if(posX >= x - w / 2 && posX <= x - w / 2 + w) {
    		return true;
    	}
    	// Catches the right edge landing in the range: posX 0, width 10, x 12, w 4 gives range
    	// 10..14, and 10 >= 10 holds.
    	if( posX + width >= x - w / 2 && posX <= x - w / 2 + w) {
    		return true;
    	}
    	return false;
    }
    
    public abstract Rectangle getBounds();
    public abstract Rectangle getTouchBounds();
}
