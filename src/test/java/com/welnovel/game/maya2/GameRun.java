/*
 * Drives a whole game session for tests. The constructor writes the given save text to a temp
 * file, or deletes the file so the game starts with no save. It then wraps the launcher's window
 * so each render draws the game, records the screen's class name when it changes and polls the
 * current step. Tests queue steps with step, act, touch, at, back and frames, then call start.
 * start blocks inside the LWJGL3 application until every step has held and exit is called, or
 * until an AssertionError ends the run. Steps run on the render thread, so they may read and
 * change game state directly.
 */
package com.welnovel.game.maya2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.welnovel.game.maya2.app.DesktopLauncher;
import com.welnovel.game.maya2.app.MainGame;
import com.welnovel.game.maya2.engine.EngineManager;
import com.welnovel.game.maya2.engine.RollEngine;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as the launcher does, in a real window, and runs the steps one per frame on the
 * render thread; a step that returns false is tried again next frame, for at most 600 frames.
 */
public final class GameRun {
    public final Path save;
    public final MainGame game;
    /**
     * Screen class names in the order they appeared, with consecutive repeats collapsed to one
     * entry.
     */
    public final ArrayList<String> seen = new ArrayList<>();
    private final DesktopLauncher.Window window;
    private final ArrayList<BooleanSupplier> steps = new ArrayList<>();

    public GameRun(String saved) throws IOException {
        save = Files.createTempFile("maya2", ".txt");
        if (saved == null) {
            // A null save leaves only the temp path, so the game sees no save file at start but
            // writes one there on exit.
            Files.delete(save);
        } else {
            Files.writeString(save, saved);
        }
        window = new DesktopLauncher.Window(save) {
            private int index = 0;
            private int waited = 0;

            @Override
            public void render() {
                super.render();
                // game is assigned after the window is built, but render only runs once start has
                // launched the application.
                String name = game.getScreen().getClass().getSimpleName();
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(name)) {
                    seen.add(name);
                }
                // Once every step has held, exit is requested on this frame; steps are never
                // reset, so a run cannot be started twice.
                if (index == steps.size()) {
                    Gdx.app.exit();
                } else if (steps.get(index).getAsBoolean()) {
                    index++;
                    waited = 0;
                } else if (++waited > 600) {
                    throw new AssertionError("step " + index + " never held");
                }
            }
        };
        game = window.game;
        // Every run waits for the menu first.
        at("MenuScreen");
    }

    public boolean on(String screen) {
        return game.getScreen().getClass().getSimpleName().equals(screen);
    }

    public GameRun at(String screen) {
        return step(() -> on(screen));
    }

    public GameRun back() {
        return act(game::back);
    }

    public String state() {
        return field(game.getScreen(), "state").toString();
    }

    public RollEngine engine(int i) {
        EngineManager manager = field(game.getScreen(), "engineManager");
        return manager.getEngines().get(i);
    }

    /**
     * A private field of the game's objects, read as the tests need it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField sees only the runtime class's own fields, so a field declared in a
            // superclass fails with AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public GameRun step(BooleanSupplier step) {
        steps.add(step);
        return this;
    }

    public GameRun act(Runnable action) {
        // The action runs exactly once, because the step always holds on its first poll.
        return step(() -> {
            action.run();
            return true;
        });
    }

    /**
     * A touch pressed and released at (x, y) in the 480 x 800 world, y up.
     */
    public GameRun touch(int x, int y) {
        return act(() -> press(x, y));
    }

    public void press(float x, float y) {
        // Calls the current input processor directly on the render thread. Flipping y for an
        // 800-tall window turns world y 779 into screen y 21.
        Gdx.input.getInputProcessor().touchDown((int) x, 800 - (int) y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) x, 800 - (int) y, 0, 0);
    }

    public GameRun frames(int n) {
        int[] left = {n};
        // The counter sits in an array so the lambda can change it; frames(10) holds on its tenth
        // poll, when 10 has been counted down to 0.
        return step(() -> --left[0] <= 0);
    }

    public void start() {
        new Lwjgl3Application(window, DesktopLauncher.config());
    }
}
