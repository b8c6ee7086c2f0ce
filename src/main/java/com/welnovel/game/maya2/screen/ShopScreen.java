/*
 * Item shop built from the "shop" section that trades coins for items at a fixed price, all kept
 * in ItemCounter's "shop" counts. Whether a callback is set decides where gold and close lead:
 * into the game's gold overlay and back to play, or to navigator messages. init must run before
 * the first draw, since draw uses the coin font that init creates.
 */
package com.welnovel.game.maya2.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.ItemCounter;
import com.welnovel.game.maya2.tool.SpriteFont;

/**
 * Items for coins; a screen of its own from the menu, an overlay (with a callback) in a game.
 */
public class ShopScreen extends UiScreen {
    /**
     * Every item costs the same, so for example 120 coins buys two items and leaves 20.
     */
    private static final int PRICE = 50;
    private SpriteFont coins;

    public ShopScreen(ScreenNavigator nav, ConfigFile stageConf, ConfigFile actionConf,
            String key) {
        super(nav, stageConf, "shop");
    }

    public final void init() {
        coins = conf.getFont("Coins");
        coins.setPosition(60, 760);
    }

    @Override
    protected final void draw(Batch batch) {
        coins.setValue(ItemCounter.getInstance().getCount("coins"));
        coins.draw(batch);
    }

    @Override
    protected final void clicked(String name) {
        ItemCounter items = ItemCounter.getInstance();
        if (name.equals("gold")) {
            if (callback != null) {
                callback.openGold();
            } else {
                nav.handleMessage("show_shop_buy");
            }
        } else if (name.equals("close")) {
            if (callback != null) {
                callback.resumeGame();
            } else {
                nav.handleMessage("re_menu");
            }
        } else if (items.getCount("coins") >= PRICE) {
            items.add("coins", -PRICE);
            items.add(name, 1);
        }
    }
}
