/*
 * Simulates one ball chain on its track each frame and carries out every way balls are removed.
 * update moves the chain forward, feeds new balls from the BallSource at the entry, closes gaps
 * and checks them for runs, and moves the state from title through run to pass or game over. The
 * frog passes its flying ball to hit, and the item methods act on the chain or on the frog's
 * loaded ball. Positions are kept as distances along the BallStage and turned into x, y by place
 * after each change. Every removal goes through removeRange, which scores it and adds bursts to
 * the shared BallEffects.
 */
package com.welnovel.game.maya2.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.welnovel.game.maya2.app.MainGame;
import com.welnovel.game.maya2.ball.Ball;
import com.welnovel.game.maya2.ball.BallPool;
import com.welnovel.game.maya2.ballfx.BallEffects;
import com.welnovel.game.maya2.config.GameProgress;
import com.welnovel.game.maya2.config.ScoreCalc;
import com.welnovel.game.maya2.event.HappenGenerator;
import com.welnovel.game.maya2.event.HappenListener;
import com.welnovel.game.maya2.frog.Frog;
import com.welnovel.game.maya2.supply.BallSource;
import com.welnovel.game.maya2.tool.ItemCounter;
import com.welnovel.game.maya2.tool.StarEffects;

import java.util.ArrayList;

/** Rolls one chain along its stage, takes the frog's shots, removes runs of three and applies the items. */
public final class RollEngine implements HappenListener {
    /**
     * The spacing between neighbouring ball centres along the track, and also the hit radius used
     * in hit.
     */
    private static final float D = 32;

    /**
     * In TitleState the chain rolls in six times as fast and no events are generated; it switches
     * to RunState once the head passes a quarter of the move path.
     */
    public enum EngineState { TitleState, RunState, GameOverState, GamePassState }

    // The balls of this chain, and how many have rolled out so far.
    public static final class Counter {
        /**
         * total is set once from params[0]. flow rises as balls enter and falls when a rollback
         * pushes balls out past the entry.
         */
        private int total;
        private int flow;

        public final int getTotalCount() {
            return total;
        }

        public final int getFlowCount() {
            return flow;
        }
    }

    private final BallStage stage;
    private final Frog frog;
    private final BallSource source;
    private final BallEffects effects;
    private final EngineManager manager;
    private final Sprite starSprite;
    /**
     * Track units per second, taken from params[1]; it is scaled by 6 in the title state and by
     * 0.5 while slowed.
     */
    private final float speed;
    private final Counter counter = new Counter();
    private final BallPool pool = new BallPool(32);
    // Index 0 is the tail; the last ball, the head, is nearest the hole.
    private final ArrayList<Ball> chain = new ArrayList<>();
    /**
     * Generates the timed events that call the on... methods below; it is updated only in
     * RunState.
     */
    private final HappenGenerator happen = new HappenGenerator();
    private final Vector2 point = new Vector2();
    private GameCallback callback;
    private EngineState state;
    /**
     * Item timers in seconds. Each is active while above zero and is decremented every frame, so
     * it goes negative once it runs out.
     */
    private float slowTime;
    private float pauseTime;
    private float backTime;
    /**
     * hit sets this to 1 after a removal and to 0 otherwise. Each removal at a closing seam raises
     * it, and every step above 1 adds 30 to that removal's score.
     */
    private int combo;

    public RollEngine(BallStage stage, Frog frog, BallSource source, BallEffects effects, EngineManager manager,
            float[] params, Sprite starSprite) {
        this.stage = stage;
        this.frog = frog;
        this.source = source;
        this.effects = effects;
        this.manager = manager;
        this.starSprite = starSprite;
        counter.total = (int) params[0];
        speed = params[1];
        happen.setListener(this);
        restart();
    }

    public final void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    public final Counter getCounter() {
        return counter;
    }

    public final EngineState getState() {
        return state;
    }

