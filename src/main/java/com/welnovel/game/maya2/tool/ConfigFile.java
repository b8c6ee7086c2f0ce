/*
 * Parses a text config into named sections of key-to-token entries and hands out sprites, numbers
 * and fonts from them. load must run before any getter. It reads the file, keeps each section's
 * entries in file order, and loads each distinct png once into a shared texture map. Getters build
 * a new Sprite or array on every call, while the textures and the one BitmapFont stay owned here
 * until dispose.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 配置文件：[section] 下每行 "name = image.png w h [x y [layer]]" 或一串数字（路径的点）
 */
public final class ConfigFile implements Loadable, Disposable {
    private final String path;
    private final HashMap<String, LinkedHashMap<String, String[]>> sections = new HashMap<>();
    private final HashMap<String, Texture> textures = new HashMap<>();
    private BitmapFont font;

    public ConfigFile(String path) {
        this.path = path;
    }

    @Override
    public final void load() {
        LinkedHashMap<String, String[]> section = null;
        // Splitting on "\n" alone still handles CRLF files, because trim removes the trailing
        // "\r".
        for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // "[level]" names the section "level" by dropping the first and last characters; a
            // repeated header replaces the earlier section.
            if (line.startsWith("[")) {
                section = new LinkedHashMap<>();
                sections.put(line.substring(1, line.length() - 1), section);
                continue;
            }
            // Everything before the first '=' is the key and the rest is split on whitespace:
            // "cell = cell.png 100 100 40 600" gives key "cell" and tokens [cell.png, 100, 100,
            // 40, 600].
            int eq = line.indexOf('=');
            String[] values = line.substring(eq + 1).trim().split("\\s+");
            section.put(line.substring(0, eq).trim(), values);
            // Textures are keyed by file name under data/img/, so entries naming the same png
            // share one texture.
            if (values[0].endsWith(".png") && !textures.containsKey(values[0])) {
                textures.put(values[0], new Texture(Gdx.files.internal("data/img/" + values[0])));
            }
        }
    }

    // A sprite entry gives a new Sprite, any other entry its numbers; the caller's type decides.
    @SuppressWarnings("unchecked")
    public final <T> T get(String section, String key) {
        // The cast is unchecked, so a caller expecting the wrong type gets a ClassCastException at
        // its own assignment.
        String[] values = sections.get(section).get(key);
        if (values[0].endsWith(".png")) {
            return (T) getSprite(section, key);
        }
        return (T) getNumbers(section, key);
    }

    public final String getString(String section, String key) {
        return sections.get(section).get(key)[0];
    }

    public final float[] getNumbers(String section, String key) {
        LinkedHashMap<String, String[]> entries = sections.get(section);
        if (entries == null || !entries.containsKey(key)) {
            return null;
        }
        String[] values = entries.get(key);
        // For a sprite entry the png token is skipped, so "cell.png 100 100 40 600" yields {100,
        // 100, 40, 600}.
        int first = values[0].endsWith(".png") ? 1 : 0;
        float[] numbers = new float[values.length - first];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = Float.parseFloat(values[i + first]);
        }
        return numbers;
    }

    public final String[] getKeys(String section) {
        LinkedHashMap<String, String[]> entries = sections.get(section);
        // The keys come back in file order, because the section is a LinkedHashMap.
        return entries == null ? new String[0] : entries.keySet().toArray(new String[0]);
    }

    public final Sprite getSprite(String section, String name) {
        // Size comes from the first two numbers and the origin is centred for rotation and
        // scaling. Position is set only when at least four numbers are given, otherwise the sprite
        // stays at (0, 0).
        Sprite sprite = new Sprite(textures.get(sections.get(section).get(name)[0]));
        float[] numbers = getNumbers(section, name);
        sprite.setSize(numbers[0], numbers[1]);
        sprite.setOriginCenter();
        if (numbers.length >= 4) {
            sprite.setPosition(numbers[2], numbers[3]);
        }
        return sprite;
    }

    public final SpriteFont getFont(String name) {
        // One BitmapFont, made on first use, serves every font of this conf.
        if (font == null) {
            font = new BitmapFont();
        }
        // The font's scale is the first number of its entry in the "font" section, so "Coins = 2"
        // gives scale 2.
        return new SpriteFont(font, getNumbers("font", name)[0]);
    }

    @Override
    public final void dispose() {
        // Sprites already made from these textures can no longer be drawn after this.
        for (Texture texture : textures.values()) {
            texture.dispose();
        }
        textures.clear();
        if (font != null) {
            font.dispose();
        }
    }
}
