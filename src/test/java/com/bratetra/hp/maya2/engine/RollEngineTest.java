package com.bratetra.hp.maya2.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.bratetra.hp.maya2.GdxTest;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.ball.Ball.PROP_TYPE;
import com.bratetra.hp.maya2.effects.ScoreTracker;
import com.bratetra.hp.maya2.engine.RollEngine.EngineState;
import com.bratetra.hp.maya2.frog.Frog;
import com.bratetra.hp.maya2.screen.GameScreen;
import com.bratetra.hp.maya2.screen.LoadingScreen;

/** The chain rules of level 1's engine, on chains built through the engine's own list. */
public class RollEngineTest extends GdxTest {
	static final String PREFS = "maya2-roll-test";
	RollEngine engine;
	EngineController control;
	Frog frog;

	/**
	 * The game is launched once for the class, and each test rebuilds only the level screen.
	 */
	@BeforeClass
	public static void startGame() {
		launch(PREFS, true);
		game.navigateWithCode("story", 1);
		await(GameScreen.class);
	}

	/** A fresh level 1 screen for each test, as the loading screen builds it. */
	@Before
	public void freshLevel() {
		LoadingScreen loading = field(game, "stageScreen");
		// A new game screen for each test, so the chain, frog and state do not carry over.
		loading.createGameScreen();
		engine = EngineController.getEngines().get(0);
		control = field(loading.getGameScreen(), "engineController");
		frog = field(loading.getGameScreen(), "frog");
		// Tests start in NormalState, whatever state the new screen begins in.
		control.setState(EngineState.NormalState);
	}

	/** Makes the chain of the given colours one spacing apart from index start; -1 leaves a gap. */
	void chain(int start, int... colours) {
		engine.clearAllBall();
		for (int i = 0; i < colours.length; i++) {
			// A skipped slot still counts toward spacing, so -1, -1 leaves a gap two balls wide.
			if (colours[i] < 0) continue;
			Ball b = RollEngine.getBallFromPool(colours[i]);
			// For example, start 100 puts ball i at 100 + i * BALL_SPACING.
			b.setIndex(start + i * Ball.BALL_SPACING);
			engine.getAllBall().add(b);
			engine.trimPosition(b);
		}
	}

	Ball ball(int n) {
		return engine.getAllBall().get(n);
	}

	int[] colours() {
		return engine.getAllBall().stream().mapToInt(Ball::getRow).toArray();
	}

	@Test
	public void threeOrMoreOfAColourPop() {
		chain(100, 0, 1, 1, 0);
		// Two of a colour do not pop: blastBall returns false and the chain is unchanged.
		assertFalse(engine.blastBall(ball(1), 0, false));
		assertArrayEquals(new int[] { 0, 1, 1, 0 }, colours());

		chain(100, 0, 1, 1, 1, 0, 0);
		assertTrue(engine.blastBall(ball(2), 0, false));
		// The three 1s pop for 30 points, and the 0s that now touch do not pop in the same call.
		assertArrayEquals(new int[] { 0, 0, 0 }, colours());
		assertEquals(30, ScoreTracker.getTotalScore());
		// A later pop scores ten more for each pop before it.
		chain(100, 2, 2, 2);
		engine.blastBall(ball(0), 0, false);
		assertEquals(30 + 30 + 10, ScoreTracker.getTotalScore());

		// A universal ball takes the colour of its neighbours.
		chain(100, 3, 1, 1, 0);
		ball(3).activateProp(PROP_TYPE.UniversalProp, true, -1);
		assertTrue(engine.blastBall(ball(3), 0, false));
		// The universal ball pops with the two 1s, leaving only the 3 at the front.
		assertArrayEquals(new int[] { 3 }, colours());
	}

	@Test
	public void aGapBetweenOneColourClosesAndPopsAsACombo() {
		chain(100, 2, 0, 0, 1, 1, 1, 0, 3);
		engine.blastBall(ball(4), 0, false);
		// The pop effect's end looks for gaps with one colour on both sides.
		engine.addNewBackPowerBall(null, null, 0);
		// Stops once two balls remain, or after 100 steps of 0.02 s.
		for (int i = 0; i < 100 && engine.getBallsNumber() > 2; i++) engine.bufferAndComboDriver(0.02f);
		assertArrayEquals(new int[] { 2, 3 }, colours());
		// 30 for the first pop, plus 60 for the three 0s that close the gap and pop.
		assertEquals(30 + 10 * 3 * 2, ScoreTracker.getTotalScore());
		assertEquals(1, ScoreTracker.getMaxLevel());

		// Between two colours the gap stays.
		chain(100, 0, 0, -1, -1, 1, 1);
		engine.addNewBackPowerBall(null, null, 0);
		for (int i = 0; i < 20; i++) engine.bufferAndComboDriver(0.02f);
		// List index 2 is the first ball after the gap, still at its starting index of 100 + 4
		// spacings.
		assertEquals(100 + 4 * Ball.BALL_SPACING, ball(2).getIndex());
	}

