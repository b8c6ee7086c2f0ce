/*
 * Loads numbered music and sound clips from the "music" and "sound" sections of a config, found
 * under data/sound/, and plays them by number. load must run before any play call, and each key is
 * parsed as an integer, so a non-numeric key throws during load. The inner ConfigFile is owned
 * here and freed in dispose along with every clip.
 */
package com.welnovel.game.maya2.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

/**
 * 音效配置：[music] 与 [sound] 两节，每行 "编号 = 文件"，文件在 data/sound/ 下
 */
public final class SoundConfig implements Loadable, Disposable {
    private final ConfigFile conf;
    private final HashMap<Integer, Music> music = new HashMap<>();
    private final HashMap<Integer, Sound> sounds = new HashMap<>();

    public SoundConfig(String path) {
        conf = new ConfigFile(path);
    }

    @Override
    public final void load() {
        conf.load();
        for (String key : conf.getKeys("music")) {
            music.put(Integer.valueOf(key), Gdx.audio.newMusic(
                    Gdx.files.internal("data/sound/" + conf.getString("music", key))));
        }
        for (String key : conf.getKeys("sound")) {
            sounds.put(Integer.valueOf(key), Gdx.audio.newSound(
                    Gdx.files.internal("data/sound/" + conf.getString("sound", key))));
        }
    }

    // Loops music i and stops every other one.
    public final void playMusic(int i) {
        for (Integer key : music.keySet()) {
            // key is an Integer and i an int, so != unboxes key and compares the values, not the
            // references.
            if (key != i) {
                music.get(key).stop();
            }
        }
        // A number with no music entry makes get return null, and the call throws
        // NullPointerException.
        music.get(i).setLooping(true);
        music.get(i).play();
    }

    public final void playSound(int i) {
        // libGDX's Sound.play starts a new instance on every call, so quick repeats overlap;
        // stopSound stops all instances of that sound.
        sounds.get(i).play();
    }

    public final void stopSound(int i) {
        sounds.get(i).stop();
    }

    public final void pauseSound(int i) {
        sounds.get(i).pause();
    }

    @Override
    public final void dispose() {
        for (Music m : music.values()) {
            m.dispose();
        }
        for (Sound s : sounds.values()) {
            s.dispose();
        }
        conf.dispose();
    }
}
