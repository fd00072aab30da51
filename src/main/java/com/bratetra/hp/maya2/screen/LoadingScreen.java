/*
 * Shows a loading layout with a five-segment progress bar while an AssetLoader streams in a
 * level's assets, then builds a fresh game screen and the screens that depend on it.
 * setLoadedAssets must be called before this screen renders, because render reads screenAssets on
 * every frame. Once progress reaches 1, fadeTimer counts down before loadAll and finishLoading
 * run. finishLoading creates the screens and then tells the navigator "load_finish".
 */
package com.bratetra.hp.maya2.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.bratetra.hp.maya2.engine.RollEngine;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SpriteLayer;
import com.bratetra.hp.maya2.tool.SpriteNode;

/**
 * The loading screen shows a progress bar and initiates
 * loading of a new level and the corresponding game screens.
 */
public class LoadingScreen implements Screen {
	private ScreenNavigator navigator;
	private LayoutScreen loaderStage;
	private AssetLoader atlas, sounds;
	private Camera camera;
	private GameScreen gameScreen;
	private GameOverScreen gameOverScreen;
	private PauseScreen pauseScreen;
	private ResultScreen resultScreen;
	private GamingShopScreen gamingShopScreen;
	private GoldShopScreen goldShopScreen;
	private AssetLoader screenAssets;
	private String levelId;
	/**
	 * Passed to the new GameScreen. setMode also restarts the fade wait.
	 */
	private int mode = 1;
	private int level = 0;
	/**
	 * Seconds to wait after loading reaches full progress before the game screens are built.
	 */
	private float fadeTimer = 1f;
	
	public LoadingScreen(ScreenNavigator nav, AssetLoader atlas, AssetLoader sound) {
		this.navigator = nav;
		camera = GameCamera.getInstance().getCamera(); 
        loaderStage = new LayoutScreen("data/texture/tem/load.tem", camera, atlas);
        loaderStage.loadFile();
        this.atlas = atlas;
        this.sounds = sound;
	}
	
	public Screen getGameScreen() {
		return this.gameScreen;
	}
	
	public void setLoadedAssets(AssetLoader al, String levelId) {
		// Disposes the previous level's assets and clears the sprite pools before the new loader
		// replaces them, so nothing from the old level stays in use.
		if (screenAssets != null) {
			screenAssets.dispose();
			SpriteLayer.clearAllPools();
		}
		screenAssets = al;
		this.levelId = levelId;
	}
	
	public void setMode(int m) {
		mode = m;
		fadeTimer = 1f;
	}
	
	@Override
	public void render(float delta) {
		// Caps a long frame at 0.025 s, so a stall does not jump the fade timer or the tweens
		// forward in one step.
		if (delta > 0.025f) delta = 0.025f;
		camera.update();
		loaderStage.getBatch().setProjectionMatrix(camera.combined);
		loaderStage.render(delta);
		// update() loads another part of the assets on each frame until progress reaches 1.
		if (screenAssets.getProgress() < 1) {
			screenAssets.update();
		} else {
			fadeTimer -= delta;
			if (fadeTimer < 0f) {
				screenAssets.loadAll();
				finishLoading();
				fadeTimer = -10000f;
			}
		}
		
		// Progress 0..1 times 5 gives the last lit segment. For example, 0.5 gives 2, so segments
		// 0 to 2 show and 3 to 4 hide. Progress 1 gives 5, which lights all five.
		int index = (int)(screenAssets.getProgress() * 5) % 6;
		for (int idx = 0; idx < 5; idx++) {
			if (idx > index) {
				loaderStage.getElementsByGroup(2).get(idx).hide();
			} else {
				loaderStage.getElementsByGroup(2).get(idx).show();			
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// The tween targets read each node's current position before setY moves it to its local Y.
		// The timeline starts after the loop, so every node slides from its local Y back to its
		// laid-out place over 0.8 s.
		Timeline tl = Timeline.createParallel();
		for (SpriteNode sn : loaderStage.getElements()) {
			tl.push(Tween.to(sn, 3, 0.8f)
					.target(sn.getX(), sn.getY()).ease(aurelienribon.tweenengine.equations.Quart.OUT));
			sn.setY(sn.getLocalY());
		}
		tl.start(loaderStage.getTweenManager());
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
	
	/**
	 * Completes the loading process and goes to the main game screen.
	 */
	public void finishLoading () {
		// Input is detached first, and the navigator is told only after createGameScreen, so
		// getGameScreen already returns the new screen when "load_finish" is handled.
		Gdx.input.setInputProcessor(null);
		createGameScreen();
		navigator.navigateTo("load_finish");
	}
	
	/**
	 * Creates a new game world and the rendering classes.
	 */
	public void createGameScreen() {
		// Disposes any earlier game screen and resets the ball pool before the new GameScreen is
		// built.
		if (gameScreen != null) {
			gameScreen.dispose();
			gameScreen = null;
		}
		RollEngine.resetBallPool();
		// The game screen is built first because every other screen takes it, either in its
		// constructor or through setGame. setScreens comes last, once all of them exist.
		gameScreen = new GameScreen(navigator, screenAssets, sounds, mode);
		gameScreen.setLevelId(levelId);
		pauseScreen = new PauseScreen(screenAssets);
		gameOverScreen = new GameOverScreen(gameScreen, screenAssets);
		gameOverScreen.setMessage(levelId);
		resultScreen = new ResultScreen(gameScreen, screenAssets);
		resultScreen.setLevelId(levelId);
		pauseScreen.setGame(gameScreen);
		gamingShopScreen = new GamingShopScreen(screenAssets);
		gamingShopScreen.setGame(gameScreen);
		goldShopScreen = new GoldShopScreen(screenAssets);
		goldShopScreen.setGame(gameScreen);
		gameScreen.setScreens(gameOverScreen, pauseScreen, resultScreen, gamingShopScreen, goldShopScreen, levelId);
	}
	
	

	@Override
	public void dispose() {
	}
}