    public final void update(float delta) {
        // The effects are shared by the level's engines: the first one runs them.
        if (manager.getEngines().indexOf(this) == 0) {
            effects.update(delta);
        }
        // Once the level is passed or lost the chain freezes, though the shared effects above
        // still run.
        if (ended()) {
            return;
        }
        if (state == EngineState.RunState) {
            happen.update(delta);
        }
        slowTime -= delta;
        pauseTime -= delta;
        backTime -= delta;
        // During a rollback every ball moves backwards at chain speed, the head included.
        if (backTime > 0) {
            // Balls rolled back out of the entry go back to the supply.
            for (Ball ball : chain) {
                ball.dist -= speed * delta;
            }
            // A ball is dropped only once it is a full spacing behind the entry (dist below -32).
            // flow is decremented so that a ball is fed in again later, with a new colour from the
            // source.
            while (!chain.isEmpty() && chain.get(0).dist < -D) {
                pool.free(chain.remove(0));
                counter.flow--;
            }
        }
        if (!chain.isEmpty()) {
            // Only the tail is driven, the rest pushed, so a gap stays until the rear catches up;
            // a run across the closing seam is a combo.
            float was = chain.get(0).dist;
            // Pause and rollback both stop the forward drive. At speed 40 the tail gains 40 a
            // second in run, 20 while slowed and 240 in the title state.
            if (backTime <= 0 && pauseTime <= 0) {
                chain.get(0).dist += speed * delta * (state == EngineState.TitleState ? 6 : slowTime > 0 ? 0.5f : 1);
            }
            int seam = -1;
            // Each ball is pushed to at least one spacing ahead of the ball behind it and is never
            // pulled back, so a ball already further ahead keeps its gap.
            for (int i = 1; i < chain.size(); i++) {
                Ball ball = chain.get(i);
                float before = ball.dist;
                float min = chain.get(i - 1).dist + D;
                if (ball.dist < min) {
                    ball.dist = min;
                    // Compares this ball's old distance with the previous ball's old distance;
                    // more than 33 means a gap has just been closed by this push. Only the first
                    // such seam in a frame is checked.
                    if (before - was > D + 1 && seam < 0) {
                        seam = i;
                    }
                }
                was = before;
            }
            // The balls on both sides of the seam must match before a run is looked for, and a
            // removal there counts one combo higher than the current one.
            if (seam > 0 && chain.get(seam - 1).color == chain.get(seam).color && removeRun(seam, combo + 1)) {
                combo++;
            }
        }
        // New balls enter behind the tail; after the rear was cleared they start at the entry.
        while (backTime <= 0 && counter.flow < counter.total && (chain.isEmpty() || chain.get(0).dist >= 0)) {
            Ball ball = pool.obtain();
            ball.color = source.supply();
            // The first ball goes in at 0; later balls go one spacing behind the tail but no
            // further forward than 0. With the tail at 70, the loop adds a ball at 0 and then one
            // at -32, and stops because the tail is now behind the entry.
            ball.dist = chain.isEmpty() ? 0 : Math.min(chain.get(0).dist - D, 0);
            chain.add(0, ball);
            counter.flow++;
        }
        // Positions are refreshed after distances change, so hit and removeRange use current
        // coordinates.
        place();
        if (chain.isEmpty()) {
            stage.setWarning(false);
            // An empty chain passes only once every ball has entered; otherwise it waits for the
            // feed.
            if (counter.flow >= counter.total) {
                finish(EngineState.GamePassState, 4);
            }
            return;
        }
        float head = chain.get(chain.size() - 1).dist;
        // The warning shows once the head is past 80% of the whole track, entry included; on a
        // track 1000 long, that is beyond 800.
        stage.setWarning(head > stage.getLength() * 0.8f);
        if (state == EngineState.TitleState
                && head > stage.getStartLength() + (stage.getLength() - stage.getStartLength()) / 4) {
            state = EngineState.RunState;
        }
        // Reaching the end of the track loses the level for this engine, and the manager then
        // reports game over for the level.
        if (head >= stage.getLength()) {
            finish(EngineState.GameOverState, 3);
        }
    }

