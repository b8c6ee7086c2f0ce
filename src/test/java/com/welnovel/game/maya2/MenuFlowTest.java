/*
 * End-to-end tests of the start-up flow, menu routes, level unlocking and save persistence, each
 * in its own window built from a given save text. Routes are checked by the screen's class name
 * after each touch at fixed world points. Checks placed after start run once the window has
 * closed.
 */
package com.welnovel.game.maya2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.ItemCounter;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class MenuFlowTest {
    @Test
    public void splashThenMenuAndConfsRead() throws Exception {
        GameRun run = new GameRun(null);
        run.act(() -> {
            // Built inside a step, so loading sprites and fonts happens on the render thread,
            // where the game's GL context exists.
            ConfigFile conf = new ConfigFile("data/main/sg1/config.conf");
            conf.load();
            Sprite hole = conf.get("sbbbbb", "dst0");
            float[] path = conf.get("sbbbbb", "r0");
            assertEquals(64, hole.getHeight(), 0);
            assertEquals(450, path[0], 0);
            // Each getSprite and getFont call yields a new object, so a caller can recolour or
            // resize one without changing another.
            assertNotSame(hole, conf.getSprite("sbbbbb", "dst0"));
            assertNotSame(conf.getFont("FinishFont"), conf.getFont("FinishFont"));
        }).start();
        // Only the splash came before the menu, with no other screen in between.
        assertEquals(Arrays.asList("LoadingScreen", "MenuScreen"), run.seen);
    }

    @Test
    public void menuRoutesAndBackKey() throws Exception {
        GameRun run = new GameRun(null);
        // A back press on the menu leaves it showing. The purchase touch at 140,570 stays on
        // ShopBuyScreen, and the three menu touches at y 285, 195 and 105 never leave the menu.
        run.back().at("MenuScreen")
                .touch(240, 465).at("HelpScreen")
                .back().at("MenuScreen")
                .touch(240, 375).at("ShopScreen")
                .touch(130, 185).at("ShopBuyScreen")
                .touch(140, 570).at("ShopBuyScreen")
                .back().at("ShopScreen")
                .touch(350, 185).at("MenuScreen")
                .touch(240, 285).touch(240, 195).touch(240, 105).at("MenuScreen")
                .touch(240, 560).at("MainScreen")
                .back().at("MenuScreen")
                .touch(240, 560).touch(240, 400).at("StageSelectScreen")
                .back().at("MenuScreen")
                .start();
        // Nothing was credited by the unpaid purchase.
        assertEquals(0, ItemCounter.getInstance().getCount("coins"));
    }

    @Test
    public void openLevelsStartAndLockedOnesDoNot() throws Exception {
        GameRun run = new GameRun("challenge=2\n");
        // frames(10) gives a wrongly started level time to show before the check. The level at
        // 190,640 does not start from the stage select reached through 240,520, but does start as
        // level 2 from the one reached through 240,400 after level 1.
        run.touch(240, 560).touch(240, 520).at("StageSelectScreen")
                .touch(190, 640).frames(10).at("StageSelectScreen")
                .touch(80, 640).at("GameScreen")
                .act(() -> assertEquals(1, (int) GameRun.field(run.game.getScreen(), "levelNumber")))
                .act(() -> run.game.handleMessage("re_menu"))
                .touch(240, 560).touch(240, 400).at("StageSelectScreen")
                .touch(190, 640).at("GameScreen")
                .act(() -> assertEquals(2, (int) GameRun.field(run.game.getScreen(), "levelNumber")))
                .start();
        // seen keeps every screen, so this checks that a loading screen showed between the stage
        // select and a game.
        assertTrue(run.seen.contains("LevelLoadingScreen"));
    }

    @Test
    public void savedDataReadAtStartAndWrittenAtExit() throws Exception {
        // The tenth shop entry is read as the flash count: consuming one must write 2 back at
        // exit, and the story value set to 3 must be saved after the first.
        GameRun run = new GameRun("shop=0,0,0,0,0,0,0,0,0,3,0,200\nstory=1\n");
        run.act(() -> {
            assertEquals(3, ItemCounter.getInstance().getCount("flash"));
            ItemCounter.getInstance().consume("flash");
            ItemCounter.getInstance().getValues("story")[1] = 3;
        }).start();
        // Read after start returns, once exit has made the game write the save file.
        String saved = Files.readString(run.save);
        assertTrue(saved.contains("shop=0,0,0,0,0,0,0,0,0,2,0,200\n"));
        assertTrue(saved.contains("story=1,3,0,"));
    }
}
