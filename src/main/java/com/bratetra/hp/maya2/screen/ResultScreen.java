/*
 * Shows the stage-clear layout from pass.tem with seven value labels, awards gold and records a
 * new best score for the finished stage. setLevelId and setStageNumber must be called before show,
 * which reads the saved scores for that stage, fills the labels from ScoreTracker and writes any
 * improvement back through SaveData. A new best also unlocks the next stage when it is locked and
 * submits the mode total through the platform hook when one is set. Buttons return to the menu,
 * restart, or go to the next level on the Game2 passed in.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.bratetra.hp.maya2.effects.ScoreTracker;
import com.bratetra.hp.maya2.engine.Game2;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SaveData;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteFont;
import com.bratetra.hp.maya2.tool.SpriteNode;

public class ResultScreen implements Screen, SpriteCallback {

	private Game2 game;

	private LayoutScreen stage;
	private float tweenDuration = 0.4f;

	private String levelId;
	private int stageNumber;
	
	private float elapsedTime = 0f;
	private int tick = 0;
	
	private Camera camera;

    private aurelienribon.tweenengine.TweenManager tweenManager;
    
    private SpriteFont bestLabel;
    private SpriteFont comboLabel;
    private SpriteFont chainLabel;
    private SpriteFont gapLabel;
    private SpriteFont scoreLabel;
    private SpriteFont coinLabel;
    private SpriteFont bonusLabel;
	
	public ResultScreen(Game2 game, AssetLoader assets){
		
		this.game = game;

		this.camera = GameCamera.getInstance().getCamera();
		
		this.stage = new LayoutScreen("data/texture/tem/pass.tem", camera, assets);
		this.stage.loadFile();
		this.stage.setListener(this);
		this.tweenManager = new aurelienribon.tweenengine.TweenManager();

		// The seven labels form a column at x = 110 starting at y = 520 and stepping down 30 each,
		// so their y values are 520, 490, 460, 430, 400, 370 and 340.
		bestLabel = assets.getSpriteFont("OverGold");
		bestLabel.showIcon();
		bestLabel.setLayout(260, SpriteFont.FontShowType.LEFT_RIGHT);
		bestLabel.setIcon(assets.findSprite("PauseScreen", "best"), SpriteFont.FontShowType.LEFT_RIGHT);
		bestLabel.setPosition(110, 520);
		
		comboLabel = assets.getSpriteFont("OverGold");
		comboLabel.showIcon();
		comboLabel.setLayout(260, SpriteFont.FontShowType.LEFT_RIGHT);
		comboLabel.setIcon(assets.findSprite("PauseScreen", "combo"), SpriteFont.FontShowType.LEFT_RIGHT);
		float py = 520 - 30;
		comboLabel.setPosition(110, py);
		
		chainLabel = assets.getSpriteFont("OverGold");
		chainLabel.showIcon();
		chainLabel.setLayout(260, SpriteFont.FontShowType.LEFT_RIGHT);
		chainLabel.setIcon(assets.findSprite("PauseScreen", "chain"), SpriteFont.FontShowType.LEFT_RIGHT);
		py -= 30;
		chainLabel.setPosition(110, py);
		
		gapLabel = assets.getSpriteFont("OverGold");
		gapLabel.showIcon();
		gapLabel.setLayout(260, SpriteFont.FontShowType.LEFT_RIGHT);
		gapLabel.setIcon(assets.findSprite("PauseScreen", "gap"), SpriteFont.FontShowType.LEFT_RIGHT);
		py -= 30;
		gapLabel.setPosition(110, py);
		
		scoreLabel = assets.getSpriteFont("OverGold");
		scoreLabel.showIcon();
		scoreLabel.setLayout(260, SpriteFont.FontShowType.LEFT_RIGHT);
		scoreLabel.setIcon(assets.findSprite("PauseScreen", "score"), SpriteFont.FontShowType.LEFT_RIGHT);
		py -= 30;
		scoreLabel.setPosition(110, py);		
		
		coinLabel = assets.getSpriteFont("OverGold");
		coinLabel.showIcon();
		coinLabel.setLayout(260, SpriteFont.FontShowType.LEFT_RIGHT);
		coinLabel.setIcon(assets.findSprite("PauseScreen", "coin"), SpriteFont.FontShowType.LEFT_RIGHT);
		py -= 30;
		coinLabel.setPosition(110, py);		

		bonusLabel = assets.getSpriteFont("OverGold");
		bonusLabel.showIcon();
		bonusLabel.setLayout(260, SpriteFont.FontShowType.LEFT_RIGHT);
		bonusLabel.setIcon(assets.findSprite("PauseScreen", "bonus"), SpriteFont.FontShowType.LEFT_RIGHT);
		py -= 30;
		bonusLabel.setPosition(110, py);		
		
	}

	@Override
	public void render(float delta) {

		// Labels are drawn between beginFrame and endFrame so they share the layout's batch and
		// appear over its elements.
		stage.beginFrame(delta);
		stage.drawElements();
		
		bestLabel.draw(stage.getBatch());
		comboLabel.draw(stage.getBatch());
		chainLabel.draw(stage.getBatch());
		gapLabel.draw(stage.getBatch());
		
		elapsedTime += delta;	
		scoreLabel.draw(stage.getBatch());
		coinLabel.draw(stage.getBatch());
		bonusLabel.draw(stage.getBatch());
		
		
		stage.endFrame();
	}

	@Override
	public void resize(int width, int height) {
		
	}
	
	public void setLevelId(String id) {
		this.levelId = id;
	}
	
	public void setStageNumber(int number) {
		this.stageNumber = number;
	}

	@Override
	public void show() {

		Gdx.input.setInputProcessor(this.stage);
		
		this.tick = 0;

		SaveData.getInstance().getGold();
		
		String levelId = this.levelId;
		int stageNumber = this.stageNumber;
		int[] data = SaveData.getInstance().getLevelData(levelId);
		// stageNumber is 1-based, so stage 1 reads data[0].
		int best = data[stageNumber - 1];
		int score = ScoreTracker.getTotalScore();
		// Coins are the total score divided by 100 with integer division, so 4250 points give 42
		// coins.
		int coin = ScoreTracker.getTotalScore() / 100;
		SaveData.getInstance().addGold(ScoreTracker.getBonusScore() + coin);
		
		bestLabel.setValue(best, false);
		comboLabel.setValue(ScoreTracker.getMaxLevel(), false);
		chainLabel.setValue(ScoreTracker.getMaxCombo(), false);
		gapLabel.setValue(ScoreTracker.getHitCount(), false);
		scoreLabel.setValue(ScoreTracker.getTotalScore(), false);
		// addGold above adds the two together.
		coinLabel.setValue(coin, false);
		bonusLabel.setValue(ScoreTracker.getBonusScore(), false);
		
		// Ties do not count: a score equal to the saved best leaves the save data, the stage
		// number and the best label unchanged.
		if (score > best) {
			
			SaveData.getInstance().setLevelValue(levelId, stageNumber - 1, score);

			// Only a locked next stage (-1) is unlocked; a score saved there stays.
			if (stageNumber < data.length && data[stageNumber] < 0) {
				SaveData.getInstance().setLevelValue(levelId, stageNumber, 0);
			}

			// After a new best, stageNumber points to the next stage, so a later show without
			// setStageNumber reads that stage's data.
			this.stageNumber++;
			
			bestLabel.setValue(score, false);
			
			if (MainGame.platform != null) {
				
				MainGame.platform.submitScore(totalScore(levelId));
			}
		}
	}

	/**
	 * Sums the first 384 saved entries for the mode exactly as stored, negative values included;
	 * the level array must hold at least 384 entries or the indexing throws.
	 */
	public static int totalScore(String levelId) {
		
		int score = 0;
		
		for (int i = 0; i < 384; i++) {
			
			score += SaveData.getInstance().getLevelData(levelId)[i]; 
		}
		
		return score;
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
		
		// Each button plays sound 18 after calling into Game2; any other caption is ignored.
		if (element.getCaption().equals("back")) {
			
			this.game.returnToMenu();
			MainGame.soundManager.playSound(18);
		}
		else if (element.getCaption().equals("restart1")){

			this.game.restartGame();
			
			MainGame.soundManager.playSound(18);
		}
		else if (element.getCaption().equals("next1")) {

			this.game.nextLevel();
			
			MainGame.soundManager.playSound(18);
		}		
	}

	@Override
	public void dispose() {
	}
}
