/*
 * The overlay for a lost level, built from the "gameover" config section with no navigator; its
 * actions go through the GameCallback.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.engine.GameCallback;
import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * The game-over overlay: restart or leave to the menu.
 */
public final class GameOverScreen extends UiScreen {
    public GameOverScreen(GameCallback callback, ConfigFile stageConf) {
        super(null, stageConf, "gameover");
        setCallback(callback);
    }
}
