/*
 * Implemented per platform; no method takes arguments or returns a result.
 */
package com.welnovel.game.maya2.tool;

/**
 * 平台接口：分享、更多游戏、支付与游戏开始的通知
 */
public interface PlatformBridge {
    void share();

    void showMore();

    void purchase();

    void onGameStart();
}
