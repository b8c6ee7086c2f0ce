/*
 * Runs the splash. Each render loads at most one registered Loadable, so a long list is spread
 * over many frames and drawing goes on between loads. When the item just loaded is the splash
 * config, its "splash" sprites are taken out and drawn from then on. Once every item is loaded and
 * the splash has been visible for at least SPLASH_TIME seconds, it starts music 0 and sends
 * "splash_finish".
 */
package com.welnovel.game.maya2.screen;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.welnovel.game.maya2.app.MainGame;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.GameContext;
import com.welnovel.game.maya2.tool.Loadable;

import java.util.ArrayList;

/**
 * Loads one item a frame under the splash, then starts the menu music and sends "splash_finish".
 */
public final class LoadingScreen extends ScreenAdapter {
    private static final float SPLASH_TIME = 1f;
    private final ScreenNavigator nav;
    private final ArrayList<Loadable> loadables = new ArrayList<>();
    private final ArrayList<Sprite> splash = new ArrayList<>();
    private final SpriteBatch batch = new SpriteBatch(100);
    private ConfigFile splashConf;
    private int loaded = 0;
    private float time = 0f;

    public LoadingScreen(ScreenNavigator nav) {
        this.nav = nav;
    }

    public final void addLoadable(Loadable loadable) {
        loadables.add(loadable);
    }

    public final void setSplashConfig(ConfigFile conf) {
        splashConf = conf;
    }

    @Override
    public final void render(float delta) {
        // loaded counts the items already done and is also the index of the next one.
        if (loaded < loadables.size()) {
            Loadable next = loadables.get(loaded++);
            next.load();
            // The match is by identity, so setSplashConfig must receive the very object passed to
            // addLoadable, and must be called before that item loads.
            if (next == splashConf) {
                for (String name : splashConf.getKeys("splash")) {
                    splash.add(splashConf.getSprite("splash", name));
                }
            }
        }
        // The clock runs from the first frame the splash is drawn.
        if (!splash.isEmpty()) {
            time += delta;
        }
        batch.setProjectionMatrix(GameContext.getInstance().getCamera().combined);
        batch.begin();
        for (Sprite sprite : splash) {
            sprite.draw(batch);
        }
        batch.end();
        // If the splash config loads first and two more items follow, loading is done by frame 3,
        // but at 60 fps the message waits about 60 frames. The condition stays true afterwards, so
        // it fires on every later frame until the navigator switches screens.
        if (loaded == loadables.size() && time >= SPLASH_TIME) {
            MainGame.soundConf.playMusic(0);
            nav.handleMessage("splash_finish");
        }
    }

    @Override
    public final void dispose() {
        batch.dispose();
    }
}
