/*
 * Label font that can draw a number under its text: a combo value of at least 1 shows the value
 * sprite with that number, and otherwise a count of at least 3 shows the count sprite with the
 * count. With neither, drawing falls back to the base class. The slow, back and pause panel
 * methods switch to icon-only modes, which make draw defer entirely to the base class until reset
 * clears them. The sprite setters must run before setScale and setColor, which use the sprites
 * without checks.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

//支持自定义标签文字和值
public class ShowSpriteFont extends SpriteFont {
	private Sprite valueSprite;
	private int comboValue = 0;
	private int count = 0;
	private String valueText;
	private String countText;
	private boolean labelHidden =false; //隐藏标签，预留功能
	private boolean slowShown =false;
	private boolean pauseShown = false;
	private boolean backShown = false;
	private Sprite countSprite;
	private Sprite gapSprite;
	private Sprite slowSprite;
	private Sprite pauseSprite;
	private Sprite backSprite;
	public ShowSpriteFont(SpriteFont font) {
		super(font);
		this.showType = FontShowType.V_SHOW_LEFT;
	}
	
	/**
	 * Requires valueSprite to be set first.
	 */
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		valueSprite.setScale(scale);
	}

	public void setValueSprite(Sprite s) {
		this.valueSprite = s;
	}
	public void setCountSprite(Sprite s) {
		this.countSprite = s;
	}
	public void setGapSprite(Sprite s) {
		this.gapSprite = s;
	}
	public void setSlowSprite(Sprite s) {
		this.slowSprite = s;
	}
	public void setBackSprite(Sprite s) {
		this.backSprite = s;
	}
	public void setPauseSprite(Sprite s) {
		this.pauseSprite = s;
	}
	/**
	 * The text is rebuilt only when the value changes; draw uses it only once the value reaches 1.
	 */
	public void setValue(int v) {
		if(comboValue != v) {
			this.comboValue = v;
			valueText = String.valueOf(comboValue);
		}
	}
	public void setCount(int c) {
		if(count != c) {
			this.count = c;
			countText = String.valueOf(count);
		}
	}
	public void showTopBottom(boolean top) {
		this.enableIcon();
		this.iconSprite = gapSprite;
		this.showType = FontShowType.TOP_BOTTOM;
	}
	
    /**
     * Clears the numbers, the panel flags and the layout back to V_SHOW_LEFT.
     */
    @Override
    public void reset() {
    	super.reset();
    	comboValue = 0;
    	count = 0;
    	labelHidden = false;
    	slowShown = false;
    	pauseShown = false;
    	backShown = false;
    	this.showType = FontShowType.V_SHOW_LEFT;
    }
    
    @Override
    public void setColor(Color color) {
    	super.setColor(color);
    	valueSprite.setColor(color);
    	countSprite.setColor(color);
    	gapSprite.setColor(color);
    	slowSprite.setColor(color);
    	backSprite.setColor(color);
    	pauseSprite.setColor(color);
    }
    //position is center
	@Override
	public void draw(SpriteBatch batch) {
		// Any panel mode or a hidden label bypasses the value row.
		if(labelHidden || slowShown || pauseShown || backShown) {
			super.draw(batch);
			return;
		}
		Sprite target = null;
		String out  = null;
		if(comboValue>=1) {
			target = valueSprite;
			out = valueText;
		}else if(count>=3){
			target =countSprite;
			out = countText;
		}
		if(target != null) {
			this.drawCentered(batch, text.getText(), x, y);
			float yy = 0;
			// The row sits two scaled digit heights below the centre. With 20x30 digits, scale 1
			// and a 40-wide sprite, yy is -60, the sprite's left edge is x-30, and the number is
			// centred at x+20.
			yy -= digitSprites[0].getHeight()*2*scale;
			target.setPosition(x-target.getWidth()*1/2-digitSprites[0].getWidth()*1/2, y+yy);
			target.draw(batch);
			this.drawCentered(batch, out, x + target.getWidth()*1/2, y+yy);
		}else {
			super.draw(batch);
		}
	}
	public void showSlowPanel() {
		this.slowShown = true;
		this.textVisible = false;
		this.enableIcon();
		this.iconSprite = slowSprite;
		this.showType = FontShowType.V_SHOW_LEFT;
	}
	public void showBackPanel() {
		this.backShown = true;
		this.textVisible = false;
		this.enableIcon();
		this.iconSprite = backSprite;
		this.showType = FontShowType.V_SHOW_LEFT;
	}
	public void showPausePanel() {
		this.pauseShown = true;
		this.textVisible = false;
		this.enableIcon();
		this.iconSprite = pauseSprite;
		this.showType = FontShowType.V_SHOW_LEFT;
	}

	/**
	 * True when an icon is enabled or either number would be drawn under the text.
	 */
	public boolean hasValue() {
		return iconEnabled || (comboValue >= 1) || (count>=3);
	}
}
