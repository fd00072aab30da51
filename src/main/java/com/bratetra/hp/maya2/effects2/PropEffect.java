/*
 * Shows a prop ball's icon centred on that ball, starting at twice its size and shrinking and
 * fading until isFinished reports true. setBall must run before the first draw or isFinished,
 * because both use the ball and colour it sets. reset restores the size and timer but keeps the
 * chosen icon, ball and colour.
 */
package com.bratetra.hp.maya2.effects2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.tool.GameMath;
import com.bratetra.hp.maya2.tool.PoolableSprite;

/**
 * 道具效果精灵
 * 显示道具球的图标和使用效果动画
 */
public class PropEffect extends PoolableSprite {

    /**
     * Holds the sprites in constructor order, from 0 back through 7 bomb; setBall picks one index
     * and draw uses only that sprite.
     */
    private Sprite[] sprites;
    private Ball ball;
    private Color color;
    private int spriteIndex;
    private float scale;
    private float elapsed;

    public PropEffect(Sprite back, Sprite aim, Sprite slow, Sprite arrow, Sprite clear, Sprite light, Sprite pause, Sprite bomb) {
        spriteIndex = 0;
        scale = 2f;
        elapsed = 0f;
        sprites = new Sprite[8];
        sprites[0] = back;
        sprites[1] = aim;
        sprites[2] = slow;
        sprites[3] = arrow;
        sprites[4] = clear;
        sprites[5] = light;
        sprites[6] = pause;
        sprites[7] = bomb;
    }

    /**
     * ArrowBall and LightBall set an index and return early. UniversalProp returns without
     * changing the index, so it keeps whatever the previous use left.
     */
    public void setBall(Ball ball) {
        this.ball = ball;
        // Keeps its own colour instance so that fading it does not alter the ball's colour; set
        // before the switch, so the early returns fade a fresh colour too.
        color = ball.getColor().cpy();
        Ball.PROP_TYPE type = ball.getProp();
        switch (type) {
            case AimProp:
                spriteIndex = 1;
                break;
            case BackProp:
                spriteIndex = 0;
                break;
            case ArrowProp:
                spriteIndex = 3;
                break;
            case ClearAllColorProp:
                spriteIndex = 4;
                break;
            case UniversalProp:
                return;
            case LightBombProp:
                spriteIndex = 5;
                break;
            case PauseProp:
                spriteIndex = 6;
                break;
            case SlowProp:
                spriteIndex = 2;
                break;
            case ArrowBall:
                spriteIndex = 3;
                return;
            case BombProp:
                spriteIndex = 7;
                break;
            case LightBall:
                spriteIndex = 4;
                return;
            default:
                break;
        }
        // Only the break cases reach here, and draw reapplies the colour every frame in any case.
        sprites[spriteIndex].setColor(color);
    }

    @Override
    public void draw(SpriteBatch batch) {
        GameMath.setCenter(sprites[spriteIndex], ball.getX(), ball.getY());
        sprites[spriteIndex].setScale(scale);
        sprites[spriteIndex].setColor(color);
        sprites[spriteIndex].draw(batch);
    }

    @Override
    public boolean isFinished(float delta) {
        // Each step needs more than 1/30 s of accumulated time, lowers scale by 0.02 and alpha by
        // 0.01, and discards any excess time. Going from 2 down to the 0.5 limit takes about 75
        // steps, so at least 2.5 s, during which alpha falls about 0.75.
        elapsed += delta;
        if (elapsed > 0.033333335F) {
            elapsed = 0f;
            scale -= 0.02f;
            color.a -= 0.01f;
        }
        return scale <= 0.5f;
    }

    @Override
    public void reset() {
        super.reset();
        scale = 2f;
        elapsed = 0f;
    }

}
