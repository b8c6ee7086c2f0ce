/*
 * The actions the game screen carries out for the overlays; GoldScreen sends its close and pack
 * buttons to the last two.
 */
package com.welnovel.game.maya2.engine;

/** What the overlays ask of the game screen. */
public interface GameCallback {
    void resumeGame();

    void restartLevel();

    void returnToMenu();

    void nextLevel();

    void openGold();

    void onGoldSelected(String name);

    void closeGold();
}