    /**
     * Only layer 0 draws. Pass 1 draws the balls, skipping those still behind the entry, and pass
     * 2 draws the shared effects once, from the first engine.
     */
    public final void draw(SpriteBatch batch, int pass, int layer, float delta) {
        if (layer != 0) {
            return;
        }
        if (pass == 1) {
            for (Ball ball : chain) {
                if (ball.dist >= 0) {
                    ball.draw(batch, frog.getBallSprites());
                }
            }
        } else if (pass == 2 && manager.getEngines().indexOf(this) == 0) {
            effects.draw(batch);
        }
    }

    /**
     * Returns the chain's balls to the pool and clears the timers and combo. It also clears the
     * shared effects, the score and the finish display, so restarting any one engine resets these
     * for the whole level.
     */
    public final void restart() {
        for (Ball ball : chain) {
            pool.free(ball);
        }
        chain.clear();
        counter.flow = 0;
        state = EngineState.TitleState;
        slowTime = 0;
        pauseTime = 0;
        backTime = 0;
        combo = 0;
        stage.setWarning(false);
        effects.release();
        ScoreCalc.reset();
        GameProgress.getInstance().reset();
    }

    /**
     * Empties the pool after restart has returned the chain's balls to it.
     */
    public final void release() {
        restart();
        pool.clear();
    }

    /**
     * Returns whether the shot landed in this chain; the frog stops offering the ball to other
     * engines once one accepts it.
     */
    public final boolean hit(Ball shot) {
        if (ended()) {
            return false;
        }
        // Finds the nearest ball on the track whose centre is less than 32 from the shot; balls
        // still behind the entry cannot be hit.
        int k = -1;
        float nearest = D;
        for (int i = 0; i < chain.size(); i++) {
            Ball ball = chain.get(i);
            float d = Vector2.dst(ball.x, ball.y, shot.x, shot.y);
            if (ball.dist >= 0 && d < nearest) {
                nearest = d;
                k = i;
            }
        }
        if (k < 0) {
            return false;
        }
        Ball target = chain.get(k);
        if (shot.bomb) {
            // A bomb removes up to five balls centred on the target, clipped at the chain's ends,
            // and is not added itself; target 1 in a chain of 10 removes indices 0 to 3.
            removeRange(Math.max(0, k - 2), Math.min(chain.size() - 1, k + 2), 1);
            return true;
        }
        // If the shot is closer to the track point half a spacing ahead of the target, it goes in
        // after the target, one spacing ahead. Otherwise it goes in just behind the target at the
        // target's distance, and the balls ahead are pushed forward.
        float ahead = stage.getPosition(target.dist + D / 2, point).dst(shot.x, shot.y);
        if (ahead < stage.getPosition(target.dist - D / 2, point).dst(shot.x, shot.y)) {
            k++;
            shot.dist = target.dist + D;
        } else {
            shot.dist = target.dist;
        }
        // A universal shot takes the target's colour, so it always matches the ball it hit.
        if (shot.universal) {
            shot.color = target.color;
            shot.universal = false;
        }
        chain.add(k, shot);
        // The push runs only ahead of the insertion point and never pulls balls back, so a gap
        // further ahead shrinks or stays.
        for (int i = k + 1; i < chain.size(); i++) {
            chain.get(i).dist = Math.max(chain.get(i).dist, chain.get(i - 1).dist + D);
        }
        place();
        // A hit that removes a run starts the combo at 1; a hit that removes nothing resets it to
        // 0.
        combo = removeRun(k, 1) ? 1 : 0;
        return true;
    }

    public final void useSlow() {
        // Reusing an item restarts its timer instead of adding to it.
        slowTime = 5;
    }

    public final void usePause() {
        pauseTime = 5;
    }

    public final void useBack() {
        backTime = 3;
    }

    public final void useUniversal() {
        // Marks the frog's loaded ball, so the effect applies when that ball hits.
        frog.getLoaded().universal = true;
    }

    public final void useArrow() {
        if (!chain.isEmpty()) {
            // Removes the five balls nearest the hole, or every ball if there are fewer.
            removeRange(Math.max(0, chain.size() - 5), chain.size() - 1, 1);
        }
    }

    public final void useBomb() {
        frog.getLoaded().bomb = true;
    }

