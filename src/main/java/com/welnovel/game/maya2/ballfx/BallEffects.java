/*
 * Keeps short-lived removal bursts and draws them with a set of six ball sprites. add records a
 * position and colour index at age 0, and update ages every burst and drops it once it reaches
 * LIFE. Over that span, draw scales each burst from 1x to 2x and fades it from full to zero alpha.
 * release empties the list.
 */
package com.welnovel.game.maya2.ballfx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.welnovel.game.maya2.tool.ConfigFile;

import java.util.ArrayList;

/** Bursts where balls are removed: the ball grows and fades out. */
public final class BallEffects {
    private static final float LIFE = 0.4f;
    private final Sprite[] sprites = new Sprite[6];
    // Each burst is {x, y, colour, age}.
    private final ArrayList<float[]> bursts = new ArrayList<>();

    public BallEffects(ConfigFile conf) {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = conf.getSprite("ball", "ball" + i);
        }
    }

    public final void add(float x, float y, int color) {
        bursts.add(new float[] {x, y, color, 0});
    }

    public final void update(float delta) {
        // The age is added inside the same expression that tests it. With 0.1 s frames, a new
        // burst is removed on the fourth update, when its age reaches 0.4.
        bursts.removeIf(burst -> (burst[3] += delta) >= LIFE);
    }

    public final void draw(Batch batch) {
        for (float[] burst : bursts) {
            // The colour is stored as a float and truncated back to an index here, so it must lie
            // in 0 to 5.
            Sprite sprite = sprites[(int) burst[2]];
            float t = burst[3] / LIFE;
            sprite.setCenter(burst[0], burst[1]);
            sprite.setScale(1 + t);
            sprite.setAlpha(1 - t);
            sprite.draw(batch);
        }
    }

    public final void release() {
        bursts.clear();
    }
}
