/*
 * End-to-end play tests on story levels. Each level is entered by sending the story event from the
 * menu. The chain, frog, pause, game-over and pass flows are then driven by touches or by direct
 * engine calls. Steps that recolour balls first call usePause on the engine. Private fields of the
 * game screen and its engines are read through GameRun.field.
 */
package com.welnovel.game.maya2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.welnovel.game.maya2.ball.Ball;
import com.welnovel.game.maya2.config.ScoreCalc;
import com.welnovel.game.maya2.engine.EngineManager;
import com.welnovel.game.maya2.engine.RollEngine;
import com.welnovel.game.maya2.engine.RollEngine.EngineState;
import com.welnovel.game.maya2.frog.Frog;
import com.welnovel.game.maya2.tool.ItemCounter;

import java.util.ArrayList;

import org.junit.Test;

public class PlayTest {
    static GameRun level(String saved, int level) throws Exception {
        GameRun run = new GameRun(saved);
        // The story event is sent once the menu shows, then the run waits for the game screen.
        return run.act(() -> run.game.handleEvent("story", level)).at("GameScreen");
    }

    private static ArrayList<Ball> chain(GameRun run) {
        return GameRun.field(run.engine(0), "chain");
    }

    // Ends every chain of the level with the arrow item until the pass overlay shows.
    private static boolean passed(GameRun run) {
        EngineManager manager = GameRun.field(run.game.getScreen(), "engineManager");
        for (RollEngine engine : manager.getEngines()) {
            // Each engine runs 0.3 s before its arrow is used; passed is polled as a step, so this
            // repeats every frame until the state is pass.
            engine.update(0.3f);
            engine.useArrow();
        }
        return run.state().equals("pass");
    }

    @Test
    public void chainRollsFrogSwapsShootsAndRunsOfThreeGo() throws Exception {
        GameRun run = level(null, 1);
        Object[] held = new Object[2];
        run.step(() -> run.engine(0).getState() == EngineState.RunState).act(() -> {
            assertTrue((int) GameRun.field(run.game.getScreen(), "flowCount") > 0);
            held[0] = ((Frog) GameRun.field(run.game.getScreen(), "frog")).getLoaded();
        }).touch(240, 400).act(() -> {
            Frog frog = GameRun.field(run.game.getScreen(), "frog");
            // A touch at the frog's point, 240,400, swaps the loaded ball, so a different ball is
            // loaded now.
            assertNotSame(held[0], frog.getLoaded());
            run.engine(0).usePause();
            // The three balls around the one nearest the frog take the loaded colour.
            ArrayList<Ball> chain = chain(run);
            // k starts at 1 and the search skips both ends, so k - 1 and k + 1 always exist in the
            // chain.
            int k = 1;
            for (int i = 1; i < chain.size() - 1; i++) {
                if (Vector2.dst(240, 400, chain.get(i).x, chain.get(i).y)
                        < Vector2.dst(240, 400, chain.get(k).x, chain.get(k).y)) {
                    k = i;
                }
            }
            for (int i = k - 1; i <= k + 1; i++) {
                chain.get(i).color = frog.getLoaded().color;
            }
            held[0] = chain.size();
            // Shooting at the middle ball of three balls that now match the loaded colour; once
            // the score rises, at least those three must be gone.
            run.press(chain.get(k).x, chain.get(k).y);
        }).step(() -> ScoreCalc.getScore() > 0)
                .act(() -> assertTrue(chain(run).size() <= (int) held[0] - 3)).start();
    }

