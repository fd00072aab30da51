/*
 * Runs the in-game shop: a layout loaded from shopgaming.tem plus a two-page LevelPicker grid of
 * 18 ShopItem tiles. Items 1–9 each buy three of a prop, and items 10–18 raise an upgrade level
 * stored under "shop" in SaveData. The constructor loads the layout and the coin display, but
 * buildItems must run before show or render, because both use the grid it creates. Each purchase
 * spends gold through SaveData, then updates the level pips, the coin display and
 * BallEventGenerator's weights; when SaveData refuses the spend, the "show_shop_buy" screen opens
 * instead.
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
 * The price table below has eighteen rows of five gold prices, one row per item index minus one.
 * Upgrade items read row index-1 at column level-1, so a row covers levels 1 to 5, while prop
 * items only ever read propPrices[0][0], which is 300.
 */
public class GameShopScreen implements InputProcessor, Screen, SpriteCallback {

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

	private int screenWidth = 800;
	private int screenHeight = 480;
	
	private AssetLoader assets;

	private String shopKey;

	private int itemPadding = 16;
	private int rowPadding = 5;
	
	/**
	 * Fixed values written into the gold_lable and jewel_lable nodes once the layout loads; they
	 * are not taken from SaveData.
	 */
	private int goldCount = 1;
	private int jewelCount = 2;
	
	/**
	 * SaveData count keys for prop items 1 to 9, looked up as propNames[index-1], so item 1 adds
	 * to "flash" and item 9 to "slow".
	 */
	String[] propNames = { "flash", "aim", "arrow", "universal", "bomb",
			"lighting", "pause", "back", "slow" };

	float elapsed = 0.0f;
	float fadeLevel = 0.8f;
	boolean dirty = false;

	Vector3 touchPoint = new Vector3();

	/**
	 * Loads the layout and sets up the coin display; the item grid is not created here, so
	 * buildItems has to be called before the screen is shown or rendered.
	 */
	public GameShopScreen(ScreenNavigator controller, AssetLoader assetLoader,
			AssetLoader fontLoader, String dataKey) {
		this.controller = controller;

		this.inputMux = new InputMultiplexer();
		this.assets = assetLoader;

		this.shopKey = dataKey;

		this.camera = GameCamera.getInstance().getCamera();

		// create the layout, but do not load it
		this.stage = new LayoutScreen("data/texture/tem/shopgaming.tem", camera,
				assetLoader);

		// set a listener for asset loading completion, which fills in the
		// gold and jewel labels
		this.stage.setLoadListener(new LoadCallback() {
			public void onLoaded() {
				SpriteNode gold = stage.getElementByName("gold_lable");
				// Either label may be missing from the layout; a missing node is skipped rather
				// than dereferenced.
				if (gold != null) {
					gold.setText(String.valueOf(goldCount));
				}

				SpriteNode jewel = stage.getElementByName("jewel_lable");
				if (jewel != null) {
					jewel.setText(String.valueOf(jewelCount));
				}
			}
		});

		// Loading comes after setLoadListener so the callback is already registered whenever
		// loading finishes.
		this.stage.loadFile();

		this.stage.setListener(this);
		this.controller = controller;
		// The stage is the first processor and the grid is appended later in buildItems, so the
		// stage sees each touch before the grid does.
		this.inputMux.addProcessor(stage);

		this.coinsFont = fontLoader.getSpriteFont("CoinsFont");
		this.coinsFont.setPosition(180, 15);
		this.coinsFont.setIcon(
				assetLoader.findSprite("ShopScreen2", "gold"),
				SpriteFont.FontShowType.LEFT);

	}

