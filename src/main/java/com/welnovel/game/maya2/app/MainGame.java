/*
 * Runs the game as a libGDX Game that owns every screen and moves between them when screens send
 * string messages and events back through the ScreenNavigator methods. create loads the stage,
 * splash, action and sound configs behind a loading screen and restores counters from the launch
 * argument. The menu, shop, help and stage-select screens are built only when the message
 * "splash_finish" arrives, so navigation before that point has no screens to go to. The platform
 * bridge and sound config are static, so they are shared process-wide rather than tied to one
 * instance.
 */
package com.welnovel.game.maya2.app;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.welnovel.game.maya2.event.HappenGenerator;
import com.welnovel.game.maya2.level.LevelData;
import com.welnovel.game.maya2.screen.GameScreen;
import com.welnovel.game.maya2.screen.HelpScreen;
import com.welnovel.game.maya2.screen.LevelLoadingScreen;
import com.welnovel.game.maya2.screen.LoadingScreen;
import com.welnovel.game.maya2.screen.MainScreen;
import com.welnovel.game.maya2.screen.MenuScreen;
import com.welnovel.game.maya2.screen.PauseScreen;
import com.welnovel.game.maya2.screen.PropsShopScreen;
import com.welnovel.game.maya2.screen.ScreenNavigator;
import com.welnovel.game.maya2.screen.ShopBuyScreen;
import com.welnovel.game.maya2.screen.ShopScreen;
import com.welnovel.game.maya2.screen.StageSelectScreen;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.ItemCounter;
import com.welnovel.game.maya2.tool.PlatformBridge;
import com.welnovel.game.maya2.tool.SoundConfig;

/**
 * 游戏主入口
 * 管理各个场景之间的切换
 */
public final class MainGame extends Game implements ScreenNavigator {
    /**
     * 平台接口
     */
    public static PlatformBridge platform = null;

    // ── UI 场景 ──
    private MenuScreen menuScreen;
    private MainScreen mainScreen;
    private HelpScreen helpScreen;
    private LevelLoadingScreen levelScreen;
    private ShopScreen shopScreen;
    private ShopBuyScreen shopBuyScreen;
    private PropsShopScreen propsShopScreen;
    /**
     * Story and challenge selection use the same screen class, told apart by the mode string given
     * when handleMessage builds them.
     */
    private StageSelectScreen storyMenu;
    private StageSelectScreen challengeMenu;

    // ── 资源与配置 ──
    private LoadingScreen loader;
    private ConfigFile stageConf;
    private ConfigFile splashConf;
    private ConfigFile actionConf;
    /**
     * Static so one sound config is shared; dispose and pause reach it directly.
     */
    public static SoundConfig soundConf;

    private boolean firstRun = false;
    long frameRate = 22;
    boolean firstFrame = true;

    /**
     * Saved data given to the constructor; create hands it to ItemCounter.load before any counter
     * group is registered.
     */
    private String launchArg;

    /**
     * 构造函数：绑定平台接口，保存启动参数
     */
    public MainGame(PlatformBridge platformRef, String savedData) {
        // firstRun is true only from construction until the end of create.
        firstRun = true;
        platform = platformRef;
        launchArg = savedData;
    }

    /**
     * 初始化：加载配置文件，创建资源加载器，注册计数数据
     */
    @Override
    public final void create() {
        // 加载配置
        stageConf = new ConfigFile("data/conf/stage.conf");
        splashConf = new ConfigFile("data/conf/splash.conf");
        actionConf = new ConfigFile("data/conf/action.conf");
        soundConf = new SoundConfig("data/sound/sound.conf");

        // 启动资源加载器
        loader = new LoadingScreen(this);
        // Each config is queued on the loader, and setScreen below makes the loading screen
        // current at once.
        loader.addLoadable(splashConf);
        loader.addLoadable(stageConf);
        loader.addLoadable(actionConf);
        loader.addLoadable(soundConf);
        loader.setSplashConfig(splashConf);
        setScreen(loader);

        // 初始化计数数据
        ItemCounter.getInstance().load(launchArg);
        // Counters are loaded from the saved data first, then three groups are registered with
        // sizes 384, 384 and 12.
        ItemCounter.getInstance().register("story", 384);
        ItemCounter.getInstance().register("challenge", 384);
        ItemCounter.getInstance().register("shop", 12);
        // The 12 shop values feed HappenGenerator's 12-entry event table; a shorter array would be
        // rejected there.
        HappenGenerator.setHappenConfig(ItemCounter.getInstance().getValues("shop"));

        // Asks libGDX for a frame, which matters when continuous rendering is off.
        Gdx.graphics.requestRendering();
        firstRun = false;
    }

