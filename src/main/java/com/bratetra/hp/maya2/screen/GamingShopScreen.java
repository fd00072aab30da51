/*
 * Runs the in-game item shop. The player spends gold on packs of power-up items, and the screen
 * shows a count for each of the nine items plus the current gold total. The constructor loads the
 * layout and places the labels. show() routes input through the layout, and the layout reports
 * taps back to onAction(). onAction() turns each caption into a purchaseItem() call or into a
 * navigation call on the Game2 set by setGame(), so setGame() must run before any tap is handled.
 * The item counts and gold live in the shared SaveData singleton, which render() reads every
 * frame.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.bratetra.hp.maya2.engine.Game2;
import com.bratetra.hp.maya2.event.BallEventGenerator;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteFont;
import com.bratetra.hp.maya2.tool.SpriteNode;

public class GamingShopScreen implements Screen, SpriteCallback {

    private Game2 game;
    private LayoutScreen stage;

    private InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private Camera camera;

    /**
     * Number labels that show how many of each item the player owns; they are drawn over the
     * layout rather than being layout nodes.
     */
    SpriteFont flashButton, aimButton, arrowButton, bombButton, lightingButton, universalButton, backButton, pauseButton, slowButton;

    private SpriteFont goldFont;

    /**
     * The order matters: purchaseItem() reads itemKeys[itemIndex - 1], so the 1-based index in
     * each "usdaoN" branch picks its key from here, and reordering this array changes which item a
     * button adds to.
     */
    String[] itemKeys = {"flash", "aim", "arrow", "universal", "bomb", "lighting", "pause", "back", "slow"};


    public GamingShopScreen(AssetLoader resources) {
        camera = GameCamera.getInstance().getCamera();
        this.stage = new LayoutScreen("data/texture/tem/shopgaming.tem", camera, resources);
        this.stage.loadFile();

        stage.setListener(this);

        inputMultiplexer.addProcessor(stage);

        // The gold total sits at the upper left with the gold sprite drawn to its left; its value
        // is filled in by show().
        goldFont = resources.getSpriteFont("GamingGoldFont");
        goldFont.showIcon();
        goldFont.setIcon(resources.findSprite("ShopingScreen2", "gold"), SpriteFont.FontShowType.LEFT);
        goldFont.setPosition(55, 270);

        // Every count label is fetched under the same font name as the gold label.
        flashButton = resources.getSpriteFont("GamingGoldFont");
        aimButton = resources.getSpriteFont("GamingGoldFont");
        arrowButton = resources.getSpriteFont("GamingGoldFont");
        bombButton = resources.getSpriteFont("GamingGoldFont");
        lightingButton = resources.getSpriteFont("GamingGoldFont");
        universalButton = resources.getSpriteFont("GamingGoldFont");

        backButton = resources.getSpriteFont("GamingGoldFont");
        pauseButton = resources.getSpriteFont("GamingGoldFont");
        slowButton = resources.getSpriteFont("GamingGoldFont");

        // Labels start at the saved counts so that the first frame shows the real numbers.
        flashButton.setValue(SaveData.getInstance().getCount("flash"), false);
        aimButton.setValue(SaveData.getInstance().getCount("aim"), false);
        arrowButton.setValue(SaveData.getInstance().getCount("arrow"), false);
        bombButton.setValue(SaveData.getInstance().getCount("bomb"), false);
        lightingButton.setValue(SaveData.getInstance().getCount("lighting"), false);
        universalButton.setValue(SaveData.getInstance().getCount("universal"), false);
        backButton.setValue(SaveData.getInstance().getCount("back"), false);
        pauseButton.setValue(SaveData.getInstance().getCount("pause"), false);
        slowButton.setValue(SaveData.getInstance().getCount("slow"), false);


        // Labels form two columns at x 220 and 378, with rows every 50 units from y 500 down to
        // 350; slow sits alone in the right column at y 300.
        flashButton.setPosition(220, 500);
        flashButton.setScale(0.65f);
        aimButton.setPosition(378, 500);
        aimButton.setScale(0.65f);

        arrowButton.setPosition(220, 450);
        arrowButton.setScale(0.65f);
        universalButton.setPosition(378, 450);
        universalButton.setScale(0.65f);

        bombButton.setPosition(220, 400);
        bombButton.setScale(0.65f);
        lightingButton.setPosition(378, 400);
        lightingButton.setScale(0.65f);

        pauseButton.setPosition(220, 350);
        pauseButton.setScale(0.65f);
        backButton.setPosition(378, 350);
        backButton.setScale(0.65f);

        slowButton.setPosition(378, 300);
        slowButton.setScale(0.65f);

    }

    public void setGame(Game2 game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        // The labels are drawn after drawElements(), so they appear on top of the layout, and
        // before endFrame() closes the frame.
        stage.beginFrame(delta);
        stage.drawElements();
        // Gold is drawn here but only refreshed in show() and after a purchase, not every frame.
        goldFont.draw(stage.getBatch());

        flashButton.draw(stage.getBatch());
        aimButton.draw(stage.getBatch());
        arrowButton.draw(stage.getBatch());
        bombButton.draw(stage.getBatch());
        lightingButton.draw(stage.getBatch());
        universalButton.draw(stage.getBatch());
        backButton.draw(stage.getBatch());
        pauseButton.draw(stage.getBatch());
        slowButton.draw(stage.getBatch());

        // The labels are pointed at the current saved counts every frame, so a purchase shows up
        // without any explicit refresh of these labels.
        flashButton.animateValue(SaveData.getInstance().getCount("flash"));
        aimButton.animateValue(SaveData.getInstance().getCount("aim"));
        arrowButton.animateValue(SaveData.getInstance().getCount("arrow"));
        bombButton.animateValue(SaveData.getInstance().getCount("bomb"));
        lightingButton.animateValue(SaveData.getInstance().getCount("lighting"));
        universalButton.animateValue(SaveData.getInstance().getCount("universal"));
        backButton.animateValue(SaveData.getInstance().getCount("back"));
        pauseButton.animateValue(SaveData.getInstance().getCount("pause"));
        slowButton.animateValue(SaveData.getInstance().getCount("slow"));
        stage.endFrame();
    }

    @Override
    public void resize(int i, int i1) {
    }

    @Override
    public void show() {
        // The input processor is set twice; the one that stays in effect is the multiplexer, which
        // holds only the stage.
        Gdx.input.setInputProcessor(stage);
        if (MainGame.platform != null) {
            MainGame.platform.onScreenShown();
        }
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Gold is read again each time the screen appears, so gold earned elsewhere is shown.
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
        // Taps are told apart by node caption; a caption that matches no branch does nothing.
        if (child.getCaption().equals("resume")) {
            game.continueGame();
            MainGame.soundManager.playSound(18);
        } else if (child.getCaption().equals("get_gold")) {
            game.openGoldShop();
            MainGame.soundManager.playSound(18);
        } else if (child.getCaption().equals("usdao1")) {
            //1:flash, 2:aim, 3:arrow, 4:universal, 5:bomb, 6:lighting, 7:pause, 8:back, 9:slow
            purchaseItem(1, 300, 3);
        } else if (child.getCaption().equals("usdao2")) {
            purchaseItem(2, 300, 3);
        } else if (child.getCaption().equals("usdao3")) {
            purchaseItem(3, 300, 3);
        } else if (child.getCaption().equals("usdao4")) {
            purchaseItem(4, 300, 3);
        } else if (child.getCaption().equals("usdao5")) {
            purchaseItem(5, 300, 3);
        } else if (child.getCaption().equals("usdao6")) {
            purchaseItem(6, 300, 3);
        } else if (child.getCaption().equals("usdao7")) {
            purchaseItem(7, 300, 3);
        } else if (child.getCaption().equals("usdao8")) {
            purchaseItem(8, 300, 3);
        } else if (child.getCaption().equals("usdao9")) {
            purchaseItem(9, 300, 3);
        }
    }

    /**
     * Spends price gold and, only if SaveData accepts it, adds quantity to the item at
     * itemKeys[itemIndex - 1], refreshes the gold label and plays sounds 20 and 18; for example
     * "usdao5" costs 300 and adds 3 to "bomb" (itemKeys[4]). If spendGold refuses, no count
     * changes and the gold shop opens instead. Every caller here passes 300 and 3, and itemIndex
     * must be 1 to 9 or the array lookup throws.
     */
    public void purchaseItem(int itemIndex, int price, int quantity) {
        if (SaveData.getInstance().spendGold(price)) {
            MainGame.soundManager.playSound(20);
            SaveData.getInstance().addCount(itemKeys[itemIndex - 1], quantity);
            MainGame.soundManager.playSound(18);
            goldFont.setValue(SaveData.getInstance().getGold(), false);

            // A purchase re-applies the "shop" level data as the ball event weights.
            BallEventGenerator.setEventWeights(SaveData.getInstance().getLevelData("shop"));

        } else {
            // Not enough gold sends the player to the gold shop screen.
            game.openGoldShop();
            MainGame.soundManager.playSound(18);
        }
    }

	@Override
	public void dispose() {
	}
}
