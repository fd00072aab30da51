package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.bratetra.hp.maya2.tool.BaseElement;
import com.bratetra.hp.maya2.tool.SaveData;

/**
 * Shows one, two or three filled stars for a saved level score, drawn over a frame with an emblem
 * centred inside it.
 */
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
		Sprite s, Sprite lock, Sprite es1, int symbol, String key) {
		
		this.frame = new Sprite(frame);
		// Each copy takes the size of its source sprite; the star copies below are made 5 smaller
		// in both directions.
		this.frame.a(frame.s(), frame.t());
		this.emblem = new Sprite(emblem);
		this.emblem.a(emblem.s(), emblem.t());
		
		star1 = new Sprite(s);
		star1.a(s.s() - 5, s.t() - 5);
		star2 = new Sprite(s);
		star2.a(s.s() - 5, s.t() - 5);
		star3 = new Sprite(s);
		star3.a(s.s() - 5, s.t() - 5);
		
		
		emptyStar1 = new Sprite(es1);
		emptyStar1.a(es1.s() - 5, es1.t() - 5);
		emptyStar2 = new Sprite(es1);
		emptyStar2.a(es1.s() - 5, es1.t() - 5);
		emptyStar3 = new Sprite(es1);
		emptyStar3.a(es1.s() - 5, es1.t() - 5);
		setIndex(symbol);
		this.level = symbol;
		this.scoreKey = key;
	}
	
	public void setPosition(int x, int y) {
		this.frame.b(x, y);
		// Centres the emblem in the frame; e.g. a 100-wide frame and a 60-wide emblem give dx =
		// 20.
		int dx = (int)((this.frame.f() - emblem.f()) / 2f), dy = (int)((this.frame.g() - emblem.g()) / 2f);
		this.emblem.b(dx + x, dy + y);
	
		this.star1.b(x + 5, y - 3);
		this.star2.b(x + 44, y - 3);
		this.star3.b(x + 83, y - 3);
		
		this.emptyStar1.b(x + 5, y - 3);
		this.emptyStar2.b(x + 44, y - 3);
		this.emptyStar3.b(x + 83, y - 3);
		
		// posX is the frame's horizontal centre and posY its top edge.
		posX = x + frame.f() / 2f;
		posY = y + frame.g();

	}
	
	int stars = 0;
	
	@Override
	public void draw(SpriteBatch batch) {
		if (this.enabled) {
			
			this.emblem.a(batch);
		} else {
			
			this.emblem.a(batch);
			this.frame.a(batch);
		}
		if(enabled) {
		// level is 1-based, so level 0 would index -1 and throw.
		stars = SaveData.getInstance().getLevelData(scoreKey)[level - 1];
		
		// Scores up to 2000 give one star, so even a zero score shows one filled star; over 5000
		// gives three.
		if( stars <=2000) {
			
			star1.a(batch);
			emptyStar2.a(batch);
			emptyStar3.a(batch);
		}
		else if (stars > 2000 && stars <= 5000){
			star1.a(batch);
			star2.a(batch);
			emptyStar3.a(batch);
		}
		
		
		if(stars > 5000){
			star1.a(batch);
			star2.a(batch);
			star3.a(batch);
		}
		} 
	}
	
	@Override
	public boolean hitTest(float x, float w) {
		// x is taken as a centre and w as a width; the test is true when the frame's left edge
		// lies in that span, or its right edge is at or past left while its left edge is at or
		// before left + w.
		float left = x - w / 2f;	// our left edge
		return ((this.frame.d() >= left && this.frame.d() <= left + w) || 
				(this.frame.d() + this.frame.f() >= left && this.frame.d() <= left + w));

	}
	
	@Override
	public Rectangle getBounds() {
		return this.frame.c();
	}

	@Override
	public Rectangle getTouchBounds() {
		return this.frame.c();
	}
}
