/*
 * Drives one launched game through the menu shop, its gold-pack screen and the two in-game shops,
 * checking what each purchase leaves in SaveData, in the saved preferences and on screen. The game
 * is launched once for the class under PREFS, so screens and saved data carry over between tests;
 * each test first returns to the main menu and seeds its own gold. Private fields are read by
 * reflection through the inherited field helper, and taps go through tap, settle and frames, which
 * advance the running game. The shared static platform and debug flag are reset after every test.
 */
package com.bratetra.hp.maya2.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.bratetra.hp.maya2.GdxTest;
import com.bratetra.hp.maya2.effects.GameSettings;
import com.bratetra.hp.maya2.event.BallEventGenerator;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.BaseElement;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.LevelPicker;
import com.bratetra.hp.maya2.tool.PickListener;
import com.bratetra.hp.maya2.tool.PlatformListener;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteNode;

/** The shop's jobs: the menu's shop grid, the gold packs, the in-game shops; and the shop's rules. */
public class ShopTest extends GdxTest {
	static final String PREFS = "maya2-shop-test";
	/**
	 * Put into MainGame.platform only at the point where purchase calls should be counted.
	 */
	final PlatformListener platform = mock(PlatformListener.class);

	@BeforeClass
	public static void startGame() {
		// One launch for the whole class, so every test shares the same game object and
		// preferences file.
		launch(PREFS, true);
	}

	@Before
	public void backToMenu() {
		// A test may end in the shop or the game screen; openShop needs the menu's uiStage to find
		// the shop element.
		if (!(game.getScreen() instanceof MainMenuScreen)) {
			game.navigateTo("re_menu");
			settle(MainMenuScreen.class);
		}
	}

	@After
	public void restore() {
		// Both are static, so a mock platform or debug mode left set would change the next test's
		// behaviour.
		MainGame.platform = null;
		GameSettings.debugMode = false;
	}

	static Preferences prefs() {
		return Gdx.app.getPreferences(PREFS);
	}

	/** Gives the player gold through the saved preferences, as a restart would read them. */
	static void gold(int amount) {
		prefs().putInteger("gold", amount);
		prefs().flush();
		// Called after the flush, so the gold SaveData reports next is the amount just written, as
		// the 1500 check after opening the shop shows.
		SaveData.getInstance().setPrefsName(PREFS);
	}

	static SpriteNode element(Object screen, String stage, String caption) {
		LayoutScreen layout = field(screen, stage);
		return layout.getElementByName(caption);
	}

	static ShopScreen openShop() {
		tap(element(game.getScreen(), "uiStage", "shop"));
		return settle(ShopScreen.class);
	}

	static int shownGold(Object screen) {
		// The number the coins font draws, checked apart from SaveData so a screen that fails to
		// refresh is caught.
		return field(field(screen, "coinsFont"), "value");
	}

	static int weight(int slot) {
		// A newly built generator is read each time, so the weight shown is the one set from the
		// purchases made so far.
		Object[] events = field(new BallEventGenerator(), "events");
		return field(events[slot], "weight");
	}

	/** The level an item's pips show. */
	static int pips(BaseElement item) {
		try {
			java.lang.reflect.Field f = BaseElement.class.getDeclaredField("group");
			f.setAccessible(true);
			return f.getInt(item);
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field fails the test rather than returning a wrong level.
			throw new AssertionError(e);
		}
	}

	/** Swipes the grid to the item's page of three. */
	static ShopItem page(ShopScreen shop, int index) {
		LevelPicker grid = field(shop, "itemGrid");
		// Items are numbered from 1, three to a page, so (index + 2) / 3 is the target page: item
		// 11 gives 13 / 3 = 4, item 18 gives 6. A drag to x 100 moves forward, one to 380 moves
		// back, and 50 frames let each swipe settle before the page is read again.
		for (int page; (page = field(grid, "currentPage")) != (index + 2) / 3; frames(50)) {
			grid.touchDown(240, 400, 0, 0);
			grid.touchUp(page < (index + 2) / 3 ? 100 : 380, 400, 0, 0);
		}
		// getItems counts from 0, hence index - 1.
		return (ShopItem) grid.getItems().get(index - 1);
	}

