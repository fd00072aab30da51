/*
 * Owns every screen and moves between them by string codes through ScreenNavigator. create queues
 * the configs and sounds on the splash screen and prepares save data. When the splash reports
 * "splash_finish", createScreens builds the remaining screens from the loaded configs. Navigation
 * goes through showScreen, which calls the inherited Game.setScreen directly, because the public
 * setScreen override does nothing. Platform actions such as sharing, rating and purchases are sent
 * to the static PlatformListener when one is present.
 */
package com.bratetra.hp.maya2.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.bratetra.hp.maya2.event.BallEventGenerator;
import com.bratetra.hp.maya2.level.LevelLoader;
import com.bratetra.hp.maya2.screen.GameScreen;
import com.bratetra.hp.maya2.screen.GameShopScreen;
import com.bratetra.hp.maya2.screen.HelpScreen;
import com.bratetra.hp.maya2.screen.LevelSelectScreen;
import com.bratetra.hp.maya2.screen.LoadingScreen;
import com.bratetra.hp.maya2.screen.MainMenuScreen;
import com.bratetra.hp.maya2.screen.ModeSelectScreen;
import com.bratetra.hp.maya2.screen.PauseScreen;
import com.bratetra.hp.maya2.screen.ScreenNavigator;
import com.bratetra.hp.maya2.screen.ShopPurchaseScreen;
import com.bratetra.hp.maya2.screen.ShopScreen;
import com.bratetra.hp.maya2.screen.SplashScreen;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.AudioBank;
import com.bratetra.hp.maya2.tool.PlatformListener;
import com.bratetra.hp.maya2.tool.SaveData;

public class MainGame extends Game implements ScreenNavigator {
	private SplashScreen splashScreen;
	private MainMenuScreen menuScreen;
	private ModeSelectScreen modeScreen;
	private HelpScreen helpScreen;
	private LoadingScreen stageScreen;
	private ShopPurchaseScreen shopBuyScreen;
	private GameShopScreen gameShopScreen;
	private ShopScreen shopScreen;
	private LevelSelectScreen challengeScreen, storyScreen;

	private AssetLoader stageConfig, splashConfig, actionConfig;

	/**
	 * Static, so screens can reach the sound bank. It is null until create runs.
	 */
	public static AudioBank soundManager;
	/**
	 * Static, so each MainGame constructor replaces it for the whole program.
	 */
	public static PlatformListener platform = null;
	private boolean vsyncEnabled = false;
	long targetFps = 22;
	boolean firstFrame = true;
	private String channel;

	public MainGame(boolean vsync, PlatformListener platform, String channel) {
		this.vsyncEnabled = vsync;
		this.platform = platform;
		this.channel = channel;
	}

	// application start: loads the configs and shows the splash screen
	@Override
	public void create() {
		stageConfig = new AssetLoader("data/conf/stage.conf");
		splashConfig = new AssetLoader("data/conf/splash.conf");
		actionConfig = new AssetLoader("data/conf/action.conf");
		soundManager = new AudioBank("data/sound/sound.conf");

		splashScreen = new SplashScreen(this);
		// Each config and the sound bank are handed to the splash screen as tasks, and the splash
		// screen also draws from splashConfig. No other screen is built until the splash reports
		// "splash_finish".
		splashScreen.addTask(splashConfig);
		splashScreen.addTask(stageConfig);
		splashScreen.addTask(actionConfig);
		splashScreen.addTask(soundManager);
		splashScreen.setResources(splashConfig);
		super.setScreen(splashScreen);

		// The prefs name is set before any level data is set up or read.
		SaveData.getInstance().setPrefsName(channel);

		// Story and challenge each get 8 * 48 = 384 entries.
		SaveData.getInstance().initLevel("story", 8 * 48);
		SaveData.getInstance().initLevel("challenge", 8 * 48);
		// The shop record has 12 entries, one per event slot. setEventWeights accepts arrays of
		// that length or longer and copies them into the event weights.
		SaveData.getInstance().initLevel("shop", 12);
		BallEventGenerator.setEventWeights(SaveData.getInstance()
				.getLevelData("shop"));

		Gdx.graphics.setVSync(vsyncEnabled);

		vsyncEnabled = false;
	}

	// application shutdown: releases the configs and sounds
	@Override
	public void dispose() {
		soundManager.dispose();
		stageConfig.dispose();
		splashConfig.dispose();
		actionConfig.dispose();
	}

	// per-frame rendering
	@Override
	public void render() {
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
		// clear the color buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Assumes a screen is always set, which holds from the first frame because create() shows the
		// splash screen.
		getScreen().render(Gdx.graphics.getDeltaTime());		
		// firstFrame turns false after the first frame is drawn. targetFps is not read in the
		// shown code.
		firstFrame = false;
	}


	// window resized
	@Override
	public void resize(int width, int height) {

	}

	// application paused
	@Override
	public void pause() {
		// Only the game screen learns of the app pausing. Music channel 0 is stopped here, and
		// resume does not restart it.
		if (getScreen() instanceof GameScreen) {
			getScreen().pause();	
			soundManager.stopMusic(0);
		}
	}

	// application resumed
	@Override
	public void resume() {
		if (getScreen() instanceof GameScreen) {
			getScreen().resume();
		}
	}