	/**
	 * Creates a grid of 3 rows, 3 columns and 2 pages, wires its click and button handlers, fills
	 * it with 18 ShopItems, then applies the saved upgrade levels; each call builds a new grid and
	 * adds one more processor to the multiplexer.
	 */
	public void buildItems() {
		this.itemGrid = new LevelPicker(3, 3, 2, new PickListener() {
			public void onItemClicked(BaseElement element) {
				int lvl = 0;
				int gcost;
				ShopItem item = (ShopItem) element;
				int index = item.getIndex();				
				
				// Indexes 10–18 are upgrades whose level sits in the "shop" array at slot
				// index-10, so item 10 uses slot 0 and item 18 uses slot 8.
				if(index > 9) {
					lvl = SaveData.getInstance().getLevelData("shop")[index-10];
					// A stored negative level counts as 0, and 5 is the cap: a click at level 5
					// returns at once, spending nothing and playing no sound.
					if(lvl < 0) lvl = 0;
					if(lvl >= 5) return;	// maxed out, no more
					
					// lvl becomes the level being bought; for example item 18 stored at 2 gives
					// lvl 3 and a cost of propPrices[17][2] = 15000.
					lvl++;
					// The price row is index - 1: item 10 at level 0 costs propPrices[9][0] = 1000,
					// and item 18 uses the last row.
					gcost = propPrices[index - 1][lvl - 1];
					
					// The new level is saved only when spendGold returns true, so a refused
					// purchase leaves both the level and the tile unchanged.
					if (SaveData.getInstance().spendGold(gcost) == true) {
						MainGame.soundManager.playSound(20);
						SaveData.getInstance().setLevelValue("shop", index - 10, lvl);
						MainGame.soundManager.playSound(18);
						// Reloads the levels from SaveData so the clicked tile's pips show the
						// level just bought.
						refreshCounts();

						coinsFont.setValue(SaveData.getInstance().getGold(), false);
						
						// The weights are recomputed from the whole "shop" level array after every
						// successful purchase.
						BallEventGenerator.setEventWeights(SaveData.getInstance().getLevelData("shop"));

						// if not yet very upgraded, change one cost
						if (lvl < 5) {
							// nextPrice is the cost of the level after this one, e.g. item 10
							// reaching lvl 3 gets propPrices[9][3] = 4000; at lvl 5 there is no
							// further column, so it is left as it was.
							item.nextPrice = propPrices[index - 1][lvl];
						}
					} else {
						controller.navigateTo("show_shop_buy");
						MainGame.soundManager.playSound(18);
					}
				} else {
					// Every prop item costs the same 300, whichever index was clicked.
					gcost = propPrices[0][0];
					
					if (SaveData.getInstance().spendGold(gcost) == true) {
						controller.navigateTo("show_shop_buy_props_ok");
						MainGame.soundManager.playSound(20);

						// Each successful purchase adds 3 to the count named by
						// propNames[index-1].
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

			// The grid's button leaves the shop for the "over_menu" screen.
			@Override
			public void onButtonPressed() {
				
					controller.navigateTo("over_menu");
					MainGame.soundManager.playSound(18);
				
			}
		});

		// Added after the stage, so the grid only gets touches the stage has not consumed.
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

		// These fonts are static, so every ShopItem draws with whatever was assigned here last.
		ShopItem.nameFont = assets.getBitmapFont("Arial32Font");
		ShopItem.descFont = assets.getBitmapFont("Arial32Font");
		ShopItem.countFont = assets.getBitmapFont("Arial32Font");

		// One name/description pair per item, read at details[i-1]; entries 1–9 describe prop
		// packs and 10–18 upgrades.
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
		// pageIndex varies fastest, so consecutive indexes alternate pages: i = 1 lands at row 0,
		// column 0, page 0, i = 2 in the same cell on page 1, and i = 7 at row 1, column 0, page
		// 0.
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				for (int pageIndex = 0; pageIndex < 2; pageIndex++) {
					ShopItem item = new ShopItem(i);

					item.frame = assets.findSprite("ShopScreen", "item");
					item.corner = assets.findSprite("ShopScreen", "button");
					item.filledPip = assets.findSprite("ShopScreen",
							"progress_light");
					item.emptyPip = assets.findSprite("ShopScreen",
							"progress_grey");
					// Icons are looked up by index, "shop1" through "shop18".
					item.icon = assets.findSprite("ShopScreen", "shop" + i);

					this.itemGrid.addItemOffset(item, r, c, pageIndex,
							this.itemPadding, this.rowPadding, -5, -5);

					item.enabled = true;
					
					// The click handler and refreshCounts both depend on this index matching the
					// loop's i.
					item.setIndex(i);

					item.nameText = details[i - 1][0];
					item.descText = details[i - 1][1];

					i++;
				}
			}
		}

		// Levels are applied only after the grid is filled, because refreshCounts reads items by
		// their position in the grid's list.
		this.itemGrid.showLabels = false;
		this.refreshCounts();
	}

	/**
	 * Copies each upgrade level stored under shopKey onto tiles 10–18 through setGroup, leaving
	 * tiles 1–9 untouched. It repeats buildItems' loop order, so i matches each item's position in
	 * getItems, and the level array needs at least 9 entries.
	 */
	public void refreshCounts() {
		int[] propCounts = SaveData.getInstance().getLevelData(this.shopKey);

		ArrayList<BaseElement> itemsList = this.itemGrid.getItems();

        int i = 1;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				// i advances in the loop header so it still counts the skipped prop tiles; i = 10
				// reads propCounts[0] and list slot 9.
				for (int pageIndex = 0; pageIndex < 2; pageIndex++, i++) {					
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
	 * Draws the layout and coin display under the batch's current projection, then switches the
	 * batch to the grid's camera for the grid; drawing the coins after that switch would place
	 * them in grid coordinates.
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
	 * Hands input to this screen's multiplexer and reloads levels and gold, so purchases made
	 * elsewhere show on return; buildItems must already have run.
	 */
	@Override
	public void show() {
		Gdx.input.setInputProcessor(this.inputMux);

		this.refreshCounts();

		this.coinsFont.setValue(SaveData.getInstance().getGold(), false);

		// platform can be null, in which case no banner call is made.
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
	 * Forwards to the grid but returns false, so the touch is not reported as consumed.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		this.itemGrid.touchDown(x, y, pointer, button);

		return false;
	}

	/**
	 * Unlike touchDown and touchDragged, this reports the event as handled after forwarding it to
	 * the grid.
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
	 * Only a node captioned "get_gold" reacts, opening "show_shop_buy"; any other caption is
	 * ignored.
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
