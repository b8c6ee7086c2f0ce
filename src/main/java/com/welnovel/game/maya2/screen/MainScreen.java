/*
 * Mode choice built from the "main" section: close goes back, and any other button sends "show_"
 * followed by its name.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * The mode choice: story or challenge.
 */
public final class MainScreen extends UiScreen {
    public MainScreen(ScreenNavigator nav, ConfigFile stageConf) {
        super(nav, stageConf, "main");
    }

    @Override
    protected final void clicked(String name) {
        if (name.equals("close")) {
            nav.back();
        } else {
            nav.handleMessage("show_" + name);
        }
    }
}