	/** Taps the item's buy button. */
	static ShopItem buy(ShopScreen shop, int index) {
		ShopItem item = page(shop, index);
		LevelPicker grid = field(shop, "itemGrid");
		Rectangle r = item.getTouchBounds();
		// Touch bounds are in the scrolled grid's world coordinates; subtracting the camera's
		// offset from 240, half the 480-wide view, turns x into a screen position, and y needs
		// nothing since the grid scrolls only sideways.
		tap(r.x + r.width / 2 - (grid.camera.position.x - 240), r.y + r.height / 2);
		frames(2);
		return item;
	}

	@Test
	public void menuShopBuysPropsAndUpgradesKeptOverARestart() {
		gold(1500);
		ShopScreen shop = openShop();
		assertEquals(1500, shownGold(shop));
		int flash = SaveData.getInstance().getCount("flash");

		// Item 1 costs 300 and adds three flash props: 1500 → 1200.
		buy(shop, 1);
		assertEquals(1200, SaveData.getInstance().getGold());
		assertEquals(1200, shownGold(shop));
		assertEquals(flash + 3, prefs().getInteger("flash"));

		// Item 11 raises upgrade slot 1 to level 1 for 1000; its pips and the event weights follow.
		ShopItem pause = buy(shop, 11);
		// 1200 - 1000 = 200, already flushed to the preferences.
		assertEquals(200, prefs().getInteger("gold"));
		assertEquals(1, SaveData.getInstance().getLevelData("shop")[1]);
		assertEquals(1, pips(pause));
		assertEquals(1, weight(1));

		// The next level costs 3000: the gold packs open and nothing is spent.
		buy(shop, 11);
		ShopPurchaseScreen packs = settle(ShopPurchaseScreen.class);
		assertEquals(200, SaveData.getInstance().getGold());
		assertEquals(1, SaveData.getInstance().getLevelData("shop")[1]);
		// Back from the packs screen lands on the shop again; its own back button then sits inside
		// the grid, so its bounds are converted the same way.
		tap(element(packs, "stage", "back"));
		shop = settle(ShopScreen.class);
		LevelPicker grid = field(shop, "itemGrid");
		Rectangle back = field(grid, "buttonBounds");
		tap(back.x + back.width / 2 - (grid.camera.position.x - 240), back.y + back.height / 2);
		settle(MainMenuScreen.class);

		// A restart reads it all back, and the new shop shows it.
		launch(PREFS, false);
		assertEquals(200, SaveData.getInstance().getGold());
		assertEquals(flash + 3, SaveData.getInstance().getCount("flash"));
		assertEquals(1, weight(1));
		shop = openShop();
		assertEquals(200, shownGold(shop));
		// Index 10 is item 11, the upgrade bought above.
		assertEquals(1, pips(((LevelPicker) field(shop, "itemGrid")).getItems().get(10)));
	}

	@Test
	public void goldPacksAskThePlatformToPurchaseAndBackReturnsToTheShop() {
		gold(250);
		ShopScreen shop = openShop();
		tap(element(shop, "stage", "get_gold"));
		ShopPurchaseScreen packs = settle(ShopPurchaseScreen.class);
		assertEquals(250, shownGold(packs));
		// Tapped while no platform is set, so it does not count toward the six purchase calls
		// checked below.
		tap(element(packs, "stage", "us1"));
		MainGame.platform = platform;
		// Each of the six packs, us1 to us6, calls purchase once; gold stays at 250 because the
		// mock buys nothing.
		for (int i = 1; i <= 6; i++) tap(element(packs, "stage", "us" + i));
		verify(platform, times(6)).purchase();
		assertEquals(250, SaveData.getInstance().getGold());
		tap(element(packs, "stage", "back"));
		settle(ShopScreen.class);
	}

