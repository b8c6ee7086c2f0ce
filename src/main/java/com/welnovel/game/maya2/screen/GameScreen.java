/*
 * Runs one level of a ball-chain shooting game: the constructor builds HUD sprites and item
 * buttons, loadLevel builds the frog, one RollEngine per BallStage and a SceneRenderer, and render
 * advances them each frame and draws the world, balls, frog and HUD. A state machine of gaming,
 * pause, gameover, pass, shoping and gold decides whether the world updates and which overlay
 * screen is drawn on top. Callbacks from those overlays (resumeGame, restartLevel, nextLevel,
 * returnToMenu, openGold, closeGold) move it between states. Touch input goes through
 * inputHandler, which aims and fires the frog, presses HUD buttons and spends items on every
 * engine. setScreens must run after construction and before the first render, because it supplies
 * the overlays and creates the star HUD.
 */
package com.welnovel.game.maya2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.welnovel.game.maya2.app.MainGame;
import com.welnovel.game.maya2.ball.Ball;
import com.welnovel.game.maya2.ballfx.BallEffects;
import com.welnovel.game.maya2.config.GameConfig;
import com.welnovel.game.maya2.config.GameProgress;
import com.welnovel.game.maya2.config.ScoreCalc;
import com.welnovel.game.maya2.engine.BallStage;
import com.welnovel.game.maya2.engine.EngineManager;
import com.welnovel.game.maya2.engine.GameCallback;
import com.welnovel.game.maya2.engine.RollEngine;
import com.welnovel.game.maya2.frog.Frog;
import com.welnovel.game.maya2.level.LevelData;
import com.welnovel.game.maya2.render.SceneRenderer;
import com.welnovel.game.maya2.supply.BallSource;
import com.welnovel.game.maya2.tool.ClickableSprite;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.GameContext;
import com.welnovel.game.maya2.tool.HitTester;
import com.welnovel.game.maya2.tool.ItemCounter;
import com.welnovel.game.maya2.tool.LevelProgressBar;
import com.welnovel.game.maya2.tool.SpriteFont;
import com.welnovel.game.maya2.tool.StarEffects;

import java.util.ArrayList;

public final class GameScreen implements Screen, GameCallback 
{
	/**
	 * Only gaming lets render advance the frog, engines and HUD; every other state freezes the
	 * world and draws the matching overlay screen over it.
	 */
	private enum GAME_STATE
	{
		gameover,pause,gaming,pass,shoping,gold
	}
	
	private Frog frog;
	private BallSource ballSource;
	private GameOverScreen gameOverScreen;
	private PassScreen passScreen;
	private ShopScreen shopScreen;
	private GoldScreen goldScreen;
	private SceneRenderer levelRenderer;
	private PauseScreen pauseScreen;
	/**
	 * Holds the RollEngines of the current level; loadLevel releases and clears them before adding
	 * the new level's engines.
	 */
	private EngineManager engineManager=new EngineManager();
	private ConfigFile assets;
	private ScreenNavigator navigator;
	private Camera camera;
	/**
	 * Six draw layers; render fills them from index 0 to 5 so higher indices draw on top, and the
	 * frog also draws into this array.
	 */
	private SpriteBatch[] batches;
	/**
	 * Starts in gaming, so the level runs as soon as the screen is shown.
	 */
	private GAME_STATE state=GAME_STATE.gaming;
	private ConfigFile atlas;
	SpriteFont scoreFont;
	SpriteFont progressFont;
	private SpriteBatch uiBatch;
	private InputMultiplexer inputMultiplexer;
	private LevelProgressBar progressBar;
	/**
	 * Sum of every engine counter's total ball count for the level; used as the progress bar
	 * maximum and restored on restart.
	 */
	private int totalCount=0;
	private LevelData levelData;	
	private int levelNumber;
	/**
	 * Fixed at construction from the first level; nextLevel compares against it to choose between
	 * reloading in place and handing over to the navigator.
	 */
	private int levelGroup=0;
	/**
	 * Set on touchDown when the touch starts on the frog; touchUp taps the frog only if this is
	 * still true and the touch also ends on it.
	 */
	boolean frogPressed=false;
	
