/*
 * Drives the desktop start screens with real taps on the headless backend. One game is launched on
 * fresh preferences for the whole class and sent back to the menu before each test, so the tests
 * need no set order. Level taps are turned from grid coordinates into screen touches.
 */
package com.bratetra.hp.maya2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.bratetra.hp.maya2.GdxTest;
import com.bratetra.hp.maya2.screen.HelpScreen;
import com.bratetra.hp.maya2.screen.LevelSelectScreen;
import com.bratetra.hp.maya2.screen.LoadingScreen;
import com.bratetra.hp.maya2.screen.MainMenuScreen;
import com.bratetra.hp.maya2.screen.ModeSelectScreen;
import com.bratetra.hp.maya2.tool.AudioBank;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteNode;

/** The desktop start's jobs: splash to menu, settings, help, mode and level select. */
public class StartTest extends GdxTest {
	/**
	 * A store of its own, so other test classes' saved settings and progress do not leak in.
	 */
	static final String PREFS = "maya2-start-test";

	@BeforeClass
	public static void startGame() {
		launch(PREFS, true);
	}

	/**
	 * Reads uiStage of the current screen, so it works only while a screen with that field, such
	 * as the menu, is shown.
	 */
	static SpriteNode menuButton(String caption) {
		LayoutScreen stage = field(game.getScreen(), "uiStage");
		return stage.getElementByName(caption);
	}

	@Before
	public void backToMenu() {
		if (!(game.getScreen() instanceof MainMenuScreen)) {
			game.navigateTo("re_menu");
			// settle waits out the slide-in, so buttons are at their resting places when tapped.
			settle(MainMenuScreen.class);
		}
	}

	@Test
	public void splashLoadsEverythingAndTheMenuSlidesIn() {
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		// Progress 1 means the splash had loaded every asset before the menu came.
		assertEquals(1f, MainGame.soundManager.getProgress(), 0);
		SpriteNode start = menuButton("start1");
		assertEquals(start.getStoredY(), start.getY(), 0.5f);
	}

	@Test
	public void musicAndSoundSwitchAndAreKept() {
		tap(menuButton("music"));
		assertFalse(SaveData.getInstance().isMusicOn());
		assertFalse(AudioBank.musicEnabled);
		tap(menuButton("sound"));
		assertFalse(SaveData.getInstance().isSoundOn());
		assertFalse(Gdx.app.getPreferences(PREFS).getBoolean("music", true));
		assertFalse(Gdx.app.getPreferences(PREFS).getBoolean("sound", true));

		tap(menuButton("music"));
		tap(menuButton("sound"));
		assertTrue(SaveData.getInstance().isMusicOn());
		// The default here is false, so true proves the value was written back.
		assertTrue(Gdx.app.getPreferences(PREFS).getBoolean("sound", false));
	}

	@Test
	public void helpOpensAndBackAndEscapeReturn() {
		tap(menuButton("help"));
		HelpScreen help = settle(HelpScreen.class);
		LayoutScreen stage = field(help, "stage");
		tap(stage.getElementByName("back"));
		settle(MainMenuScreen.class);

		tap(menuButton("help"));
		settle(HelpScreen.class);
		// The key is held for exactly one frame, then released so later frames see no key down.
		heldKey = 111;
		frames(1);
		heldKey = -1;
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void modeAndLevelSelectOpenOnlyUnlockedLevels() {
		tap(menuButton("start1"));
		ModeSelectScreen mode = settle(ModeSelectScreen.class);
		LayoutScreen stage = field(mode, "uiStage");
		tap(stage.getElementByName("story"));
		frames(120);
		LevelSelectScreen story = field(mode, "storyMode");
		assertSame(story, Gdx.input.getInputProcessor());

		// Level 2 is locked: a tap on it does nothing.
		tapLevel(story, 2);
		frames(60);
		assertTrue(game.getScreen() instanceof ModeSelectScreen);
		// A swipe left turns to page 2, where level 1's place holds locked level 13.
		swipe(story, -200);
		tapLevel(story, 1);
		frames(60);
		assertTrue(game.getScreen() instanceof ModeSelectScreen);
		swipe(story, 200);
		tapLevel(story, 1);
		assertTrue(game.getScreen() instanceof LoadingScreen);
		assertEquals(1, (int) field(game.getScreen(), "mode"));
	}

	/**
	 * A dx below zero drags left to the next page; the 60 frames let the page scroll finish.
	 */
	static void swipe(LevelSelectScreen grid, int dx) {
		grid.touchDown(240, 400, 0, 0);
		grid.touchDragged(240 + dx, 400, 0);
		grid.touchUp(240 + dx, 400, 0, 0);
		frames(60);
	}

	static void tapLevel(LevelSelectScreen grid, int level) {
		com.bratetra.hp.maya2.tool.LevelPicker picker = field(grid, "levelGrid");
		com.badlogic.gdx.math.Rectangle r = picker.getItems().get(level - 1).getTouchBounds();
		assertNotNull(r);
		// Bounds are in grid world coordinates; subtracting the camera's offset from 240 gives
		// screen x, so with the camera at 720 a level centred at world x 600 is touched at 120.
		float x = r.x + r.width / 2 - (picker.camera.position.x - 240);
		float y = r.y + r.height / 2;
		// Screen y runs downward, so the world y is flipped against the 800 high screen, as in
		// tap.
		grid.touchDown((int) x, (int) (800 - y), 0, 0);
		grid.touchUp((int) x, (int) (800 - y), 0, 0);
	}
}
