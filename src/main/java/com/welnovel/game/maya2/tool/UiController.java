/*
 * Builds clickable sprites from one section of a ConfigFile and routes touches to them. init reads
 * each key's sprite and numbers, taking the fifth number as the layer (0 when absent), and add
 * stores sprite and layer in two parallel lists. The owner calls draw once per layer. touchDown
 * presses every visible sprite under the unprojected point, and touchUp reports the pressed ones
 * still under it before releasing all. Both handlers return false, so later input processors also
 * see each touch.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * The sprites of one conf section, drawn by layer; a touch released on a pressed sprite reaches the
 * listener with that sprite.
 */
public final class UiController extends InputAdapter {
    private final String mode;
    private final Camera camera;
    private final ConfigFile conf;
    private final ArrayList<ClickableSprite> sprites = new ArrayList<>();
    /**
     * Parallel to sprites: entry i is the layer of sprite i. Only add appends to either list,
     * which keeps the two the same length.
     */
    private final ArrayList<Integer> layers = new ArrayList<>();
    private final Vector3 point = new Vector3();
    private SpriteEventListener listener;

    public UiController(String mode, Camera camera, ConfigFile conf) {
        this.mode = mode;
        this.camera = camera;
        this.conf = conf;
    }

    public final void init() {
        for (String name : conf.getKeys(mode)) {
            float[] numbers = conf.getNumbers(mode, name);
            // Five numbers ending in 2 give layer 2; four or fewer numbers give layer 0.
            int layer = numbers.length > 4 ? (int) numbers[4] : 0;
            ClickableSprite sprite = new ClickableSprite(conf.getSprite(mode, name));
            // Layer 0 holds backgrounds: they take touches but show no pressed image.
            if (layer > 0) {
                // A second getSprite call, so graying the pressed image leaves the normal sprite's
                // colour alone; MenuFlowTest checks that each call yields a new sprite.
                Sprite pressed = conf.getSprite(mode, name);
                pressed.setColor(Color.GRAY);
                sprite.setPressedSprite(pressed);
            }
            sprite.setName(name);
            add(sprite, layer);
        }
    }

    public final void add(ClickableSprite sprite, int layer) {
        sprites.add(sprite);
        layers.add(layer);
    }

    /**
     * Linear search; with duplicate names the first added sprite wins, and null comes back when
     * nothing matches.
     */
    public final ClickableSprite find(String name) {
        for (ClickableSprite sprite : sprites) {
            if (sprite.getName().equals(name)) {
                return sprite;
            }
        }
        return null;
    }

    public final void setListener(SpriteEventListener listener) {
        this.listener = listener;
    }

    // Sprites whose alpha is 0 are hidden: neither drawn nor hit.
    public final void draw(Batch batch, int layer) {
        for (int i = 0; i < sprites.size(); i++) {
            if (layers.get(i) == layer && sprites.get(i).getColor().a > 0) {
                sprites.get(i).draw(batch);
            }
        }
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        // Turns screen coordinates, y down, into world coordinates held in the reused point
        // vector.
        camera.unproject(point.set(x, y, 0));
        for (ClickableSprite sprite : sprites) {
            // Every overlapping visible sprite is pressed, not only the topmost one, so stacked
            // sprites can all fire on release.
            if (sprite.getColor().a > 0 && HitTester.hit(point, sprite.getBoundingRectangle())) {
                sprite.press();
            }
        }
        return false;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        camera.unproject(point.set(x, y, 0));
        ArrayList<ClickableSprite> hit = new ArrayList<>();
        for (ClickableSprite sprite : sprites) {
            if (sprite.isPressed() && sprite.getColor().a > 0
                    && HitTester.hit(point, sprite.getBoundingRectangle())) {
                hit.add(sprite);
            }
            // Every sprite is released whether it was hit or not, so a press dragged off a sprite
            // is dropped.
            sprite.release();
        }
        // Collected first: a listener may switch screens or rebuild this controller's sprites.
        for (ClickableSprite sprite : hit) {
            if (listener != null) {
                listener.onPauseEvent(sprite);
            }
        }
        return false;
    }
}