	private StarHud starHud;
	private Sprite starSprite1,starSprite2;
	
	/**
	 * Recomputed from zero every gaming frame as the sum of all engines' flow counts, then fed to
	 * the progress bar.
	 */
	private  int flowCount=0;
	
	private Sprite rightIcon;
	private ClickableSprite pauseButton,flashButton,aimButton,arrowButton,bombButton,lightingButton,
					universalButton,backButton,pauseItemButton,slowButton;
	
	/**
	 * Static so other classes can reach it; the same font is also handed to GameProgress in the
	 * constructor.
	 */
	public static SpriteFont finishFont;
	
	private String levelName;
	
	private BallEffects ballEffects;
	
	SpriteFont flashCount,aimCount,arrowCount,bombCount,lightingCount,
							universalCount,backCount,pauseCount,slowCount;
	
	public GameScreen (ScreenNavigator navigator,ConfigFile atlas,ConfigFile assets,int levelNumber)
	{
		this.navigator=navigator;
		this.assets=assets;
		this.camera=GameContext.getInstance().getCamera();
		
		levelGroup=LevelData.getStageGroup(levelNumber);
		
		// Each batch gets the camera's combined matrix once here; uiBatch instead gets it
		// refreshed every frame in render.
		batches=new SpriteBatch[6];
		for(int i=0;i<6;i++)
		{
			batches[i]=new SpriteBatch(100);
			batches[i].setProjectionMatrix(camera.combined);
		}
		
		inputMultiplexer=new InputMultiplexer();
		this.atlas=atlas;
		scoreFont=assets.getFont("LevelScore");
		progressFont=assets.getFont("LevelScore");
		uiBatch=new SpriteBatch(100);
		
		progressBar=new LevelProgressBar(
										atlas.getSprite("sbbbbb", "progress1"),
										atlas.getSprite("sbbbbb", "progress0")
										);	
		rightIcon=new ClickableSprite(atlas.getSprite("sbbbbb", "right"));
		rightIcon.setPosition(0, 0);
		
		pauseButton=new ClickableSprite(atlas.getSprite("stage", "pause1"));
		// The pressed sprite is placed at the same coordinates as the normal one so the press
		// image overlaps it exactly.
		ClickableSprite p=new ClickableSprite(atlas.getSprite("stage", "pause2"));
		pauseButton.setPressedSprite(p);
		pauseButton.setPosition(435,759);
		p.setPosition(435, 759);
		// Item buttons and their count fonts exist only when items are enabled; every later use of
		// them is guarded by the same flag.
		if(GameConfig.itemsEnabled)
		{
			flashButton=new ClickableSprite(atlas.getSprite("stage", "flash"));
			aimButton=new ClickableSprite(atlas.getSprite("stage", "aim"));
			arrowButton=new ClickableSprite(atlas.getSprite("stage", "arrow"));
			bombButton=new ClickableSprite(atlas.getSprite("stage", "bomb"));
			lightingButton=new ClickableSprite(atlas.getSprite("stage", "lighting"));
			universalButton=new ClickableSprite(atlas.getSprite("stage", "universal"));
			backButton=new ClickableSprite(atlas.getSprite("stage", "bk"));
			pauseItemButton=new ClickableSprite(atlas.getSprite("stage", "paus"));
			slowButton=new ClickableSprite(atlas.getSprite("stage", "slow"));
			
			flashCount=assets.getFont("LevelScore");
			aimCount=assets.getFont("LevelScore");
			arrowCount=assets.getFont("LevelScore");
			bombCount=assets.getFont("LevelScore");
			lightingCount=assets.getFont("LevelScore");
			universalCount=assets.getFont("LevelScore");
			backCount=assets.getFont("LevelScore");
			pauseCount=assets.getFont("LevelScore");
			slowCount=assets.getFont("LevelScore");
			
			p=new ClickableSprite(atlas.getSprite("stage", "flash1"));
			flashButton.setPressedSprite(p);
			// The left column of item buttons steps down by 55 units (405, 350, 295, 240, 185,
			// 130), and the bottom row at y 75 steps right by 60 units (5, 65, 125); each pressed
			// sprite copies its button's position and 0.65 scale.
			flashButton.setPosition(5, 405);
			p.setPosition(5,405);
			flashButton.setScale(0.65f);
			p.setScale(0.65f);
			
			p=new ClickableSprite(atlas.getSprite("stage", "aim1"));
			aimButton.setPressedSprite(p);
			aimButton.setPosition(5, 350);
			p.setPosition(5,350);
			aimButton.setScale(0.65f);
			p.setScale(0.65f);
			
			p=new ClickableSprite(atlas.getSprite("stage", "arrow1"));
			arrowButton.setPressedSprite(p);
			arrowButton.setPosition(5, 295);
			p.setPosition(5,295);
			arrowButton.setScale(0.65f);
			p.setScale(0.65f);
			
			p=new ClickableSprite(atlas.getSprite("stage", "universal1"));
			universalButton.setPressedSprite(p);
			universalButton.setPosition(5, 240);
			p.setPosition(5, 240);
			universalButton.setScale(0.65f);
			p.setScale(0.65f);
			
			
			p=new ClickableSprite(atlas.getSprite("stage", "bomb1"));
			bombButton.setPressedSprite(p);
			bombButton.setPosition(5, 185);
			p.setPosition(5, 185);
			bombButton.setScale(0.65f);
			p.setScale(0.65f);
			
			
			p=new ClickableSprite(atlas.getSprite("stage", "lighting1"));
			lightingButton.setPressedSprite(p);
			lightingButton.setPosition(5, 130);
			p.setPosition(5, 130);
			lightingButton.setScale(0.65f);
			p.setScale(0.65f);
		
			p=new ClickableSprite(atlas.getSprite("stage", "paus1"));
			pauseItemButton.setPressedSprite(p);
			pauseItemButton.setPosition(5, 75);
			p.setPosition(5,75);
			pauseItemButton.setScale(0.65f);
			p.setScale(0.65f);
			
			p=new ClickableSprite(atlas.getSprite("stage", "bk1"));
			backButton.setPressedSprite(p);
			backButton.setPosition(65, 75);
			p.setPosition(65, 75);
			backButton.setScale(0.65f);
			p.setScale(0.65f);
			
			p=new ClickableSprite(atlas.getSprite("stage", "slow1"));
			slowButton.setPressedSprite(p);
			slowButton.setPosition(125, 75);
			p.setPosition(125, 75);
			slowButton.setScale(0.65f);
			p.setScale(0.65f);
			
		}
		
		

		progressBar.init();
		
		finishFont=atlas.getFont("FinishFont");
		
		
		// The ball source and effects must exist before loadLevel, which passes both to the frog
		// and to each RollEngine.
		this.ballSource=new BallSource();
		this.ballEffects=new BallEffects(assets);
		this.levelNumber=levelNumber;
		loadLevel(levelNumber);
	
		
		// Shared statically so Ball code reaches the same source the frog and engines use.
		Ball.ballSource=ballSource;
		inputMultiplexer.addProcessor(inputHandler);
		// levelRenderer is created inside loadLevel, so its controller can only be added after
		// that call; inputHandler is already set because field initializers run before the
		// constructor body. inputHandler is added first, so it receives each event before the
		// renderer's controller.
		inputMultiplexer.addProcessor(levelRenderer.getController());

		
		
		GameProgress.getInstance().setFont(finishFont);
		
		progressFont.setPosition(220, 760);
		progressFont.setPosition(330,768);
		
		// Shifts the level-number font 7 units left once the level number reaches three digits, so
		// the wider text stays centred.
		if(levelNumber<100)
			scoreFont.setPosition(70,766);	//水平居中
		else
			scoreFont.setPosition(63,766);
		
		Sprite star1=atlas.getSprite("stage","star1");	
		Sprite star2=atlas.getSprite("stage","star2");	
		
		// Separate Sprite copies are made so the star HUD does not move or scale the atlas
		// sprites.
		starSprite1=new Sprite(star1);
		starSprite1.setRegion(star1);
		
		starSprite2=new Sprite(star2);
		starSprite2.setRegion(star2);
		
		
		
		
		if(GameConfig.itemsEnabled)
		{
			// Each count font sits 27 or 28 units right and 5 to 7 units above its button's
			// position, at the same 0.65 scale.
			flashCount.setPosition(32, 412);
			flashCount.setScale(0.65f);
			
			aimCount.setPosition(32, 357);
			aimCount.setScale(0.65f);
			
			arrowCount.setPosition(32,302);
			arrowCount.setScale(0.65f);
			
			universalCount.setPosition(32, 247);
			universalCount.setScale(0.65f);
			
			bombCount.setPosition(32, 192);
			bombCount.setScale(0.65f);
			
			lightingCount.setPosition(32, 137);
			lightingCount.setScale(0.65f);
			
			pauseCount.setPosition(32, 80);
			pauseCount.setScale(0.65f);
			
			backCount.setPosition(93,80);
			backCount.setScale(0.65f);
			
			slowCount.setPosition(153, 80);
			slowCount.setScale(0.65f);
			
		}
		
	}
	
