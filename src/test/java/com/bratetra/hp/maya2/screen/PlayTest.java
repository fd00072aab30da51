package com.bratetra.hp.maya2.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.bratetra.hp.maya2.GdxTest;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.effects.GameSettings;
import com.bratetra.hp.maya2.effects.ScoreTracker;
import com.bratetra.hp.maya2.engine.EngineController;
import com.bratetra.hp.maya2.engine.RollEngine;
import com.bratetra.hp.maya2.engine.RollEngine.EngineState;
import com.bratetra.hp.maya2.engine.TrackRenderer;
import com.bratetra.hp.maya2.frog.Frog;
import com.bratetra.hp.maya2.level.LevelLoader;
import com.bratetra.hp.maya2.render.StageRenderer;
import com.bratetra.hp.maya2.tool.AudioBank;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteLayer;
import com.bratetra.hp.maya2.tool.SpriteNode;

/** The jobs of a level: play, lose, pass, pause and the debug-mode items, through the real screens. */
public class PlayTest extends GdxTest {
	static final String PREFS = "maya2-play-test";

	@BeforeClass
	public static void startGame() {
		launch(PREFS, true);
	}

	/** Opens a story level as its grid item does, and may wait until its chain has rolled in. */
	static GameScreen open(int level, boolean rollIn) {
		// navigateWithCode switches to the loading screen at once, before any frame runs.
		game.navigateWithCode("story", level);
		assertTrue(game.getScreen() instanceof LoadingScreen);
		GameScreen screen = await(GameScreen.class);
		// A negative index on the first ball means the chain has not yet entered the track.
		assertTrue(engine(0).getAllBall().getFirst().getIndex() < 0);
		if (rollIn) until(() -> control().getState() == EngineState.NormalState);
		return screen;
	}

