/*
 * Implements EffectHandler with pooled sprites placed on numbered SpriteLayer layers, and updates
 * the static ScoreTracker counters along the way. The constructor resets all layers, builds one
 * libGDX Pool per effect kind, prewarms each pool and attaches it to its layer. Each show method
 * then obtains an object from the matching pool, configures it and adds it to that same layer.
 * Score, combo, miss, hit and bonus bookkeeping happens inside these display calls, so calling
 * them also changes game state.
 */
package com.bratetra.hp.maya2.effects2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.effects.FloatingTextManager;
import com.bratetra.hp.maya2.effects.ScoreTracker;
import com.bratetra.hp.maya2.engine.RollEngine;
import com.bratetra.hp.maya2.tool.AnimatedSprite;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.CompletionListener;
import com.bratetra.hp.maya2.tool.PoolableSprite;
import com.bratetra.hp.maya2.tool.ShowSpriteFont;
import com.bratetra.hp.maya2.tool.SpriteFont;
import com.bratetra.hp.maya2.tool.SpriteLayer;

import java.util.LinkedList;
import java.util.Random;

/**
 * 游戏效果管理器
 * 管理所有效果的显示、资源加载和回收
 */
public class EffectManager implements EffectHandler {

    Random random;

    /**
     * Read by every pool's factory method, so it must be assigned before the first obtain.
     */
    private AssetLoader assets;

    // ========== 对象池 ==========
    private Pool<PoolableSprite> blastPool;         // 爆炸效果池
    private Pool<PoolableSprite> bombPool;          // 炸弹效果池
    private Pool<PoolableSprite> coinPool;          // 金币效果池
    private Pool<PoolableSprite> comboPool;         // 连击文本池
    private Pool<PoolableSprite> goldPool;          // 金币文本池
    private Pool<PoolableSprite> propPool;          // 道具效果池

    public EffectManager(final AssetLoader assets) {
        random = new Random();

        // 初始化效果分层管理器
        SpriteLayer.resetAll();

        // 初始化对象池
        blastPool = new Pool<PoolableSprite>() {
            // Each pool below creates objects lazily through newObject and reads assets through
            // the enclosing instance at call time, not when the pool is built.
            @Override
            protected PoolableSprite newObject() {
                return createBlast();
            }

            protected AnimatedSprite createBlast() {
                return new AnimatedSprite(EffectManager.this.assets.getAnimation("BlastAnimation"));
            }
        };
        bombPool = new Pool<PoolableSprite>() {
            @Override
            protected PoolableSprite newObject() {
                return createBomb();
            }

            protected AnimatedSprite createBomb() {
                return new AnimatedSprite(EffectManager.this.assets.getAnimation("BombAnimation"));
            }
        };
        coinPool = new Pool<PoolableSprite>() {
            @Override
            protected PoolableSprite newObject() {
                return createCoin();
            }

            protected AnimatedSprite createCoin() {
                return new AnimatedSprite(EffectManager.this.assets.getAnimation("CoinAnimation"));
            }
        };
        comboPool = new Pool<PoolableSprite>() {
            @Override
            protected PoolableSprite newObject() {
                return createCombo();
            }

            protected ShowSpriteFont createCombo() {
                ShowSpriteFont font = new ShowSpriteFont(EffectManager.this.assets.getSpriteFont("Combo1"));
                font.setValueSprite(EffectManager.this.assets.getSprite("effort", "popcombo"));
                font.setCountSprite(EffectManager.this.assets.getSprite("effort", "popchain"));
                font.setGapSprite(EffectManager.this.assets.getSprite("effort", "popgap"));
                font.setSlowSprite(EffectManager.this.assets.getSprite("effort", "popslow"));
                font.setBackSprite(EffectManager.this.assets.getSprite("effort", "popback"));
                font.setPauseSprite(EffectManager.this.assets.getSprite("effort", "poppause"));
                return font;
            }
        };
        goldPool = new Pool<PoolableSprite>() {
            @Override
            protected PoolableSprite newObject() {
                return createGold();
            }

            protected SpriteFont createGold() {
                SpriteFont spriteFont = EffectManager.this.assets.getSpriteFont("GoldFont");
                spriteFont.setIcon(EffectManager.this.assets.getSprite("effort", "gold"), SpriteFont.FontShowType.LEFT);
                return spriteFont;
            }
        };
        propPool = new Pool<PoolableSprite>() {
            @Override
            protected PoolableSprite newObject() {
                return createProp();
            }

            protected PropEffect createProp() {
                // Arguments follow PropEffect's constructor order, which fixes the sprite indexes
                // that PropEffect.setBall chooses from.
                return new PropEffect(
                        EffectManager.this.assets.findSprite("effort", "back"),
                        EffectManager.this.assets.findSprite("effort", "aim"),
                        EffectManager.this.assets.findSprite("effort", "slow"),
                        EffectManager.this.assets.findSprite("effort", "arrow"),
                        EffectManager.this.assets.findSprite("effort", "clear"),
                        EffectManager.this.assets.findSprite("effort", "light"),
                        EffectManager.this.assets.findSprite("effort", "pause"),
                        EffectManager.this.assets.findSprite("effort", "bomb"));
            }
        };

        // Must come before the prewarm loops, because they call newObject, which dereferences
        // assets; moving this line below them would throw NullPointerException.
        this.assets = assets;

        // 预创建对象池
        int preCount;
        // Prewarms each pool by obtaining preCount objects and freeing them together, leaving that
        // many idle instances (20 blasts, 3 bombs, 5 coins and so on) for early effects to reuse.
        Array<PoolableSprite> temps = new Array<PoolableSprite>();
        preCount = 20;
        for (int index = 0; index < preCount; ++index) {
            temps.add(blastPool.obtain());
        }
        blastPool.freeAll(temps);
        temps.clear();
        preCount = 3;
        for (int index = 0; index < preCount; ++index) {
            temps.add(bombPool.obtain());
        }
        bombPool.freeAll(temps);
        temps.clear();
        preCount = 5;
        for (int index = 0; index < preCount; ++index) {
            temps.add(coinPool.obtain());
        }
        coinPool.freeAll(temps);
        temps.clear();
        preCount = 5;
        for (int index = 0; index < preCount; ++index) {
            temps.add(comboPool.obtain());
        }
        comboPool.freeAll(temps);
        temps.clear();
        preCount = 3;
        for (int index = 0; index < preCount; ++index) {
            temps.add(goldPool.obtain());
        }
        goldPool.freeAll(temps);
        temps.clear();
        preCount = 5;
        for (int index = 0; index < preCount; ++index) {
            temps.add(propPool.obtain());
        }
        propPool.freeAll(temps);
        temps.clear();

        // 将对象池设置到对应的分层管理
        SpriteLayer.getDefaultLayer().setPool(blastPool);
        // These layer numbers must match the addSprite calls below: 5 bombs, 1 coins, 2 combo and
        // state text, 3 gold text, 4 props, default blasts.
        SpriteLayer.getLayer(5).setPool(bombPool);
        SpriteLayer.getLayer(1).setPool(coinPool);
        SpriteLayer.getLayer(2).setPool(comboPool);
        SpriteLayer.getLayer(3).setPool(goldPool);
        SpriteLayer.getLayer(4).setPool(propPool);
    }

