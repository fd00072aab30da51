/*
 * Draws one shop row: a frame, a centred icon, a corner button, and a price label. Rows whose
 * level is above 9 also get a row of five pips that shows progress through five upgrade steps.
 * setPosition() must run before draw(), because draw() reads posX and posY and the sprites, and
 * those sprites and the static fonts must be set from outside before either call. The price comes
 * from ShopScreen.propPrices, and only the corner button's bounds are used for touches.
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.bratetra.hp.maya2.tool.BaseElement;

/**
 * Shop row made of a frame, an icon, a corner button, up to five level pips and a price; "level"
 * is the number given to the constructor.
 */
public class ShopItem extends BaseElement {
    public Sprite icon, frame, corner, emptyPip, filledPip;

    public static BitmapFont nameFont, descFont, countFont;

    private int frameCount = 0;

    public int level;

    public int nextPrice;
    public String nameText;
    public String descText;
    

    /**
     * The same number is stored as the element index and as the level that decides pips and price.
     */
    public ShopItem(int number) {
        setIndex(number);
        level = number;
    }

    
    @Override
    public void setPosition(float x, float y) {
        frame.setPosition(x, y);

        // The corner is pinned to the frame's top right corner, inset 8 from the right and 37 from
        // the top; with a 300-wide frame at x 0 and a 40-wide corner, cornerX = 300 + 0 - 40 - 8 =
        // 252.
        float cornerX = frame.getWidth() + x - corner.getWidth() - 8;
        float cornerY = frame.getHeight() + y - corner.getHeight() - 37;
        corner.setPosition(cornerX, cornerY);

        // The icon is centred in a 68 by 84 box at the frame's left edge, then moved down 10
        // units.
        icon.setPosition((68 - icon.getWidth()) / 2 + x, (84 - icon.getHeight()) / 2 + y - 10);

        this.posX = x;
        this.posY = y;

    }

    @Override
    public void draw(SpriteBatch batch) {
        frame.draw(batch);
        icon.draw(batch);
        corner.draw(batch);

        // Five empty pips, 27 units apart, form the background track.
        if (level > 9) {
            for (int i = 0; i < 5; i++) {
                emptyPip.setScale(0.65f);
                emptyPip.setPosition(posX + 60 + i * 27, posY + 11);
                emptyPip.draw(batch);
            }

        }

        if (level > 9) {
            // Filled pips cover the first group slots, capped at five; a group of -1 draws none.
            for (int i = 0; i < group && i < 5; i++) {
                filledPip.setScale(0.65f);
                filledPip.setPosition(posX + 60 + i * 27, posY + 11);
                filledPip.draw(batch);
            }

        }

        nameFont.draw(batch, nameText, posX + 62, posY + 60);
        descFont.draw(batch, descText, posX + 62, posY + 46);

        // Runs after the pips are drawn, so the first frame with -1 draws no filled pips, and
        // later frames and the price lookup below treat it as 0.
        if (group == -1) {
            group = 0;
        }

        // With level 12 and group 2, the price is propPrices[11][2]; when group reaches 5, "FULL"
        // is shown in place of a price. Levels 9 and below always show propPrices[0][0].
        if (level > 9) {
            if (group < 5) {
                countFont.draw(batch, String.valueOf(ShopScreen.propPrices[level - 1][group]), posX + 223, posY + 25);
            } else {
                countFont.draw(batch, "FULL", posX + 223, posY + 25);
            }
        } else {
            countFont.draw(batch, String.valueOf(ShopScreen.propPrices[0][0]), posX + 223, posY + 25);
        }
    }

    @Override
    public boolean hitTest(float x, float width) {
        x = x - width / 2;
        return (frame.getX() >= x && frame.getX() <= x + width)
                || (frame.getX() + frame.getWidth() >= x && frame.getX() <= x + width);
    }

    @Override
    public Rectangle getBounds() {
        return frame.getBoundingRectangle();
    }

    @Override
    public Rectangle getTouchBounds() {
        // Only the corner button is touchable, not the whole frame.
        return corner.getBoundingRectangle();
    }

}
