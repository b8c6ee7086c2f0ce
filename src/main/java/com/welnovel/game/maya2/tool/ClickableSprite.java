/*
 * Sprite with a name used to route clicks and a pressed state switched by press and release. While
 * it is pressed and has a pressed image, draw shows that image instead.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sprite with a name and a pressed image, drawn instead while pressed.
 */
public class ClickableSprite extends Sprite {
    private Sprite pressedSprite;
    private boolean pressed = false;
    private String name = "";

    public ClickableSprite(Sprite sprite) {
        // The libGDX Sprite copy constructor copies region, size, position and colour.
        super(sprite);
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setPressedSprite(Sprite sprite) {
        pressedSprite = sprite;
    }

    public final void press() {
        pressed = true;
    }

    public final void release() {
        pressed = false;
    }

    public final boolean isPressed() {
        return pressed;
    }

    @Override
    public void draw(Batch batch) {
        if (pressed && pressedSprite != null) {
            // The pressed image draws at its own position, so whoever sets it must place it over
            // this sprite.
            pressedSprite.draw(batch);
        } else {
            super.draw(batch);
        }
    }
}