	/**
	 * The configs must be loaded first, which is why this runs on "splash_finish". Until it runs,
	 * all screen fields except the splash screen are null.
	 */
	public void createScreens() {
		menuScreen = new MainMenuScreen(this, stageConfig, actionConfig);
		modeScreen = new ModeSelectScreen(this, stageConfig, actionConfig);
		stageScreen = new LoadingScreen(this, stageConfig, actionConfig);
		helpScreen = new HelpScreen(this, stageConfig, actionConfig);
		shopScreen = new ShopScreen(this, stageConfig, actionConfig, "shop");
		shopScreen.buildItems();
		shopBuyScreen = new ShopPurchaseScreen(this, stageConfig, actionConfig);
		gameShopScreen = new GameShopScreen(this, stageConfig, actionConfig,
				"shop");
		gameShopScreen.buildItems();

		storyScreen = new LevelSelectScreen(this, stageConfig, "story",
				actionConfig);
		challengeScreen = new LevelSelectScreen(this, stageConfig, "challenge",
				actionConfig);

		challengeScreen.buildLevel();
		storyScreen.buildLevel();
	}

	public void showScreen(Screen ns) {
		// Skips the change when the target is already showing, so Game.setScreen does not run hide
		// and show on the same screen.
		if (!getScreen().equals(ns)) {
			super.setScreen(ns);
		}
	}

	/**
	 * Left empty, so navigation goes through showScreen and the inherited Game.setScreen.
	 */
	@Override
	public void setScreen(Screen n) {

	}

	/**
	 * Back on the main menu does nothing. In a game it pauses instead of leaving. From the pause
	 * screen it returns to the game that the loading screen holds and resumes it. Screens not
	 * listed here, such as the shop or the loading screen, ignore back.
	 */
	@Override
	public void goBack() {
		if (!(getScreen() instanceof MainMenuScreen)) {
			if (getScreen() instanceof LevelSelectScreen) {
				showScreen(menuScreen);
			} else if (getScreen() instanceof GameScreen) {
				getScreen().pause();
			} else if (getScreen() instanceof ModeSelectScreen) {
				showScreen(menuScreen);
			} else if (getScreen() instanceof PauseScreen) {
				showScreen(stageScreen.getGameScreen());
				stageScreen.getGameScreen().resume();
			} else if (getScreen() instanceof HelpScreen) {
				showScreen(menuScreen);
			} else if (getScreen() instanceof ShopPurchaseScreen) {
				showScreen(shopScreen);
			}
		}
	}

	@Override
	public void navigateTo(String code) {
		// The first match wins. Codes that match no branch, and the "mode_level" and
		// "show_shop_gaming" branches, do nothing.
		if (code.equals("splash_finish")) {
			createScreens();
			showScreen(menuScreen);
		} else if (code.equals("mode_level")) {
		} else if (code.equals("load_finish")) {
			showScreen(stageScreen.getGameScreen());
		} else if (code.equals("over_menu")) {
			showScreen(menuScreen);
		} else if (code.equals("show_shop")) {
			showScreen(shopScreen);
		} else if (code.equals("re_menu")) {
			showScreen(menuScreen);
		} else if (code.equals("show_help")) {
			showScreen(helpScreen);
		} else if (code.equals("show_share")) {
			// Every platform action is skipped when no PlatformListener was given.
			if (platform != null) {
				platform.share();
			}
		} else if (code.equals("show_leaderboard")) {
			if (platform != null) {
				platform.showLeaderboard(true);
			}
		} else if (code.equals("show_more")) {
			if (platform != null) {
				platform.showMoreGames();
			}
		} else if (code.equals("show_rate")) {
			if (platform != null) {
				platform.rate();
			}
		} else if (code.equals("show_shop")) {
			showScreen(shopScreen);
		} else if (code.equals("show_shop_buy")) {
			showScreen(shopBuyScreen);
		} else if (code.equals("shop_buy1") || code.equals("shop_buy2")
				|| code.equals("shop_buy3") || code.equals("shop_buy4")
				|| code.equals("shop_buy5") || code.equals("shop_buy6")) {
			// All six purchase codes make the same call with no argument, so the listener cannot
			// tell them apart from this call.
			if (platform != null) {
				platform.purchase();
			}
		} else if (code.equals("show_shop_buy_props_ok")) {
			if (platform != null) {
				platform.confirmPropsPurchase();
			}
		} else if (code.equals("show_shop_gaming")) {
		} else if (code.equals("show_shop_buy_gaming")) {
			showScreen(shopBuyScreen);
		}
	}

	@Override
	public void navigateWithCode(String code, int mode) {
		// "main_hide" opens mode select. "challenge" and "story" set the mode, then load the world
		// config at data/main/sg<world name>/config.conf before showing the loading screen.
		if (code.equals("main_hide")) {
			showScreen(modeScreen);
		} else if (code.equals("challenge")) {
			stageScreen.setMode(mode);
			stageScreen.setLoadedAssets(new AssetLoader("data/main/sg"
					+ LevelLoader.getWorldName(mode) + "/config.conf"),
					"challenge");
			showScreen(stageScreen);
		} else if (code.equals("story")) {
			stageScreen.setMode(mode);
			stageScreen.setLoadedAssets(new AssetLoader("data/main/sg"
					+ LevelLoader.getWorldName(mode) + "/config.conf"), "story");
			showScreen(stageScreen);
		}
	}

	@Override
	public void playTransition(String code, int mode) {
		// Works like the "story" and "challenge" cases, but takes the level-set name from code, so
		// any name is passed on unchanged.
		stageScreen.setLoadedAssets(new AssetLoader("data/main/sg"
				+ LevelLoader.getWorldName(mode) + "/config.conf"), code);
		stageScreen.setMode(mode);
		showScreen(stageScreen);
	}

	public boolean isMenuShowing() {
		return getScreen() instanceof MainMenuScreen;
	}

}
