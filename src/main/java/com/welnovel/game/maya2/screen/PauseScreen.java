/*
 * Pause overlay built from the "pause" section with no navigator; its buttons reach the game
 * through the callback in UiScreen.clicked.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.engine.GameCallback;
import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * The pause overlay: resume, restart or leave to the menu.
 */
public final class PauseScreen extends UiScreen {
    public PauseScreen(GameCallback callback, ConfigFile stageConf) {
        super(null, stageConf, "pause");
        setCallback(callback);
    }
}
