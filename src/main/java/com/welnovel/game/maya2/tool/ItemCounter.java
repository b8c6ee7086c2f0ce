/*
 * Lazily created singleton holding named int arrays, which load restores and save writes back in
 * the same "key=v1,v2" line format. Level stars are kept under mode names and item counts under
 * "shop", whose positions follow ITEMS. load should run before register, so register can extend
 * saved arrays rather than replace them. getValues returns the stored array itself, so writes into
 * it are kept.
 */
package com.welnovel.game.maya2.tool;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 计数数据：每个键一组整数，以 "key=v1,v2,..." 每行一键的文本读入和写出
 */
public final class ItemCounter {
    /**
     * The "shop" values in HappenGenerator's table order.
     */
    private static final List<String> ITEMS = Arrays.asList(
            "interval", "unused", "slow", "pause", "back", "universal",
            "arrow", "bomb", "lighting", "flash", "aim", "coins");
    private static ItemCounter instance;
    private final LinkedHashMap<String, int[]> values = new LinkedHashMap<>();

    public static ItemCounter getInstance() {
        if (instance == null) {
            instance = new ItemCounter();
        }
        return instance;
    }

    public final void load(String saved) {
        values.clear();
        // With no saved text every key stays absent until register adds it.
        if (saved == null) {
            return;
        }
        for (String line : saved.split("\n")) {
            int eq = line.indexOf('=');
            // Lines with no '=', or with '=' first, are skipped; a value that is not a number
            // throws NumberFormatException.
            if (eq > 0) {
                String[] parts = line.substring(eq + 1).trim().split(",");
                int[] numbers = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    numbers[i] = Integer.parseInt(parts[i].trim());
                }
                values.put(line.substring(0, eq).trim(), numbers);
            }
        }
    }

    // Keeps the loaded values of key, padded with zeros to size.
    public final void register(String key, int size) {
        int[] old = values.get(key);
        // A saved [3, 1] registered with size 5 becomes [3, 1, 0, 0, 0], while a longer saved
        // array keeps its length. The array is always replaced, so one fetched earlier through
        // getValues stops seeing changes.
        values.put(key, old == null ? new int[size] : Arrays.copyOf(old, Math.max(size, old.length)));
    }

    public final int[] getValues(String key) {
        return values.get(key);
    }

    public final int getCount(String name) {
        // name must be in ITEMS, because indexOf returns -1 for an unknown name. "coins" is index
        // 11, so "shop" must hold at least 12 values.
        return values.get("shop")[ITEMS.indexOf(name)];
    }

    public final void add(String name, int n) {
        // n may be negative; ShopScreen checks the coin count itself before adding -50.
        values.get("shop")[ITEMS.indexOf(name)] += n;
    }

    public final void consume(String name) {
        add(name, -1);
    }

    public final String save() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, int[]> entry : values.entrySet()) {
            text.append(entry.getKey()).append('=')
                    .append(Arrays.toString(entry.getValue()).replaceAll("[\\[\\] ]", "")).append('\n');
        }
        return text.toString();
    }
}
