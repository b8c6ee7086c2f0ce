/*
 * Holds one ball's state, used both by the frog's held balls and by the chains, and draws it.
 * Instances are reused through a pool, so reset clears the flags a previous use left behind.
 */
package com.welnovel.game.maya2.ball;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;
import com.welnovel.game.maya2.supply.BallSource;

/** One ball of a chain or of the frog: its colour, distance along the path and position. */
public final class Ball implements Pool.Poolable {
    /**
     * Sets how many colours a universal ball cycles through; it must not exceed the length of the
     * sprite array passed to draw.
     */
    public static int colorCount = 4;
    public static BallSource ballSource;
    public int color;
    public float dist;
    public float x;
    public float y;
    public boolean universal;
    public boolean bomb;
    private final int diameter;

    public Ball(int diameter, int color) {
        this.diameter = diameter;
        this.color = color;
    }

    /**
     * color, x and y are left as they are; the code that takes a ball from the pool sets the
     * colour and position itself.
     */
    @Override
    public final void reset() {
        dist = 0;
        universal = false;
        bomb = false;
    }

    public final void draw(Batch batch, Sprite[] ballSprites) {
        // A universal ball cycles through the colours; a bomb is drawn dark.
        Sprite sprite = ballSprites[universal ? (int) (TimeUtils.millis() / 150 % colorCount) : color];
        sprite.setSize(diameter, diameter);
        sprite.setCenter(x, y);
        // Bombs are tinted to 30% brightness. The tint is set on every call because all balls of
        // one colour share the same Sprite.
        sprite.setColor(bomb ? 0.3f : 1, bomb ? 0.3f : 1, bomb ? 0.3f : 1, 1);
        sprite.draw(batch);
    }
}
