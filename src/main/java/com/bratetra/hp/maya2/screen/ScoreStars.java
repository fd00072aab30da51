/*
 * Draws one level tile: a frame, a centred emblem and three star slots. The number of filled stars
 * is worked out from the saved score on every draw. Enabled tiles draw the emblem and stars, while
 * disabled tiles draw the emblem with the frame over it and no stars. Hit testing and bounds both
 * use the frame's rectangle.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.bratetra.hp.maya2.tool.BaseElement;
import com.bratetra.hp.maya2.tool.SaveData;

public class ScoreStars extends BaseElement {
	private Sprite frame;
	private Sprite emblem;
	public Sprite star1, star2, star3;
	public Sprite emptyStar1, emptyStar2, emptyStar3;
	private int slot = 0;
	private int level = 0;
	private String scoreKey;
	public ScoreStars(
		Sprite frame, 
		Sprite emblem, 
		Sprite star, Sprite lock, Sprite emptyStar, int level, String key) {
		
		// Each sprite is copied and sized to its region's pixel size.
		this.frame = new Sprite(frame);
		this.frame.setSize(frame.getRegionWidth(), frame.getRegionHeight());
		this.emblem = new Sprite(emblem);
		this.emblem.setSize(emblem.getRegionWidth(), emblem.getRegionHeight());
		
		star1 = new Sprite(star);
		// Stars are drawn 5 px smaller than their region in each direction.
		star1.setSize(star.getRegionWidth() - 5, star.getRegionHeight() - 5);
		star2 = new Sprite(star);
		star2.setSize(star.getRegionWidth() - 5, star.getRegionHeight() - 5);
		star3 = new Sprite(star);
		star3.setSize(star.getRegionWidth() - 5, star.getRegionHeight() - 5);
		
		
		emptyStar1 = new Sprite(emptyStar);
		emptyStar1.setSize(emptyStar.getRegionWidth() - 5, emptyStar.getRegionHeight() - 5);
		emptyStar2 = new Sprite(emptyStar);
		emptyStar2.setSize(emptyStar.getRegionWidth() - 5, emptyStar.getRegionHeight() - 5);
		emptyStar3 = new Sprite(emptyStar);
		emptyStar3.setSize(emptyStar.getRegionWidth() - 5, emptyStar.getRegionHeight() - 5);
		setIndex(level);
		this.level = level;
		this.scoreKey = key;
	}
	
	public void setPosition(int x, int y) {
		this.frame.setPosition(x, y);
		// Centres the emblem in the frame. For example, a frame 120 wide and an emblem 80 wide
		// give dx = 20.
		int dx = (int)((this.frame.getWidth() - emblem.getWidth()) / 2f), dy = (int)((this.frame.getHeight() - emblem.getHeight()) / 2f);
		this.emblem.setPosition(dx + x, dy + y);
	
		// Slots sit 39 px apart, starting 5 px in and 3 px below the frame. Filled and empty stars
		// share positions, so each slot draws exactly one of them.
		this.star1.setPosition(x + 5, y - 3);
		this.star2.setPosition(x + 44, y - 3);
		this.star3.setPosition(x + 83, y - 3);
		
		this.emptyStar1.setPosition(x + 5, y - 3);
		this.emptyStar2.setPosition(x + 44, y - 3);
		this.emptyStar3.setPosition(x + 83, y - 3);
		
		// Places the anchor at the frame's top centre.
		posX = x + frame.getWidth() / 2f;
		posY = y + frame.getHeight();

	}
	
	int score = 0;
	
	@Override
	public void draw(SpriteBatch batch) {
		if (this.enabled) {
			
			this.emblem.draw(batch);
		} else {
			
			this.emblem.draw(batch);
			this.frame.draw(batch);
		}
		if(enabled) {
		// level counts from 1, so the array is read at level - 1.
		score = SaveData.getInstance().getLevelData(scoreKey)[level - 1];
		
		// Scores of 2000 or less, including 0, give one star. For example, 3500 falls in the 2001
		// to 5000 band and gives two.
		if( score <=2000) {
			
			star1.draw(batch);
			emptyStar2.draw(batch);
			emptyStar3.draw(batch);
		}
		else if (score > 2000 && score <= 5000){
			star1.draw(batch);
			star2.draw(batch);
			emptyStar3.draw(batch);
		}
		
		
		// Above 5000, all three slots draw a filled star.
		if(score > 5000){
			star1.draw(batch);
			star2.draw(batch);
			star3.draw(batch);
		}
		} 
	}
	
	@Override
	public boolean hitTest(float x, float w) {
		// x is the centre of a span of width w. With x = 240 and w = 100 the span is 190 to 290,
		// so a frame at x 280 and 120 wide counts as hit because its left edge lies inside the
		// span.
		float left = x - w / 2f;	// our left edge
		return ((this.frame.getX() >= left && this.frame.getX() <= left + w) || 
				(this.frame.getX() + this.frame.getWidth() >= left && this.frame.getX() <= left + w));

	}
	
	@Override
	public Rectangle getBounds() {
		// Touches use the same frame rectangle as the drawn bounds, and the emblem and stars add
		// nothing to it.
		return this.frame.getBoundingRectangle();
	}

	@Override
	public Rectangle getTouchBounds() {
		return this.frame.getBoundingRectangle();
	}
}
