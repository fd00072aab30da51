/*
 * Draws a number from ten digit sprites cut from a glyph strip, with an optional icon, in a layout
 * chosen by showType. The layouts are horizontal, right-aligned or centred in a width, text above
 * an icon, or a vertical column. setValue(value, false) shows a value at once, while animateValue
 * steps NumberText toward it on each call. draw renders NumberText's current string, and setScale
 * scales the icon and the digits together.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteFont extends PoolableSprite {

	public static enum FontShowType {
		LEFT,
		LEFT_RIGHT,
		CENTER,
		TOP_BOTTOM,
		V_SHOW,
		V_SHOW_LEFT,
		V_SHOW_LEFT_RIGHT, 
	}
	protected Sprite[] digitSprites = new Sprite[10];
	private int value = 0;
	private float width = 0;
	private boolean iconShown = false;

	protected FontShowType showType = FontShowType.LEFT;
	protected Sprite iconSprite;
	protected boolean iconEnabled = false;
	protected NumberText text = new NumberText("");
	protected boolean textVisible = true;

	/**
	 * widths needs at least 10 entries, laid out left to right from offsetX in charRegion.
	 */
	public SpriteFont(TextureRegion charRegion, int[] widths, int height, int offsetX) {
		int currentX = 0;
		for(int i=0; i<10; i++) {
			digitSprites[i] = new Sprite(charRegion, currentX+offsetX, 0, widths[i], height);
			currentX += widths[i];
		}

	}
	
	/**
	 * Copies only the digit glyphs from the other font; the icon, layout, width and value start at
	 * their defaults.
	 */
	public SpriteFont(SpriteFont font) {
		for(int i=0; i<10; i++) {
			digitSprites[i] = new Sprite(font.getDigitRegion(i));
		}
	}
	
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		if(iconSprite != null) {
			iconSprite.setScale(scale);
		}
		for(int i=0; i<10; i++) {
			digitSprites[i].setScale(scale);
		}
		
	}

	/**
	 * width is the box that CENTER and LEFT_RIGHT align the digits within.
	 */
	public void setLayout(float width, FontShowType layoutType) {
		this.width = width;
		this.showType = layoutType;
	}
	
	public void setShowType(FontShowType type) {
		this.showType = type;
	}

	public void enableIcon() {
		this.iconEnabled = true;
	}

	@Override
	public void reset() {
		super.reset();
		this.iconEnabled = false;
		this.iconShown = false;
		value = 0;
		width = 0;
		this.textVisible = true;
	}

	public TextureRegion getDigitRegion(int i) {
		return digitSprites[i];
	}

	@Override
	public void setColor(Color color) {

		for(int i=0; i<10; i++) {
			digitSprites[i].setColor(color);
		}
		if(iconEnabled && iconSprite != null) {
			iconSprite.setColor(color);
		}
	}

	/**
	 * Each call advances the shown text only one step toward value, so it must be called
	 * repeatedly until the text catches up.
	 */
	public void animateValue(int value) {
		this.value = value;
		text.animateTo(this.value);
	}

	/**
	 * Starts half of str's length times glyph 0's width left of x, then advances each digit by its
	 * own region width, skipping non-digits. For example, "12" with 10-wide glyphs starts at x-10
	 * and returns 10.
	 */
	public float drawCentered(SpriteBatch batch, String str, float x, float y) {
		float currentX = 0;
		currentX -= ((str.length() * digitSprites[0].getWidth()) / 2.0f);
		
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


	/**
	 * Stacks digits downward from y, skipping non-digits, and returns the total drop.
	 */
	public float drawVertical(SpriteBatch batch, String str, float x, float y) {
		float currentY = 0;
		// Each step down is glyph 0's getRegionWidth() times scale, so all digits stack with the same pitch.
		float scaledHeight = digitSprites[0].getRegionWidth() * scale;
		for(int i=0; i<str.length(); i++) {
			char let = str.charAt(i);
			if(let >= '0' && let <= '9') {				
				digitSprites[let - '0'].setPosition(x, y - currentY);
				digitSprites[let - '0'].draw(batch);				
				currentY += scaledHeight;
			}
		}

		return currentY;
	}

	protected float drawDigits(SpriteBatch batch, String str, float x, float y) {
		float currentX = 0;
		// Every digit advances by glyph 0's getRegionWidth() times scale, so narrow glyphs still take a full
		// cell.
		float scaledWidth = digitSprites[0].getRegionWidth() * scale;

		for(int i=0; i<str.length(); i++) {
			char let = str.charAt(i);
			if(let >= '0' && let <= '9') {				
				digitSprites[let - '0'].setPosition(x + currentX, y);
				digitSprites[let - '0'].draw(batch);				
				currentX += scaledWidth;
			}
		}

		return currentX;
	}

	@Override
	public void draw(SpriteBatch batch) {
		float offx = 0;
		float offy = 0;

		if(showType == FontShowType.LEFT) {
			if(iconEnabled) {
				iconSprite.setPosition(x,y);
				iconSprite.draw(batch);
				offx += iconSprite.getWidth();
				offx += 2.0f;
				offy = (iconSprite.getHeight() - digitSprites[0].getHeight())/2.0f;			
			}
			if(textVisible) {
				drawDigits(batch, text.getText(), x + offx, y + offy);
			}
		} else if(showType == FontShowType.V_SHOW_LEFT) {
			if(iconEnabled) {
				// keep the icon inside the 480 wide screen
				float i_width = 480.0f - x;
				// When the icon would cross x = 480 it is pulled back so its right edge stays at
				// 480.
				if(i_width >= iconSprite.getWidth()) {
					offx += x;
				} else if(i_width < iconSprite.getWidth()) {
					offx += 480.0f - iconSprite.getWidth();
				}
				iconSprite.setPosition(offx,y);
				iconSprite.draw(batch);

			}
			if(textVisible) {
				// The digit column starts below y, one glyph-0 getWidth() plus 2 units down.
				drawVertical(batch, text.getText(), x,y - digitSprites[0].getWidth() - 2.0f);
			}
		} else if(showType == FontShowType.CENTER) {
			// Centres the digits within width. For example, width 100 with "123" and a 10-wide
			// glyph 0 gives offx 35.
			offx = (width - (text.getText().length()*digitSprites[0].getWidth()))/2.0f;
			offy = 0;
			drawDigits(batch, text.getText(), x + offx, y + offy);
		} else if(showType == FontShowType.LEFT_RIGHT) {
			if(iconEnabled) {
				iconSprite.setPosition(x, y);
				iconSprite.draw(batch);
				offx += iconSprite.getWidth();
			}

			// Right-aligns the digits to x + width, replacing the icon offset just added.
			offx = width - (text.getText().length()*digitSprites[0].getWidth());
			offy = (iconSprite.getHeight() - digitSprites[0].getHeight())/2.0f;		

			drawDigits(batch, text.getText(), x + offx, y + offy);

		} else if(showType == FontShowType.TOP_BOTTOM) {

			// With the icon enabled, the text is centred on x at y and the icon hangs centred
			// below it, 2 units down. Otherwise only the icon is drawn, with its top at y.
			if(iconEnabled) {
				drawCentered(batch, text.getText(), x, y);
				offx = 0;
				offy = 0;
				offy += 2.0f;
			}
			float olx = iconSprite.getWidth();
			iconSprite.setPosition(x - (olx/2.0f), y  - offy - iconSprite.getHeight());
			iconSprite.draw(batch);
		} else if(showType == FontShowType.V_SHOW) {
			// The icon is placed at (x, y), and the digit column is shifted right by half the
			// width difference so it sits centred, starting one glyph width plus 2 below y.
			if(iconSprite != null) {
				iconSprite.setPosition(x, y);
				iconSprite.draw(batch);
	
				offx += (iconSprite.getWidth() - digitSprites[0].getWidth())/2.0f;
			}
			
			drawVertical(batch, text.getText(), x+offx, y- digitSprites[0].getWidth() - 2.0f);
		}
	}

	/**
	 * With animate true, the stored value changes but the text is left as it is, for animateValue
	 * to step it.
	 */
	public void setValue(int value, boolean animate) {
		this.value = value;
		text.setEnabled(animate);
		if(!animate) text.setValue(value);
	}

	/**
	 * Also enables the icon, so the layouts that check iconEnabled draw it.
	 */
	public void setIcon(Sprite icon, FontShowType type) {
		this.iconSprite = icon;
		this.enableIcon();
		this.showType = type;
	}
	
	public void showIcon() {
		this.iconShown = true;
	}

}