	/**
	 * Rebuilds every per-level object: picks the ball colour count, reloads LevelData, recreates
	 * the frog, engines and scene renderer, resets the score and star effects, and finally loads
	 * the frog's balls. It runs from the constructor and again from nextLevel.
	 */
	private void loadLevel(int levelNumber)
	{
		// Levels 1 to 36 use 4 colours, 37 to 72 use 5 and anything higher uses 6; for example,
		// level 50 fails the first test and passes the second, so it gets 5.
		if(levelNumber<=36)
			Ball.colorCount=4;
		else if(levelNumber<=72)
			Ball.colorCount=5;
		else
			Ball.colorCount=6;
		
		levelData=new LevelData(levelNumber);
		
		scoreFont.setValue(levelData.getNumber());
		
		if(GameConfig.itemsEnabled)
		{
			flashCount.setValue(ItemCounter.getInstance().getCount("flash"));
			aimCount.setValue(ItemCounter.getInstance().getCount("aim"));
			arrowCount.setValue(ItemCounter.getInstance().getCount("arrow"));
			bombCount.setValue(ItemCounter.getInstance().getCount("bomb"));
			lightingCount.setValue(ItemCounter.getInstance().getCount("lighting"));
			universalCount.setValue(ItemCounter.getInstance().getCount("universal"));
			backCount.setValue(ItemCounter.getInstance().getCount("back"));	
			pauseCount.setValue(ItemCounter.getInstance().getCount("pause"));	
			slowCount.setValue(ItemCounter.getInstance().getCount("slow"));	
		}
		
		// A new frog replaces the old one on every load, so all its collaborators must be wired
		// again below before it is used.
		frog=levelData.createFrog();		//换关时，重建青蛙
		
		frog.setCamera(camera);
		frog.setAssets(assets);
		frog.setEngineManager(engineManager);
		frog.setBallSource(ballSource);	//用于弹球
		
		// Old engines are released before the list is cleared so their resources are not dropped
		// still held.
		for(RollEngine engine:engineManager.getEngines())
			engine.release();
		engineManager.clear();	//重新加载新关卡的所有引擎
		totalCount=0;
		
		ArrayList<BallStage> array=levelData.getStages(levelNumber);
	
		levelRenderer=new SceneRenderer(this,camera, atlas, levelData.getSceneName());
		for(BallStage ballStage:array)
		{
			// Every stage is told how many stages the level has, and the same count goes to
			// getEngineParams, so engine settings can depend on it.
			ballStage.setStageCount(array.size());
			ballStage.prepare();
			RollEngine engine=new RollEngine(ballStage, frog, ballSource,ballEffects, engineManager, levelData.getEngineParams(levelNumber,array.size()),atlas.getSprite("stage", "starmove"));
			engine.setCallback(GameScreen.this);
			
			engineManager.add(engine);
			// Accumulates the level's ball total; for example, two engines with totals 80 and 60
			// give a progress bar maximum of 140.
			totalCount +=engine.getCounter().getTotalCount();
			
			levelRenderer.addItem(ballStage,this.levelNumber);
		}

		
		progressBar.setTotal(totalCount);
		
		// The colour table is rebuilt before frog.loadBalls, which draws its balls from the ball
		// source.
		ballSource.generateTable();	//产生随机表
		
		
		ScoreCalc.reset();
		
		StarEffects.getInstance().init();
		
		
		
		frog.loadBalls();
	}
	
