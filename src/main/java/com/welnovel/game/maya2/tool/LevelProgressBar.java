/*
 * Draws a fill over an empty bar, its width the share of progress out of total, eased upward over
 * time. init must run before the first draw, because draw resizes the same fill sprite each frame
 * and needs its full width. setTotal resets progress to 0.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * 关卡进度条：满条按已滚出的球数占总数的比例画在空条上
 */
public final class LevelProgressBar {
    private final Sprite full;
    private final Sprite empty;
    private float width;
    private int total = 1;
    private int progress = 0;
    private float shown = 0f;

    public LevelProgressBar(Sprite full, Sprite empty) {
        this.full = full;
        this.empty = empty;
    }

    public final void init() {
        width = full.getWidth();
    }

    public final void setTotal(int total) {
        // Clamped to at least 1, so the division in update never divides by zero.
        this.total = Math.max(total, 1);
        progress = 0;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    // The bar grows toward the progress at half its width a second.
    public final void update(float delta) {
        float target = Math.min(1f, (float) progress / total);
        // The fill rises by at most 0.5 per second and drops at once; at delta 0.1, a fill of 0.2
        // with target 0.6 moves to 0.25.
        shown = target > shown ? Math.min(target, shown + delta * 0.5f) : target;
    }

    public final void draw(Batch batch) {
        empty.draw(batch);
        full.setSize(width * shown, full.getHeight());
        full.draw(batch);
    }
}
