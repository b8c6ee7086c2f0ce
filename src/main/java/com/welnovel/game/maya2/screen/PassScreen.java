/*
 * Level-passed overlay with no navigator; its buttons reach the game through the callback, and
 * setLevel stores the best star count.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.config.ScoreCalc;
import com.welnovel.game.maya2.engine.GameCallback;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.ItemCounter;

/**
 * The level-passed overlay: records the level's best stars; next level or the menu.
 */
public final class PassScreen extends UiScreen {
    private final String mode;

    public PassScreen(GameCallback callback, ConfigFile stageConf, String mode) {
        super(null, stageConf, "pass");
        setCallback(callback);
        this.mode = mode;
    }

    public final void setLevel(int level) {
        int[] best = ItemCounter.getInstance().getValues(mode);
        // level is 1-based. getValues returns the stored array itself, so this write is what
        // save() later writes out. For example, a stored 2 and a ScoreCalc result of 1 keeps 2.
        // The mode's array must have been registered at least level entries long.
        best[level - 1] = Math.max(best[level - 1], ScoreCalc.getStars());
    }
}
