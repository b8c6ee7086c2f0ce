/*
 * A single mutable static flag, on by default, that turns items on or off.
 */
package com.welnovel.game.maya2.config;

/** Switches read when a GameScreen is built. */
public final class GameConfig {
    public static boolean itemsEnabled = true;
}
