/*
 * Runs the main menu: a layout loaded from main.tem, a rolling ball drawn on top of it, music and
 * sound toggles saved in SaveData, and buttons that animate the menu away before navigating. show
 * slides the group 2 nodes and the ball in, and input returns only when that slide completes.
 * playStartTransition and transitionTo slide them out again and navigate from their completion
 * callbacks. Input is set to null for each transition, so a tap cannot start a second one while
 * one is running.
 */
package com.bratetra.hp.maya2.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.ball.BallTweenAccessor;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.CameraTweenAccessor;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteNode;

import java.util.ArrayList;

/**
 * The main menu screen displays the basic menu
 * of the game and allows navigation to other screens.
 */
public class MainMenuScreen implements Screen, SpriteCallback {
	/**
	 * Length in seconds of every menu slide.
	 */
	float tweenDuration = 0.4f;
	/**
	 * Sent with "main_hide" when the start transition completes.
	 */
	int hideCode = 0;
	
	public ScreenNavigator navigator;
	private OrthographicCamera camera;
	private LayoutScreen uiStage;
	private Ball ball;
	
	public MainMenuScreen(ScreenNavigator nav, AssetLoader atlas, AssetLoader sound) {
		navigator = nav;
        // Fixed 480x800 view centred at (240, 400), so layout and ball coordinates stay in that
        // space whatever the screen size.
        camera = new OrthographicCamera (480f, 800f);
        camera.position.set (240f, 400f, 0);
        camera.update();
        uiStage = new LayoutScreen("data/texture/tem/main.tem", camera, atlas);
        uiStage.loadFile();
        uiStage.setListener(this);
        Gdx.input.setInputProcessor(uiStage);
        // The accessors must be registered before any Tween.to call on a camera or ball, and
        // slideInMenu runs later from show.
        Tween.registerAccessor(OrthographicCamera.class, new CameraTweenAccessor());
        Tween.registerAccessor(Ball.class, new BallTweenAccessor());
        // Loads six ball animations, named "Ball1" to "Ball6", from the loader passed as sound.
        // Each row is replaced by the array it returns.
        Sprite[][] ballFrames = new Sprite[6][128];
        for (int idx = 1; idx <= 6; idx++) {
        	ballFrames[idx - 1] = sound.getAnimationFrames("Ball" + idx);
        }
        
        Ball.setSprites(ballFrames);
        Ball.setAssets(sound);
        ball = new Ball(0, 10);
        // y 932 lies above the visible range of 0 to 800, so the ball starts off screen until
        // slideInMenu brings it down.
        ball.rollForward(new float[]{240f, 932f, 90f});
        ball.growSprites();
        SpriteNode title = uiStage.getElementByName("title");
        title.setX(0f);
        TextureAtlas ta = new TextureAtlas(Gdx.files.internal("data/texture/mainbg.pack"), Gdx.files.internal("data/texture"));
        ta.findRegion("background");
        ta.dispose();
        
	}

