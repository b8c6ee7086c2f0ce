/*
 * Starts the game in a fixed 480 x 800 desktop window and keeps its save file across runs. main
 * builds a Window for the save path under the user's home directory and hands it, with the
 * settings from config, to the LWJGL3 backend, which then drives the Window's lifecycle callbacks.
 * The Window reads the save text once, when it is built and before any callback runs, and passes
 * it to MainGame. On dispose it writes the item counter's saved text back to the same path.
 */
package com.welnovel.game.maya2.app;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welnovel.game.maya2.tool.ItemCounter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * 桌面启动器：480 x 800 窗口，存档在 ~/.maya2/save.txt
 */
public final class DesktopLauncher {
    public static void main(String[] args) throws IOException {
        // The backend constructor runs the application loop, so main returns only after the window
        // has closed and dispose has run.
        new Lwjgl3Application(new Window(Paths.get(System.getProperty("user.home"), ".maya2", "save.txt")),
                config());
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        config.setForegroundFPS(60);
        return config;
    }

    /**
     * MainGame in the window: the saved data is read at start and written back when the window
     * closes, and Escape is the back key.
     */
    public static class Window extends ApplicationAdapter {
        public final MainGame game;
        private final Path save;

        public Window(Path save) throws IOException {
            this.save = save;
            // A missing file gives null rather than an empty string, so a first run hands MainGame
            // no saved text; a file that exists but cannot be read makes the constructor throw
            // IOException.
            game = new MainGame(new DesktopPlatform(), Files.exists(save) ? Files.readString(save) : null);
        }

        @Override
        public void create() {
            game.create();
        }

        @Override
        public void resize(int width, int height) {
            game.resize(width, height);
        }

        @Override
        public void render() {
            // This is checked once per frame before rendering, so one Escape press triggers back()
            // only once.
            if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
                game.back();
            }
            game.render();
        }

        @Override
        public void pause() {
            game.pause();
        }

        @Override
        public void resume() {
            game.resume();
        }

        @Override
        public void dispose() {
            game.dispose();
            try {
                // The directory does not exist before the first save, so it is created on demand;
                // if it already exists, createDirectories leaves it as it is.
                Files.createDirectories(save.getParent());
                // The saved text comes from ItemCounter rather than from game, and it is written
                // after game.dispose() has run.
                Files.writeString(save, ItemCounter.getInstance().save());
            } catch (IOException e) {
                // dispose cannot declare checked exceptions, so a failed write is rethrown
                // unchecked.
                throw new UncheckedIOException(e);
            }
        }
    }
}
