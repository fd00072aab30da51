/*
 * Runs the shop as a single-page LevelPicker grid of 6 rows by 3 columns holding 18 ShopItem tiles
 * over the shop.tem layout. Items 1–9 each buy three of a prop for 300 gold, and items 10–18 raise
 * an upgrade level stored under "shop" in SaveData, up to 5. buildItems must run after the
 * constructor and before show or render, since both use the grid it creates. After each successful
 * purchase the pips, the coin display and BallEventGenerator's weights are updated; a purchase
 * SaveData refuses opens "show_shop_buy".
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.bratetra.hp.maya2.event.BallEventGenerator;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.BaseElement;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.LevelPicker;
import com.bratetra.hp.maya2.tool.LoadCallback;
import com.bratetra.hp.maya2.tool.PickListener;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteFont;
import com.bratetra.hp.maya2.tool.SpriteNode;

import java.util.ArrayList;

/**
 * The price table below has one row of five prices per item index minus one: upgrades read
 * propPrices[index-1][level-1], and prop items read only the first cell, 300.
 */
public class ShopScreen implements InputProcessor, Screen, SpriteCallback {

	/* price for items */
	static int[][] propPrices = {
			{ 300, 300, 300, 300, 300 },
			{ 300, 300, 300, 300, 300 },
			{ 300, 300, 300, 300, 300 },
			{ 300, 300, 300, 300, 300 },
			{ 300, 300, 300, 300, 300 },
			{ 300, 300, 300, 300, 300 },
			{ 300, 300, 300, 300, 300 },
			{ 300, 300, 300, 300, 300 },
			{ 300, 300, 300, 300, 300 },

			{ 1000, 3000, 3000, 4000, 5000 },
			{ 1000, 3000, 3000, 4000, 5000 },
			{ 1000, 3000, 3000, 4000, 5000 },
			{ 1000, 3000, 3000, 4000, 5000 },
			{ 1000, 3000, 3000, 4000, 5000 },
			{ 1000, 3000, 3000, 4000, 5000 },
			{ 1000, 3000, 3000, 4000, 5000 },
			{ 1000, 3000, 3000, 4000, 5000 },

			{ 5000, 10000, 15000, 20000, 50000 }

	};

	private ScreenNavigator controller;
	private InputMultiplexer inputMux;

	private LayoutScreen stage;

	private Camera camera;

	private SpriteFont coinsFont;

	private LevelPicker itemGrid;

	private int screenWidth = 480;
	private int screenHeight = 800;
	
	private AssetLoader assets;

	private String shopKey;

	private int itemPadding = 2;
	private int rowPadding = 5;
	
	/**
	 * Fixed values written into the gold_lable and jewel_lable nodes when the layout finishes
	 * loading.
	 */
	private int goldCount = 1;
	private int jewelCount = 2;
	
	/**
	 * Count keys for prop items 1 to 9, indexed by index-1, so item 5 adds to "bomb".
	 */
	String[] propNames = { "flash", "aim", "arrow", "universal", "bomb",
			"lighting", "pause", "back", "slow" };

	float elapsed = 0.0f;
	float fadeLevel = 0.8f;
	boolean dirty = false;

	Vector3 touchPoint = new Vector3();

	/**
	 * Loads the layout and sets up the coin display at (75, 270); the grid is left to buildItems.
	 */
	public ShopScreen(ScreenNavigator controller, AssetLoader assetLoader,
			AssetLoader fontLoader, String dataKey) {
		this.controller = controller;

		this.inputMux = new InputMultiplexer();
		this.assets = assetLoader;

		this.shopKey = dataKey;

		this.camera = GameCamera.getInstance().getCamera();

		// create the layout, but do not load it
		this.stage = new LayoutScreen("data/texture/tem/shop.tem", camera,
				assetLoader);

		// set a listener for asset loading completion, which fills in the
		// gold and jewel labels
		this.stage.setLoadListener(new LoadCallback() {
			public void onLoaded() {
				SpriteNode gold = stage.getElementByName("gold_lable");
				// A label missing from the layout is skipped instead of dereferenced.
				if (gold != null) {
					gold.setText(String.valueOf(goldCount));
				}

				SpriteNode jewel = stage.getElementByName("jewel_lable");
				if (jewel != null) {
					jewel.setText(String.valueOf(jewelCount));
				}
			}
		});

		// Loading is started only after the load listener is set, so the labels get filled
		// whenever loading completes.
		this.stage.loadFile();

		this.stage.setListener(this);
		this.controller = controller;
		// The stage is added before the grid, which buildItems appends, so the stage gets the
		// first look at each touch.
		this.inputMux.addProcessor(stage);

		this.coinsFont = fontLoader.getSpriteFont("CoinsFont");
		this.coinsFont.setPosition(75, 270);
		this.coinsFont.setIcon(
				assetLoader.findSprite("ShopScreen2", "gold"),
				SpriteFont.FontShowType.LEFT);

	}

