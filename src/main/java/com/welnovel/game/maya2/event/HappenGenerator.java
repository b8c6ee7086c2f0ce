/*
 * Fires random in-game events on a timer: each time the interval passes, update takes the next of
 * 200 pre-rolled numbers in 0 to 999, finds the first table entry whose range holds it and calls
 * the matching listener method. The range table and interval are static, so setHappenConfig widens
 * ranges for every instance at once. setListener must run before update, because it both sets the
 * listener that update calls and fills the roll table.
 */
package com.welnovel.game.maya2.event;

import java.util.Random;

public final class HappenGenerator {
    private Random random;
    private int baseDelay = 18;
    private int delayStep = 10;
    HappenListener listener;
    /**
     * Starts at -2, so with no bonus the first check comes after 5 seconds of play instead of 3.
     */
    private float timer = -2.0f;
    static private float interval = 3.0f;
    private int[] randomTable = new int[200];
    /**
     * Only indexes 0 to 99 are read: update starts at 20 and wraps to 0 on reaching 100.
     */
    private int tableIndex = 20;

    /**
     * Entries 0 and 1 never fire: update scans from index 2, and entry 0's value instead shortens
     * the interval. Each event's window runs from min to max plus its value, checked in order, so
     * when widened windows overlap the earlier event wins.
     */
    private static HappenConfig[] happenTable = {
            new HappenConfig(-200, -190, null),
            new HappenConfig(-100, -90, null),
            new HappenConfig(0, 20, "slowHappen"),
            new HappenConfig(100, 120, "pauseHappen"),
            new HappenConfig(200, 220, "backHappen"),
            new HappenConfig(300, 320, "universalHappen"),
            new HappenConfig(400, 420, "arrowHappen"),
            new HappenConfig(500, 520, "bombHappen"),
            new HappenConfig(600, 620, "lightbombHappen"),
            new HappenConfig(700, 720, "lightBallHappen"),
            new HappenConfig(800, 820, "aimHappen"),
            new HappenConfig(900, 920, "coinHappen")
    };

    public HappenGenerator() {
        random = new Random();
    }

    public static void reset() {
    }

    static final class HappenConfig {
        final int minValue;
        int maxValue;
        int probability;
        String eventName;
        int param;
        int duration;

        /**
         * param, 30 for every entry, is the value passed to listener methods that take one.
         */
        public HappenConfig(int min, int max, String name) {
            minValue = min;
            maxValue = max;
            probability = 0;
            eventName = name;
            param = 30;
            duration = 26;
        }
    }

    public final void setListener(HappenListener listener) {
        this.listener = listener;
        for (int i = 0; i < 200; i++) {
            this.randomTable[i] = this.random.nextInt(1000);
        }
    }

    /**
     * 设置各事件的附加值，-1 视为 0
     *
     * @param config 附加值数组
     */
    public static void setHappenConfig(int[] config) {
        // An array shorter than the 12-entry table is rejected with a message and leaves all
        // values unchanged; extra elements are ignored.
        if (config.length < happenTable.length) {
            System.err.println("show data small!");
        } else {
            for (int i = 0; i < happenTable.length; i++) {
                happenTable[i].probability = config[i] == -1 ? 0 : config[i];
            }
        }
    }

    public final void update(float delta) {
        // Clamps long frames to 0.1 s, so a stall adds at most 0.1 s to the timer.
        if (delta > 0.1f) {
            delta = 0.1f;
        }
        this.timer += delta;
        // Example: an entry 0 value of 10 makes the threshold 3.0 - 1.0 = 2.0 s. The timer resets
        // on every check, even when no event matches.
        if (this.timer > interval - happenTable[0].probability / 10.0f) {
            this.timer = 0.0f;
            if (this.tableIndex >= 100) {
                this.tableIndex = 0;
            }
            int roll = this.randomTable[this.tableIndex++];
            int i = 2;
            while (i < happenTable.length) {
                // Example: slow with a value of 5 matches rolls 0 to 24; a roll of 50 matches
                // nothing, so no event fires.
                if (roll >= happenTable[i].minValue && roll < happenTable[i].maxValue + happenTable[i].probability) {
                    String str = happenTable[i].eventName;
                    int p = happenTable[i].param;
                    if (str != null) {
                        if (str.equals("slowHappen")) {
                            this.listener.onSlow(p);
                            return;
                        }
                        if (str.equals("pauseHappen")) {
                            this.listener.onPause(p);
                            return;
                        }
                        if (str.equals("backHappen")) {
                            this.listener.onBack(p);
                            return;
                        }
                        if (str.equals("universalHappen")) {
                            this.listener.onUniversal();
                            return;
                        }
                        if (str.equals("arrowHappen")) {
                            this.listener.onArrow(p);
                            return;
                        }
                        if (str.equals("bombHappen")) {
                            this.listener.onBomb(p);
                            return;
                        }
                        if (str.equals("lightbombHappen")) {
                            this.listener.onLightBomb(p);
                            return;
                        }
                        if (str.equals("lightBallHappen")) {
                            this.listener.onLightBall(p);
                            return;
                        }
                        if (str.equals("aimHappen")) {
                            this.listener.onAim(p);
                            return;
                        }
                        if (str.equals("coinHappen")) {
                            this.listener.onCoin();
                            return;
                        }
                    }
                    // Returns after the first match, so each check fires at most one event.
                    return;
                } else {
                    i++;
                }
            }
        }
    }
}
