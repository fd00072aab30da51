/*
 * Declares the display calls for ball pops, combo and score feedback, gold text, coin bursts, prop
 * icons and engine-state text, which EffectManager implements.
 */
package com.bratetra.hp.maya2.effects2;

import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.engine.RollEngine;
import com.bratetra.hp.maya2.tool.CompletionListener;

import java.util.LinkedList;

/**
 * 效果处理器接口
 * 定义游戏效果的显示接口
 */
public interface EffectHandler {
    void showPopEffects(LinkedList<Ball> balls, int combo, boolean isLightBall, CompletionListener listener);

    void playComboSound(int combo);

    void showScore(int score, float x, float y);

    void showGoldText(int gold, float centerX, float centerY);

    void showCoinBurst();

    void showProp(Ball ball);

    void showStateText(RollEngine.EngineState state, Ball ball);
}
