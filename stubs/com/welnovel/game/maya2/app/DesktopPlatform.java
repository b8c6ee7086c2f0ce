/*
 * Answers each platform request by printing one line to the console and doing nothing else.
 */
package com.welnovel.game.maya2.app;

import com.welnovel.game.maya2.tool.PlatformBridge;

/**
 * Stand-in for the phone's platform services (share sheet, "more games" page, billing, ad hook):
 * it says on the console what was asked. purchase() answers unpaid and credits nothing.
 */
public final class DesktopPlatform implements PlatformBridge {
    @Override
    public final void share() {
        System.out.println("platform: share asked");
    }

    @Override
    public final void showMore() {
        System.out.println("platform: more games asked");
    }

    @Override
    public final void purchase() {
        System.out.println("platform: purchase asked, unpaid, nothing credited");
    }

    @Override
    public final void onGameStart() {
        System.out.println("platform: game started");
    }
}
