/*
 * Shows the help layout from help.tem, drawn through explicit beginFrame, drawElements and
 * endFrame calls, and returns to the previous screen through the ScreenNavigator either on Escape
 * or on the back button. On show it starts the layout's own animateIn and notifies the platform
 * hook when one is set.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.CompletionListener;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteNode;

public class HelpScreen implements Screen, SpriteCallback {

	LayoutScreen stage;
	ScreenNavigator navigator;
	
	public HelpScreen(ScreenNavigator navigator, AssetLoader menuAssets, AssetLoader helpAssets) {

		Camera camera = GameCamera.getInstance().getCamera();
		this.stage = new LayoutScreen("data/texture/tem/help.tem", camera, menuAssets);		
		this.stage.loadFile();
		this.navigator = navigator;
		this.stage.setListener(this);
	}
	
	@Override
	public void render(float delta) {
		// The key state is polled every frame, so goBack runs on each frame the key is held down.
		if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
			navigator.goBack();
		}
		this.stage.beginFrame(delta);
		this.stage.drawElements();
		this.stage.endFrame();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		
		this.stage.animateIn();
		
		if (MainGame.platform != null) {
			MainGame.platform.onMenuShown();
		}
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

		if (element.getCaption().equals("back")) {
			
			// Navigation waits for the out-animation's completion callback, while the click sound
			// below plays at once, before the animation ends.
			this.stage.animateOut(new CompletionListener() {
			
				@Override
				public void onComplete(int type) {

					navigator.goBack();
				}
			});
			
			MainGame.soundManager.playSound(18);
		}
	}

	@Override
	public void dispose() {
	}
}
