package com.bratetra.hp.maya2.tool;

/**
 * A base interface for Sprite event.
 */
public interface SpriteCallback {
    /**
     * Handles an action on the given sprite node.
     */
    void onAction(SpriteNode sprite);
}