    @Test
    public void runsAtTheChainsEndsAndTheUniversalBall() throws Exception {
        GameRun run = level(null, 1);
        run.step(() -> run.engine(0).getState() == EngineState.RunState).act(() -> {
            RollEngine engine = run.engine(0);
            engine.usePause();
            ArrayList<Ball> chain = chain(run);
            int size = chain.size();
            // Two of a colour at the head, then at the tail, each met by a third.
            chain.get(size - 1).color = 5;
            chain.get(size - 2).color = 5;
            chain.get(size - 3).color = 4;
            // The shot 5 meets the two 5s at the end of the chain, and the 4 before them bounds
            // the run. The two chain balls go and the shot is not kept, so the size drops by 2.
            assertTrue(engine.hit(shot(5, chain.get(size - 1))));
            assertEquals(size - 2, chain.size());
            chain.get(0).color = 5;
            chain.get(1).color = 5;
            chain.get(2).color = 4;
            // The same at the other end: balls 0 and 1 go, leaving size - 4.
            assertTrue(engine.hit(shot(5, chain.get(1))));
            assertEquals(size - 4, chain.size());
            // A universal ball takes the colour of the pair it meets.
            chain.get(9).color = 4;
            chain.get(10).color = 3;
            chain.get(11).color = 3;
            chain.get(12).color = 4;
            Ball universal = shot(0, chain.get(10));
            universal.universal = true;
            assertTrue(engine.hit(universal));
            assertEquals(size - 6, chain.size());
        }).start();
    }

    private static Ball shot(int color, Ball at) {
        Ball shot = new Ball(32, color);
        shot.x = at.x;
        shot.y = at.y;
        return shot;
    }

    @Test
    public void pauseFromButtonBackKeyAndAppPause() throws Exception {
        GameRun run = level(null, 1);
        int[] flow = new int[1];
        // Sixty frames let the chain start before the pause button near the top right, at 455,779.
        // An unchanged flow count over 30 paused frames shows the engine is stopped.
        run.frames(60).touch(455, 779).act(() -> {
            assertEquals("pause", run.state());
            flow[0] = run.engine(0).getCounter().getFlowCount();
        }).frames(30).act(() -> assertEquals(flow[0], run.engine(0).getCounter().getFlowCount()))
                .touch(240, 515).act(() -> assertEquals("gaming", run.state()))
                .back().act(() -> assertEquals("pause", run.state()))
                .touch(240, 415).act(() -> {
                    assertEquals("gaming", run.state());
                    // Resuming through 240,415 leaves a lower flow count than was recorded at the
                    // first pause.
                    assertTrue(run.engine(0).getCounter().getFlowCount() < flow[0]);
                }).act(() -> run.game.pause()).act(() -> assertEquals("pause", run.state()))
                .touch(240, 315).at("MenuScreen").start();
    }

    @Test
    public void gameOverWhenTheChainReachesTheHole() throws Exception {
        GameRun run = level(null, 1);
        // update(100) advances the engine 100 s at once, far enough for the chain to reach the
        // hole. The first game-over touch restarts play and the second leads to the menu.
        run.act(() -> run.engine(0).update(100)).step(() -> run.state().equals("gameover"))
                .touch(240, 465).act(() -> assertEquals("gaming", run.state()))
                .act(() -> run.engine(0).update(100)).step(() -> run.state().equals("gameover"))
                .touch(240, 365).at("MenuScreen").start();
    }

    @Test
    public void passRecordsStarsAndNextLevelLoadsInPlaceOrInTheNextGroup() throws Exception {
        GameRun run = level(null, 1);
        Object[] screen = new Object[1];
        // Level 1 passes, records stars in story value 0, and level 2 loads on the same screen
        // object. The later identity checks show that passing level 192 brings level 193 on a new
        // GameScreen.
        run.step(() -> passed(run)).act(() -> {
            assertTrue(ItemCounter.getInstance().getValues("story")[0] > 0);
            screen[0] = run.game.getScreen();
        }).touch(240, 465).act(() -> {
            assertEquals("gaming", run.state());
            assertEquals(2, (int) GameRun.field(run.game.getScreen(), "levelNumber"));
            // The screen's totalCount must be refreshed from the new level's engine counter.
            assertEquals(run.engine(0).getCounter().getTotalCount(),
                    (int) GameRun.field(run.game.getScreen(), "totalCount"));
        }).act(() -> run.game.handleEvent("story", 192)).step(() -> run.game.getScreen() != screen[0]
                && run.on("GameScreen")).step(() -> passed(run)).act(() -> screen[0] = run.game.getScreen())
                .touch(240, 465).step(() -> run.game.getScreen() != screen[0] && run.on("GameScreen"))
                .act(() -> assertEquals(193, (int) GameRun.field(run.game.getScreen(), "levelNumber")))
                .step(() -> passed(run)).touch(240, 365).at("MenuScreen").start();
    }
}
