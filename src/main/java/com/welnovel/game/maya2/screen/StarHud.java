/*
 * Draws the stored best star count of one level with three copies of a star sprite; the caller
 * positions the copies through the public fields.
 */
package com.welnovel.game.maya2.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.welnovel.game.maya2.tool.ItemCounter;

/**
 * The level's best stars in the game's HUD.
 */
public final class StarHud {
    public final Sprite firstStar;
    public final Sprite secondStar;
    public final Sprite thirdStar;
    private final int level;
    private final String mode;

    public StarHud(Sprite star, int level, String mode) {
        // Separate copies, so each star can hold its own position.
        firstStar = new Sprite(star);
        secondStar = new Sprite(star);
        thirdStar = new Sprite(star);
        this.level = level;
        this.mode = mode;
    }

    public final void draw(Batch batch) {
        Sprite[] stars = {firstStar, secondStar, thirdStar};
        // level is 1-based. The count is read from ItemCounter on every draw, so a new best shows
        // at once. A count of 2 draws firstStar and secondStar.
        for (int i = 0; i < ItemCounter.getInstance().getValues(mode)[level - 1]; i++) {
            stars[i].draw(batch);
        }
    }
}