	/**
	 * Stores the overlay screens and rebuilds the star HUD from the current level number;
	 * nextLevel calls it again so the HUD shows the new level.
	 */
	public void setScreens(GameOverScreen gameOverScreen,PauseScreen pauseScreen,PassScreen passScreen,ShopScreen shopScreen,GoldScreen goldScreen,String levelName)
	{
		this.gameOverScreen=gameOverScreen;
		this.pauseScreen=pauseScreen;
		this.passScreen=passScreen;
		this.shopScreen=shopScreen;
		this.goldScreen=goldScreen;
		this.levelName=levelName;
		
		starHud=new StarHud(starSprite1, levelData.getNumber(),levelName);
		// The three HUD stars sit 33 units apart on the same row.
		starHud.firstStar.setPosition(118.5f, 761);
		starHud.secondStar.setPosition(151.5f, 761);
		starHud.thirdStar.setPosition(184.5f, 761);
	}

	@Override
	public void render(float delta) 
	{
		// Taken once per frame and reused for both the update and the drawing loops.
		ArrayList<RollEngine> array=engineManager.getEngines();
		if(state==GAME_STATE.gaming)
		{
			progressBar.update(delta);
			frog.update(delta);
			
			// The manager updates first, then each engine individually, so the flow counts summed
			// below reflect this frame.
			engineManager.update(delta);
			flowCount=0;
			
			for(int j=0;j<array.size();j++)	//更新每个引擎（计数，更新引擎自身的每个球）
			{
				array.get(j).update(delta);
				flowCount +=array.get(j).getCounter().getFlowCount();
			}
			
			progressBar.setProgress(flowCount);
			
			StarEffects.update(delta);
			
			GameProgress.getInstance().update(delta);
			progressFont.updateValue(ScoreCalc.getScore());
			
			if(GameConfig.itemsEnabled)
			{
				flashCount.updateValue(ItemCounter.getInstance().getCount("flash"));
				aimCount.updateValue(ItemCounter.getInstance().getCount("aim"));
				arrowCount.updateValue(ItemCounter.getInstance().getCount("arrow"));
				bombCount.updateValue(ItemCounter.getInstance().getCount("bomb"));
				lightingCount.updateValue(ItemCounter.getInstance().getCount("lighting"));
				universalCount.updateValue(ItemCounter.getInstance().getCount("universal"));
				backCount.updateValue(ItemCounter.getInstance().getCount("back"));
				pauseCount.updateValue(ItemCounter.getInstance().getCount("pause"));
				slowCount.updateValue(ItemCounter.getInstance().getCount("slow"));
				
			}
			
			
			
			// Game over or pass is only shown once GameProgress reports done, and changing the
			// state leaves the gaming branch, so the overlay's show runs only once.
			if(engineManager.getState()==RollEngine.EngineState.GameOverState&&GameProgress.getInstance().isDone()&&state!=GAME_STATE.gameover)
			{	
				state =GAME_STATE.gameover;
				gameOverScreen.show();	//显示游戏结束界面
			}
			if(engineManager.getState()==RollEngine.EngineState.GamePassState&&GameProgress.getInstance().isDone()&&state!=GAME_STATE.pass)
			{	
				state =GAME_STATE.pass;
				// The pass screen is given the level number before show so it has the finished
				// level.
				passScreen.setLevel(levelNumber);
				passScreen.show();	//显示成功界面
			}
		}
		// Drawing runs in every state, so paused and finished levels stay visible behind the
		// overlays.
		camera.update();
		uiBatch.setProjectionMatrix(camera.combined);
		
		
		levelRenderer.renderWorld(delta);	//渲染赛道背景
		
		// Balls are drawn in two passes over the six layers; the track background is drawn between
		// them, so pass 1 appears under it and pass 2 over it.
		for(int i=1;i<=2;i++)	//分层绘制球动画
		{
			for(int j=0;j<6;j++)	//从后往前绘制
			{
				batches[j].begin();
				for(int k=0;k<array.size();k++)
					array.get(k).draw(batches[j],i,j,delta);
				batches[j].end();
			}
			
			if(i==1)
				levelRenderer.renderBackground();
		}
		
		// The foreground comes after both ball passes and before the frog, so the frog draws over
		// the scenery.
		levelRenderer.renderForeground();
		
		frog.draw(batches, delta);	//绘制动画
		
		// HUD is drawn last in one batch, in order: progress bar, buttons, star effects, fonts,
		// GameProgress, then the star HUD on top.
		uiBatch.begin();
		uiBatch.enableBlending();
		progressBar.draw(uiBatch);
		pauseButton.draw(uiBatch);
		rightIcon.draw(uiBatch);
		if(GameConfig.itemsEnabled)
		{
			flashButton.draw(uiBatch);
			aimButton.draw(uiBatch);
			arrowButton.draw(uiBatch);
			bombButton.draw(uiBatch);
			lightingButton.draw(uiBatch);
			universalButton.draw(uiBatch);
			backButton.draw(uiBatch);
			pauseItemButton.draw(uiBatch);
			slowButton.draw(uiBatch);
		}
		StarEffects.draw(uiBatch);
		
		scoreFont.draw(uiBatch);
		progressFont.draw(uiBatch);
		
		if(GameConfig.itemsEnabled)
		{
			flashCount.draw(uiBatch);
			aimCount.draw(uiBatch);
			arrowCount.draw(uiBatch);
			bombCount.draw(uiBatch);
			lightingCount.draw(uiBatch);
			universalCount.draw(uiBatch);
			backCount.draw(uiBatch);
			pauseCount.draw(uiBatch);
			slowCount.draw(uiBatch);
		}
		
		GameProgress.getInstance().draw(uiBatch);
		
		starHud.draw(uiBatch);
		
		uiBatch.end();
	
		// The overlay for the current state is rendered after the HUD so it covers the game;
		// gaming draws no overlay.
		if(state==GAME_STATE.pause)
		{
			pauseScreen.render(delta);
		}
		else if(state==GAME_STATE.gameover)
		{
			gameOverScreen.render(delta);
		}
		else if(state==GAME_STATE.pass)
		{
			passScreen.render(delta);
		}
		else if(state==GAME_STATE.shoping)
			shopScreen.render(delta);
		else if(state==GAME_STATE.gold)
			goldScreen.render(delta);
		
	}

