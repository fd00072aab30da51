/*
 * Shows the gold purchase menu with the player's current gold total. Taps on the layout come back
 * through onAction(). There they either close the menu or ask the Game2 set by setGame() to
 * navigate to one of six purchase routes, each with the same sound. The gold label follows
 * SaveData every frame, so gold added while this screen is open shows up live.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.bratetra.hp.maya2.engine.Game2;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteFont;
import com.bratetra.hp.maya2.tool.SpriteNode;

public class GoldShopScreen implements Screen, SpriteCallback {

    private Game2 game;
    private LayoutScreen stage;

    private InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private Camera camera;

    private SpriteFont goldFont;


    public GoldShopScreen(AssetLoader resources) {
        camera = GameCamera.getInstance().getCamera();
        this.stage = new LayoutScreen("data/texture/tem/shopgaminggold.tem", camera, resources);
        this.stage.loadFile();

        stage.setListener(this);

        inputMultiplexer.addProcessor(stage);

        goldFont = resources.getSpriteFont("GamingGoldFont");
        goldFont.showIcon();
        goldFont.setIcon(resources.findSprite("ShopingScreen2", "gold"), SpriteFont.FontShowType.LEFT);
        // Placed 20 units lower than the gold label on the item shop screen, to fit this layout.
        goldFont.setPosition(55, 250);
    }

    public void setGame(Game2 game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        stage.beginFrame(delta);
        stage.drawElements();
        goldFont.draw(stage.getBatch());
        // animateValue() is called every frame with the saved gold, so the label follows any gold
        // change made while this screen is visible.
        goldFont.animateValue(SaveData.getInstance().getGold());
        stage.endFrame();
    }

    @Override
    public void resize(int i, int i1) {
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        if (MainGame.platform != null) {
            MainGame.platform.onScreenShown();
        }
        // The multiplexer, which holds only the stage, is the processor that ends up active.
        Gdx.input.setInputProcessor(inputMultiplexer);
        goldFont.setValue(SaveData.getInstance().getGold(), false);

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
    public void onAction(SpriteNode child) {
        // "back" returns through Game2, and "us1" to "us6" map one to one onto "shop_buy1" to
        // "shop_buy6"; other captions are ignored.
        if (child.getCaption().equals("back")) {
            game.closeGoldShop();
            MainGame.soundManager.playSound(18);
        } else if (child.getCaption().equals("us1")) {
            game.navigateTo("shop_buy1");
            MainGame.soundManager.playSound(18);

        } else if (child.getCaption().equals("us2")) {
            game.navigateTo("shop_buy2");
            MainGame.soundManager.playSound(18);
        } else if (child.getCaption().equals("us3")) {
            game.navigateTo("shop_buy3");
            MainGame.soundManager.playSound(18);
        } else if (child.getCaption().equals("us4")) {
            game.navigateTo("shop_buy4");
            MainGame.soundManager.playSound(18);
        } else if (child.getCaption().equals("us5")) {
            game.navigateTo("shop_buy5");
            MainGame.soundManager.playSound(18);
        } else if (child.getCaption().equals("us6")) {
            game.navigateTo("shop_buy6");
            MainGame.soundManager.playSound(18);
        }

    }

	@Override
	public void dispose() {
	}
}