    public final void useLighting() {
        // Removes every ball of the loaded ball's colour, whether or not the balls touch.
        removeColor(frog.getLoaded().color);
    }

    public final void useFlash() {
        if (!chain.isEmpty()) {
            // The colour is taken from the head ball instead of from the frog.
            removeColor(chain.get(chain.size() - 1).color);
        }
    }

    public final void useAim() {
        frog.showAim(10);
    }

    @Override
    public final void onSlow(int param) {
        useSlow();
    }

    @Override
    public final void onPause(int param) {
        usePause();
    }

    @Override
    public final void onBack(int param) {
        useBack();
    }

    @Override
    public final void onLightBall(int param) {
        useFlash();
    }

    @Override
    public final void onAim(int param) {
        useAim();
    }

    @Override
    public final void onUniversal() {
        useUniversal();
    }

    @Override
    public final void onArrow(int param) {
        useArrow();
    }

    @Override
    public final void onLightBomb(int param) {
        useLighting();
    }

    @Override
    public final void onBomb(int param) {
        useBomb();
    }

    @Override
    public final void onCoin() {
        ItemCounter.getInstance().add("coins", 10);
    }

    private boolean ended() {
        return state == EngineState.GameOverState || state == EngineState.GamePassState;
    }

    private void place() {
        for (Ball ball : chain) {
            stage.getPosition(ball.dist, point);
            ball.x = point.x;
            ball.y = point.y;
        }
    }

    private void finish(EngineState end, int sound) {
        state = end;
        MainGame.soundConf.playSound(sound);
        // The first engine to end starts the shared finish timer, and later calls do not restart
        // it.
        GameProgress.getInstance().start();
    }

    // Removes the run of 3 or more touching balls of one colour through chain[k], if there is one.
    private boolean removeRun(int k, int combo) {
        int color = chain.get(k).color;
        int lo = k;
        int hi = k;
        // Spreads outward from k while the colours match and neighbours touch. Colours A A B B B
        // that touch, with k = 3, give lo 2 and hi 4; a gap over 33 stops the run even when the
        // colours match.
        while (lo > 0 && chain.get(lo - 1).color == color && chain.get(lo).dist - chain.get(lo - 1).dist <= D + 1) {
            lo--;
        }
        while (hi < chain.size() - 1 && chain.get(hi + 1).color == color
                && chain.get(hi + 1).dist - chain.get(hi).dist <= D + 1) {
            hi++;
        }
        // When fewer than three balls match, that is hi - lo of 0 or 1, the chain is left alone.
        if (hi - lo < 2) {
            return false;
        }
        removeRange(lo, hi, combo);
        return true;
    }

    private void removeColor(int color) {
        // Scans from the head down and removes each block of adjacent same-coloured balls in its
        // own call, so each block is scored separately. Here list order is all that matters, not
        // touching distance.
        for (int hi = chain.size() - 1; hi >= 0; hi--) {
            if (chain.get(hi).color == color) {
                int lo = hi;
                while (lo > 0 && chain.get(lo - 1).color == color) {
                    lo--;
                }
                removeRange(lo, hi, 1);
                // After the loop's hi--, the scan continues at lo - 1, the ball just behind the
                // removed block, whose index has not changed.
                hi = lo;
            }
        }
    }

    private void removeRange(int lo, int hi, int combo) {
        // The star is placed at the middle ball before anything is removed.
        Ball middle = chain.get((lo + hi) / 2);
        StarEffects.getInstance().add(starSprite, middle.x, middle.y);
        // Removing from hi downwards keeps the lower indices valid. The remaining balls keep their
        // distances, so a removal in mid-chain leaves a gap that update later closes as a seam.
        for (int i = hi; i >= lo; i--) {
            Ball ball = chain.remove(i);
            effects.add(ball.x, ball.y, ball.color);
            pool.free(ball);
        }
        // The count is hi - lo + 1, so lo 2 and hi 6 score 5 balls.
        ScoreCalc.add(hi - lo + 1, combo);
        MainGame.soundConf.playSound(2);
    }
}
