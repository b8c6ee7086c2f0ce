/*
 * A single shared timer for the finish display. start begins it only once, update advances it only
 * while it is running, and isDone turns true after 1.5 s. draw shows ScoreCalc's current score,
 * but only once a font has been set.
 */
package com.welnovel.game.maya2.config;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.welnovel.game.maya2.tool.SpriteFont;

/** The finish display: shows the final score for a moment when the level ends. */
public final class GameProgress {
    private static final GameProgress instance = new GameProgress();
    private SpriteFont font;
    private boolean running;
    private float time;

    public static GameProgress getInstance() {
        return instance;
    }

    public final void setFont(SpriteFont font) {
        this.font = font;
    }

    public final void start() {
        // Further start calls while it is running keep the elapsed time, so several engines
        // finishing one after another do not restart the delay.
        if (!running) {
            running = true;
            time = 0;
        }
    }

    public final void reset() {
        running = false;
        time = 0;
    }

    public final void update(float delta) {
        if (running) {
            time += delta;
        }
    }

    public final void draw(Batch batch) {
        if (running && font != null) {
            String text = String.valueOf(ScoreCalc.getScore());
            font.setText(text);
            // Centres the text on x 240 at about 24 px a character; a three-digit score starts at
            // 240 - 36 = 204.
            font.setPosition(240 - text.length() * 12, 436);
            font.draw(batch);
        }
    }

    public final boolean isDone() {
        return running && time >= 1.5f;
    }
}
