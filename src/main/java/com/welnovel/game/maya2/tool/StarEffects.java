/*
 * Lazily created singleton that moves stars in a straight line from the point where each is added
 * to a fixed target at (330, 755). update advances the flights and drops finished ones. draw moves
 * one shared star sprite to each flight's spot, so every flight uses the sprite passed most
 * recently to add.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/**
 * 星星特效：消除的球处飞出一颗星，0.8 秒飞到顶部的分数
 */
public final class StarEffects {
    private static StarEffects instance;
    private Sprite star;
    // Each flight is {x, y, time}.
    private final ArrayList<float[]> flights = new ArrayList<>();

    public static StarEffects getInstance() {
        if (instance == null) {
            instance = new StarEffects();
        }
        return instance;
    }

    public final void init() {
        // Only empties the flights; the last star sprite is kept.
        clear();
    }

    public final void add(Sprite star, float x, float y) {
        this.star = star;
        flights.add(new float[] {x, y, 0f});
    }

    public static void update(float delta) {
        // Progress grows by delta / 0.8 per update, about 0.0208 at 60 fps, so a flight lasts
        // about 48 frames and is dropped on the update where it reaches 1.
        getInstance().flights.removeIf(flight -> (flight[2] += delta / 0.8f) >= 1f);
    }

    public static void draw(Batch batch) {
        for (float[] flight : getInstance().flights) {
            // At progress 0.5, a star added at (130, 355) is drawn centred at (230, 555).
            getInstance().star.setCenter(flight[0] + (330 - flight[0]) * flight[2],
                    flight[1] + (755 - flight[1]) * flight[2]);
            getInstance().star.draw(batch);
        }
    }

    public static void clear() {
        getInstance().flights.clear();
    }
}
