/*
 * Lazily created singleton that holds one shared camera for the game.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class GameCamera {
	private static GameCamera instance = null;

	private Camera camera;
	private float height = 800;
	InputMultiplexer input = new InputMultiplexer();

	public static GameCamera getInstance() {
		if(instance == null) 
			instance = new GameCamera();
		return instance;
	}
	
	public Camera getCamera() { 
		// Built on the first call as an orthographic view 480 wide and 800 tall, centred at (240,
		// 400), so world x 0..480 and y 0..800 fill the screen.
		if(camera == null) {
			camera  = new OrthographicCamera(480, 800);
			camera.position.set(240, 400, 0);
			camera.update();
		}
		return camera;
	}
}