    /**
     * The score comes from the ball count and aCombo before the combo counter can change. The
     * counter increments only for a non-light pop with aCombo 0, and chainCount is read after that
     * increment.
     */
    @Override
    public void showPopEffects(final LinkedList<Ball> balls, final int aCombo, final boolean isLightBall, CompletionListener aListener) {
        final int aScore = ScoreTracker.computeScore(balls.size(), aCombo);
        ScoreTracker.updateMaxLevel(aCombo);
        if (aCombo == 0 && !isLightBall) {
            ScoreTracker.incrementCombo();
        }
        // Middle ball by index: 5 balls gives index 2, and 4 balls also gives index 2. An empty
        // list makes get(0) throw IndexOutOfBoundsException.
        final Ball midBall = balls.get(balls.size() / 2);
        final int chainCount = ScoreTracker.getComboCount();
        final ShowSpriteFont pop = (ShowSpriteFont)comboPool.obtain();
        pop.setPosition(midBall.getCenterX(), midBall.getCenterY());
        pop.setColor(midBall.getColor());
        pop.setValue(aScore, false);
        pop.setValue(aCombo);
        pop.setCount(chainCount);

        // Given only to the first ball's sprites and then nulled, so aListener is attached once:
        // to the first ball's blast, and also to its bomb sprite if that ball is a bomb.
        CompletionListener completeListener = aListener;

        boolean done = false;
        int size = balls.size();
        // Every ball gets a blast whatever its state. A done ball gets no bomb sprite even if it
        // is a bomb, because of the else-if.
        for (int index = 0; index < size; ++index) {
            Ball ball = balls.get(index);
            if (ball.isDone()) {
                done = true;
            } else if (ball.isBomb()) {
                PoolableSprite sprite = bombPool.obtain();
                sprite.setPosition(ball.getCenterX(), ball.getCenterY());
                sprite.setListener(completeListener);
                SpriteLayer.getLayer(5).addSprite(sprite);
            }
            PoolableSprite sprite = blastPool.obtain();
            sprite.setPosition(ball.getCenterX(), ball.getCenterY());
            sprite.setType(aCombo);
            sprite.setListener(completeListener);
            sprite.setColor(ball.getColor());
            SpriteLayer.getDefaultLayer().addSprite(sprite);
            sprite.setColor(ball.getColor());
            completeListener = null;
        }
        // Any done ball counts a single hit for the whole pop, not one per ball.
        if (done) {
            ScoreTracker.incrementHits();
            pop.showTopBottom(true);
            pop.setShowType(SpriteFont.FontShowType.TOP_BOTTOM);
        }
        // Runs after the done branch, so a pop without a value falls back to LEFT even when
        // TOP_BOTTOM was just set.
        if (!pop.hasValue()) {
            pop.setShowType(SpriteFont.FontShowType.LEFT);
        }
        // Parallel timeline: a 2 s linear tween of type 1 toward 200 units above the middle ball
        // in y runs alongside a nested sequence of type 2, to 1.6 in 0.12 s and then back to 1 in
        // 0.2 s.
        Timeline popTimeline = Timeline.createParallel();
        popTimeline.push(Tween.to(pop, 1, 2f).target(midBall.getCenterX(),
                midBall.getCenterY() + 200f).ease(Linear.INOUT));
        popTimeline.beginSequence();
        popTimeline.push(Tween.to(pop, 2, 0.12f).target(1.6f, 1.6f).ease(Cubic.IN));
        popTimeline.push(Tween.to(pop, 2, 0.2f).target(1f, 1f).ease(Linear.INOUT));
        popTimeline.end();
        popTimeline.setUserData(pop);
        SpriteLayer.getLayer(2).addSprite(pop).playTimeline(popTimeline);
    }