    /**
     * 卸载资源
     */
    @Override
    public final void dispose() {
        // Releases the four configs that create made.
        soundConf.dispose();
        stageConf.dispose();
        splashConf.dispose();
        actionConf.dispose();
    }

    /**
     * 渲染循环
     */
    @Override
    public final void render() {
        // Clears to opaque black every frame before the current screen draws, so nothing from the
        // last frame shows through; the screen gets libGDX's frame delta in seconds.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        getScreen().render(Gdx.graphics.getDeltaTime());
        // Turns false after the first frame and never goes back.
        firstFrame = false;
    }

    /**
     * 恢复
     */
    @Override
    public final void resume() {
    }

    /**
     * 暂停
     */
    @Override
    public final void pause() {
        // Only a current game screen reacts when the app is paused: the screen is paused and
        // pauseSound is called with 0; any other screen is left as it is.
        if (getScreen() instanceof GameScreen) {
            getScreen().pause();
            soundConf.pauseSound(0);
        }
    }

    @Override
    public final void resumeGameScreen() {
        // Resumes only when a game screen is current, so calls from other screens do nothing.
        if (getScreen() instanceof GameScreen) {
            getScreen().resume();
        }
    }

    private void switchScreen(Screen screen) {
        // Skips setScreen when the target is already current, so libGDX's Game does not call hide
        // and then show on the same screen again. The current screen must not be null here.
        if (!getScreen().equals(screen)) {
            setScreen(screen);
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public final void back() {
        // Back does nothing on the menu or on any screen not listed here, such as the shop or
        // level loading screen; from a game screen it only pauses, and from the pause screen it
        // returns to the level's game screen and resumes it.
        if (getScreen() instanceof MenuScreen) {
            return;
        } else if (getScreen() instanceof StageSelectScreen) {
            switchScreen(menuScreen);
        } else if (getScreen() instanceof GameScreen) {
            getScreen().pause();
        } else if (getScreen() instanceof MainScreen) {
            switchScreen(menuScreen);
        } else if (getScreen() instanceof PauseScreen) {
            // The game screen comes from levelScreen, so a level must have been loaded before the
            // pause screen can appear.
            switchScreen(levelScreen.getGameScreen());
            levelScreen.getGameScreen().resume();
        } else if (getScreen() instanceof HelpScreen) {
            switchScreen(menuScreen);
        } else if (getScreen() instanceof ShopBuyScreen) {
            switchScreen(shopScreen);
        }
    }

    /**
     * 处理字符串事件
     */
    @Override
    public final void handleMessage(String msg) {
        // splash_finish builds every UI screen once; later messages only switch between these same
        // instances, so any state held on them carries over between visits.
        if (msg.equals("splash_finish")) {
            menuScreen = new MenuScreen(this, stageConf, actionConf);
            mainScreen = new MainScreen(this, stageConf);
            levelScreen = new LevelLoadingScreen(this, stageConf, actionConf);
            helpScreen = new HelpScreen(this, stageConf);
            shopScreen = new ShopScreen(this, stageConf, actionConf, "shop");
            // init is called on the shop, props shop and both stage-select screens, and not on the
            // others.
            shopScreen.init();
            shopBuyScreen = new ShopBuyScreen(this, stageConf, actionConf);
            propsShopScreen = new PropsShopScreen(this, stageConf, actionConf, "shop");
            propsShopScreen.init();
            storyMenu = new StageSelectScreen(this, stageConf, "story");
            challengeMenu = new StageSelectScreen(this, stageConf, "challenge");
            challengeMenu.init();
            storyMenu.init();
            switchScreen(menuScreen);
        } else if (msg.equals("show_story")) {
            switchScreen(storyMenu);
        } else if (msg.equals("show_challenge")) {
            switchScreen(challengeMenu);
        } else if (msg.equals("mode_level")) {
            // 不做处理
            return;
        } else if (msg.equals("load_finish")) {
            // On load_finish the game screen held by the level loader becomes current.
            switchScreen(levelScreen.getGameScreen());
        } else if (msg.equals("over_menu")) {
            switchScreen(menuScreen);
        } else if (msg.equals("show_shop")) {
            switchScreen(shopScreen);
        } else if (msg.equals("re_menu")) {
            switchScreen(menuScreen);
        } else if (msg.equals("show_help")) {
            switchScreen(helpScreen);
        } else if (msg.equals("show_share")) {
            // Platform actions are skipped when no bridge was given, so these messages are
            // harmless without one.
            if (platform != null) {
                platform.share();
            }
        } else if (msg.equals("show_more")) {
            if (platform != null) {
                platform.showMore();
            }
        } else if (msg.equals("show_rate")) {
            if (platform != null) {
                // 不做处理
            }
        } else if (msg.equals("show_shop")) {
            switchScreen(shopScreen);
        } else if (msg.equals("show_shop_buy")) {
            switchScreen(shopBuyScreen);
        } else if (msg.equals("shop_buy1")) {
            // All six buy messages make the same purchase call, with no argument telling them
            // apart.
            if (platform != null) {
                platform.purchase();
            }
        } else if (msg.equals("shop_buy2")) {
            if (platform != null) {
                platform.purchase();
            }
        } else if (msg.equals("shop_buy3")) {
            if (platform != null) {
                platform.purchase();
            }
        } else if (msg.equals("shop_buy4")) {
            if (platform != null) {
                platform.purchase();
            }
        } else if (msg.equals("shop_buy5")) {
            if (platform != null) {
                platform.purchase();
            }
        } else if (msg.equals("shop_buy6")) {
            if (platform != null) {
                platform.purchase();
            }
        } else if (msg.equals("show_shop_buy_props_ok")) {
            if (platform != null) {
                // 不做处理
            }
        } else if (msg.equals("show_shop_gaming")) {
            // 不做处理
            return;
        } else if (msg.equals("show_shop_buy_gaming")) {
            switchScreen(shopBuyScreen);
        }
    }

    @Override
    public final void handleEvent(String evt, int param) {
        // param is the level number, and its stage group picks the config folder: a group of 3
        // gives data/main/sg3/config.conf. A new ConfigFile is built on every entry.
        if (evt.equals("main_hide")) {
            switchScreen(mainScreen);
        } else if (evt.equals("challenge")) {
            levelScreen.setLevel(param);
            levelScreen.setConfig(new ConfigFile(
                    "data/main/sg" + LevelData.getStageGroup(param) + "/config.conf"), "challenge");
            switchScreen(levelScreen);
        } else if (evt.equals("story")) {
            levelScreen.setLevel(param);
            levelScreen.setConfig(new ConfigFile(
                    "data/main/sg" + LevelData.getStageGroup(param) + "/config.conf"), "story");
            switchScreen(levelScreen);
        }
    }

    @Override
    public final void enterStage(String mode, int param) {
        // Works like the story and challenge events but takes the mode as given, so any mode
        // string reaches the level loader.
        levelScreen.setConfig(new ConfigFile(
                "data/main/sg" + LevelData.getStageGroup(param) + "/config.conf"), mode);
        levelScreen.setLevel(param);
        switchScreen(levelScreen);
    }

    /**
     * True only while the menu screen is current.
     */
    public final boolean isLevelScreenActive() {
        return getScreen() instanceof MenuScreen;
    }
}
