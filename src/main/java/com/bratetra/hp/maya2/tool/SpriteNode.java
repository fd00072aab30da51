/*
 * Extends a libGDX Sprite with a parent link so that two nodes can stand in for each other, one
 * shown while the other is hidden, and adds text drawing and descriptive fields. toggle and
 * activate swap visibility between a node and its parent. draw falls back to the parent when the
 * node is hidden, and draws only text once a font is set. A chained node hands control back to its
 * parent: hiding it shows the parent, resolve returns the parent while it is hidden, and activate
 * ignores it.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteNode extends Sprite {
    public SpriteNode parent;
    Color savedColor;
    private String text, caption, name, click, source;
    private BitmapFont font;
    private boolean visible = true, fontSet, enabled;
    private int group;
    /**
     * posX and posY are a stored position kept apart from the sprite's drawn x and y. getLocalX
     * and getLocalY subtract the offsets from it, so a stored x of 100 with offsetX 20 gives 80.
     */
    private float offsetX, offsetY, posX, posY;
    boolean chained = false, highlighted;

    public SpriteNode() {
        super();
        fontSet = false;
        enabled = true;
        highlighted = false;
        offsetX = 0.0f;
        offsetY = 0.0f;
        posX = 0.0f;
        posY = 0.0f;
        group = 0;
        text = "";
    }

    public SpriteNode(Sprite src) {
        super(src);
        group = 0;
        posX = 0.0f;
        posY = 0.0f;
        fontSet = false;
        offsetX = 0.0f;
        offsetY = 0.0f;
        text = "";
        enabled = true;
    }

    public void setFont(BitmapFont f) {
        font = f;
        fontSet = true;
    }

    public void setParent(SpriteNode p) {
        parent = p;
    }

    public void setOffsetX(float f) {
        offsetX = f;
    }

    public float getLocalX() {
        return getStoredX() - offsetX;
    }

    public void setStoredPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    public float getStoredY() {
        return posY;
    }

    public float getStoredX() {
        return posX;
    }

    public void setOffsetY(float f) {
        offsetY = f;
    }

    public float getLocalY() {
        return getStoredY() - offsetY;
    }

    public void setGroup(int i) {
        group = i;
    }

    public int getGroup() {
        return group;
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
        if (chained && parent != null)
            parent.show();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The left, right and top edges are inclusive but the bottom edge is not, so a point at
     * exactly getY() misses.
     */
    public boolean containsPoint(float x, float y) {
        return x >= getX() && y > getY()
                && x <= getX() + getWidth() && y <= getY() + getHeight();
    }

    /**
     * Does nothing without a parent. Otherwise this node and its parent end up in opposite
     * visibility states.
     */
    public void toggle() {
        if (parent != null) {
            if (isVisible()) {
                hide();
                parent.show();
            } else {
                show();
                parent.hide();
            }
        }
    }

    public void activate() {
        if (!chained && parent != null) {
            show();
            parent.hide();
        }
    }

    public boolean hasParent() {
        return parent != null;
    }

    @Override
    public void draw(Batch s) {
        // With a font set, only the text is drawn, at the sprite's x and y, whatever the
        // visibility.
        if (fontSet && font != null) { // only text
            font.draw(s, text, getX(), getY(),
                    -110.0f, 0, true);
        } else {
            // A hidden node draws its parent instead, and the parent applies the same rule. A
            // hidden node without a parent draws nothing.
            if (isVisible())
                super.draw(s);
            else if (parent != null)
                if (!isVisible())
                    parent.draw(s);
        }
    }

    public boolean inGroup(int id) {
        return group == id;
    }

    public void setCaption(String c) {
        caption = c;
    }

    public String getCaption() {
        return caption;
    }

    public void setEnabled(boolean v) {
        enabled = v;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setText(String s) {
        text = s;
    }

    public void highlight() {
        highlighted = true;
        // Stores a copy of the sprite's color, which unhighlight restores.
        savedColor = getColor().cpy();
        setColor(Color.RED);
    }

    /**
     * Restores the color saved by the latest highlight, so calling highlight twice saves red and
     * unhighlight then leaves the sprite red.
     */
    public void unhighlight() {
        highlighted = false;
        setColor(savedColor);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String s) {
        source = s;
    }

    public String getName() {
        return name;
    }

    public String getClick() {
        return click;
    }

    public void setName(String s) {
        name = s;
    }

    public void setClick(String s) {
        click = s;
    }

    public void setChained(boolean v) {
        chained = v;
    }

    public SpriteNode resolve() {
        if (chained && !isVisible() && !isVisible()) {
            if (parent != null) {
                return parent;
            }
        }
        return this;
    }

    public boolean hasFont() {
        return fontSet;
    }

    /**
     * Moves the parent to the same spot so that the swapped-in image appears where this one was.
     */
    public void setPositionWithParent(float x, float y) {
        setX(x);
        setY(y);
        if (parent != null) {
            parent.setX(x);
            parent.setY(y);
        }
    }
}