	@Override
	public void render(float delta) {
		// Caps a long frame at 0.05 s.
		if (delta > 0.05f) delta = 0.05f;
        uiStage.render(delta);
        // The ball gets its own begin/end after the stage has rendered, so it is drawn over the
        // menu.
        uiStage.getBatch().begin();
        if (ball.tickRoll(delta)) ball.shiftFrames(1);
        ball.drawWithProp(uiStage.getBatch(), delta);
        uiStage.getBatch().end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Sets each toggle's visibility from the saved setting. onAction later saves visibility as
		// the setting, so a visible toggle means on.
		SpriteNode music = uiStage.getElementByName("music");
		music.setChained(true);
		if (SaveData.getInstance().isMusicOn() && (music != null)) {
			music.show();
		} else if (music != null) {
			music.hide();
		}
		
		SpriteNode sound = uiStage.getElementByName("sound");
		sound.setChained(true);
		if (SaveData.getInstance().isSoundOn() && (sound != null)) {
			sound.show();
		} else if (sound != null) {
			sound.hide();
		}
		
        // The slide restores input when it completes.
        slideInMenu();
        MainGame.soundManager.playMusic(1);
        if (MainGame.platform != null) MainGame.platform.showAds();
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
	
    public void playStartTransition() {
    	Gdx.input.setInputProcessor(null);
    	// Runs in sequence: first the nodes and the ball slide out together, then the camera tween
    	// to 0.3 runs. The navigation fires only after both have finished.
    	Timeline tl = Timeline.createSequence();
    	tl.beginParallel();
    	for (SpriteNode sn : uiStage.getElementsByGroup(2)) {
    		tl.push(Tween.to(sn.resolve(), 3, tweenDuration)
    				.target(sn.getX(), sn.getLocalY())
    				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    	}
    	tl.push(Tween.to(ball, 33, tweenDuration)
				.target(240f, 932f, 90f)
				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    	tl.end();
    	tl.push(Tween.to(camera, 1, tweenDuration).target(0.3f).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    	Gdx.input.setInputProcessor(null);
        // hideCode is read here, at completion, so the value onAction sets right after this call
        // still applies.
        tl.start(uiStage.getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// 8: the timeline has completed
				if (type == TweenCallback.COMPLETE) {
					navigator.navigateWithCode("main_hide", hideCode);
				}
			}
		});
    }
    
    public void slideInMenu() {
    	// Each node is first moved to its local Y and then tweens to its stored Y. The ball is
    	// reset to y 932 and drops to 632. The camera returns to 1.0, undoing the 0.3 that the
    	// start transition leaves.
    	ArrayList<SpriteNode> sns = uiStage.getElementsByGroup(2);
    	Timeline tl = Timeline.createParallel();
    	for (SpriteNode sn : sns) {
    		tl.push(Tween.to(sn, 3, tweenDuration)
    				.target(sn.getX(), sn.getStoredY())
    				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    		sn.setY(sn.getLocalY());
    	}
    	tl.push(Tween.to(ball, 33, tweenDuration)
				.target(240f, 632f, 90f)
				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    	ball.rollForward(new float[]{240f, 932f, 90f});
    	tl.push(Tween.to(camera, 1, tweenDuration).target(1.0f).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
        tl.start(uiStage.getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// 8: the timeline has completed
				if (type == TweenCallback.COMPLETE) {
					// Input comes back only once everything is in place, so no button can be hit
					// while the menu is still sliding in.
					Gdx.input.setInputProcessor(uiStage);
				}
			}
		});
    }
    
    public void transitionTo(final String screenName) {
    	// Like the start transition, but the group 3 nodes also slide out and the camera does not
    	// change.
    	Gdx.input.setInputProcessor(null);
    	Timeline tl = Timeline.createSequence();
    	tl.beginParallel();
    	for (SpriteNode sn : uiStage.getElementsByGroup(2)) {
    		tl.push(Tween.to(sn.resolve(), 3, tweenDuration)
    				.target(sn.getX(), sn.getLocalY())
    				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    	}
    	for (SpriteNode sn : uiStage.getElementsByGroup(3)) {
    		tl.push(Tween.to(sn.resolve(), 3, tweenDuration)
    				.target(sn.getX(), sn.getLocalY())
    				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    	}
    	tl.push(Tween.to(ball, 33, tweenDuration)
				.target(240f, 932f, 90f)
				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    	tl.end();
    	Gdx.input.setInputProcessor(null);
        // onAction passes "shop" or "help", which lead to "show_shop" and "show_help". Any other
        // name slides the menu out without navigating.
        tl.start(uiStage.getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// 8: the timeline has completed
				if (type == TweenCallback.COMPLETE) {
					if (screenName == "shop") {
						navigator.navigateTo("show_shop");
					} else if (screenName == "help") {
						navigator.navigateTo("show_help");
					}
				}
			}
		});
    }

	@Override
	public void onAction(SpriteNode sn) {
		if (sn.getCaption().equals("start1")) {
			// hideCode is assigned after the transition starts but before its completion callback
			// reads it.
			playStartTransition();
			hideCode = 0;
			MainGame.soundManager.playSound(18);
		} else if (sn.getCaption().equals("shop")) {
			transitionTo("shop");
			MainGame.soundManager.playSound(18);
		} else if (sn.getCaption().equals("music")) {
			SpriteNode music = uiStage.getElementByName("music");
			// Saves the toggle's new visibility as the music setting, then starts or stops music
			// to match.
			SaveData.getInstance().setMusicOn(music.isVisible());
			if (music.isVisible()) {
				MainGame.soundManager.playMusic(1);
			} else {
				MainGame.soundManager.stopMusic(1);
			}
			MainGame.soundManager.playSound(18);
		} else if (sn.getCaption().equals("sound")) {
			SpriteNode sound = uiStage.getElementByName("sound");
			// Only the setting is saved here. There is no sound to start or stop.
			SaveData.getInstance().setSoundOn(sound.isVisible());
			MainGame.soundManager.playSound(18);
		} else if (sn.getCaption().equals("help")) {
			transitionTo("help");
			MainGame.soundManager.playSound(18);
		} else if (sn.getCaption().equals("share")) {
			// These buttons navigate at once, without sliding the menu out.
			navigator.navigateTo("show_share");
			MainGame.soundManager.playSound(18);
		} else if (sn.getCaption().equals("leaderboard")) {
			navigator.navigateTo("show_leaderboard");
			MainGame.soundManager.playSound(18);
		}else if (sn.getCaption().equals("more1")) {
			navigator.navigateTo("show_more");
			MainGame.soundManager.playSound(18);
		}
		else if (sn.getCaption().equals("rate1")) {
			navigator.navigateTo("show_rate");
			MainGame.soundManager.playSound(18);
		}
	}

	@Override
	public void dispose() {
	}
}