	@Override
	public void resume() 
	{
		
	}

	@Override
	public void show()
	{
		// Routes touches to this screen's multiplexer; resumeGame, restartLevel and nextLevel call
		// show again, which restores the input processor and music.
		Gdx.input.setInputProcessor(inputMultiplexer);
		MainGame.soundConf.playMusic(1);
		MainGame.soundConf.stopSound(0);
		// The platform hook is optional and skipped when none is set.
		if(MainGame.platform!=null)
			MainGame.platform.onGameStart();
	}
	
	@Override
	public void dispose() 
	{
		
	}
	
	@Override
	public void hide()
	{
		MainGame.soundConf.stopSound(0);
	}

	@Override
	public void pause() 
	{
		// Only a running game is paused, so a system pause during another overlay keeps that
		// overlay.
		if(state==GAME_STATE.gaming)
		{
			state =GAME_STATE.pause;
			pauseScreen.show();
		}
	}
	
	/**
	 * Called by an overlay to continue; it returns to gaming and re-runs show to take back input.
	 */
	@Override
	public void resumeGame() 
	{
		
		state=GAME_STATE.gaming;
		show();
	}

	/**
	 * Restarts the current level without rebuilding it: the same engines restart, the progress
	 * total is restored, the frog and star effects are reset, the colour table is regenerated and
	 * balls reloaded, and the engines are put in TitleState.
	 */
	@Override
	public void restartLevel() 
	{
		state=GAME_STATE.gaming;
		show();
		for(int i=0;i<engineManager.getEngines().size();i++)
		{
			engineManager.getEngines().get(i).restart();
		}
		
		progressBar.setTotal(totalCount);
		frog.reset();
		StarEffects.clear();
		ballSource.generateTable();
		
		frog.loadBalls();	//装载弹球
		
		engineManager.setState(RollEngine.EngineState.TitleState);
	}

