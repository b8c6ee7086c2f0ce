/*
 * Reports whether a point's x and y lie inside a rectangle, ignoring z.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * 点击检测
 */
public final class HitTester {
    public static boolean hit(Vector3 point, Rectangle rectangle) {
        return rectangle.contains(point.x, point.y);
    }
}