	static void until(java.util.function.BooleanSupplier done) {
		// Caps the wait at 3000 frames, so a state that is never reached fails the test instead of
		// hanging it.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) game.render();
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Read from the current screen on every call, because a test moves between screens and levels.
	 */
	static EngineController control() {
		return field(game.getScreen(), "engineController");
	}

	static RollEngine engine(int n) {
		return EngineController.getEngines().get(n);
	}

	static Frog frog() {
		return field(game.getScreen(), "frog");
	}

	static List<Ball> loaded() {
		return field(frog(), "loadedBalls");
	}

	static String state() {
		return field(game.getScreen(), "gameState").toString();
	}

	/** A caption of the popup held in the game screen's field. */
	static SpriteNode button(String popup, String caption) {
		LayoutScreen stage = field(field(game.getScreen(), popup), "stage");
		return stage.getElementByName(caption);
	}

	/** Shoots to the left, where the fresh chain is not, and lets the ball fly off the screen. */
	static void shootAway() {
		// x 20 is at the left edge; 40 frames let the ball leave the screen before the next shot.
		tap(20, frog().getY());
		frames(40);
	}

	/** Shoots at the chain ball nearest to the frog. */
	static void shootChain(RollEngine engine) {
		// Only balls with a positive index are on the track and can be hit.
		Ball near = engine.getAllBall().stream().filter(b -> b.getIndex() > 0)
				.min(Comparator.comparingDouble(b -> Math.hypot(b.getX() - frog().getX(), b.getY() - frog().getY()))).get();
		tap(near.getX(), near.getY());
		frames(60);
	}

	/** Gives the chain and the balls to come one colour, as the flash item does, and loads it. */
	static void oneColour(RollEngine engine) {
		Ball.colorCount = 1;
		engine.reset();
		// Balls already loaded keep their old colours, so up to three are shot away until the
		// front one is row 0, the only colour left.
		for (int i = 0; i < 3 && loaded().get(0).getRow() != 0; i++) shootAway();
		assertEquals(0, loaded().get(0).getRow());
	}

	@Test
	public void playAimsShootsSwapsAndPops() {
		open(1, true);
		RollEngine engine = engine(0);
		// 27 balls matches the level 1 row in LevelLoaderTest.
		assertEquals(27, engine.getAllBall().size());
		assertTrue(engine.getAllBall().getFirst().getIndex() >= 0);

		// The frog turns to a touch and shoots on its release.
		int x = (int) frog().getX() - 100, y = 700 - (int) frog().getY();
		Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
		assertEquals(225, (float) field(frog(), "aimAngle"), 0.5f);
		Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
		assertNotNull(frog().getFlyingBall());
		frames(40);
		// Shoots away until the two loaded balls are of different rows, at most 20 times.
		for (int i = 0; i < 20 && loaded().get(0).getRow() == loaded().get(1).getRow(); i++) shootAway();

		// A tap on the frog swaps its two balls.
		Ball first = loaded().get(0), second = loaded().get(1);
		tap(frog().getX(), frog().getY());
		assertSame(second, loaded().get(0));
		assertSame(first, loaded().get(1));

		// A shot into a chain of its colour pops it, with score, chain count and pop text.
		Sprite fill = field(field(game.getScreen(), "progressBar"), "foreground");
		// Width before the pop, compared once new balls have come in.
		float filled = fill.getWidth();
		oneColour(engine);
		int before = engine.getAllBall().size();
		shootChain(engine);
		assertTrue(engine.getAllBall().size() < before);
		// At least 10 points for each ball the chain held before the shot.
		assertTrue(ScoreTracker.getTotalScore() >= 10 * before);
		assertEquals(1, ScoreTracker.getComboCount());
		assertFalse(SpriteLayer.getLayer(2).getSprites().isEmpty());
		// The progress bar fills at its place as new balls come in.
		frames(120);
		assertEquals(735, fill.getY(), 0);
		assertTrue(fill.getWidth() > filled);
	}

	@Test
	public void chainAtTheEndLosesThenRestartAndBackWork() {
		open(1, true);
		// A bonus added before losing must be gone after the restart.
		ScoreTracker.addBonus(100);
		loseChain();
		tap(button("gameOverScreen", "restart1"));
		assertEquals("gaming", state());
		assertEquals(0, ScoreTracker.getBonusScore());
		assertEquals(EngineState.TitleState, control().getState());
		assertEquals(27, engine(0).getAllBall().size());

		// Forces game over directly, to reach the popup again without moving the chain a second
		// time.
		control().setState(EngineState.GameOverState);
		until(() -> state().equals("gameover"));
		// Lets the popup open before its button is tapped.
		frames(30);
		tap(button("gameOverScreen", "back"));
		await(MainMenuScreen.class);
	}

	/** Moves the whole chain to just before the track end and plays until the game over popup shows. */
	static void loseChain() {
		RollEngine engine = engine(0);
		int end = ((TrackRenderer) field(engine, "rail")).getAnchorCount();
		engine.getEngineParam().setCount(engine.getEngineParam().getTarget());
		// Moves the last ball to 5 anchors before the track end. With 900 anchors and the last
		// ball at 300, every ball moves 595 frames.
		int shift = end - 5 - engine.getAllBall().getLast().getIndex();
		for (Ball b : engine.getAllBall()) b.shiftFrames(shift);
		until(() -> state().equals("gameover"));
		assertEquals(EngineState.GameOverState, control().getState());
		// The first ball being past the end means the whole chain has run off the track.
		assertTrue(engine.getAllBall().getFirst().getIndex() > end);
		frames(30);
		// Once shown, the popup's stage takes all input.
		assertSame(field(field(game.getScreen(), "gameOverScreen"), "stage"), Gdx.input.getInputProcessor());
	}

	@Test
	public void clearingTheChainPassesSavesAndGoesToTheNextLevel() {
		GameScreen screen = open(1, true);
		int gold = SaveData.getInstance().getGold();
		RollEngine engine = engine(0);
		engine.getEngineParam().setCount(engine.getEngineParam().getTarget());
		oneColour(engine);
		shootChain(engine);
		assertTrue(engine.getAllBall().isEmpty());
		until(() -> state().equals("pass"));
		int score = ScoreTracker.getTotalScore();
		int[] story = SaveData.getInstance().getLevelData("story");
		assertEquals(score, story[0]);
		assertEquals(0, story[1]);
		// Gold grows by the bonus plus one per 100 points; a score of 4250 with no bonus adds 42.
		assertEquals(gold + ScoreTracker.getBonusScore() + score / 100, SaveData.getInstance().getGold());

		// Next within a world keeps the screen; from level 12 it loads world 2.
		frames(30);
		tap(button("resultScreen", "next1"));
		assertSame(screen, game.getScreen());
		assertEquals(2, ((LevelLoader) field(screen, "levelLoader")).getLevelNum());
		assertEquals(2, (int) field(field(screen, "levelStars"), "stageNumber"));
		InputMultiplexer input = field(screen, "inputMultiplexer");
		// The stage renderer must be back as the second input processor after the level is rebuilt
		// in place.
		assertSame(((StageRenderer) field(screen, "stageRenderer")).getStage(), input.getProcessors().get(1));

		open(12, false);
		assertEquals(2, EngineController.getEngines().size());
		// Roll-in is not awaited, so the state is set by hand for an empty track to be judged as
		// in play.
		control().setState(EngineState.NormalState);
		engine(0).getEngineParam().setCount(engine(0).getEngineParam().getTarget());
		engine(0).clearAllBall();
		frames(30);
		// One empty track of two does not pass the level.
		assertEquals(EngineState.NormalState, control().getState());
		engine(1).getEngineParam().setCount(engine(1).getEngineParam().getTarget());
		engine(1).clearAllBall();
		until(() -> state().equals("pass"));
		frames(30);
		tap(button("resultScreen", "next1"));
		assertTrue(game.getScreen() instanceof LoadingScreen);
		GameScreen world2 = await(GameScreen.class);
		assertEquals(13, ((LevelLoader) field(world2, "levelLoader")).getLevelNum());
	}

	@Test
	public void pauseHoldsPlayAndItsButtonsWork() {
		open(1, true);
		RollEngine engine = engine(0);
		tap(456, 779);
		assertEquals("pause", state());
		// The last ball's index must not move while the game is paused.
		int index = engine.getAllBall().getLast().getIndex();
		frames(60);
		assertEquals(index, engine.getAllBall().getLast().getIndex());

		tap(button("pauseScreen", "music"));
		tap(button("pauseScreen", "sound"));
		assertFalse(SaveData.getInstance().isMusicOn() || SaveData.getInstance().isSoundOn() || AudioBank.musicEnabled);
		tap(button("pauseScreen", "music"));
		tap(button("pauseScreen", "sound"));
		assertTrue(SaveData.getInstance().isMusicOn() && SaveData.getInstance().isSoundOn() && AudioBank.soundEnabled);

		tap(button("pauseScreen", "resume"));
		assertEquals("gaming", state());
		frames(60);
		assertTrue(engine.getAllBall().getLast().getIndex() > index);

		// The app being paused shows the popup too; restart replays the level, menu leaves it.
		game.pause();
		assertEquals("pause", state());
		frames(30);
		tap(button("pauseScreen", "restart"));
		assertEquals("gaming", state());
		assertEquals(EngineState.TitleState, control().getState());
		// Restart puts the chain back off the track.
		assertTrue(engine.getAllBall().getFirst().getIndex() < 0);
		game.pause();
		frames(30);
		tap(button("pauseScreen", "menu"));
		await(MainMenuScreen.class);
	}

	@Test
	public void itemsUseTheirCountOrOpenTheShop() {
		// debugMode is static; it is reset in finally so other tests see it off.
		GameSettings.debugMode = true;
		try {
			// One slow item: the first tap uses it, and the second tap finds none.
			SaveData.getInstance().addCount("slow", 1);
			GameScreen screen = open(1, false);
			SpriteNode slow = field(screen, "slowButton");
			tap(slow);
			assertEquals(0, SaveData.getInstance().getCount("slow"));
			assertEquals(EngineState.SlowState, control().getState());

			tap(slow);
			assertEquals("shoping", state());
			frames(30);
			tap(button("gamingShopScreen", "get_gold"));
			assertEquals("gold", state());
			frames(30);
			tap(button("goldShopScreen", "back"));
			assertEquals("shoping", state());
			tap(button("gamingShopScreen", "resume"));
			assertEquals("gaming", state());

			// Lightning loads a light ball and the frog is normal again once it is shot; bomb
			// readies the fire.
			SaveData.getInstance().addCount("lighting", 1);
			SaveData.getInstance().addCount("bomb", 1);
			tap(field(screen, "lightingButton"));
			assertTrue(loaded().get(0).isLightBall());
			// Shoots the light ball, after which the frog is back in its normal state.
			tap(frog().getX() + 150, 60);
			assertEquals("normalState", field(frog(), "state").toString());
			tap(field(screen, "bombButton"));
			assertEquals("fireState", field(frog(), "state").toString());
		} finally {
			GameSettings.debugMode = false;
		}
	}
}
