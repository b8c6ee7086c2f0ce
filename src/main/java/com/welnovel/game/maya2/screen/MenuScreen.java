/*
 * Title menu built from the "menu" section; each button name other than start becomes a "show_"
 * message.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * The title menu: start opens the mode choice, the other buttons send "show_" and their name.
 */
public final class MenuScreen extends UiScreen {
    public MenuScreen(ScreenNavigator nav, ConfigFile stageConf, ConfigFile actionConf) {
        super(nav, stageConf, "menu");
    }

    @Override
    protected final void clicked(String name) {
        if (name.equals("start")) {
            // Unlike the other buttons, start is sent as an event with parameter 0 rather than as
            // a message.
            nav.handleEvent("main_hide", 0);
        } else {
            nav.handleMessage("show_" + name);
        }
    }
}
