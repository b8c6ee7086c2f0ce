/*
 * Lets LoadingScreen schedule loading work, one load call per frame.
 */
package com.welnovel.game.maya2.tool;

/**
 * 可加载资源：LoadingScreen 逐个调用 load()
 */
public interface Loadable {
    void load();
}
