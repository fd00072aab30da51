/*
 * Builds a paged level picker of 32 pages with 4 rows and 3 columns each, 384 levels in all, and
 * unlocks levels from saved scores. buildLevel must run before show or render, since it creates
 * the LevelPicker that show, render and the touch handlers use. The screen renders its level.tem
 * layout first and then draws the picker over it with the picker's own camera. After show the
 * screen itself is the input processor and forwards touches to the picker, whose listener
 * navigates to the chosen level or goes back.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.BaseElement;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.LevelPicker;
import com.bratetra.hp.maya2.tool.PickListener;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteNode;

import java.util.ArrayList;

public class LevelSelectScreen implements InputProcessor, Screen, SpriteCallback{

	private Sprite levelSprite;
	private Sprite levelSpriteSelected;
	private Sprite starSprite1;
	private Sprite starSprite2;
	
	private BitmapFont finishFont;
	
	private ScreenNavigator navigator;
	private AssetLoader assets;
	
	private LevelPicker levelGrid;
	/**
	 * Rows and columns give 4 by 3 items per page; with the fixed page count of 32 they fix the
	 * 384 level numbers used in buildLevel and applyProgress.
	 */
	private int rows = 4;
	private int columns = 3;
	
	private int screenWidth = 480;
	private int screenHeight = 800;
	
	private int rowGap = 45;
	private int columnGap = 25;	
	
	private ArrayList<Sprite> mapSprites = new ArrayList<Sprite>();
	
	float scrollOffset = 0f;
	float itemScale = 0.8f;
	boolean dragging = false;
	Vector3 touchPoint = new Vector3();
	
	private String levelId;
	
    private OrthographicCamera camera;
	private LayoutScreen stage;
	
	public LevelSelectScreen(ScreenNavigator navigator, AssetLoader menuAssets, String levelId, AssetLoader globalAssets) {

		this.navigator = navigator;
		this.assets = menuAssets;
		this.levelId = levelId;

		// The layout camera is a fixed 480 by 800 orthographic view centred at (240, 400), so its
		// world x runs from 0 to 480 and y from 0 to 800.
		float w = 480 + 0;
		float h = 800 + 0;
    	
		this.camera = new OrthographicCamera(w, h);
		this.camera.position.set(w / 2 + 0, h / 2 + 0, 0);
		this.camera.update();		
		
		this.stage = new LayoutScreen("data/texture/tem/level.tem", camera, this.assets);
		this.stage.loadFile();
		this.stage.setListener(this);
		// The stage holds input only until show, which replaces it with this screen.
		Gdx.input.setInputProcessor(this.stage);
	}

	public void buildLevel() {

		levelGrid = new LevelPicker(32, rows, columns, new PickListener() {
			
			@Override
			public void onItemClicked(BaseElement item) {

				navigator.navigateWithCode(levelId, item.getIndex());
				MainGame.soundManager.playSound(18);
			}
			
			@Override
			public void onButtonPressed() {
				
				navigator.goBack();
				MainGame.soundManager.playSound(18);
			}
		});
		
		this.finishFont = this.assets.getBitmapFont("FinishFont");
		
		Sprite star1 = this.assets.findSprite("stage", "star1");
		Sprite star2 = this.assets.findSprite("stage", "star2");

		Sprite active = this.assets.findSprite("LevelScreen", "level1");
		Sprite inactive = this.assets.findSprite("LevelScreen", "level2");
		
		// The count is rows * 32 * columns = 384, one map sprite per level; names are looked up
		// from map384 down to map1 in that order.
		for (int i = rows * 32 * columns; i > 0; i--) {
			
			Sprite sprite = this.assets.findSprite("SmallmapScreen", "map" + i);
			mapSprites.add(sprite);
		}
		
		levelGrid.setBackground(this.assets.findSprite("LevelScreenBg", "background"));
		if (levelId.equals("story")) {
			levelGrid.setArrow(this.assets.findSprite("LevelScreen", "title"));
		}
		else {
			levelGrid.setArrow(this.assets.findSprite("LevelScreen", "title1"));
		}

		levelGrid.setButtonSprites(this.assets.findSprite("stage", "back1"), this.assets.findSprite("stage", "back2"));
		levelGrid.setTextures(this.assets.findSprite("LevelScreen", "page2"), this.assets.findSprite("LevelScreen", "page1"));
		
		levelGrid.setFont(this.assets.getSpriteFont("LevelNumber"));
		
		float tw = inactive.getRegionWidth();
		float th = inactive.getRegionHeight();
			
		this.levelSprite = new Sprite();
		this.levelSprite.setRegion(active);
		this.levelSprite.setSize(active.getRegionWidth(), active.getRegionHeight());

		this.levelSpriteSelected = new Sprite();
		this.levelSpriteSelected.setRegion(inactive);
		this.levelSpriteSelected.setSize(tw, th);
		
		this.starSprite1 = new Sprite(star1);
		this.starSprite1.setRegion(star1);
		 
		this.starSprite2 = new Sprite(star2);
		this.starSprite2.setRegion(star2);
		
		//start from the upper left and work right and down
		
		int leftMargin = (this.screenWidth - inactive.getRegionWidth() * 2 - this.columnGap * 1) / 7;
		// Integer division floors both margins, and the tile sizes come from the inactive sprite's
		// region.
		int topMargin = (this.screenHeight - inactive.getRegionHeight() * 2 - this.rowGap * 1) / 3;
		
		int levelNumber = 1;
		for (int page = 0; page < 32; page ++) {
			
			for (int y = 0; y < rows; y++) {
				
				for (int x = 0; x < columns; x++) {

					ScoreStars item = new ScoreStars(levelSpriteSelected, levelSprite, starSprite1, mapSprites.get(levelNumber - 1), starSprite2, levelNumber, this.levelId);
					// x advances by tile width plus columnGap and each page shifts by a full
					// screenWidth of 480, so page 1 starts 480 to the right of page 0; y counts
					// down from the top edge of 800, so row 0 sits at 800 - tileHeight - topMargin
					// and each later row drops by tileHeight + rowGap.
					item.setPosition(x * inactive.getRegionWidth() + x * this.columnGap + leftMargin + page * screenWidth, this.screenHeight - (y + 1) * inactive.getRegionHeight() - y * this.rowGap - topMargin);
					levelGrid.addItem(item, page, y, x, this.rowGap, this.columnGap);
					
					levelNumber ++;
				}
			}	
		}
		
		this.applyProgress();
	}
	
	public void applyProgress() {
		
		String id = this.levelId;
		
		int[] scores = SaveData.getInstance().getLevelData(id);
		ArrayList<BaseElement> items = levelGrid.getItems();
		
		int levelNumber = 1;
		for (int page = 0; page < 32; page ++) {
			
			for (int y = 0; y < rows; y++) {
				
				for (int x = 0; x < columns; x++) {

					// A level is enabled only when the save array has an entry for it and that
					// entry is zero or more; for scores {1200, 0, -1} levels 1 and 2 are enabled,
					// level 3 stays locked, and levels 4 to 384 are locked because the array ends
					// there.
					boolean enabled = levelNumber - 1 < scores.length && scores[levelNumber - 1] >= 0;

					items.get(levelNumber - 1).enabled = enabled;
					
					levelNumber ++;
				}
			}
		}
	}

	@Override
	public void render(float delta) {
		
		this.stage.render(delta);

		levelGrid.update(delta);
		
		this.stage.getBatch().begin();
		// The projection is switched to the picker's camera so the grid is drawn in that camera's
		// view rather than the fixed layout view used just above.
		this.stage.getBatch().setProjectionMatrix(levelGrid.camera.combined);
		levelGrid.draw(this.stage.getBatch());
		this.stage.getBatch().end();		
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

		Gdx.input.setInputProcessor(this);
		
		// Progress is reapplied on every show so levels unlocked by a finished stage appear
		// without rebuilding the grid.
		this.applyProgress();
		
		levelGrid.onLayoutChanged();
		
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

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		levelGrid.touchDown(x, y, pointer, button);
		
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		
		levelGrid.touchUp(x, y, pointer, button);
		
		// touchUp reports the event as handled, while touchDown and touchDragged return false
		// after forwarding.
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		levelGrid.touchDragged(x, y, pointer);
		
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {

		return false;
	}

	@Override
	public void onAction(SpriteNode element) {
		
	}

	@Override
	public void dispose() {
	}
}
