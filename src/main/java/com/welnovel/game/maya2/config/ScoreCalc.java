/*
 * Accumulates the level's score in static fields shared by all engines; reset clears them.
 */
package com.welnovel.game.maya2.config;

/** The level's score: 10 a ball, plus a bonus for long runs and combos that also sets the stars. */
public final class ScoreCalc {
    private static int score;
    private static int bonus;

    public static void reset() {
        score = 0;
        bonus = 0;
    }

    public static int getScore() {
        return score;
    }

    public static void add(int removed, int combo) {
        // Removing 5 balls at combo 2 gives extra 2*10 + 1*30 = 50 and adds 100 to the score; the
        // stars count only the extra part.
        int extra = Math.max(0, removed - 3) * 10 + Math.max(0, combo - 1) * 30;
        score += removed * 10 + extra;
        bonus += extra;
    }

    public static int getStars() {
        return bonus >= 100 ? 3 : bonus >= 30 ? 2 : 1;
    }
}
