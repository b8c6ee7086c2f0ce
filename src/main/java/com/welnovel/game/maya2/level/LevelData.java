/*
 * Derives a level's layout from its number: the frog's position, one or two stages, and each
 * chain's ball count and speed, with levels grouped in blocks of 12.
 */
package com.welnovel.game.maya2.level;

import com.welnovel.game.maya2.engine.BallStage;
import com.welnovel.game.maya2.frog.Frog;

import java.util.ArrayList;

/** What a level number makes: its frog, its stages, and the chains' size and speed. */
public final class LevelData {
    private final int level;

    public LevelData(int level) {
        this.level = level;
    }

    public final int getNumber() {
        return level;
    }

    public final Frog createFrog() {
        return new Frog(240, 400);
    }

    /**
     * Uses its argument rather than the stored number.
     */
    public final ArrayList<BallStage> getStages(int level) {
        // The last four levels of each block of 12 have two chains.
        ArrayList<BallStage> stages = new ArrayList<>();
        // Level 9 gives 8 % 12 = 8, so it has two chains; level 13 gives 0, so it has one.
        int count = (level - 1) % 12 >= 8 ? 2 : 1;
        for (int i = 0; i < count; i++) {
            stages.add(new BallStage(i));
        }
        return stages;
    }

    public final String getSceneName() {
        return "scene";
    }

    public final float[] getEngineParams(int level, int stageCount) {
        int block = (level - 1) / 12;
        int step = (level - 1) % 12;
        // Level 14 is block 1, step 1, which gives (40+2+2)/1 = 44 balls at speed 41.5. With two
        // stages, integer division splits 44 into 22 per chain and drops any remainder.
        return new float[] {(40 + 2 * step + 2 * block) / stageCount, 40 + step + block / 2f};
    }

    public static int getStageGroup(int level) {
        return level <= 192 ? 1 : 2;
    }
}
