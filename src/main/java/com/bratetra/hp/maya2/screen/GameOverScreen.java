/*
 * Shows the game-over layout loaded from over.tem on the shared game camera and turns its button
 * taps into game actions. The screen registers itself as the layout's listener, so taps reach
 * onAction, which calls back into the Game2 passed to the constructor and plays sound 18. On show,
 * input goes to the layout at once and the group-2 elements slide into place on the layout's tween
 * manager; the completion callback hands input to the layout again.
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
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteNode;

import java.util.ArrayList;

public class GameOverScreen implements Screen, SpriteCallback {

	private Game2 game;

	private LayoutScreen stage;
	private float tweenDuration = 0.4f;

	public GameOverScreen(Game2 game, AssetLoader assets){

		this.game = game;
		
		Camera camera = GameCamera.getInstance().getCamera();
		
		this.stage = new LayoutScreen("data/texture/tem/over.tem", camera, assets);
		this.stage.loadFile();
		this.stage.setListener(this);
	}

	@Override
	public void render(float delta) {

		this.stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
	}
	
	/**
	 * Each group-2 element's target Y is read before its Y is reset to getLocalY(), so the element
	 * jumps to its local Y and then tweens back to the Y it had, over tweenDuration seconds, with
	 * all elements moving in parallel.
	 */
	public void animateIn() {
   		ArrayList<SpriteNode> elements = this.stage.getElementsByGroup(2);
    	Timeline timeline = Timeline.createParallel();

        for( SpriteNode element : elements ) {
        	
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

		Gdx.input.setInputProcessor(this.stage);
		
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
	
	public void refresh() {
		
	}
	
	public void setMessage(String text) {
		
	}


	@Override
	public void onAction(SpriteNode element) {

		// Only the captions back, restart1 and next1 lead to an action; a tap on an element with
		// any other caption does nothing.
		if (element.getCaption().equals("back")) {
			
			game.returnToMenu();
			MainGame.soundManager.playSound(18);
		}

		else if (element.getCaption().equals("restart1")){

			game.restartGame();
			
			MainGame.soundManager.playSound(18);
		}

		else if (element.getCaption().equals("next1")) {
			
			MainGame.soundManager.playSound(18);
		}
	}

	@Override
	public void dispose() {
	}
}