	/**
	 * Creates the 6 by 3 single-page grid, its click and button handlers and 18 items, then
	 * applies saved levels; each call adds one more grid processor to the multiplexer.
	 */
	public void buildItems() {
		this.itemGrid = new LevelPicker(6, 3, 1, new PickListener() {
			public void onItemClicked(BaseElement element) {
				int lvl = 0;
				int gcost;
				ShopItem item = (ShopItem) element;
				int index = item.getIndex();				
				
				// Upgrade items keep their level in the "shop" array at slot index-10, so item 13
				// uses slot 3.
				if(index > 9) {
					lvl = SaveData.getInstance().getLevelData("shop")[index-10];
					// Negative stored levels count as 0; at level 5 the click returns with nothing
					// spent.
					if(lvl < 0) lvl = 0;
					if(lvl >= 5) return;	// maxed out, no more
					
					// lvl is the level being bought; item 15 stored at 4 gives lvl 5 and a cost of
					// propPrices[14][4] = 5000.
					lvl++;
					gcost = propPrices[index - 1][lvl - 1];
					
					// The level is written only when spendGold returns true; otherwise nothing
					// changes and "show_shop_buy" opens.
					if (SaveData.getInstance().spendGold(gcost) == true) {
						MainGame.soundManager.playSound(20);
						SaveData.getInstance().setLevelValue("shop", index - 10, lvl);
						MainGame.soundManager.playSound(18);
						// Reloads the levels so the clicked tile's pips show the new level.
						refreshCounts();

						coinsFont.setValue(SaveData.getInstance().getGold(), false);
						
						// Weights are rebuilt from the full "shop" level array after each
						// successful purchase.
						BallEventGenerator.setEventWeights(SaveData.getInstance().getLevelData("shop"));

						// if not yet very upgraded, change one cost
						if (lvl < 5) {
							// Sets the following level's cost; in the item 15 example lvl is 5, so
							// nextPrice keeps its old value.
							item.nextPrice = propPrices[index - 1][lvl];
						}
					} else {
						controller.navigateTo("show_shop_buy");
						MainGame.soundManager.playSound(18);
					}
				} else {
					// Any prop item costs propPrices[0][0], 300 gold.
					gcost = propPrices[0][0];
					
					if (SaveData.getInstance().spendGold(gcost) == true) {
						controller.navigateTo("show_shop_buy_props_ok");
						MainGame.soundManager.playSound(20);

						// Adds 3 to the count keyed by propNames[index-1].
						SaveData.getInstance().addCount(propNames[index-1],
								3);
						
						MainGame.soundManager.playSound(18);

						coinsFont.setValue(SaveData.getInstance().getGold(), false);
						
						BallEventGenerator.setEventWeights(SaveData.getInstance().getLevelData("shop"));						
					} else {
						controller.navigateTo("show_shop_buy");
						MainGame.soundManager.playSound(18);
					}
				
				}
			}

			// The grid's button navigates to "over_menu".
			@Override
			public void onButtonPressed() {
				
					controller.navigateTo("over_menu");
					MainGame.soundManager.playSound(18);
				
			}
		});

		// Appended after the stage, so the grid only sees touches the stage leaves unconsumed.
		this.inputMux.addProcessor(itemGrid);

		this.itemGrid
				.setButtonSpritesLow(
                        assets.findSprite("ShopScreen","back1"),
                        assets.findSprite("ShopScreen","back2"), true);

		this.itemGrid
				.setTexturesSingleRow(
						assets.findSprite("LevelScreen", "page2"),
						assets.findSprite("LevelScreen", "page1"),
						true);
		this.itemGrid.setFont(assets.getSpriteFont("ShopNumberFont"));

		// Static fonts shared by every ShopItem; the last assignment wins.
		ShopItem.nameFont = assets.getBitmapFont("Arial32Font");
		ShopItem.descFont = assets.getBitmapFont("Arial32Font");
		ShopItem.countFont = assets.getBitmapFont("Arial32Font");

		// Name and description per item, read at details[i-1]; 1–9 are prop packs, 10–18 upgrades.
		final String[][] details = {
				// name desc
				{ "Refresh", "Get three refresh props." }, // 1
				{ "Aim", "Get three aim props."	},		   // 2		
				{ "Arrow", "Get three arrow props."	},	   // 3
				{ "Universal", "Get three universal props."	}, // 4		
				{ "Bomb", "Get three bomb props." }, // 5
				{ "Lighting", "Get three lighting props."	}, // 6		        
				{ "Pause", "Get three pause props."	}, // 7
				{ "Back", "Get three back props." }, // 8
				{ "Slow", "Get three slow props." }, // 9
				
				{ "Slow", "Slow props random enhance 10%."	},   // 10
				{ "Pause", "Pause props random enhance 10%."	},   // 11		        
				{ "Back", "Back props random enhance 10%."	},  // 12	
				{ "Arrow", "Arrow props random enhance 10%."	},  // 13
				{ "Lighting", "Lighting props random enhance 10%." }, // 14    
				{ "Bomb", "Bomb props random enhance 10%." }, // 15
				{ "Universal", "Universal props random enhance 10%."	}, // 16		        
				{ "Aim", "Aim props random enhance 10%." }, // 17
				{ "Gold", "Gold coin random enhance 10%." }, // 18
				
				};
										

		int i = 1;
		// With one page, i = r * 3 + c + 1, so items 1–9 fill rows 0–2 and upgrades 10–18 fill
		// rows 3–5; item 10 sits at row 3, column 0.
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 3; c++) {
				for (int pageIndex = 0; pageIndex < 1; pageIndex++) {
					ShopItem item = new ShopItem(i);

					item.frame = assets.findSprite("ShopScreen", "item");
					item.corner = assets.findSprite("ShopScreen", "button");
					item.filledPip = assets.findSprite("ShopScreen",
							"progress_light");
					item.emptyPip = assets.findSprite("ShopScreen",
							"progress_grey");
					// Icons are named "shop1" to "shop18" by index.
					item.icon = assets.findSprite("ShopScreen", "shop" + i);

					this.itemGrid.addItemOffset(item, r, c, pageIndex,
							this.itemPadding, this.rowPadding, -2, 40);

					item.enabled = true;
					
					item.setIndex(i);

					item.nameText = details[i - 1][0];
					item.descText = details[i - 1][1];

					i++;
				}
			}
		}

		// Levels are applied last because refreshCounts finds items by list position.
		this.itemGrid.showLabels = false;
		this.refreshCounts();
	}

	/**
	 * Writes each level stored under shopKey onto tiles 10–18 with setGroup. It uses the same loop
	 * order as buildItems, so position i-1 in getItems is item i, and the array needs at least 9
	 * entries.
	 */
	public void refreshCounts() {
		int[] propCounts = SaveData.getInstance().getLevelData(this.shopKey);

		ArrayList<BaseElement> itemsList = this.itemGrid.getItems();

        int i = 1;
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 3; c++) {
				// i is advanced in the header, so prop tiles 1–9 are counted but skipped; i = 18
				// reads propCounts[8].
				for (int pageIndex = 0; pageIndex < 1; pageIndex++, i++) {
					
					if(i>9) {
						int level = propCounts[i-10];
						BaseElement item = itemsList.get(i-1);

						item.setGroup(level);
					}
				}
			}
		}
	}

	/**
	 * The coin display is drawn before the batch is switched to the grid camera, so it stays in
	 * the stage's coordinates while the grid uses its own.
	 */
	@Override
	public void render(float delta) {
		this.itemGrid.update(delta);

		this.stage.beginFrame(delta);
		this.stage.drawElements();

		this.coinsFont.draw(this.stage.getBatch());
		this.stage.getBatch().setProjectionMatrix(this.itemGrid.camera.combined);
		this.itemGrid.draw(this.stage.getBatch());
		this.stage.endFrame();
	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Takes input and reloads levels and gold so that changes from other screens show; requires
	 * buildItems to have run.
	 */
	@Override
	public void show() {
		Gdx.input.setInputProcessor(this.inputMux);

		this.refreshCounts();

		this.coinsFont.setValue(SaveData.getInstance().getGold(), false);

		// The banner call is skipped when platform is null.
		if (MainGame.platform != null) {
			MainGame.platform.hideBanner();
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
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Passes the touch to the grid and returns false, so it is not reported as consumed.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		this.itemGrid.touchDown(x, y, pointer, button);

		return false;
	}

	/**
	 * Passes the release to the grid and returns true, reporting it handled.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		this.itemGrid.touchUp(x, y, pointer, button);

		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		this.itemGrid.touchDragged(x, y, pointer);

		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Reacts only to the "get_gold" caption, opening "show_shop_buy".
	 */
	@Override
	public void onAction(SpriteNode node) {
		if (node.getCaption().equals("get_gold")) {
			controller.navigateTo("show_shop_buy");
			MainGame.soundManager.playSound(18);
		}

	}

	@Override
	public void dispose() {
	}
}
