/*
 * Eagerly created singleton that holds the one orthographic camera every batch projects through,
 * so all screens share the same world coordinates.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Holds the camera every screen shares: 480 x 800, y up.
 */
public final class GameContext {
    private static final GameContext instance = new GameContext();
    private final OrthographicCamera camera = new OrthographicCamera();

    private GameContext() {
        camera.setToOrtho(false, 480, 800);
    }

    public static GameContext getInstance() {
        return instance;
    }

    public final OrthographicCamera getCamera() {
        return camera;
    }
}
