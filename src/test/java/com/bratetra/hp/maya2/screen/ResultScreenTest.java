package com.bratetra.hp.maya2.screen;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.bratetra.hp.maya2.GdxTest;
import com.bratetra.hp.maya2.effects.ScoreTracker;
import com.bratetra.hp.maya2.engine.Game2;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.SaveData;

/** What the pass popup keeps: the best score (the stars), the unlocked next level and the gold. */
public class ResultScreenTest extends GdxTest {
	static final String PREFS = "maya2-result-test";

	static void pass(ResultScreen result, int level, int score) {
		// reset clears the previous pass's score and bonus, so gold grows only by score / 100.
		ScoreTracker.reset();
		ScoreTracker.addScore(score);
		result.setStageNumber(level);
		result.show();
	}

	@Test
	public void aNewBestIsSavedAndUnlocksTheNextLevel() {
		Gdx.app.getPreferences(PREFS).clear();
		SaveData save = SaveData.getInstance();
		save.setPrefsName(PREFS);
		// 384 story levels. Index n-1 holds level n's best; 0 marks unlocked and -1 locked.
		save.initLevel("story", 384);
		AssetLoader assets = new AssetLoader("data/main/sg1/config.conf");
		assets.finishLoading();
		assets.loadAll();
		ResultScreen result = new ResultScreen(mock(Game2.class), assets);
		result.setLevelId("story");

		ScoreTracker.reset();
		ScoreTracker.addBonus(100);
		ScoreTracker.addScore(4200);
		result.setStageNumber(1);
		result.show();
		int[] story = save.getLevelData("story");
		assertEquals(4200, story[0]);
		assertEquals(0, story[1]);
		// Level 3 stays locked until level 2 is passed.
		assertEquals(-1, story[2]);
		// Bonus 100 plus 4200 / 100.
		assertEquals(100 + 42, save.getGold());

		// A lower score keeps the best; a new best keeps the next level's own score.
		pass(result, 2, 3000);
		pass(result, 1, 1000);
		assertEquals(4200, story[0]);
		pass(result, 1, 6000);
		assertEquals(6000, story[0]);
		assertEquals(3000, story[1]);
		assertEquals(0, story[2]);
		// Every pass pays score / 100, whether or not it is a best: 30 + 10 + 60 on top of 142.
		assertEquals(142 + 30 + 10 + 60, save.getGold());

		// The scores are kept in the preferences, and the last level has no next one.
		pass(result, 384, 500);
		// initLevel reads the levels back from the preferences.
		save.initLevel("story", 384);
		assertEquals(6000, save.getLevelData("story")[0]);
		// Level 384 sits at index 383; passing it unlocks nothing past the end.
		assertEquals(500, save.getLevelData("story")[383]);
	}
}
