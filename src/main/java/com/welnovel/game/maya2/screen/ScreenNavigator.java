/*
 * Routes between screens: screens call it to go back, to send named messages, and to send events
 * that carry one integer.
 */
package com.welnovel.game.maya2.screen;

/**
 * Where the screens send their routes; MainGame implements it.
 */
public interface ScreenNavigator {
    void back();

    void handleMessage(String msg);

    void handleEvent(String evt, int param);

    void enterStage(String mode, int level);

    void resumeGameScreen();
}
