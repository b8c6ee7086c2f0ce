/*
 * Wraps a shared BitmapFont with its own text, position and scale. ConfigFile hands out a new
 * SpriteFont on each call, all over one font, so each instance sets its own scale before drawing.
 * Text starts empty, and setValue and updateValue both turn an int into text.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * A number or short text drawn with libGDX's own BitmapFont at a position and scale.
 */
public final class SpriteFont {
    private final BitmapFont font;
    private float scale;
    private float x;
    private float y;
    private String text = "";

    public SpriteFont(BitmapFont font, float scale) {
        this.font = font;
        this.scale = scale;
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setValue(int value) {
        text = String.valueOf(value);
    }

    public final void updateValue(int value) {
        setValue(value);
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void draw(Batch batch) {
        // The font is shared, so the scale is set on every draw.
        font.getData().setScale(scale);
        // libGDX draws with y at the top of the text, so callers give the upper edge; the scale
        // stays on the shared font after this call.
        font.draw(batch, text, x, y);
    }
}
