/*
 * Gold-pack screen built from the "shopbuy" section: close goes back, and every other button's
 * name is sent to the navigator unchanged as a message.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * The gold packs from the menu's shop: each pack's name is its message.
 */
public final class ShopBuyScreen extends UiScreen {
    public ShopBuyScreen(ScreenNavigator nav, ConfigFile stageConf, ConfigFile actionConf) {
        super(nav, stageConf, "shopbuy");
    }

    @Override
    protected final void clicked(String name) {
        if (name.equals("close")) {
            nav.back();
        } else {
            nav.handleMessage(name);
        }
    }
}
