/*
 * Turns a level's path points into positions along one track and draws the hole at the track's
 * end. setPaths joins the entry and move paths, adjusts them for a two-chain layout and builds a
 * table of cumulative lengths. getPosition then maps a distance along the track to screen
 * coordinates by linear interpolation. The hole is drawn in two layers, drawBack and drawFront,
 * and update draws the blinking warning arrow. setStageCount must be called before setPaths,
 * because the layout is applied only there.
 */
package com.welnovel.game.maya2.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/** One chain's track: the entry path bs0 and the move path as one polyline, and the hole at its end. */
public final class BallStage {
    private final int index;
    /**
     * Defaults to one chain, so the paths are used unchanged unless more are set.
     */
    private int stageCount = 1;
    /**
     * Flat x, y pairs; lengths has one entry per pair, and the first entry is always 0.
     */
    private float[] points;
    private float[] lengths;
    private float startLength;
    private Sprite dst0;
    private Sprite dst1;
    private Sprite arrow;
    private Sprite arrowRed;
    private boolean warning;
    private float time;

    public BallStage(int index) {
        this.index = index;
    }

    public final void setStageCount(int stageCount) {
        this.stageCount = stageCount;
    }

    public final void setPaths(float[] start, float[] move) {
        points = new float[start.length + move.length];
        System.arraycopy(start, 0, points, 0, start.length);
        System.arraycopy(move, 0, points, start.length, move.length);
        for (int i = 0; i < points.length; i += 2) {
            // Two chains share the screen: each path is narrowed into the right half, and the
            // second one mirrored into the left half.
            if (stageCount > 1) {
                // An x of 90 maps to 290 and an x of 400 maps to about 423, so the span 90 to 400
                // shrinks into 290 to 423.
                points[i] = 290 + (points[i] - 90) * 0.43f;
            }
            if (index == 1) {
                // Mirrored about x 240, so an x of 300 becomes 180; this runs after the narrowing
                // step.
                points[i] = 480 - points[i];
            }
        }
        prepare();
        // The entry length is the cumulative length at the start path's last point; a start path
        // of 10 values (5 points) gives lengths[4]. start must hold at least one point.
        startLength = lengths[start.length / 2 - 1];
    }

    public final void setDestinations(Sprite dst0, Sprite dst1) {
        this.dst0 = dst0;
        this.dst1 = dst1;
    }

    public final void setWarnArrows(Sprite arrow, Sprite red) {
        this.arrow = arrow;
        this.arrowRed = red;
    }

    // Cumulative length at each point of the path; the paths may come after this is first called.
    public final void prepare() {
        // Recomputing the lengths also turns the warning arrow off.
        warning = false;
        if (points == null) {
            return;
        }
        // Each entry adds the straight distance from the previous point; the points (0,0), (3,4),
        // (3,10) give lengths 0, 5 and 11.
        lengths = new float[points.length / 2];
        for (int i = 1; i < lengths.length; i++) {
            lengths[i] = lengths[i - 1] + Vector2.dst(points[2 * i - 2], points[2 * i - 1], points[2 * i], points[2 * i + 1]);
        }
    }

    public final float getLength() {
        return lengths[lengths.length - 1];
    }

    public final float getStartLength() {
        return startLength;
    }

    public final Vector2 getPosition(float dist, Vector2 out) {
        int i = 1;
        // A linear scan for the first point whose cumulative length reaches dist, stopping at the
        // last segment. With lengths 0, 5, 11 and dist 8, i becomes 2 and t is (8-5)/6 = 0.5.
        while (i < lengths.length - 1 && lengths[i] < dist) {
            i++;
        }
        float span = lengths[i] - lengths[i - 1];
        // t is clamped, so a negative distance stays on the first point and a distance past the
        // end stays on the last point; a zero-length segment gives its end point.
        float t = span > 0 ? Math.max(0, Math.min(1, (dist - lengths[i - 1]) / span)) : 1;
        return out.set(points[2 * i - 2] + (points[2 * i] - points[2 * i - 2]) * t,
                points[2 * i - 1] + (points[2 * i + 1] - points[2 * i - 1]) * t);
    }

    public final void setWarning(boolean warning) {
        this.warning = warning;
    }

    public final void drawBack(SpriteBatch batch) {
        dst0.setCenter(points[points.length - 2], points[points.length - 1]);
        dst0.draw(batch);
    }

    // Blinks the warning arrow above the hole while the chain's head is near it.
    public final void update(SpriteBatch batch, float delta) {
        time += delta;
        if (warning) {
            // The parity of time*4 flips every quarter second, which alternates the two arrow
            // sprites.
            Sprite sprite = (int) (time * 4) % 2 == 0 ? arrow : arrowRed;
            sprite.setCenter(points[points.length - 2], points[points.length - 1] + 52);
            sprite.draw(batch);
        }
    }

    public final void drawFront(SpriteBatch batch) {
        dst1.setCenter(points[points.length - 2], points[points.length - 1]);
        dst1.draw(batch);
    }
}
