/*
 * Builds a level's GameScreen and its five overlays one frame after this screen is shown, so the
 * loading image reaches the display before the slow work starts. Both setLevel and setConfig must
 * be called before the build fires. The build frees the previous game, its overlays and its config
 * unless the new config is the same object, then sends "load_finish" to the navigator. The caller
 * reads the new game back through getGameScreen.
 */
package com.welnovel.game.maya2.screen;

import com.welnovel.game.maya2.tool.ConfigFile;

/**
 * Shows [loading] while it builds the GameScreen of the chosen level and its overlays.
 */
public final class LevelLoadingScreen extends UiScreen {
    private final ConfigFile actionConf;
    private ConfigFile nextConf;
    private ConfigFile groupConf;
    private String mode;
    private int level = 0;
    /**
     * Reset by show and set at the end of every render, so the first frame after show only draws
     * and never builds.
     */
    private boolean drawn = false;
    private GameScreen gameScreen;
    private UiScreen[] overlays = new UiScreen[0];

    public LevelLoadingScreen(ScreenNavigator nav, ConfigFile stageConf, ConfigFile actionConf) {
        super(nav, stageConf, "loading");
        this.actionConf = actionConf;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setConfig(ConfigFile conf, String mode) {
        nextConf = conf;
        this.mode = mode;
    }

    public final GameScreen getGameScreen() {
        return gameScreen;
    }

    @Override
    public final void show() {
        super.show();
        drawn = false;
    }

    // Builds once the loading frame has been drawn and both the level and its conf are set.
    @Override
    public final void render(float delta) {
        super.render(delta);
        // build sets level back to 0 and nextConf to null, so the next render does not build again
        // until both are set anew.
        if (drawn && nextConf != null && level > 0) {
            build();
        }
        drawn = true;
    }

    private void build() {
        nextConf.load();
        if (gameScreen != null) {
            gameScreen.release();
        }
        for (UiScreen overlay : overlays) {
            overlay.dispose();
        }
        // When the same config object is used for the next level it is kept, because the new
        // GameScreen reads from it.
        if (groupConf != null && groupConf != nextConf) {
            groupConf.dispose();
        }
        groupConf = nextConf;
        nextConf = null;
        gameScreen = new GameScreen(nav, groupConf, actionConf, level);
        // Cleared so that a later render cannot build this level a second time.
        level = 0;
        GameOverScreen gameOver = new GameOverScreen(gameScreen, conf);
        PauseScreen pause = new PauseScreen(gameScreen, conf);
        PassScreen pass = new PassScreen(gameScreen, conf, mode);
        ShopScreen shop = new ShopScreen(nav, conf, actionConf, "shop");
        // init creates the coin font that ShopScreen.draw uses, so it has to run before the shop
        // is first rendered.
        shop.init();
        shop.setCallback(gameScreen);
        GoldScreen gold = new GoldScreen(gameScreen, conf);
        gameScreen.setScreens(gameOver, pause, pass, shop, gold, mode);
        // Kept so that the next build can dispose these overlays before replacing them.
        overlays = new UiScreen[] {gameOver, pause, pass, shop, gold};
        nav.handleMessage("load_finish");
    }
}
