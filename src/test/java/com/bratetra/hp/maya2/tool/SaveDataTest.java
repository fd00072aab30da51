/*
 * Checks SaveData.spendGold against a preferences file seeded with 300 gold: spending 301 returns
 * false and changes neither SaveData nor the stored value, spending exactly 300 leaves 0 in both,
 * and spending 1 more then fails.
 */
package com.bratetra.hp.maya2.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bratetra.hp.maya2.GdxTest;

/** The rule every purchase rests on: gold is spent only when there is enough of it. */
public class SaveDataTest extends GdxTest {
	@Test
	public void spendGoldRefusesWithoutChangeAndSpendsToTheLastCoin() {
		SaveData data = SaveData.getInstance();
		String before = data.prefsName;
		Preferences prefs = Gdx.app.getPreferences("maya2-savedata-test");
		prefs.clear();
		prefs.putInteger("gold", 300);
		prefs.flush();
		data.setPrefsName("maya2-savedata-test");
		try {
			assertFalse(data.spendGold(301));
			assertEquals(300, data.getGold());
			assertEquals(300, prefs.getInteger("gold"));
			assertTrue(data.spendGold(300));
			assertEquals(0, data.getGold());
			assertEquals(0, prefs.getInteger("gold"));
			assertFalse(data.spendGold(1));
			assertEquals(0, data.getGold());
		} finally {
			// Points the singleton back at its earlier preferences so later tests see their own
			// data.
			if (before != null) data.setPrefsName(before);
		}
	}
}
