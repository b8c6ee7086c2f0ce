/*
 * Produces ball colours from a 300-entry table filled in runs of 1 to 3 equal colours. supply
 * walks the table and wraps back to entry 0, so the same sequence repeats every 300 calls until
 * generateTable refills it. Ball.colorCount must be set before the table is generated.
 */
package com.welnovel.game.maya2.supply;

import com.badlogic.gdx.math.MathUtils;
import com.welnovel.game.maya2.ball.Ball;

/** A cycling table of random colours, in runs of 1 to 3, that the chains and the frog draw from. */
public final class BallSource {
    private final int[] table = new int[300];
    private int index;

    public BallSource() {
        generateTable();
    }

    public final void generateTable() {
        int color = 0;
        for (int i = 0; i < table.length; ) {
            // Each run takes a colour other than the last run's.
            color = (color + MathUtils.random(1, Math.max(1, Ball.colorCount - 1))) % Ball.colorCount;
            // The i check cuts the last run short at the end of the table.
            for (int n = MathUtils.random(1, 3); n > 0 && i < table.length; n--) {
                table[i++] = color;
            }
        }
        index = 0;
    }

    public final int supply() {
        int color = table[index];
        index = (index + 1) % table.length;
        return color;
    }
}
