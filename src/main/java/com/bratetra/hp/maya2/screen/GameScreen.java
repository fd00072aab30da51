/*
 * Runs one level of a ball-shooting game and draws it together with its HUD and popups. The
 * constructor builds the HUD sprites and calls setupLevel, which loads the level, builds the frog
 * and one RollEngine per track, and registers them with the engine controller and the stage
 * renderer. render advances the frog and engines only while gameState is gaming. It always draws
 * the play field, HUD and the popup that matches the state. An InputAdapter placed ahead of the
 * stage in the multiplexer turns touches into aiming, ball swaps, pausing, item use or shots.
 * setScreens must run before the first render, because it creates levelStars and supplies the
 * popup screens that render and the touch handlers call.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.effects.FloatingTextManager;
import com.bratetra.hp.maya2.effects.GameSettings;
import com.bratetra.hp.maya2.effects.ScoreTracker;
import com.bratetra.hp.maya2.effects2.EffectManager;
import com.bratetra.hp.maya2.engine.EngineController;
import com.bratetra.hp.maya2.engine.Game2;
import com.bratetra.hp.maya2.engine.RollEngine;
import com.bratetra.hp.maya2.engine.TrackRenderer;
import com.bratetra.hp.maya2.event.GameEventListener;
import com.bratetra.hp.maya2.frog.Frog;
import com.bratetra.hp.maya2.level.LevelLoader;
import com.bratetra.hp.maya2.render.StageRenderer;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.GameMath;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteFont;
import com.bratetra.hp.maya2.tool.SpriteLayer;
import com.bratetra.hp.maya2.tool.SpriteNode;
import com.bratetra.hp.maya2.tool.SpriteSlider;

import java.util.ArrayList;

public class GameScreen implements Screen,Game2 {
    /**
     * Static font loaded from the sprite assets in the constructor and handed to
     * FloatingTextManager, so the most recently built GameScreen sets the font used for floating
     * texts.
     */
    public static SpriteFont finishFont;
    private StageRenderer stageRenderer;
    private LevelStars levelStars;
    private String levelId;
    /**
     * Counts pauses since the last ad; pause() and pauseGame() reset it to 0 when it reaches
     * GameSettings.maxCount.
     */
    int pauseCounter;
    private Frog frog;
    private LevelLoader levelLoader;
    private GameOverScreen gameOverScreen;
    private GamingShopScreen gamingShopScreen;
    private GoldShopScreen goldShopScreen;
    private PauseScreen pauseScreen;
    private ResultScreen resultScreen;
    /**
     * One batch per draw layer index 0..5; render passes each engine every layer batch in turn,
     * and frog.render receives the whole array.
     */
    private SpriteBatch[] layerBatches = new SpriteBatch[6];
    /**
     * The instance is reset and filled in setupLevel, while the engine list itself is read back
     * through the static EngineController.getEngines().
     */
    private EngineController engineController=new EngineController();
    /**
     * Only the gaming state advances the simulation; every other state leaves the game frozen and
     * selects the popup that render draws on top.
     */
    private GAME_STATE gameState = GAME_STATE.gaming;
    /**
     * Assigned inside the per-track loop of setupLevel, so it ends up holding the target of the
     * last engine built; restartGame reuses it for the progress bar.
     */
    private int totalSteps=0;
    private int worldNum=0;
    /**
     * gaming, pause, gameover, pass, shoping and gold each map to a popup branch at the end of
     * render; shoping and gold switch back and forth through openGoldShop and closeGoldShop.
     */
    private enum GAME_STATE {
        gameover,pause,gaming,pass,prepass,shoping,gold
    }

    /**
     * Set on touch down and read on touch up, so a ball swap needs both the press and the release
     * to land on the frog.
     */
    boolean touchOnFrog=false;
    /**
     * Sum of all engines' counts, rebuilt from zero every gaming frame and fed to the progress
     * bar.
     */
    private int stepCount=0;
    /**
     * Handles raw touches before the stage sees them; the down, up and drag handlers each
     * unproject screen coordinates with the shared camera, because frog and button bounds are in
     * world units.
     */
    private final InputProcessor inputHandler = new InputAdapter() {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            Vector3 touchPos = new Vector3();
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            // A press on the frog only arms a swap; it does not move the aim.
            if (frog.containsPoint(touchPos.x,touchPos.y)){
                touchOnFrog=true;
            }
            else {
                touchOnFrog=false;
                // The frog aims at the touch point before the button checks, so pressing a HUD
                // button also turns the frog toward it.
                frog.aimAt(touchPos);
                // Each button pressed here is toggled; touchUp calls activate on every button,
                // whatever the release point.
                if(GameMath.containsPoint(touchPos,pauseButton.getBoundingRectangle())) {
                    pauseButton.toggle();
                }
                // Item buttons exist only in debug mode, and every use of them in this class is
                // behind this same flag.
                if(GameSettings.debugMode){
                    if(GameMath.containsPoint(touchPos,flashButton.getBoundingRectangle())) {
                        flashButton.toggle();
                    }
                    if(GameMath.containsPoint(touchPos,aimButton.getBoundingRectangle())) {
                        aimButton.toggle();
                    }
                    if(GameMath.containsPoint(touchPos,arrowButton.getBoundingRectangle())) {
                        arrowButton.toggle();
                    }
                    if(GameMath.containsPoint(touchPos, bombButton.getBoundingRectangle())) {
                        bombButton.toggle();
                    }
                    if(GameMath.containsPoint(touchPos,lightingButton.getBoundingRectangle())) {
                        lightingButton.toggle();
                    }
                    if(GameMath.containsPoint(touchPos, universalButton.getBoundingRectangle())) {
                        universalButton.toggle();
                    }
                    if(GameMath.containsPoint(touchPos, backButton.getBoundingRectangle())) {
                        backButton.toggle();
                    }
                    if(GameMath.containsPoint(touchPos, pauseItemButton.getBoundingRectangle())) {
                        pauseItemButton.toggle();
                    }
                    if(GameMath.containsPoint(touchPos,slowButton.getBoundingRectangle())) {
                        slowButton.toggle();
                    }
                }
            }
            // InputAdapter returns false here, so the touch still reaches the stage processor next
            // in the multiplexer.
            return super.touchDown(screenX, screenY, pointer, button);
        }
        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            Vector3 touchPos = new Vector3();
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            // Runs on every release, so a press that slides off a button still has its pressed
            // look cleared.
            pauseButton.activate();
            if(GameSettings.debugMode){
                flashButton.activate();
                aimButton.activate();
                arrowButton.activate();
                bombButton.activate();
                lightingButton.activate();
                universalButton.activate();
                backButton.activate();
                pauseItemButton.activate();
                slowButton.activate();
            }

            // Example: down on the frog sets touchOnFrog; if the finger is lifted elsewhere, this
            // test fails and the release falls through to the button checks and, failing those, to
            // a shot.
            if(touchOnFrog && frog.containsPoint(touchPos.x,touchPos.y)){
                frog.swapLoadedBalls();
            }
            else{
                // Returning true consumes the release, so the stage does not receive it and the
                // frog does not shoot.
                if(GameMath.containsPoint(touchPos,pauseButton.getBoundingRectangle())){
                    pauseGame();
                    // The same sound index is played for the pause button and for every item
                    // button.
                    MainGame.soundManager.playSound(18);
                    return true;
                }
                if(GameSettings.debugMode) {
                    if (GameMath.containsPoint(touchPos, flashButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        // Stock is checked once per engine. With two engines and one flash left,
                        // the first engine is reset and the count drops to 0; the second finds 0
                        // and opens the in-game shop.
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("flash");
                            if (count > 0) {
                                rollEngine.reset();
                                SaveData.getInstance().useCount("flash", 1);
                            } else {
                                // The state test keeps the shop from being shown again when
                                // several engines find no stock in the same release.
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        // Returning true ends handling, so using or failing to use an item never
                        // fires a shot.
                        return true;
                    }
                    // Same per-engine stock check as the flash button, with the "aim" count and
                    // usePropAim.
                    if (GameMath.containsPoint(touchPos, aimButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("aim");
                            if (count > 0) {
                                rollEngine.usePropAim();
                                SaveData.getInstance().useCount("aim", 1);
                            } else {
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        return true;
                    }
                    // Same pattern with the "arrow" count.
                    if (GameMath.containsPoint(touchPos, arrowButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("arrow");
                            if (count > 0) {
                                rollEngine.usePropArrow();
                                SaveData.getInstance().useCount("arrow", 1);
                            } else {
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        return true;
                    }
                    // Same pattern with the "bomb" count.
                    if (GameMath.containsPoint(touchPos, bombButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("bomb");
                            if (count > 0) {
                                rollEngine.usePropBomb();
                                SaveData.getInstance().useCount("bomb", 1);
                            } else {
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        return true;
                    }
                    // Same pattern with the "lighting" count.
                    if (GameMath.containsPoint(touchPos, lightingButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("lighting");
                            if (count > 0) {
                                rollEngine.usePropLighting();
                                SaveData.getInstance().useCount("lighting", 1);
                            } else {
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        return true;
                    }
                    // Same pattern with the "universal" count.
                    if (GameMath.containsPoint(touchPos, universalButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("universal");
                            if (count > 0) {
                                rollEngine.usePropUniversal();
                                SaveData.getInstance().useCount("universal", 1);
                            } else {
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        return true;
                    }
                    // Same pattern with the "back" count.
                    if (GameMath.containsPoint(touchPos, backButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("back");
                            if (count > 0) {
                                rollEngine.usePropBack();
                                SaveData.getInstance().useCount("back", 1);
                            } else {
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        return true;
                    }
                    // Same pattern with the "pause" count, which is a separate item from the pause
                    // button handled above.
                    if (GameMath.containsPoint(touchPos, pauseItemButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("pause");
                            if (count > 0) {
                                rollEngine.usePropPause();
                                SaveData.getInstance().useCount("pause", 1);
                            } else {
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        return true;
                    }
                    // Same pattern with the "slow" count.
                    if (GameMath.containsPoint(touchPos, slowButton.getBoundingRectangle())) {
                        MainGame.soundManager.playSound(18);
                        for (RollEngine rollEngine : EngineController.getEngines()) {
                            int count = SaveData.getInstance().getCount("slow");
                            if (count > 0) {
                                rollEngine.usePropSlow();
                                SaveData.getInstance().useCount("slow", 1);
                            } else {
                                if (gameState == GAME_STATE.gaming) {
                                    gameState = GAME_STATE.shoping;
                                    gamingShopScreen.show();
                                }
                            }
                        }
                        return true;
                    }
                }
                // Any release that is not a frog swap and did not hit a button fires the loaded
                // ball.
                frog.shoot();
            }
            // Returns false from InputAdapter, so the stage is also offered this release.
            return super.touchUp(screenX, screenY, pointer, button);
        }
        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            Vector3 touchPos = new Vector3();
            touchPos.set(screenX, screenY, 0);
            camera.unproject(touchPos);
            // Keeps the aim following the finger while dragging, including drags that began on the
            // frog.
            frog.aimAt(touchPos);
            return super.touchDragged(screenX, screenY, pointer);
        }
    };

    private ScreenNavigator navigator;
    private AssetLoader fonts;
    private Camera camera;
    private InputMultiplexer inputMultiplexer;
    private AssetLoader assets;
    SpriteFont levelNumFont,scoreFont;
    private SpriteBatch batch;
    private SpriteSlider progressBar;
    private Sprite rightSprite;
    private SpriteNode pauseButton,flashButton,aimButton,arrowButton,
            bombButton,lightingButton,universalButton,backButton,pauseItemButton,slowButton;
    SpriteFont flashCountFont,aimCountFont,arrowCountFont,bombCountFont,lightingCountFont,universalCountFont,
            backCountFont,pauseCountFont,slowCountFont;
    private GameEventListener eventListener;
    private EffectManager effectManager;
    private int levelNum;
    private Sprite star1Sprite;
    private Sprite star2Sprite;
    /**
     * The order matters: camera, fonts, event listener, effect manager and levelNum must all be
     * set before setupLevel, and setupLevel must run before the stage is added to the multiplexer,
     * because it creates stageRenderer.
     */
    public GameScreen(final ScreenNavigator screenNavigator,
                      final AssetLoader spriteAssets,
                      final AssetLoader fontAssets,int levelNum) {
        navigator = screenNavigator;
        fonts = fontAssets;
        this.camera= GameCamera.getInstance().getCamera();
        // Kept so that nextLevel can tell whether the next level lies in another world.
        worldNum= LevelLoader.getWorldNum(levelNum);
        for(int i=0;i<6;i++){
            layerBatches[i]=new SpriteBatch(100);
            // The layer batches get the camera matrix once, here; only the HUD batch has its
            // projection refreshed every frame in render.
            layerBatches[i].setProjectionMatrix(camera.combined);
        }
        inputMultiplexer = new InputMultiplexer();
        assets=spriteAssets;
        levelNumFont=fonts.getSpriteFont("LevelScore");
        scoreFont=fonts.getSpriteFont("LevelScore");
        batch = new SpriteBatch(100);
        progressBar = new SpriteSlider(spriteAssets.getSprite("sbbbbb","progress1"),
                spriteAssets.getSprite("sbbbbb","progress0"));
        // rightSprite is declared as a Sprite but built as a SpriteNode and drawn at the origin.
        rightSprite= new SpriteNode(spriteAssets.getSprite("sbbbbb","right"));
        rightSprite.setPosition(0,0);
        pauseButton=new SpriteNode(spriteAssets.getSprite("stage","pause1"));
        SpriteNode pausePressedButton=new SpriteNode(spriteAssets.getSprite("stage","pause2"));
        // The pause button is paired with its pressed image at the same position, 435,759, near
        // the top of the screen.
        pauseButton.setParent(pausePressedButton);
        pauseButton.setPosition(435,759);
        pausePressedButton.setPosition(435,759);
        if(GameSettings.debugMode) {
            flashButton = new SpriteNode(spriteAssets.getSprite("stage", "flash"));
            aimButton = new SpriteNode(spriteAssets.getSprite("stage", "aim"));
            arrowButton = new SpriteNode(spriteAssets.getSprite("stage", "arrow"));
            bombButton = new SpriteNode(spriteAssets.getSprite("stage", "bomb"));
            lightingButton = new SpriteNode(spriteAssets.getSprite("stage", "lighting"));
            universalButton = new SpriteNode(spriteAssets.getSprite("stage", "universal"));
            backButton = new SpriteNode(spriteAssets.getSprite("stage", "bk"));
            pauseItemButton = new SpriteNode(spriteAssets.getSprite("stage", "paus"));
            slowButton = new SpriteNode(spriteAssets.getSprite("stage", "slow"));

            flashCountFont = fonts.getSpriteFont("LevelScore");
            aimCountFont = fonts.getSpriteFont("LevelScore");
            arrowCountFont = fonts.getSpriteFont("LevelScore");
            bombCountFont = fonts.getSpriteFont("LevelScore");
            lightingCountFont = fonts.getSpriteFont("LevelScore");
            universalCountFont = fonts.getSpriteFont("LevelScore");
            backCountFont = fonts.getSpriteFont("LevelScore");
            pauseCountFont = fonts.getSpriteFont("LevelScore");
            slowCountFont = fonts.getSpriteFont("LevelScore");

            // Item buttons form a column at x=5, spaced 55 units apart from y=405 down to y=130,
            // plus a row at y=75 with x at 5, 65 and 125, all scaled to 0.65.
            SpriteNode flashIconButton = new SpriteNode(spriteAssets.getSprite("stage", "flash1"));
            flashButton.setParent(flashIconButton);
            flashButton.setPosition(5, 405);
            flashIconButton.setPosition(5, 405);
            flashButton.setScale(0.65f);
            flashIconButton.setScale(0.65f);
            SpriteNode aimIconButton = new SpriteNode(spriteAssets.getSprite("stage", "aim1"));
            aimButton.setParent(aimIconButton);
            aimButton.setPosition(5, 350);
            aimIconButton.setPosition(5, 350);
            aimButton.setScale(0.65f);
            aimIconButton.setScale(0.65f);
            SpriteNode arrowIconButton = new SpriteNode(spriteAssets.getSprite("stage", "arrow1"));
            arrowButton.setParent(arrowIconButton);
            arrowButton.setPosition(5, 295);
            arrowIconButton.setPosition(5, 295);
            arrowButton.setScale(0.65f);
            arrowIconButton.setScale(0.65f);
            SpriteNode universalIconButton = new SpriteNode(spriteAssets.getSprite("stage", "universal1"));
            universalButton.setParent(universalIconButton);
            universalButton.setPosition(5, 240);
            universalIconButton.setPosition(5, 240);
            universalButton.setScale(0.65f);
            universalIconButton.setScale(0.65f);
            SpriteNode bombIconButton = new SpriteNode(spriteAssets.getSprite("stage", "bomb1"));
            bombButton.setParent(bombIconButton);
            bombButton.setPosition(5, 185);
            bombIconButton.setPosition(5, 185);
            bombButton.setScale(0.65f);
            bombIconButton.setScale(0.65f);
            SpriteNode lightingIconButton = new SpriteNode(spriteAssets.getSprite("stage", "lighting1"));
            lightingButton.setParent(lightingIconButton);
            lightingButton.setPosition(5, 130);
            lightingIconButton.setPosition(5, 130);
            lightingButton.setScale(0.65f);
            lightingIconButton.setScale(0.65f);
            SpriteNode pauseIconButton = new SpriteNode(spriteAssets.getSprite("stage", "paus1"));
            pauseItemButton.setParent(pauseIconButton);
            pauseItemButton.setPosition(5, 75);
            pauseIconButton.setPosition(5, 75);
            pauseItemButton.setScale(0.65f);
            pauseIconButton.setScale(0.65f);
            SpriteNode backIconButton = new SpriteNode(spriteAssets.getSprite("stage", "bk1"));
            backButton.setParent(backIconButton);
            backButton.setPosition(65, 75);
            backIconButton.setPosition(65, 75);
            backButton.setScale(0.65f);
            backIconButton.setScale(0.65f);
            SpriteNode slowIconButton = new SpriteNode(spriteAssets.getSprite("stage", "slow1"));
            slowButton.setParent(slowIconButton);
            slowButton.setPosition(125, 75);
            slowIconButton.setPosition(125, 75);
            slowButton.setScale(0.65f);
            slowIconButton.setScale(0.65f);
        }
        // The progress bar sits in the top HUD strip, alongside the level number, score and stars
        // placed later.
        progressBar.setPosition(153.5f, 735);
        finishFont=spriteAssets.getSpriteFont("FinishFont");
        // Created before setupLevel, which hands it to the frog and to every engine.
        eventListener=new GameEventNotifier();
        effectManager=new EffectManager(fonts);
        // Must be set before setupLevel, whose track loop reads this.levelNum for addRenderable.
        this.levelNum=levelNum;
        setupLevel(levelNum);
        // Static hook, so every Ball reports to the listener of the most recently built
        // GameScreen.
        Ball.gameHost=eventListener;
        // The touch handler comes first in the multiplexer; because its handlers mostly return
        // false, the stage still receives most touches.
        inputMultiplexer.addProcessor(inputHandler);
        inputMultiplexer.addProcessor(stageRenderer.getStage());
        FloatingTextManager.getInstance().initialize(finishFont);
        scoreFont.setPosition(220,760);
        scoreFont.setPosition(330,768);
        // Three-digit level numbers start 7 units further left so the wider text stays centred:
        // level 99 is drawn at x=70 and level 100 at x=63.
        if (levelNum<100){
            levelNumFont.setPosition(70,766);
        }
        else{
            levelNumFont.setPosition(63,766);
        }
        // Empty and full star sprites are copied here and passed to LevelStars when setScreens
        // runs.
        Sprite empty= assets.getSprite("stage", "star1");
        Sprite full= assets.getSprite("stage","star2");
        star1Sprite=new Sprite(empty);
        star1Sprite.setRegion(empty);
        star2Sprite=new Sprite(full);
        star2Sprite.setRegion(full);
        if(GameSettings.debugMode) {
            // Each count label sits 27 units right of its button and 7 units up, for example flash
            // at 5,405 with its label at 32,412; the bottom row uses a 5-unit lift instead.
            flashCountFont.setPosition(32, 412);
            flashCountFont.setScale(0.65f);
            aimCountFont.setPosition(32, 357);
            aimCountFont.setScale(0.65f);
            arrowCountFont.setPosition(32, 302);
            arrowCountFont.setScale(0.65f);
            universalCountFont.setPosition(32, 247);
            universalCountFont.setScale(0.65f);
            bombCountFont.setPosition(32, 192);
            bombCountFont.setScale(0.65f);
            lightingCountFont.setPosition(32, 137);
            lightingCountFont.setScale(0.65f);
            pauseCountFont.setPosition(32, 80);
            pauseCountFont.setScale(0.65f);
            backCountFont.setPosition(93, 80);
            backCountFont.setScale(0.65f);
            slowCountFont.setPosition(153, 80);
            slowCountFont.setScale(0.65f);
        }
    }

    /**
     * Builds everything for one level and is called again by nextLevel when the screen is reused
     * within a world.
     */
    public void setupLevel(int levelNum) {
        // Levels up to 36 use 4 ball colours and all later levels use 5; for example level 40 gets
        // 5.
        if(levelNum<=36){
            Ball.colorCount=4;
        }
        else if(levelNum<=72){
            Ball.colorCount=5;
        }
        else{
            Ball.colorCount=5;
        }
        levelLoader=new LevelLoader(levelNum);// load level data
        // The displayed number comes from the loader rather than the argument.
        levelNumFont.setValue(levelLoader.getLevelNum(),false);
        if(GameSettings.debugMode) {
            flashCountFont.setValue(SaveData.getInstance().getCount("flash"), false);
            aimCountFont.setValue(SaveData.getInstance().getCount("aim"), false);
            arrowCountFont.setValue(SaveData.getInstance().getCount("arrow"), false);
            bombCountFont.setValue(SaveData.getInstance().getCount("bomb"), false);
            lightingCountFont.setValue(SaveData.getInstance().getCount("lighting"), false);
            universalCountFont.setValue(SaveData.getInstance().getCount("universal"), false);
            backCountFont.setValue(SaveData.getInstance().getCount("back"), false);
            pauseCountFont.setValue(SaveData.getInstance().getCount("pause"), false);
            slowCountFont.setValue(SaveData.getInstance().getCount("slow"), false);
        }
        // The frog is built before the engines, because each RollEngine takes it as an argument.
        frog=levelLoader.buildFrog();
        frog.setCamera(camera);
        frog.loadSprites(fonts);
        frog.setEngineManager(engineController);
        frog.setEventListener(eventListener);
        // Clears the previous level's engines before the new ones are added.
        engineController.reset();// clear engines
        ArrayList<TrackRenderer> trackRenderers = levelLoader.loadRails(levelNum);// build track renderers from level
        // A fresh stage renderer for this level's map; nextLevel removes the old stage from the
        // multiplexer first.
        stageRenderer=new StageRenderer(this,camera,assets,levelLoader.getMapPath());
        for (TrackRenderer trackRenderer : trackRenderers) {
            trackRenderer.setStage(trackRenderers.size());// total number of tracks
            // The third build argument uses integer division of the track's anchor count: 100
            // anchors give 2, and 35 anchors give 0.
            RollEngine engine=new RollEngine(trackRenderer,frog,eventListener,effectManager,engineController,
                    levelLoader.buildEngine(levelNum, trackRenderers.size(), trackRenderer.getAnchorCount() / 36)
                    ,assets.getSprite("stage","starmove"));
            // Registers this screen for engine state callbacks through its Game2 methods.
            engine.stateListen(this);// current class listen to all engines
            engineController.addEngine(engine);
            // Overwritten on each track, so with two tracks the bar's total is the second engine's
            // target.
            totalSteps = engine.getEngineParam().getTarget();
            stageRenderer.addRenderable(trackRenderer,this.levelNum);
        }
        progressBar.setSteps(totalSteps);
        // The listener is reset and then started only after all engines exist.
        eventListener.reset();
        ScoreTracker.reset();// reset score tracker
        eventListener.start();
        SpriteLayer.resetAll();

        // Starts the frog's tweens last, once the level is fully built.
        frog.playTweens();
    }
    /**
     * Stores the popup screens and level id and rebuilds LevelStars for the current level, so
     * nextLevel calls it again after setupLevel.
     */
    public void setScreens(GameOverScreen gameOverScreen,PauseScreen pauseScreen,ResultScreen resultScreen,
                  GamingShopScreen gamingShopScreen,GoldShopScreen goldShopScreen,String levelID){
        this.gameOverScreen=gameOverScreen;
        this.pauseScreen=pauseScreen;
        this.resultScreen=resultScreen;
        this.gamingShopScreen=gamingShopScreen;
        this.goldShopScreen=goldShopScreen;
        this.levelId=levelID;
        levelStars=new LevelStars(star1Sprite,star2Sprite,levelLoader.getLevelNum(),levelId);
        levelStars.setPosition(80,770);
    }
    /**
     * Each frame has an optional update phase, run only while gaming, and an unconditional draw
     * phase, so the board stays visible, frozen, under any popup.
     */
    @Override
    public void render(float delta) {
        // Fetched once per frame and used both for updating and for drawing.
        ArrayList<RollEngine>engineList=EngineController.getEngines();
        if(gameState==GAME_STATE.gaming) {
            progressBar.update(delta);
            frog.update(delta);
            engineController.updateTimer(delta);
            // Example: engine counts of 12 and 7 give a step of 19 on the bar this frame.
            stepCount=0;
            for (int i = 0; i < engineList.size(); i++) {
                engineList.get(i).update(delta);
                stepCount += engineList.get(i).getEngineParam().getCount();
            }
            progressBar.setStep(stepCount);
            SpriteLayer.updateAll(delta);
            FloatingTextManager.getInstance().update(delta);
            // Moves the score display toward the tracker's current total.
            scoreFont.animateValue(ScoreTracker.getTotalScore());
            if(GameSettings.debugMode) {
                flashCountFont.animateValue(SaveData.getInstance().getCount("flash"));
                aimCountFont.animateValue(SaveData.getInstance().getCount("aim"));
                arrowCountFont.animateValue(SaveData.getInstance().getCount("arrow"));
                bombCountFont.animateValue(SaveData.getInstance().getCount("bomb"));
                lightingCountFont.animateValue(SaveData.getInstance().getCount("lighting"));
                universalCountFont.animateValue(SaveData.getInstance().getCount("universal"));
                backCountFont.animateValue(SaveData.getInstance().getCount("back"));
                pauseCountFont.animateValue(SaveData.getInstance().getCount("pause"));
                slowCountFont.animateValue(SaveData.getInstance().getCount("slow"));
            }
            // Game over is shown only after all floating texts have finished; switching the state
            // also keeps this whole block from running on later frames.
            if (engineController.getState() == RollEngine.EngineState.GameOverState) {//game over
                if(FloatingTextManager.getInstance().isEmpty()){
                    if(gameState!=GAME_STATE.gameover){
                        gameState=GAME_STATE.gameover;
                        if(MainGame.platform!=null) {
                            MainGame.platform.showAd();
                            MainGame.platform.logEvent("fail game");
                        }
                        gameOverScreen.show();
                    }
                }
            }
            // The pass result appears under the same rule: it waits until the floating texts are
            // gone.
            if (engineController.getState() == RollEngine.EngineState.GamePassState) {//game pass
                if(FloatingTextManager.getInstance().isEmpty()){
                    if(gameState!=GAME_STATE.pass){
                        gameState=GAME_STATE.pass;
                        if(MainGame.platform!=null){
                            MainGame.platform.showAd();
                            MainGame.platform.logEvent("passs game");
                        }
                        // Tells the result screen which level was passed before it is shown.
                        resultScreen.setStageNumber(levelNum);
                        resultScreen.show();
                    }
                }
            }
        }
        // Only the HUD batch's projection is refreshed here; the layer batches keep the matrix
        // they were given in the constructor.
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        stageRenderer.renderPlayLayer(delta);
        // engines draw in two passes over six layers, the stage is drawn between the passes
        for(int drawPass=1; drawPass<=2; drawPass++){
            // For each layer every engine draws into one batch, so layer i of any engine covers
            // layer i-1 of all engines.
            for (int i = 0; i < 6; i++) {
                layerBatches[i].begin();
                for (int k = 0; k < engineList.size(); k++) {
                    engineList.get(k).render(layerBatches[i],drawPass,i,delta);
                }
                layerBatches[i].end();
            }
            if(drawPass==1){
                // The pause layer is drawn between the two engine passes, so second-pass engine
                // drawing appears above it.
                stageRenderer.renderPauseLayer(delta);
            }
        }
        stageRenderer.renderOverlay();
        // The frog draws after both engine passes and the overlay, using the same layer batches.
        frog.render(layerBatches, delta);
        // draw HUD
        batch.begin();
        batch.enableBlending();
        progressBar.draw(batch);
        pauseButton.draw(batch);
        rightSprite.draw(batch);
        if(GameSettings.debugMode){
            flashButton.draw(batch);
            aimButton.draw(batch);
            arrowButton.draw(batch);
            bombButton.draw(batch);
            lightingButton.draw(batch);
            universalButton.draw(batch);
            backButton.draw(batch);
            pauseItemButton.draw(batch);
            slowButton.draw(batch);
        }
        // Draw order sets stacking: bar and buttons first, then sprite layers, then fonts,
        // floating texts and stars on top.
        SpriteLayer.drawAll(batch);
        levelNumFont.draw(batch);
        scoreFont.draw(batch);
        if(GameSettings.debugMode){
            flashCountFont.draw(batch);
            aimCountFont.draw(batch);
            arrowCountFont.draw(batch);
            bombCountFont.draw(batch);
            lightingCountFont.draw(batch);
            universalCountFont.draw(batch);
            backCountFont.draw(batch);
            pauseCountFont.draw(batch);
            slowCountFont.draw(batch);
        }
        FloatingTextManager.getInstance().render(batch);
        levelStars.draw(batch);
        batch.end();
        // The popup for the current state draws after the HUD batch has ended, so it covers the
        // whole game image.
        if(gameState==GAME_STATE.pause) {
            pauseScreen.render(delta);
        }
        else if(gameState==GAME_STATE.gameover){
            gameOverScreen.render(delta);
        }
        else if(gameState==GAME_STATE.pass){
            resultScreen.render(delta);
        }
        else if(gameState==GAME_STATE.shoping){
            gamingShopScreen.render(delta);
        }
        else if(gameState==GAME_STATE.gold){
            goldShopScreen.render(delta);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // Takes input back for the game; continueGame, restartGame and nextLevel call show() for
        // this after a popup.
        Gdx.input.setInputProcessor(inputMultiplexer);
        MainGame.soundManager.playMusic(1);
        MainGame.soundManager.stopMusic(0);
        if(MainGame.platform!=null){
            MainGame.platform.onGameShown();
        }
    }

    @Override
    public void hide() {

    }

    /**
     * Lifecycle pause acts only while gaming. If GameSettings.maxCount were 3, the first two
     * pauses would show no ad, the third would show one and reset the counter to 0.
     */
    @Override
    public void pause() {// pauses the game and shows the pause popup
        if(gameState==GAME_STATE.gaming){
            pauseCounter++;
            if(pauseCounter>= GameSettings.maxCount){
                if(MainGame.platform!=null) {
                    MainGame.platform.showAd();
                    MainGame.platform.logEvent("pause game");
                }
                pauseCounter=0;
            }
            gameState=GAME_STATE.pause;
            pauseScreen.show();
        }
    }
    /**
     * Same counting as pause(), but with no state check. The pause button is reachable only through
     * touch input while the game is drawn.
     */
    private void pauseGame(){
        pauseCounter++;
        if(pauseCounter>= GameSettings.maxCount){
            if(MainGame.platform!=null) {
                MainGame.platform.showAd();
                MainGame.platform.logEvent("pause game");
            }
            pauseCounter=0;
        }
        gameState=GAME_STATE.pause;
        pauseScreen.show();
    }
    @Override
    public void resume() {
        MainGame.soundManager.stopMusic(0);
    }

    /**
     * Disposes the engines, both kinds of batch, the stage and the frog, and refreshes the
     * game-over popup, so setScreens must have run before this.
     */
    public void dispose() {
        for (RollEngine engine : EngineController.getEngines()) {
            engine.dispose();
        }
        batch.dispose();
        for (SpriteBatch layerBatch : layerBatches) {
            layerBatch.dispose();
        }
        stageRenderer.dispose();
        frog.dispose();
        gameOverScreen.refresh();
        effectManager.clearAll();
    }
    /**
     * Switches the whole screen to the game-over screen through the navigator instead of drawing
     * it as a popup.
     */
    @Override
    public void showGameOver() {
        navigator.setScreen(gameOverScreen);
    }

    @Override
    public void continueGame() {
       // Restores gaming so render updates again, then reclaims input.
       gameState=GAME_STATE.gaming;
       show();
    }

    @Override
    public void restartGame() {
        // show() runs before the reset to take input back from the popup.
        gameState=GAME_STATE.gaming;
        show();
        // Every engine restarts in place; the bar's total is reused from the last setupLevel
        // instead of being read again.
        for (RollEngine engine : EngineController.getEngines()) {
            engine.restart();
        }
        progressBar.setSteps(totalSteps);
        frog.enableShooting();
        SpriteLayer.resetAll();
        eventListener.reset();
        ScoreTracker.reset();
        frog.playTweens();
        // Setting TitleState last means the checks in render no longer see the previous game-over
        // or pass state.
        engineController.setState(RollEngine.EngineState.TitleState);
    }

    @Override
    public void returnToMenu() {
        MainGame.soundManager.playMusic(0);
        // Plays music 0 again and leaves this screen through the navigator id "re_menu".
        navigator.navigateTo("re_menu");
    }

    @Override
    public void nextLevel() {
        // At the top level the increment is undone: from 384 it goes to 385, back to 384, and
        // nothing else happens, so the state stays as it was.
        levelNum++;
        if (levelNum>384){
            levelNum--;
        }
        else if(worldNum!=LevelLoader.getWorldNum(levelNum)){
            // When the next level lies in another world, the navigator plays a transition to it
            // instead of reusing this screen.
            navigator.playTransition(levelId,levelNum);
        }
        else {
            // Within the same world the screen is reused, and setupLevel rebuilds engines, frog
            // and stage in place; the new stage takes the old one's place in the multiplexer.
            inputMultiplexer.removeProcessor(stageRenderer.getStage());
            stageRenderer.dispose();
            frog.dispose();
            setupLevel(levelNum);
            inputMultiplexer.addProcessor(stageRenderer.getStage());
            // Called again so LevelStars is rebuilt with the new level number.
            setScreens(gameOverScreen,pauseScreen,resultScreen,gamingShopScreen,goldShopScreen,levelId);
            eventListener.reset();
            frog.playTweens();

            // Back to gaming with input reclaimed, so the new level starts updating on the next
            // frame.
            gameState=GAME_STATE.gaming;
            show();
        }
    }

    /**
     * Only stores the id; LevelStars keeps the old id until setScreens runs again.
     */
    public void setLevelId(String levelID) {
        this.levelId=levelID;
    }

    @Override
    public void openGoldShop() {
        if(gameState==GAME_STATE.shoping) {
            gameState=GAME_STATE.gold;
            goldShopScreen.show();
        }
    }

    @Override
    public void navigateTo(String id) {
        // Navigation is allowed only while the gold shop is open.
        if(gameState==GAME_STATE.gold) {
            navigator.navigateTo(id);
        }
    }

    @Override
    public void closeGoldShop() {
        if(gameState==GAME_STATE.gold) {
            gameState=GAME_STATE.shoping;
            gamingShopScreen.show();
        }
    }
}