    /**
     * Plays nothing itself: a positive combo resets the miss count, while zero or a negative value
     * resets the combo count.
     */
    @Override
    public void playComboSound(int combo) {
        if (combo > 0) {
            ScoreTracker.resetMisses();
        } else {
            ScoreTracker.resetCombo();
        }
    }

    /**
     * Shows the amount with a plus prefix (50 becomes "+50") and adds it to the tracked score.
     */
    @Override
    public void showScore(int score, float x, float y) {
        FloatingTextManager.getInstance().spawn("+" + score, x, y);
        ScoreTracker.addScore(score);
    }
	
	/**
	 * PropEffect draws at the ball's current position every frame, so the icon follows the ball
	 * while it shrinks.
	 */
	@Override
    public void showProp(final Ball ball) {
        PropEffect effect = (PropEffect) propPool.obtain();
        effect.setBall(ball);
        SpriteLayer.getLayer(4).addSprite(effect);
    }

    /**
     * Reuses a combo-pool font as a label that starts 20 units below the ball centre in y and
     * moves to 100 above it over 3.3 s. Only SlowState, BackState and PauseState select a panel.
     */
    @Override
    public void showStateText(RollEngine.EngineState state, final Ball ball) {
        ShowSpriteFont statePop = (ShowSpriteFont)comboPool.obtain();
        statePop.setPosition(ball.getCenterX(), ball.getCenterY() - 20f);
        statePop.setColor(ball.getColor());
        if (state == RollEngine.EngineState.SlowState) {
            statePop.showSlowPanel();
        }
        if (state == RollEngine.EngineState.BackState) {
            statePop.showBackPanel();
        }
        if (state == RollEngine.EngineState.PauseState) {
            statePop.showPausePanel();
        }
        SpriteLayer.getLayer(2).addSprite(statePop).moveTo(statePop,
                ball.getCenterX(), 100f + ball.getCenterY(), 3.3f);
    }

    /**
     * Pool.clear discards only the idle objects each pool holds, so sprites already on layers are
     * untouched and later obtains build fresh objects.
     */
    public void clearAll() {
        blastPool.clear();
        bombPool.clear();
        coinPool.clear();
        comboPool.clear();
        goldPool.clear();
        propPool.clear();
    }

    /**
     * Shows the gold amount with its left-side icon, rising 200 units in y over 2 s.
     */
    @Override
    public void showGoldText(int gold, float centerX, float centerY) {
        SpriteFont spriteFont = (SpriteFont) goldPool.obtain();
        spriteFont.setPosition(centerX, centerY);
        spriteFont.setValue(gold, false);
        spriteFont.enableIcon();
        SpriteLayer.getLayer(3).addSprite(spriteFont).moveTo(spriteFont, centerX, 200f + centerY, 2f);
    }

    /**
     * nextInt(n) yields 0 to n-1, so x falls in 10 to 459 and y in 100 to 699. Each call also
     * credits a fixed bonus of 100.
     */
    @Override
    public void showCoinBurst() {
        PoolableSprite coinBurst = coinPool.obtain();
        coinBurst.setPosition(random.nextInt(450) + 10,
                random.nextInt(600) + 100);
        coinBurst.setActive(true);
        coinBurst.setLifetime(10f);
        ScoreTracker.addBonus(100);
        SpriteLayer.getLayer(1).addSprite(coinBurst);
    }

}
