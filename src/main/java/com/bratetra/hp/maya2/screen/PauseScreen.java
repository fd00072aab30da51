/*
 * Shows the pause layout from pause.tem and maps its buttons to resuming, restarting, returning to
 * the menu and toggling the music or sound settings in SaveData. setGame must be called before any
 * of the game buttons is used, since the constructor leaves game unset. show syncs the music and
 * sound buttons with the saved settings, gives input to the layout and slides the group-2 elements
 * in; animateOut clears input and slides them back toward their local Y before a restart or a
 * return to the menu.
 */
package com.bratetra.hp.maya2.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.bratetra.hp.maya2.engine.Game2;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteNode;

import java.util.ArrayList;

public class PauseScreen implements Screen, SpriteCallback {

	private Game2 game;

    float tweenDuration = 0.4f;
    
    int retries = 0;
    
	private Camera camera;
	private LayoutScreen stage;
	
	public PauseScreen(AssetLoader assets) {

		this.camera = GameCamera.getInstance().getCamera();
		
		this.stage = new LayoutScreen("data/texture/tem/pause.tem", this.camera, assets);
		this.stage.loadFile();
		this.stage.setListener(this);
	}
	
	public void setGame(Game2 game) {
		
		this.game = game;
	}
	
	@Override
	public void render(float delta) {

		this.stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		
	}
	
	/**
	 * Input is cleared both here and just before the timeline starts, so no button can fire while
	 * elements slide out; nothing in this method gives input back, that happens in animateIn or
	 * show.
	 */
	public void animateOut() {
		
		Gdx.input.setInputProcessor(null);
		
    	// The timeline is built with createSequence() and then beginParallel() is called on it, unlike animateIn, which
    	// uses createParallel().
    	Timeline timeline = Timeline.createSequence();
    	
    	timeline.beginParallel();
    	
        for( SpriteNode element : this.stage.getElementsByGroup(2)) {
        	
        	// Unlike animateIn, this tweens element.resolve() and targets getLocalY(), moving
        	// elements toward their local Y instead of away from it.
        	timeline.push(aurelienribon.tweenengine.Tween.to(element.resolve(), 3, this.tweenDuration)
                    .target(element.getOriginX(), element.getLocalY())
                    .ease(aurelienribon.tweenengine.equations.Linear.INOUT));
        }

		Gdx.input.setInputProcessor(null);
        
        timeline.start(this.stage.getTweenManager()).setCallback(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
			}
        	
        });
	}
	
	public void animateIn() {
		
   		ArrayList<SpriteNode> elements = this.stage.getElementsByGroup(2);
    	Timeline timeline = Timeline.createParallel();

        for( SpriteNode element : elements ) {
        	
        	// The target Y is captured before setY, so each element starts at its local Y and
        	// tweens back to its laid-out Y; input returns to the layout once the whole timeline
        	// completes.
        	timeline.push(aurelienribon.tweenengine.Tween.to(element, 3, this.tweenDuration)
                .target(element.getOriginX(), element.getY())
                .ease(aurelienribon.tweenengine.equations.Linear.INOUT));
        	
            element.setY(element.getLocalY());
        }
        
        timeline.start(this.stage.getTweenManager()).setCallback(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					//finished
					Gdx.input.setInputProcessor(stage);
				}
			}

        });
	}

	@Override
	public void show() {
		
		SpriteNode musicButton = this.stage.getElementByName("music");
		musicButton.setChained(true);
		// A shown button marks the setting as on and a hidden one as off; onAction reads the same
		// visibility back.
		if (SaveData.getInstance().isMusicOn() && musicButton != null) {
			musicButton.show();
		}
		else if (musicButton != null){
			musicButton.hide();
		}
		
		SpriteNode soundButton = this.stage.getElementByName("sound");
		soundButton.setChained(true);
		if (SaveData.getInstance().isSoundOn() && soundButton != null) {
			soundButton.show();
		}
		else if (soundButton != null){
			soundButton.hide();
		}		
		
		Gdx.input.setInputProcessor(this.stage);
		
		if (MainGame.platform != null) {
			MainGame.platform.onMenuShown();
		}
		
		animateIn();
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

	@Override
	public void onAction(SpriteNode element) {

		if (element.getCaption().equals("resume")) {

			game.continueGame();
			MainGame.soundManager.playSound(18);
		}
		else if (element.getCaption().equals("restart")) {
			
			// The out-animation is started before game.restartGame() is called, and retries goes
			// back to zero.
			this.animateOut();
			retries = 0;
			game.restartGame();
			
			MainGame.soundManager.playSound(18);
		}		
		else if (element.getCaption().equals("menu")){
			
			this.animateOut();
			retries = 0;
			game.returnToMenu();
			MainGame.soundManager.playSound(18);	
		}
		else if (element.getCaption().equals("music")) {
			SpriteNode button = this.stage.getElementByName("music");
			// The button's visibility at click time becomes the new music setting, and
			// stopMusic(0) is called when the button is hidden.
			SaveData.getInstance().setMusicOn(button.isVisible());
			if (!button.isVisible()) {
				MainGame.soundManager.stopMusic(0);
			}
			
			MainGame.soundManager.playSound(18);			
		}
		else if (element.getCaption().equals("sound")) {
			SpriteNode button = this.stage.getElementByName("sound");
			SaveData.getInstance().setSoundOn(button.isVisible());
			
			MainGame.soundManager.playSound(18);						
		}
	}

	@Override
	public void dispose() {
	}
}