	@Override
	public void returnToMenu() 
	{
		MainGame.soundConf.playMusic(0);
		// Leaves the level through the navigator after switching the music.
		navigator.handleMessage("re_menu");
	}

	
	/**
	 * Frees what this screen owns: engine resources, the six layer batches, the HUD batch and the
	 * ball effects. SpriteBatch holds GPU resources that are only freed by dispose.
	 */
	public void release()
	{
		for(int i=0;i<engineManager.getEngines().size();i++)
			engineManager.getEngines().get(i).release();
		for(SpriteBatch batch:batches)
			batch.dispose();
		uiBatch.dispose();
		ballEffects.release();
	}
	@Override
	public void resize(int width, int height) 
	{
		
	}

	
	/**
	 * Moves to the next level, either in place when it is in the same stage group or through the
	 * navigator when the group changes.
	 */
	@Override
	public void nextLevel() 
	{
		levelNumber ++;	//切换到下一关
		
		// Past level 384 the number is put back and nothing changes.
		if(levelNumber>384)
		{
			levelNumber --;
			return;
		}
		
		// A different stage group is handed to the navigator with the same level name, and this
		// screen stops here without loading anything.
		if(levelGroup!=LevelData.getStageGroup(levelNumber))
		{
			navigator.enterStage(levelName,levelNumber);
			return;
		}
		
		loadLevel(levelNumber);
		// The multiplexer is rebuilt because loadLevel created a new scene renderer whose
		// controller replaces the old one.
		inputMultiplexer.setProcessors(inputHandler,levelRenderer.getController());
		setScreens(gameOverScreen,pauseScreen,passScreen,shopScreen,goldScreen,levelName);
		ballSource.generateTable();	//重新缓冲颜色
		frog.loadBalls();	//重新装载颜色
		
		state=GAME_STATE.gaming;
		show();
	}
	
