/*
 * Draws a game scene in three layers and routes touch input. The constructor makes a UiController
 * from the mode and stage config, installs it as the libGDX input processor and pauses the owning
 * screen when the sprite named "pause" is clicked. addItem registers a BallStage and sets its
 * paths, destinations and warning arrows from the stage config. renderBackground draws controller
 * layer 1, renderWorld draws layer 0 and then each stage's back and update, and renderForeground
 * draws layer 2 and then each stage's front; each method opens and closes its own batch.
 */
package com.welnovel.game.maya2.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.welnovel.game.maya2.engine.BallStage;
import com.welnovel.game.maya2.tool.ClickableSprite;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.SpriteEventListener;
import com.welnovel.game.maya2.tool.UiController;

import java.util.ArrayList;

/**
 * 场景渲染与输入控制器
 */
public final class SceneRenderer {
    private Camera camera;
    /**
     * Stages in the order they were added; every render pass walks them in that order.
     */
    private ArrayList<BallStage> items = new ArrayList<>();
    private ConfigFile stageConf;
    private PolygonSpriteBatch polyBatch = new PolygonSpriteBatch();
    /**
     * Sized for 100 sprites; libGDX flushes the batch when it fills, so more still draw.
     */
    private SpriteBatch spriteBatch = new SpriteBatch(100);
    private ShapeResource shapes = new ShapeResource();
    private UiController controller;
    private Screen screen;

    public SceneRenderer(Screen gameScreen, Camera cam, ConfigFile conf, String mode) {
        camera = cam;
        stageConf = conf;
        controller = new UiController(mode, camera, stageConf);
        controller.init();
        screen = gameScreen;
        controller.setListener(new SpriteEventListener() {
            @Override
            public final void onPauseEvent(ClickableSprite sprite) {
                if (sprite.getName().equals("pause")) {
                    screen.pause();
                }
            }
        });
        // Replaces any earlier input processor, so from now on touches go to this controller.
        Gdx.input.setInputProcessor(controller);
    }

    public final UiController getController() {
        return controller;
    }

    public final void addItem(BallStage stage, int level) {
        items.add(stage);

        // Levels go in bands of 12: 1 to 12, or anything outside 1 to 120, uses r0; 13 to 24 uses
        // r1, and so on; 73 to 84 maps to r7, with later bands following from there. Example:
        // level 30 falls in 25 to 36 and gets r2.
        String movePath = "r0";
        if (level > 12 && level <= 24) {
            movePath = "r1";
        } else if (level > 24 && level <= 36) {
            movePath = "r2";
        } else if (level > 36 && level <= 48) {
            movePath = "r3";
        } else if (level > 48 && level <= 60) {
            movePath = "r4";
        } else if (level > 60 && level <= 72) {
            movePath = "r5";
        } else if (level > 72 && level <= 84) {
            movePath = "r7";
        } else if (level > 84 && level <= 96) {
            movePath = "r8";
        } else if (level > 96 && level <= 108) {
            movePath = "r9";
        } else if (level > 108 && level <= 120) {
            movePath = "r10";
        }

        // Every stage gets the same start path bs0 and the same destinations; only the move path
        // depends on level.
        stage.setPaths(
                stageConf.get("sbbbbb", "bs0"),
                stageConf.get("sbbbbb", movePath));
        stage.setDestinations(
                stageConf.get("sbbbbb", "dst0"),
                stageConf.get("sbbbbb", "dst1"));
        stage.setWarnArrows(
                stageConf.get("stage", "arrow_warn"),
                stageConf.get("stage", "arrow_warn_red"));
    }

    public final void renderWorld(float delta) {
        int i;
        spriteBatch.setProjectionMatrix(camera.combined);
        // Layer 0 is drawn with blending off, then blending is turned back on before the stages
        // draw.
        spriteBatch.disableBlending();
        spriteBatch.begin();
        controller.draw(spriteBatch, 0);
        spriteBatch.enableBlending();
        for (i = 0; i < items.size(); i++) {
            items.get(i).drawBack(spriteBatch);
        }
        for (i = 0; i < items.size(); i++) {
            // update takes the batch, so stage logic runs inside this begin/end and can draw while
            // it updates.
            items.get(i).update(spriteBatch, delta);
        }
        spriteBatch.end();
    }

    public final void renderBackground() {
        polyBatch.setProjectionMatrix(camera.combined);
        polyBatch.begin();
        polyBatch.end();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        // Layer 1 is drawn in its own batch pass with the batch's current blending state.
        controller.draw(spriteBatch, 1);
        spriteBatch.end();
    }

    public final void renderForeground() {
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.enableBlending();
        spriteBatch.begin();
        controller.draw(spriteBatch, 2);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).drawFront(spriteBatch);
        }
        spriteBatch.end();
    }

    /**
     * Owns one ShapeRenderer, which holds GL resources and must be released through dispose.
     */
    public final class ShapeResource implements Disposable {
        ShapeRenderer shapeRenderer = new ShapeRenderer();

        @Override
        public final void dispose() {
            shapeRenderer.dispose();
        }
    }
}
