/*
 * Pools Ball objects, each built from the constructor's size with 0 as second argument.
 */
package com.welnovel.game.maya2.ball;

import com.badlogic.gdx.utils.Pool;

/**
 * 球池
 */
public final class BallPool extends Pool<Ball> {
    private int diameter = 0;

    @Override
    protected final Ball newObject() {
        return new Ball(diameter, 0);
    }

    public BallPool(int param) {
        diameter = param;
    }
}
