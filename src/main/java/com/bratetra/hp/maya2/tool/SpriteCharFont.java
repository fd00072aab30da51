/*
 * Draws a number from a strip of 11 glyph sprites, the digits 0 to 9 plus one extra glyph that
 * drawCentered uses for '-' and '%', optionally beside an icon. draw picks a layout from showType
 * and renders the NumberText string with drawDigits or drawCentered, relative to the inherited
 * position. reset restores the pooled state.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteCharFont extends PoolableSprite {

	public static enum FontShowType {
		LEFT,
		LEFT_RIGHT,
		TOP_BOTTOM,
	}
	protected Sprite[] digitSprites = new Sprite[11];
	private int counter = 0;
	private float width = 0;
	private boolean ready = false;

	protected FontShowType showType = FontShowType.LEFT;
	protected Sprite iconSprite;
	private boolean showIcon = false;
	protected NumberText text = new NumberText("");
	protected boolean showText = true;
	/**
	 * widths needs at least 11 entries; glyphs sit side by side in charRegion starting at offsetX,
	 * so widths 10,12,... give x positions offsetX, offsetX+10, offsetX+22 and so on.
	 */
	public SpriteCharFont(TextureRegion charRegion, int[] widths, int height, int offsetX) {
		int currentX = 0;
		for(int i=0; i<11; i++) {
			digitSprites[i] = new Sprite(charRegion, currentX+offsetX, 0, widths[i], height);
			currentX += widths[i];
		}

	}

	@Override
	public void reset() {
		super.reset();
	
		this.showIcon = false;
		this.ready = false;
		counter = 0;
		width = 0;
		this.showText = true;
	}
	
	@Override
	public void setColor(Color color) {

		for(int i=0; i<11; i++) {
			digitSprites[i].setColor(color);
		}
		if(showIcon) {
			iconSprite.setColor(color);
		}
	}

	/**
	 * Returns the final pen offset from x. The offset starts negative, so the text ends at x plus
	 * the result. Characters other than digits, '-' and '%' are skipped without advancing.
	 */
	public float drawCentered(SpriteBatch batch, String str, float x, float y) {
		float currentX = 0;
		// Starts half the string's width left of x, using glyph 0's width for every character, so
		// "123" with getWidth() of 10 starts at x-15.
		currentX -= ((str.length() * digitSprites[0].getWidth()) / 2.0f);
		
		for(int i=0; i<str.length(); i++) {
			char let = str.charAt(i);

			if(let >= '0' && let <= '9') {
				float advance = digitSprites[let - '0'].getRegionWidth();
				digitSprites[let - '0'].setPosition(x + currentX, y);
				digitSprites[let - '0'].draw(batch);				
				currentX += advance;
			} else if(let == '-') {
				float advance = digitSprites[10].getRegionWidth();
				digitSprites[10].setPosition(x + currentX, y);
				digitSprites[10].draw(batch);				
				currentX += advance;
			} else if(let == '%') {
				float advance = digitSprites[10].getRegionWidth();
				digitSprites[10].setPosition(x + currentX, y);
				digitSprites[10].draw(batch);				
				currentX += advance;
			}
		}

		return currentX;
	}


	/**
	 * Draws only the digits of str, advancing each by its own region width, and returns the total
	 * advance.
	 */
	protected float drawDigits(SpriteBatch batch, String str, float x, float y) {
		float currentX = 0;
		for(int i=0; i<str.length(); i++) {
			char let = str.charAt(i);
			if(let >= '0' && let <= '9') {
				float advance = digitSprites[let - '0'].getRegionWidth();
				digitSprites[let - '0'].setPosition(x + currentX, y);
				digitSprites[let - '0'].draw(batch);				
				currentX += advance;
			}
		}

		return currentX;
	}

	@Override
	public void draw(SpriteBatch batch) {
		float offx = 0;
		float offy = 0;

		// Draws the icon at (x, y), then the digits 2 units to its right, raised by half the
		// height difference. For example, a 20-high icon with 16-high digits gives offy 2.
		if(showType == FontShowType.LEFT) {
			if(showIcon) {
				iconSprite.setPosition(x,y);
				iconSprite.draw(batch);
				offx += iconSprite.getWidth();
				offx += 2.0f;
				offy = (iconSprite.getHeight() - digitSprites[0].getHeight())/2.0f;			
			}
			if(showText) {
				drawDigits(batch, text.getText(), x + offx, y + offy);
			}
		} else if(showType == FontShowType.LEFT_RIGHT) {
			if(showIcon) {
				iconSprite.setPosition(x, y);
				iconSprite.draw(batch);
				offx += iconSprite.getWidth();
			}

			// Replaces the icon offset set above. The digits are right-aligned to x + width, with
			// their length estimated as glyph 0's width times the character count.
			offx = width - (text.getText().length()*digitSprites[0].getWidth());
			offy = (iconSprite.getHeight() - digitSprites[0].getHeight())/2.0f;		

			drawDigits(batch, text.getText(), x + offx, y + offy);

		} else if(showType == FontShowType.TOP_BOTTOM) {

			// With showIcon, the text is centred on x at y and the icon hangs centred below it, 2
			// units down. Without showIcon, the text is skipped and the icon is still drawn with
			// its top at y.
			if(showIcon) {
				drawCentered(batch, text.getText(), x, y);
				offx = 0;
				offy = 0;
				offy += 2.0f;
			}
			float olx = iconSprite.getWidth();
			iconSprite.setPosition(x - (olx/2.0f), y  - offy - iconSprite.getHeight());
			iconSprite.draw(batch);

		}
		

	}

}