	@Test
	public void burnEntriesAndPowerBallsGoWithTheirBalls() {
		List<?> power = field(engine, "powerBallList");
		List<Ball> burning = field(engine, "bufferingBallsList");
		// Popping the run behind a one-colour gap drops the power ball that waits on it.
		chain(100, 2, 0, -1, -1, 0, 0, 0, 3);
		engine.addNewBackPowerBall(null, null, 0);
		assertEquals(1, power.size());
		engine.blastBall(ball(2), 0, false);
		assertTrue(power.isEmpty());

		// A restart drops all that is still tracked.
		chain(100, 2, 0, -1, -1, 0, 3);
		engine.addNewBackPowerBall(null, null, 0);
		burning.add(ball(1));
		engine.restart();
		assertTrue(power.isEmpty() && burning.isEmpty());

		// A burn entry left when the chain has emptied does not stop the update.
		burning.add(ball(0));
		engine.getAllBall().clear();
		// Passes as long as no exception is thrown.
		engine.bufferAndComboDriver(0.02f);
	}

	@Test
	public void propsOnPoppedBallsAct() {
		Object[][] states = { { PROP_TYPE.SlowProp, EngineState.SlowState }, { PROP_TYPE.PauseProp, EngineState.PauseState },
				{ PROP_TYPE.BackProp, EngineState.BackState } };
		for (Object[] s : states) {
			chain(100, 0, 0, 0);
			ball(1).activateProp((PROP_TYPE) s[0], false, 26);
			// Popping the run that holds the prop ball switches the controller to that prop's
			// state.
			engine.blastBall(ball(0), 0, false);
			assertEquals(s[1], control.getState());
		}
		// A bomb takes the balls within 90 units with it.
		chain(100, 0, 0, 0, 1, 2, 3, 1);
		ball(2).activateProp(PROP_TYPE.BombProp, false, 26);
		engine.blastBall(ball(0), 0, false);
		// The three 0s pop, the bomb also takes the 1 and 2 next to them, and the 3 and the last 1
		// stay.
		assertArrayEquals(new int[] { 3, 1 }, colours());

		// The others arm the frog: aim line, lightning ball, arrows, fire.
		Object[][] arms = { { PROP_TYPE.AimProp, "normalState" }, { PROP_TYPE.ClearAllColorProp, "clearState" },
				{ PROP_TYPE.ArrowProp, "arrowState" }, { PROP_TYPE.LightBombProp, "fireState" } };
		for (Object[] a : arms) {
			chain(100, 0, 0, 0);
			ball(1).activateProp((PROP_TYPE) a[0], false, 26);
			engine.blastBall(ball(0), 0, false);
			assertEquals(a[1], field(frog, "state").toString());
			if (a[0] == PROP_TYPE.AimProp) assertEquals(10, (float) field(frog, "glowTimer"), 0);
			if (a[0] == PROP_TYPE.ClearAllColorProp) assertTrue(((List<Ball>) field(frog, "loadedBalls")).get(0).isLightBall());
		}
	}

	@Test
	public void theChainAtTheEndLosesAndAClearedOneAfterTheLastBallPasses() {
		TrackRenderer rail = field(engine, "rail");
		int end = rail.getAnchorCount();
		ShotCounter shots = engine.getEngineParam();
		// With the count at its target, no further balls are brought onto the track.
		shots.setCount(shots.getTarget());
		chain(end - 40, 0, 1);
		// Runs until the state leaves NormalState, at most 100 steps of 0.02 s.
		for (int i = 0; i < 100 && control.getState() == EngineState.NormalState; i++) engine.update(0.02f);
		assertEquals(EngineState.OverState, control.getState());
		assertFalse((boolean) field(frog, "canFire"));
		// OverState lasts while the chain runs off. GameOverState follows with the first ball past
		// the last anchor.
		for (int i = 0; i < 500 && control.getState() == EngineState.OverState; i++) engine.update(0.02f);
		assertEquals(EngineState.GameOverState, control.getState());
		assertTrue(engine.getAllBall().getFirst().getIndex() > end);

		// An empty track brings the next ball until the last one has come.
		control.setState(EngineState.NormalState);
		engine.clearAllBall();
		// One short of the target, so the empty track gets exactly one more ball.
		shots.setCount(shots.getTarget() - 1);
		engine.update(0.02f);
		assertEquals(1, engine.getBallsNumber());
		engine.clearAllBall();
		// Empty again with the target reached, so the level is won.
		engine.update(0.02f);
		assertEquals(EngineState.SuccessState, control.getState());
		for (int i = 0; i < 500 && control.getState() == EngineState.SuccessState; i++) engine.update(0.02f);
		assertEquals(EngineState.GamePassState, control.getState());
	}
}
