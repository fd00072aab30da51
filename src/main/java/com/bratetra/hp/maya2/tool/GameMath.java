/*
 * Static helpers for centering sprites, parsing numbers from any object's string form, a rectangle
 * hit test and a side-of-line test for two points.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GameMath {

    /**
     * Sprite positions are the bottom-left corner, so half the size is subtracted: a sprite 40
     * wide centered at x 100 goes to x 80.
     */
    public static void setCenter(Sprite sprite, float centerX, float centerY) {
        sprite.setPosition(centerX - sprite.getWidth() / 2, centerY - sprite.getHeight() / 2);
    }

    public static void setCenter(Sprite sprite, float[] point) {
        sprite.setPosition(point[0] - sprite.getWidth() / 2, point[1] - sprite.getHeight() / 2);
    }

    public static float toFloat(Object value) {
        return Float.parseFloat(value.toString());
    }

    public static int toInt(Object value) {
        return Integer.parseInt(value.toString());
    }

    /**
     * All four edges count as inside, and z is ignored.
     */
    public static boolean containsPoint(Vector3 p, Rectangle rect) {
        return p.x >= rect.x && p.x <= rect.x
                + rect.width && p.y >= rect.y && p.y <= rect.y + rect.height;
    }

    public static boolean segmentsIntersect(Vector2 p1, Vector2 p2, Vector2 p3,
                                            Vector2 p4) {
        boolean flag;
        // When the line through p1 and p2 is vertical, the result is false only if p3 and p4 are
        // both strictly on the same side of it.
        if (p1.x == p2.x) {
            if ((p3.x > p1.x && p4.x > p1.x)
                    || (p3.x < p1.x && p4.x < p1.x))
                return false;
            else
                return true;
        }
        if (p1.x != p2.x) {
            // b1 and b2 are how far p3 and p4 lie above the line through p1 and p2, whose slope is
            // k1. A negative product means the two points are on opposite sides, and a zero
            // product gives false. Example: p1 (0,0), p2 (2,2), p3 (1,0) and p4 (0,1) give b1 -1
            // and b2 1, so the result is true.
            final double k1 = (p1.y - p2.y) / (p1.x - p2.x);
            final double b1 = p3.y - k1 * p3.x + k1 * p1.x - p1.y;
            final double b2 = p4.y - k1 * p4.x + k1 * p1.x - p1.y;
            if (b1 * b2 >= 0) {
                return false;
            } else {
                if (b2 * b1 < 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
