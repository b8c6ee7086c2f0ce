/*
 * Base for menu screens and in-game overlays. The constructor builds a UiController for one
 * section of the conf and sets itself as its listener. Each render draws the controller's layers 0
 * to 2 and then the subclass's draw, all inside one batch. Touch releases arrive in onPauseEvent,
 * which plays a sound and passes the sprite's name to clicked. Menu screens override clicked,
 * while overlays keep it and rely on the callback, since they have no navigator.
 */
package com.welnovel.game.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.welnovel.game.maya2.app.MainGame;
import com.welnovel.game.maya2.engine.GameCallback;
import com.welnovel.game.maya2.tool.ClickableSprite;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.GameContext;
import com.welnovel.game.maya2.tool.SpriteEventListener;
import com.welnovel.game.maya2.tool.UiController;

/**
 * A screen or overlay made of one stage.conf section: its sprites by layer, buttons to clicked().
 */
abstract class UiScreen extends ScreenAdapter implements SpriteEventListener {
    protected final ScreenNavigator nav;
    protected final ConfigFile conf;
    protected final UiController controller;
    protected GameCallback callback;
    /**
     * Each screen owns its own batch, which dispose frees.
     */
    private final SpriteBatch batch = new SpriteBatch(100);

    UiScreen(ScreenNavigator nav, ConfigFile conf, String section) {
        this.nav = nav;
        this.conf = conf;
        controller = new UiController(section, GameContext.getInstance().getCamera(), conf);
        controller.init();
        controller.setListener(this);
    }

    // With a callback the screen is drawn over the frozen game, so its "bg" panel is translucent.
    public final void setCallback(GameCallback callback) {
        this.callback = callback;
        // A screen opened from the menu never calls this, so its panel keeps the alpha it was
        // loaded with.
        controller.find("bg").setAlpha(callback == null ? 1f : 0.7f);
    }

    // The overlays' buttons and any screen's close; the menu's screens add their own.
    protected void clicked(String name) {
        if (name.equals("resume")) {
            callback.resumeGame();
        } else if (name.equals("restart")) {
            callback.restartLevel();
        } else if (name.equals("next")) {
            callback.nextLevel();
        } else if (name.equals("menu")) {
            callback.returnToMenu();
        } else if (name.equals("close")) {
            nav.back();
        }
    }

    // Draws over the sprites, batch begun.
    protected void draw(Batch batch) {
    }

    @Override
    public final void onPauseEvent(ClickableSprite sprite) {
        // Taps on the background panel are ignored, so they play no sound and call nothing.
        if (!sprite.getName().equals("bg")) {
            MainGame.soundConf.playSound(18);
            clicked(sprite.getName());
        }
    }

    @Override
    public void show() {
        // Replaces the previous input processor, so only the screen shown last receives touches.
        Gdx.input.setInputProcessor(controller);
    }

    @Override
    public void render(float delta) {
        batch.setProjectionMatrix(GameContext.getInstance().getCamera().combined);
        batch.begin();
        // Layers draw from 0 upward, so higher layers cover lower ones.
        for (int layer = 0; layer < 3; layer++) {
            controller.draw(batch, layer);
        }
        // Subclass drawing comes last, above every layer, before the batch ends.
        draw(batch);
        batch.end();
    }

    @Override
    public final void dispose() {
        batch.dispose();
    }
}
