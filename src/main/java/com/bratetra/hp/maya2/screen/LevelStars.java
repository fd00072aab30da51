/*
 * Draws a row of up to three star sprites for one level, choosing the count from that level's
 * saved score on every draw. All three stars are copies of the active sprite scaled to 0.8.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.bratetra.hp.maya2.tool.BaseElement;
import com.bratetra.hp.maya2.tool.SaveData;

public class LevelStars extends BaseElement {

	private int counter = 0;
	private int stageNumber = 0;
	
	int score = 0;
	
	public Sprite star1;
	public Sprite star2;
	public Sprite star3;

	private String levelId;
	
	public LevelStars(Sprite active, Sprite inactive, int number, String levelId) {

		this.star1 = new Sprite(active);
		this.star1.setScale(0.8f);
		this.star2 = new Sprite(active);
		this.star2.setScale(0.8f);
		this.star3 = new Sprite(active);
		this.star3.setScale(0.8f);
		
		this.setIndex(number);
		
		this.stageNumber = number;
		
		this.levelId = levelId;
	}

	public void setPosition(int x, int y) {

		// Stars start 38.5 to the right of the given x and 9 below y, each 33 further right, so x
		// = 100 puts them at 138.5, 171.5 and 204.5.
		this.star1.setPosition(x + 38.5f, y - 9);		
		this.star2.setPosition(x + 38.5f + 33, y - 9);
		this.star3.setPosition(x + 38.5f + 33 + 33, y - 9);
	}
	
	@Override
	public void draw(SpriteBatch batch) {

		this.score = SaveData.getInstance().getLevelData(levelId)[this.stageNumber - 1];
		
		// Scores up to 2000, negative ones included, draw one star, 2001 to 5000 draw two and
		// anything above 5000 draws three; a score of 2500 therefore shows two stars.
		if (this.score <= 2000) {
			
			this.star1.draw(batch);
		}
		else if (this.score > 2000 && this.score <= 5000){
			
			this.star1.draw(batch);
			this.star2.draw(batch);
		}

		if (this.score > 5000) {
			
			this.star1.draw(batch);
			this.star2.draw(batch);
			this.star3.draw(batch);
		}		
	}
	
	@Override
	public Rectangle getBounds() {

		return null;
	}

	@Override
	public Rectangle getTouchBounds() {

		return null;
	}
}