	@Test
	public void inGameShopsBuyWithGoldOrOpenTheGoldShop() {
		GameSettings.debugMode = true;
		gold(400);
		game.navigateWithCode("story", 1);
		GameScreen play = settle(GameScreen.class);
		// In debug mode the slow prop's button with none left opens the in-game shop.
		tap(field(play, "slowButton"));
		GamingShopScreen props = field(play, "gamingShopScreen");
		// The popup's multiplexer holding input shows the in-game shop has taken over the touches.
		assertSame(field(props, "inputMultiplexer"), Gdx.input.getInputProcessor());
		// Three slow props for 300: 400 → 100.
		tap(element(props, "stage", "usdao9"));
		assertEquals(3, SaveData.getInstance().getCount("slow"));
		assertEquals(100, prefs().getInteger("gold"));
		assertEquals(100, (int) field(field(props, "goldFont"), "value"));

		// Too little gold for another three: the gold shop opens, asks the platform, and goes back.
		tap(element(props, "stage", "usdao9"));
		assertEquals(3, SaveData.getInstance().getCount("slow"));
		assertEquals(100, SaveData.getInstance().getGold());
		GoldShopScreen packs = field(play, "goldShopScreen");
		assertSame(field(packs, "inputMultiplexer"), Gdx.input.getInputProcessor());
		MainGame.platform = platform;
		tap(element(packs, "stage", "us6"));
		verify(platform).purchase();
		tap(element(packs, "stage", "back"));
		// Back from the gold shop gives input to the props shop again, not to the game.
		assertSame(field(props, "inputMultiplexer"), Gdx.input.getInputProcessor());
		tap(element(props, "stage", "resume"));
		assertEquals("gaming", field(play, "gameState").toString());
	}

	@Test
	public void upgradePricesStepToLevelFiveThenNothingMore() {
		// Upgrade prices for levels 1 to 5; they sum to 100000, so 160000 leaves the 60000 checked
		// after the last level.
		int[] prices = { 5000, 10000, 15000, 20000, 50000 };
		gold(160000);
		ShopScreen shop = openShop();
		BitmapFont priceFont = ShopItem.countFont;
		// countFont is static and shared by all items, so a mock captures each drawn price; the
		// finally block puts the real font back for later tests.
		ShopItem.countFont = mock(BitmapFont.class);
		try {
			for (int level = 1; level <= 5; level++) {
				page(shop, 18);
				frames(1);
				// Before each buy, item 18 draws the price of the level it would reach next.
				verify(ShopItem.countFont, atLeastOnce()).draw(any(Batch.class), eq("" + prices[level - 1]),
						anyFloat(), anyFloat());
				int left = SaveData.getInstance().getGold() - prices[level - 1];
				assertEquals(level, pips(buy(shop, 18)));
				assertEquals(left, SaveData.getInstance().getGold());
			}
			frames(1);
			verify(ShopItem.countFont, atLeastOnce()).draw(any(Batch.class), eq("FULL"), anyFloat(), anyFloat());
			// With the level full, a tap spends nothing and opens no gold packs, so the screen
			// stays the shop.
			buy(shop, 18);
			frames(30);
			assertSame(shop, game.getScreen());
			assertEquals(60000, SaveData.getInstance().getGold());
			// Item 18 is upgrade slot 8, as item 11 was slot 1.
			assertEquals(5, SaveData.getInstance().getLevelData("shop")[8]);

			// The landscape shop takes an upgrade's price from the same rows.
			LevelPicker landscape = field(field(game, "gameShopScreen"), "itemGrid");
			((PickListener) field(landscape, "listener")).onItemClicked(landscape.getItems().get(9));
			// The landscape shop's listener is called directly, and its tenth item takes 1000 from
			// the same gold.
			assertEquals(60000 - 1000, SaveData.getInstance().getGold());
		} finally {
			ShopItem.countFont = priceFont;
		}
	}
}
