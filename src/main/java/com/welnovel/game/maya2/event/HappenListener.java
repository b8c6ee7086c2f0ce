/*
 * Callbacks that HappenGenerator.update invokes, one per event kind, receiving the entry's param
 * where taken.
 */
package com.welnovel.game.maya2.event;

public interface HappenListener {
    void onSlow(int param);

    void onPause(int param);

    void onBack(int param);

    void onLightBall(int param);

    void onAim(int param);

    void onUniversal();

    void onArrow(int param);

    void onLightBomb(int param);

    void onBomb(int param);

    void onCoin();
}
