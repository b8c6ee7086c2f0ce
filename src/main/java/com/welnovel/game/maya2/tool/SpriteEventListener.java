/*
 * UiScreen implements it and routes each click by the released sprite's name.
 */
package com.welnovel.game.maya2.tool;

/**
 * Called when a touch is released on a sprite of a UiController.
 */
public interface SpriteEventListener {
    void onPauseEvent(ClickableSprite sprite);
}
