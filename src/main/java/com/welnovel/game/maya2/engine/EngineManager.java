/*
 * Combines the states of all the level's engines into one state, recomputed on every update. Game
 * over wins as soon as any engine reports it. Otherwise the result is title while any engine is
 * still in title, pass when every engine has passed, and run in all other cases. setState can
 * override the result until the next update.
 */
package com.welnovel.game.maya2.engine;

import com.welnovel.game.maya2.engine.RollEngine.EngineState;

import java.util.ArrayList;

/** The level's engines and their joint state: over when any chain reaches its hole, passed when all are cleared. */
public final class EngineManager {
    private final ArrayList<RollEngine> engines = new ArrayList<>();
    private EngineState state = EngineState.TitleState;

    public final void clear() {
        engines.clear();
        state = EngineState.TitleState;
    }

    public final void add(RollEngine engine) {
        engines.add(engine);
    }

    public final ArrayList<RollEngine> getEngines() {
        return engines;
    }

    public final void update(float delta) {
        int passed = 0;
        state = EngineState.RunState;
        for (RollEngine engine : engines) {
            EngineState s = engine.getState();
            if (s == EngineState.GameOverState) {
                state = s;
                // Returns early, so the engines after a game-over one are not examined.
                return;
            }
            passed += s == EngineState.GamePassState ? 1 : 0;
            state = s == EngineState.TitleState ? s : state;
        }
        // The passed > 0 check keeps an empty engine list from counting as passed; such a list
        // stays in run.
        state = passed > 0 && passed == engines.size() ? EngineState.GamePassState : state;
    }

    public final EngineState getState() {
        return state;
    }

    public final void setState(EngineState state) {
        this.state = state;
    }
}
