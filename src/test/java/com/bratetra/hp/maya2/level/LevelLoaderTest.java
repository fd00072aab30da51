/*
 * Checks LevelLoader's shot counters for sample levels and rail counts, and the two rails it loads
 * for a test level.
 */
package com.bratetra.hp.maya2.level;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import com.bratetra.hp.maya2.GdxTest;
import com.bratetra.hp.maya2.engine.ShotCounter;
import com.bratetra.hp.maya2.engine.TrackRenderer;

public class LevelLoaderTest extends GdxTest {

	@Test
	public void shotsFollowTheLevelBandAndTheNumberOfRails() {
		LevelLoader loader = new LevelLoader(1);
		// level, rails, shots, balls rolled in at the start
		int[][] cases = { { 1, 1, 82, 27 }, { 60, 1, 110, 36 }, { 202, 1, 50, 16 }, { 300, 1, 70, 23 },
				{ 3, 2, 16, 3 }, { 130, 2, 12, 2 } };
		for (int[] c : cases) {
			ShotCounter shots = loader.buildEngine(c[0], c[1], 0);
			assertEquals(c[2], shots.getTarget());
			assertEquals(c[3], shots.getInterval());
			// getLevel gives back the rail count passed in, not the level number.
			assertEquals(c[1], shots.getLevel());
		}
	}

	@Test
	public void railTypeThreeMirrorsTheSecondRailOnly() {
		// Test level 349 (data/main/le30/level1.json): rail 2 starts with two offset-coded points.
		ArrayList<TrackRenderer> rails = new LevelLoader(349).loadRails(349);
		assertEquals(2, rails.size());
		float[] first = rails.get(0).getAnchor(0), second = rails.get(1).getAnchor(0);
		assertEquals(100, first[0], 0.01);
		assertEquals(101, first[1], 0.6);
		assertEquals(100, second[0], 0.01);
		assertEquals(379, second[1], 0.6);
		// The second rail starts at y about 379 and points down the screen at -90 degrees.
		assertEquals(-90, second[2], 0.01);
	}
}
