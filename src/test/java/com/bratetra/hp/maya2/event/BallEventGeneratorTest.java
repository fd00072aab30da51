package com.bratetra.hp.maya2.event;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.bratetra.hp.maya2.GdxTest;

/** The event weights that the shop's upgrade levels become. */
public class BallEventGeneratorTest extends GdxTest {
	@After
	public void clearWeights() {
		// The weights are static, so each test resets them.
		BallEventGenerator.setEventWeights(new int[12]);
	}

	static void run(BallEventGenerator generator, int frames) {
		// 0.05 s a frame: 60 frames are 3 s and 50 frames are 2.5 s.
		for (int i = 0; i < frames; i++) generator.update(0.05f);
	}

	@Test
	public void anUpgradeLevelWidensItsEventsRollsAndSlotZeroShortensTheWait() {
		BallEventGenerator generator = new BallEventGenerator();
		BallEventListener listener = mock(BallEventListener.class);
		generator.setListener(listener);
		// Every roll lands two past the light ball's range [700, 720).
		Arrays.fill(GdxTest.<int[]>field(generator, "randomSeq"), 722);
		// With slots 1 to 11 at -1, a roll of 722 falls in no range, so 101 frames (over 5 s)
		// bring nothing.
		int[] shop = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		BallEventGenerator.setEventWeights(shop);
		run(generator, 101);
		verifyNoInteractions(listener);

		// Level 3 in slot 9 widens the light ball's range to take in 722.
		shop[9] = 3;
		BallEventGenerator.setEventWeights(shop);
		// 61 frames are 3.05 s, just past the 3 s wait.
		run(generator, 61);
		verify(listener).lightBallHappen(26, 30);

		// Level 5 in slot 0 brings the next roll from 3 s down to 2.5 s.
		shop[0] = 5;
		BallEventGenerator.setEventWeights(shop);
		// 51 frames are 2.55 s, just past the shortened wait.
		run(generator, 51);
		verify(listener, times(2)).lightBallHappen(26, 30);
	}
}
