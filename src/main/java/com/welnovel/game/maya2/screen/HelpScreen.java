/*
 * A plain screen built from the "help" config section, with the navigator and no callback of its
 * own.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * The help page.
 */
public final class HelpScreen extends UiScreen {
    public HelpScreen(ScreenNavigator nav, ConfigFile stageConf) {
        super(nav, stageConf, "help");
    }
}
