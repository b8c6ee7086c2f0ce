/*
 * Adds nothing to ShopScreen; ShopScreen builds from the "shop" section whatever key is passed in.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * The shop under another name.
 */
public final class PropsShopScreen extends ShopScreen {
    public PropsShopScreen(ScreenNavigator nav, ConfigFile stageConf, ConfigFile actionConf,
            String key) {
        super(nav, stageConf, actionConf, key);
    }
}
