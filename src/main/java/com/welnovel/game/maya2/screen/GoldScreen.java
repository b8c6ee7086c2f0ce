/*
 * Routes the buttons of the gold overlay, built from the "gold" config section with no navigator,
 * to the game screen.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.engine.GameCallback;
import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * The gold packs from the shop in a game: a pack's name goes to onGoldSelected.
 */
public final class GoldScreen extends UiScreen {
    public GoldScreen(GameCallback callback, ConfigFile stageConf) {
        super(null, stageConf, "gold");
        setCallback(callback);
    }

    @Override
    protected final void clicked(String name) {
        // Any name other than close is treated as a pack name, so every other button in the
        // section selects a pack.
        if (name.equals("close")) {
            callback.closeGold();
        } else {
            callback.onGoldSelected(name);
        }
    }
}
