/*
 * Shows the gold purchase menu from the shop2.tem layout with a coin count, and turns layout
 * actions into navigation: "back" returns to the previous screen and "us1" to "us6" open
 * "shop_buy1" to "shop_buy6". The layout loads in the constructor, and show hands input to a
 * multiplexer that passes each touch first to dragHandler, then to the stage.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteFont;
import com.bratetra.hp.maya2.tool.SpriteNode;

public class ShopPurchaseScreen implements Screen, SpriteCallback {

	private Camera camera;
	private LayoutScreen stage;
	ScreenNavigator controller;
	private InputMultiplexer inputMux;
	private SpriteFont coinsFont;

    /**
     * Each handler unprojects the touch through the shared camera into a local vector that is then
     * dropped, and returns InputAdapter's default false, so every touch still goes on to the
     * stage.
     */
    private final InputProcessor dragHandler = new InputAdapter() {
        public boolean touchDown(int x, int y, int pointer, int button) {
            Vector3 touchPoint = new Vector3();

            touchPoint.set(x, y, 0);
            camera.unproject(touchPoint);

            return super.touchDown(x, y, pointer, button);
        }

        public boolean touchUp(int x, int y, int pointer, int button) {
            Vector3 touchPoint = new Vector3();

            touchPoint.set(x, y, 0);
            camera.unproject(touchPoint);

            return super.touchUp(x, y, pointer, button);
        }

        public boolean touchDragged(int x, int y, int pointer) {
            Vector3 touchPoint = new Vector3();

            touchPoint.set(x, y, 0);
            camera.unproject(touchPoint);

            return super.touchDragged(x, y, pointer);
        }
    };

	/**
	 * Loads the layout immediately, so its nodes exist before this screen is registered as the
	 * stage's action listener.
	 */
	public ShopPurchaseScreen(ScreenNavigator controller, AssetLoader assetLoader, AssetLoader fontLoader) 
    {
        this.camera = GameCamera.getInstance().getCamera();
	    this.stage = new LayoutScreen("data/texture/tem/shop2.tem", camera, assetLoader);
	    this.stage.loadFile(); 
	    
	    this.controller = controller;	    		    	
	    this.inputMux = new InputMultiplexer();	    
	    // dragHandler goes first, and because it never consumes a touch, the stage receives every
	    // touch as well.
	    this.inputMux.addProcessor(this.dragHandler);
	    this.inputMux.addProcessor(stage);
	    
	    this.coinsFont = fontLoader.getSpriteFont("CoinsFont");
	    this.coinsFont.setPosition(105, 240);
	    this.coinsFont.setIcon(assetLoader.findSprite("ShopScreen2", "gold"), SpriteFont.FontShowType.LEFT);
	    
	    stage.setListener(this);	  
	    
    }
   
    @Override
	public void render(float delta)
    {
        this.stage.beginFrame(delta);
        this.stage.drawElements();
        this.coinsFont.draw(this.stage.getBatch());
    	
    	// animateValue receives the saved gold on every frame, after drawing, so a change in gold
    	// while this screen is open reaches the display on later frames.
    	this.coinsFont.animateValue(SaveData.getInstance().getGold());
    	this.stage.endFrame(); 
    }

    @Override
	public void resize(int width, int height) 
    {
    }

    @Override
	public void show() 
    {
        Gdx.input.setInputProcessor(this.inputMux);
        
        stage.animateIn();
        
        // Each show resets the display to the saved gold, so the count starts from the current
        // value.
        this.coinsFont.setValue(SaveData.getInstance().getGold(), false);
        
        // platform can be null, in which case the banner call is skipped.
        if (MainGame.platform != null) {
		    MainGame.platform.hideBanner(); 
        }

    }
    @Override
	public void hide() 
    {
    	
    }

    @Override
	public void pause() 
    {
    }
    @Override
	public void resume() 
    {
    }

	@Override
	public void onAction(SpriteNode node) {
		// Captions are compared exactly; an unmatched caption does nothing and plays no sound.
		if (node.getCaption().equals("back")) {
			controller.goBack();
			MainGame.soundManager.playSound(18);
		} else if(node.getCaption().equals("us1")){
			controller.navigateTo("shop_buy1");
			MainGame.soundManager.playSound(18);
		} else if(node.getCaption().equals("us2")){
			controller.navigateTo("shop_buy2");
			MainGame.soundManager.playSound(18);

		} else if(node.getCaption().equals("us3")){
			controller.navigateTo("shop_buy3");
			MainGame.soundManager.playSound(18);
		} else if(node.getCaption().equals("us4")){
			controller.navigateTo("shop_buy4");
			MainGame.soundManager.playSound(18);
		} else if(node.getCaption().equals("us5")){
			controller.navigateTo("shop_buy5");
			MainGame.soundManager.playSound(18);
		} else if(node.getCaption().equals("us6")){
			controller.navigateTo("shop_buy6");
			MainGame.soundManager.playSound(18);
		} 

	}
    

	@Override
	public void dispose() {
	}
}
