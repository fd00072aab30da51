/*
 * Lets the player pick story or challenge play. Both LevelSelectScreens are built when this screen
 * is constructed. A tap slides the option buttons away in two stages, then shows the chosen level
 * select, which render draws beneath this stage. showOptions reverses the slide and re-enables
 * input only when it finishes. Holding escape goes back.
 */
package com.bratetra.hp.maya2.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteNode;

/**
 * Lets the player choose between the story and the challenge mode.
 */
public class ModeSelectScreen implements Screen, SpriteCallback {
	private ScreenNavigator navigator;
	private Camera camera;
	private LayoutScreen uiStage;
	/**
	 * Stays null until a mode is picked, so render draws only the option stage until then.
	 */
	private LevelSelectScreen activeMode;
	private LevelSelectScreen storyMode, challengeMode;
	public ModeSelectScreen(ScreenNavigator nav, AssetLoader atlas, AssetLoader sound) {
		this.camera = GameCamera.getInstance().getCamera();
		this.navigator = nav;
        uiStage = new LayoutScreen("data/texture/tem/mode.tem", camera, atlas);
        uiStage.loadFile();
        uiStage.setListener(this);

        //create submodes
        storyMode = new LevelSelectScreen(nav, atlas, "story", sound);
        storyMode.buildLevel();
        challengeMode = new LevelSelectScreen(nav, atlas, "challenge", sound);
        challengeMode.buildLevel();
	}

	@Override
	public void render(float delta) {
		// While escape is held, goBack is called on each frame and nothing is drawn.
		if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
			navigator.goBack();
		} else {
			// The level select is drawn first, so the option stage appears on top of it.
			if (activeMode != null) activeMode.render(delta);
			uiStage.render(delta);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		showOptions();
		if (MainGame.platform != null) MainGame.platform.showAds();
	}
    
    public void hideOptions() {
    	Gdx.input.setInputProcessor(null);    	
    	// Runs in sequence: first the group 3 nodes drop to their local Y, then the group 1 nodes
    	// slide to their local X. The chosen level select is shown only after both stages finish.
    	Timeline tl = Timeline.createSequence();
    	tl.beginParallel();
    	for (SpriteNode sn : uiStage.getElementsByGroup(3)) {
    		tl.push(Tween.to(sn, 3, 0.7f)
    				.target(sn.getX(), sn.getLocalY())
    				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    		sn.setX(sn.getX());
    	}
    	tl.end();
    	tl.beginParallel();
    	for (SpriteNode sn : uiStage.getElementsByGroup(1)) {
    		tl.push(Tween.to(sn, 3, 0.7f).target(sn.getLocalX(), sn.getY())
    				.ease(aurelienribon.tweenengine.equations.Linear.INOUT));
			sn.setX(sn.getX());
    	}
    	tl.end();
    	
        tl.start(uiStage.getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// 8: the timeline has completed
				if (type == TweenCallback.COMPLETE) {
					// onAction sets activeMode before calling hideOptions, so it is set when this
					// callback runs.
					activeMode.show();
				}
			}
		});
    }
    
    public void showOptions() {
    	// Stops any slide still running on this stage before the options are reset.
    	uiStage.getTweenManager().killAll();    	
    	Timeline tl = Timeline.createParallel();
    	// Group 1 snaps straight back to its stored X, without a tween, undoing the horizontal
    	// slide of hideOptions.
    	for (SpriteNode sn : uiStage.getElementsByGroup(1)) {
    		sn.setX(sn.getStoredX());
    	}
    	for (SpriteNode sn : uiStage.getElementsByGroup(3)) {
    		// The target is read before setY moves the node to its local Y, so each node rises
    		// from there to its stored Y.
    		tl.push(Tween.to(sn, 3, 0.3f)
    				.target(sn.getX(), sn.getStoredY())
    				.ease(aurelienribon.tweenengine.equations.Quart.OUT));
    		sn.setY(sn.getLocalY());
    	}
        tl.start(uiStage.getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// 8: the timeline has completed
				if (type == TweenCallback.COMPLETE) {
					// Input and sound 23 wait until the options are back in place.
					Gdx.input.setInputProcessor(uiStage);
					MainGame.soundManager.playSound(23);
				}
			}
		});
    }

	@Override
	public void hide() {
		// Moves the group 0 nodes back to their local Y when the screen is left.
		for (SpriteNode sn : uiStage.getElementsByGroup(0)) {
			sn.setY(sn.getLocalY());
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void onAction(SpriteNode sn) {
		if (sn.getCaption().equals("story")) {
			// Set before hideOptions, because its completion callback shows activeMode.
			activeMode = storyMode;
			hideOptions();
			MainGame.soundManager.playSound(18);
		} else if (sn.getCaption().equals("challenge")){
			activeMode = challengeMode;
			hideOptions();
			MainGame.soundManager.playSound(18);
		}
	}

	@Override
	public void dispose() {
	}
}