	public void setLevelName(String name)
	{
		this.levelName=name;
	}
	
	/**
	 * Converts screen touches to world coordinates with camera.unproject before any hit test,
	 * because screen y grows downward and the camera may scale.
	 */
	private final InputProcessor inputHandler=new InputAdapter()
	{
		@Override
		public boolean touchDown(int x, int y, int pointer, int button) 
		{
			Vector3 p=new Vector3();
			p.set(x, y, 0);
			camera.unproject(p);
			
			// A touch starting on the frog only arms a tap; any other touch turns the frog toward
			// the point and shows the pressed image of any button under it.
			if(frog.isTouched(p.x,p.y))
				frogPressed =true;
			else
			{
				frogPressed =false;
				frog.aimAt(p);	//转向
				
				if(HitTester.hit(p,pauseButton.getBoundingRectangle()))
					pauseButton.press();
				
				if(GameConfig.itemsEnabled)
				{
					if(HitTester.hit(p,flashButton.getBoundingRectangle()))
						flashButton.press();
					if(HitTester.hit(p,aimButton.getBoundingRectangle()))
						aimButton.press();
					if(HitTester.hit(p,arrowButton.getBoundingRectangle()))
						arrowButton.press();
					if(HitTester.hit(p, bombButton.getBoundingRectangle()))
						bombButton.press();
					if(HitTester.hit(p, lightingButton.getBoundingRectangle()))
						lightingButton.press();
					if(HitTester.hit(p, universalButton.getBoundingRectangle()))
						universalButton.press();
					if(HitTester.hit(p, backButton.getBoundingRectangle()))
						backButton.press();
					if(HitTester.hit(p, pauseItemButton.getBoundingRectangle()))
						pauseItemButton.press();
					if(HitTester.hit(p, slowButton.getBoundingRectangle()))
						slowButton.press();
				}
			}
				
			
			
			return super.touchDown(x, y, pointer, button);
		}
		
		@Override
		public boolean touchUp(int x, int y, int pointer, int button) 
		{
			Vector3 p=new Vector3();
			p.set(x, y, 0);
			
			camera.unproject(p);
			
			// Every button returns to its normal image on release, whether or not the touch ended
			// over it.
			pauseButton.release();
			if(GameConfig.itemsEnabled)
			{
				flashButton.release();
				aimButton.release();
				
				arrowButton.release();
				bombButton.release();
				lightingButton.release();
				universalButton.release();
				backButton.release();
				pauseItemButton.release();
				slowButton.release();
			}
			
			// The frog is tapped only when the touch both began and ended on it.
			if(frogPressed&&frog.isTouched(p.x, p.y))
			{
				frog.tap();
			}
			else
			{

				// Checks run in a fixed order and the first hit returns, so a release on a button
				// never also fires the frog.
				if(HitTester.hit(p,pauseButton.getBoundingRectangle()))
				{
					state =GAME_STATE.pause;
					pauseScreen.show();
					MainGame.soundConf.playSound(18);
					return true;
				}
				
			
				if(GameConfig.itemsEnabled)
				{
					if(HitTester.hit(p,flashButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						// The item is tried once per engine: each engine with a count above zero
						// uses it and consumes one, so a level with two engines spends two. When
						// the count is zero the shop opens, but only from gaming, so it opens
						// once.
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("flash")>0)
							{
								engine.useFlash();
								ItemCounter.getInstance().consume("flash");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
					if(HitTester.hit(p,aimButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("aim")>0)
							{
								engine.useAim();
								ItemCounter.getInstance().consume("aim");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
					if(HitTester.hit(p,arrowButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("arrow")>0)
							{
								engine.useArrow();
								ItemCounter.getInstance().consume("arrow");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
					if(HitTester.hit(p,bombButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("bomb")>0)
							{
								engine.useBomb();
								ItemCounter.getInstance().consume("bomb");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
					if(HitTester.hit(p,lightingButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("lighting")>0)
							{
								engine.useLighting();
								ItemCounter.getInstance().consume("lighting");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
					if(HitTester.hit(p,universalButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("universal")>0)
							{
								engine.useUniversal();
								ItemCounter.getInstance().consume("universal");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
					if(HitTester.hit(p,backButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("back")>0)
							{
								engine.useBack();
								ItemCounter.getInstance().consume("back");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
					if(HitTester.hit(p,pauseItemButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("pause")>0)
							{
								engine.usePause();
								ItemCounter.getInstance().consume("pause");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
					if(HitTester.hit(p,slowButton.getBoundingRectangle()))
					{
						MainGame.soundConf.playSound(18);
						ArrayList<RollEngine> array=engineManager.getEngines();
						for(RollEngine engine:array)
						{
							if(ItemCounter.getInstance().getCount("slow")>0)
							{
								engine.useSlow();
								ItemCounter.getInstance().consume("slow");
							}
							else if(state==GAME_STATE.gaming)
							{
								state=GAME_STATE.shoping;
								shopScreen.show();
							}
						}
						return true;
					}
				}
							
				// A release that hits neither the frog nor any button fires the frog's ball.
				frog.shoot();
			}
			
			return super.touchUp(x, y, pointer, button);
		}
		
		@Override
		public boolean touchDragged(int x, int y, int pointer) 
		{
			Vector3 p=new Vector3();
			p.set(x, y, 0);
			camera.unproject(p);
			
			// Dragging keeps turning the frog toward the finger without firing.
			frog.aimAt(p);
			return super.touchDragged(x, y, pointer);
		}
	};

	@Override
	public void openGold()
	{
		// The gold screen opens only from the shop, and closeGold goes back to the shop, so gold
		// is always entered and left through shoping.
		if(state==GAME_STATE.shoping)
		{
			state=GAME_STATE.gold;
			goldScreen.show();
		}
	}
	
	@Override
	public void onGoldSelected(String name) 
	{
		// A selection is forwarded to the navigator only while the gold screen is showing.
		if(state==GAME_STATE.gold)
			navigator.handleMessage(name);
	}
	@Override
	public void closeGold() 
	{
		if(state==GAME_STATE.gold)
		{
			state=GAME_STATE.shoping;
			shopScreen.show();
		}
	}
	
}
