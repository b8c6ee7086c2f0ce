/*
 * Controls the shooter at a fixed point: it turns to face touches, swaps and fires its two held
 * balls, and moves the fired ball until an engine takes it or it leaves the screen. shoot turns
 * the loaded ball into the shot and refills the held balls from the BallSource. On each step,
 * update moves the shot and offers it to each engine's hit in list order. draw places the held
 * balls around the frog from the current angle and draws everything between its own begin and end.
 * The camera, assets, engine manager and source must be set before update, draw or shoot are used.
 */
package com.welnovel.game.maya2.frog;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.welnovel.game.maya2.app.MainGame;
import com.welnovel.game.maya2.ball.Ball;
import com.welnovel.game.maya2.engine.EngineManager;
import com.welnovel.game.maya2.engine.RollEngine;
import com.welnovel.game.maya2.engine.RollEngine.EngineState;
import com.welnovel.game.maya2.supply.BallSource;
import com.welnovel.game.maya2.tool.ConfigFile;

/** The shooter in the middle: aims, holds a loaded and a next ball, and fires the loaded one. */
public final class Frog {
    private static final float SHOT_SPEED = 700;
    private final float x;
    private final float y;
    /**
     * In degrees, counter-clockwise from +x. The sprites are rotated by angle - 90, so at 90 they
     * are drawn unrotated.
     */
    private float angle = 90;
    /**
     * The held balls have colour 0 until loadBalls draws colours from the source.
     */
    private Ball loaded = new Ball(32, 0);
    private Ball next = new Ball(32, 0);
    /**
     * Only one ball is in flight at a time; while it is set, shoot does nothing.
     */
    private Ball shot;
    private float shotVx;
    private float shotVy;
    /**
     * Seconds left to show the aim line; when unused it counts down below zero.
     */
    private float aimTime;
    private Camera camera;
    private Sprite frogSprite;
    private Sprite aimSprite;
    private final Sprite[] ballSprites = new Sprite[6];
    private EngineManager manager;
    private BallSource source;

    public Frog(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
    }

    public final void setAssets(ConfigFile conf) {
        frogSprite = conf.getSprite("frog", "frog");
        aimSprite = conf.getSprite("frog", "aim");
        aimSprite.setOrigin(aimSprite.getWidth() / 2, 0);
        for (int i = 0; i < ballSprites.length; i++) {
            ballSprites[i] = conf.getSprite("ball", "ball" + i);
        }
    }

    public final void setEngineManager(EngineManager manager) {
        this.manager = manager;
    }

    public final void setBallSource(BallSource source) {
        this.source = source;
    }

    public final Sprite[] getBallSprites() {
        return ballSprites;
    }

    public final Ball getLoaded() {
        return loaded;
    }

    public final void showAim(float seconds) {
        aimTime = seconds;
    }

    public final void update(float delta) {
        aimTime -= delta;
        if (shot == null) {
            return;
        }
        // Moved in steps of at most 8 px so a slow frame cannot carry the shot through a ball.
        int steps = 1 + (int) (SHOT_SPEED * delta / 8);
        // At 700 px/s a 0.05 s frame covers 35 px, which gives 1 + 4 = 5 steps of 7 px each.
        for (int i = 0; i < steps && shot != null; i++) {
            shot.x += shotVx * delta / steps;
            shot.y += shotVy * delta / steps;
            for (RollEngine engine : manager.getEngines()) {
                // The first engine that accepts the ball keeps it in its chain, and the ball is
                // not offered to any other engine.
                if (engine.hit(shot)) {
                    shot = null;
                    break;
                }
            }
        }
        // A ball that goes more than 16 px outside the 480 x 800 area is dropped without a hit.
        if (shot != null && (shot.x < -16 || shot.x > 496 || shot.y < -16 || shot.y > 816)) {
            shot = null;
        }
    }

    public final void draw(SpriteBatch[] batches, float delta) {
        // Only the last batch in the array is used.
        SpriteBatch batch = batches[batches.length - 1];
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        float cos = MathUtils.cosDeg(angle);
        float sin = MathUtils.sinDeg(angle);
        if (aimTime > 0) {
            aimSprite.setPosition(x - aimSprite.getWidth() / 2, y);
            aimSprite.setRotation(angle - 90);
            aimSprite.draw(batch);
        }
        frogSprite.setCenter(x, y);
        frogSprite.setRotation(angle - 90);
        frogSprite.draw(batch);
        // The next ball sits 16 px behind the centre and the loaded ball 30 px in front, along the
        // aim. For a frog at (240, 400) aiming at 90, they are at (240, 384) and (240, 430).
        next.x = x - cos * 16;
        next.y = y - sin * 16;
        next.draw(batch, ballSprites);
        loaded.x = x + cos * 30;
        loaded.y = y + sin * 30;
        loaded.draw(batch, ballSprites);
        if (shot != null) {
            shot.draw(batch, ballSprites);
        }
        batch.end();
    }

    public final boolean isTouched(float px, float py) {
        // A touch within 32 px of the centre counts as a touch on the frog.
        return Vector2.dst(x, y, px, py) <= 32;
    }

    public final void aimAt(Vector3 p) {
        // A point straight to the right gives 0 and a point straight above gives 90.
        angle = MathUtils.atan2(p.y - y, p.x - x) * MathUtils.radiansToDegrees;
    }

    /**
     * The Ball objects themselves are swapped, so a universal or bomb flag set on the loaded ball
     * moves with it into the next slot.
     */
    public final void tap() {
        Ball ball = loaded;
        loaded = next;
        next = ball;
    }

    public final void shoot() {
        EngineState state = manager.getState();
        // Refuses a second shot while one is in flight, and any shot after the level has ended.
        if (shot != null || state == EngineState.GameOverState || state == EngineState.GamePassState) {
            return;
        }
        float cos = MathUtils.cosDeg(angle);
        float sin = MathUtils.sinDeg(angle);
        shot = loaded;
        // The shot starts where the loaded ball was drawn, 30 px out along the aim.
        shot.x = x + cos * 30;
        shot.y = y + sin * 30;
        shotVx = cos * SHOT_SPEED;
        shotVy = sin * SHOT_SPEED;
        loaded = next;
        // next is a newly built Ball, while the fired ball now belongs to whichever chain it hits.
        next = new Ball(32, source.supply());
        MainGame.soundConf.playSound(1);
    }

    /**
     * Drops any ball in flight and hides the aim line, but keeps the held balls.
     */
    public final void reset() {
        shot = null;
        aimTime = 0;
    }

    public final void loadBalls() {
        // Replaces both held balls with new ones from the source, which drops any item flags set
        // on the old ones.
        loaded = new Ball(32, source.supply());
        next = new Ball(32, source.supply());
    }
}
