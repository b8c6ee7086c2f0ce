/*
 * End-to-end tests of the item buttons, the shop and random happenings. Each test starts a story
 * level through PlayTest.level with a given save line and drives it with touches at fixed world
 * points. Results are read from the ItemCounter singleton and from private fields through
 * GameRun.field.
 */
package com.welnovel.game.maya2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnovel.game.maya2.ball.Ball;
import com.welnovel.game.maya2.engine.RollEngine.EngineState;
import com.welnovel.game.maya2.event.HappenGenerator;
import com.welnovel.game.maya2.tool.ItemCounter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ItemsTest {
    private static int count(String name) {
        return ItemCounter.getInstance().getCount(name);
    }

    private static int balls(GameRun run, int engine) {
        // Chain length of one engine, read from its private chain list.
        return ((ArrayList<Ball>) GameRun.field(run.engine(engine), "chain")).size();
    }

    @Test
    public void itemButtonsServeEveryChainAndOpenTheShopAtZero() throws Exception {
        // Level 9 has two chains: two flash items serve both, and no aim item opens the shop.
        GameRun run = PlayTest.level("shop=0,0,0,0,0,0,0,0,0,2,0,0\n", 9);
        int[] sizes = new int[2];
        // Both chains are measured only after the second engine runs, so neither size is taken
        // before its chain has rolled in.
        run.step(() -> run.engine(1).getState() == EngineState.RunState).act(() -> {
            sizes[0] = balls(run, 0);
            sizes[1] = balls(run, 1);
        }).touch(29, 429).act(() -> {
            assertEquals(0, count("flash"));
            assertTrue(balls(run, 0) < sizes[0] && balls(run, 1) < sizes[1]);
            assertEquals("gaming", run.state());
        }).touch(29, 374).act(() -> assertEquals("shoping", run.state())).start();
    }

    @Test
    public void shopSellsItemsForCoinsAndGoldPacksStayUnpaid() throws Exception {
        // The gold pack touched later goes through the desktop purchase, which credits nothing, so
        // coins stay at 10.
        GameRun run = PlayTest.level("shop=0,0,0,0,0,0,0,0,0,0,0,60\n", 1);
        // The same buy button is touched twice, and only the first purchase adds an aim item.
        run.touch(29, 374).touch(390, 345).act(() -> {
            assertEquals(1, count("aim"));
            assertEquals(10, count("coins"));
        }).touch(390, 345).act(() -> assertEquals(1, count("aim")))
                .touch(130, 185).act(() -> assertEquals("gold", run.state()))
                .touch(140, 570).act(() -> assertEquals(10, count("coins")))
                .touch(240, 130).act(() -> assertEquals("shoping", run.state()))
                .touch(350, 185).act(() -> assertEquals("gaming", run.state())).start();
    }

    @Test
    public void happeningsReachTheChain() throws Exception {
        GameRun run = PlayTest.level(null, 1);
        int[][] rolls = new int[1][];
        run.step(() -> run.engine(0).getState() == EngineState.RunState).act(() -> {
            rolls[0] = GameRun.field(GameRun.<HappenGenerator>field(run.engine(0), "happen"), "randomTable");
            // The generator's table is filled in place, so every later roll is forced: 910 until
            // 10 coins are counted, then 110, inside pauseHappen's 100-119, until pauseTime rises.
            Arrays.fill(rolls[0], 910);
        }).step(() -> count("coins") == 10).act(() -> Arrays.fill(rolls[0], 110))
                .step(() -> (float) GameRun.field(run.engine(0), "pauseTime") > 0).start();
    }
}
