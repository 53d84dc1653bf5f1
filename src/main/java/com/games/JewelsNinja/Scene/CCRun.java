/*
 * Runs the in-game scene. Each frame it reads touch, then branches on CCGame.gameState to set up a
 * round, run the maze, or drive the task, pass, fail, pause or rating windows. After that branch
 * it runs the info bar, button clicks, effects, ads, media, back-key mapping and pause checks.
 * Requested state changes are applied at the end of the frame by handleStateChange, which copies
 * CCGame.nextGameState into gameState and initialises the matching window once. Leaving the scene
 * is deferred: checkSceneChange fades out first and then asks the main switcher to change mode.
 */
package com.games.JewelsNinja.Scene;

import android.view.KeyEvent;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.CCObject;
import com.games.JewelsNinja.Data.CCDEF;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCSave;
import com.games.JewelsNinja.Function.CCAd;
import com.games.JewelsNinja.Function.CCBTN;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCParticleUtils;
import com.games.JewelsNinja.Function.CCRate;
import com.games.JewelsNinja.Function.CCTouch;
import com.games.JewelsNinja.Game.CCCondition_Time;
import com.games.JewelsNinja.Game.CCExec_NoMove;
import com.games.JewelsNinja.Game.CCExec_Window;
import com.games.JewelsNinja.Game.CCMaze;
import com.games.JewelsNinja.PlayAct.CCActEff;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.particle.CCParticleBase;
import com.rabbit.gbd.utils.CCTimer;

public class CCRun implements CCObject {
    /**
     * Indexed by sceneIndex. With five entries, sceneIndex must be 0 to 4, or startFadeIn fails on
     * the array lookup.
     */
    public static final String[] sceneTextures = new String[]{"scene1.tex", "scene2.tex", "scene3.tex", "scene4.tex", "scene5.tex"};
    public CCParticleBase mainParticle;                 // 主粒子效果
    public CCParticleBase secondParticle;               // 次粒子效果
    public int sceneIndex;
    public CCMaze maze = new CCMaze();
    public CCActEff actEffect;

    /**
     * Hands this scene and its maze to the shared effect object, so effects can reach the live
     * board.
     */
    public CCRun(CCActEff effect) {
        this.actEffect = effect;
        this.actEffect.setContext(this, this.maze);
    }

    // 根据场景索引启动对应粒子效果
    public final void emitSceneParticle() {
        // The previous effects are stopped first. A sceneIndex outside 0 to 4 leaves mainParticle
        // null after this call.
        stopParticles();
        switch (this.sceneIndex) {
            case 0:
                // Particle ids 13 to 17 follow sceneIndex 0 to 4, all emitted at x 240, y 0; for
                // example, sceneIndex 2 emits particle 15.
                this.mainParticle = CCParticleUtils.emitParticle(13, 240.0f, 0.0f, 4);
                break;
            case 1:
                this.mainParticle = CCParticleUtils.emitParticle(14, 240.0f, 0.0f, 4);
                break;
            case 2:
                this.mainParticle = CCParticleUtils.emitParticle(15, 240.0f, 0.0f, 4);
                break;
            case 3:
                this.mainParticle = CCParticleUtils.emitParticle(16, 240.0f, 0.0f, 4);
                break;
            case 4:
                this.mainParticle = CCParticleUtils.emitParticle(17, 240.0f, 0.0f, 4);
                break;
        }
    }

    // 处理系统返回键：按当前状态触发对应按钮
    public final void handleBackKey() {
        // Maps the back key to a button id by state: 6 to 21 (pause), 7 and 8 to 20, 9 to 22, 13
        // to 42. Other states ignore it. This runs after handleButtonClick in runFrame, so the
        // chosen button is handled in the next frame.
        if (CCTouch.getKeyBack()) {
            switch (CCGame.gameState) {
                case 6:
                    CCBTN.setExecBtn(21);
                    break;
                case 7:
                    CCBTN.setExecBtn(20);
                    break;
                case 8:
                    CCBTN.setExecBtn(20);
                    break;
                case 9:
                    CCBTN.setExecBtn(22);
                    break;
                case 13:
                    CCBTN.setExecBtn(42);
                    break;
            }
        }
    }

    public final void advanceMazeCounter() {
        // Runs every frame, so lastFlyingCount holds only the flights counted in the previous frame.
        CCMaze.lastFlyingCount = CCMaze.flyingCount;
        CCMaze.flyingCount = 0;
    }

    public final void checkPauseRequest() {
        // pauseRequested pauses only while playing (state 6). Both flags are cleared every frame, so a
        // set lasts at most one frame.
        if (CCGame.pauseRequested && CCGame.gameState == 6) {
            CCPUB.setGameState(9);
        }
        CCGame.pauseRequested = false;
        CCGame.mc = false;
    }

    // 场景切换时停止并清空粒子效果
    public final void stopParticles() {
        if (this.mainParticle != null) {
            this.mainParticle.stopSystem();
            this.mainParticle = null;
        }
        if (this.secondParticle != null) {
            this.secondParticle.stopSystem();
            this.secondParticle = null;
        }
    }

    /**
     * sceneMode is set equal to requestedMode so checkSceneChange stays idle. State 1 is the round
     * set-up branch in runFrame.
     */
    public void Init() {
        CCGame.sceneCounter = 0;
        CCGame.pauseRequested = false;
        CCGame.mc = false;
        CCGame.sceneMode = CCGame.requestedMode;
        // sceneIndex must be computed before startFadeIn, which picks the texture with it.
        this.sceneIndex = CCDEF.GetSceneIdx(CCGame.curStage);
        CCPUB.InitGameState(1);
        CCBTN.InitBtn();
        CCTouch.InitTouch();
        CCMedia.PlayGameMusic(false);
        startFadeIn();
    }

    // 处理游戏内按钮点击
    public final void handleButtonClick() {
        // execId is reset to -1 after the switch, so each click is acted on in only one frame.
        switch (CCBTN.execId) {
            case 4:
                break;
            case 5:     // 声音开关
                CCPUB.setSoundStatus();
                break;
            case 6:     // 音乐开关
                CCPUB.setMusicStatus();
                break;
            case 7:
                CCPUB.setGameState(7);
                CCPUB.setGameState(8);
                break;
            case 20:
            case 22:
            case 23:
                // Window buttons 20, 22, 23 and 26, 27, 29 are passed to CCExec_Window.setMoveCtrl
                // with the clicked id.
                CCExec_Window.setMoveCtrl(3, CCBTN.execId);
                break;
            case 21:    // 暂停按钮
                // Pause applies only while playing (state 6); clicks in other states do nothing.
                if (CCGame.gameState == 6) {
                    CCPUB.setGameState(9);
                }
                break;
            case 24:    // 下一关，返回关卡选择
                // curStage is advanced before returning to level selection (mode 5).
                CCGame.curStage++;
                CCPUB.setGameMode(5);
                break;
            case 26:
            case 27:
            case 29:
                CCExec_Window.setMoveCtrl(3, CCBTN.execId);
                break;
            case 41:    // 评分
                // Button 41 records rate use 1, saves, opens the rating, then goes to state 7.
                // Button 43 records 3 and saves without opening it. Button 42 only goes to state
                // 7.
                CCSave.UpDataUseRate(1);
                CCSave.UpdataData();
                CCPUB.Rate();
                CCPUB.setGameState(7);
                break;
            case 42:
                CCPUB.setGameState(7);
                break;
            case 43:
                CCSave.UpDataUseRate(3);
                CCSave.UpdataData();
                CCPUB.setGameState(7);
                break;
        }
        CCBTN.execId = -1;
    }

    // 切换场景淡出过渡，淡出完成后加载新场景
    public final void checkSceneChange() {
        // Idle until another mode is requested. While the modes differ, fade-out is requested each
        // frame unless fadeState is already 2. setMode runs only after fadeOutDone is set by the
        // main listener's fade-out callback, and particles are stopped on every such frame.
        if (CCGame.sceneMode == CCGame.requestedMode) {
            return;
        }
        // 先淡出
        if (CCGame.fadeState != 2) {
            startFadeOut();
        }
        if (CCGame.fadeOutDone) {
            // 淡出完成后切换到新模式
            CCGameRenderer.main.setMode(CCGame.requestedMode);
        }
        stopParticles();
    }

    @Override
    public void update(float deltaTime) {
        runFrame();
    }

    public final void runFrame() {
        synchronized (this) {
            CCTouch.ReadTouch();
        }
        CCPUB.RunTime();
        // 运行到当前状态的处理
        switch (CCGame.gameState) {
            // Round set-up: it resets effects and the maze, starts the round and the scene
            // particles, then moves to state 5, the task window.
            case 1:
                // 初始进入状态：初始化关卡场景
                this.actEffect.Init();
                this.maze.Init();
                this.maze.startRound();
                emitSceneParticle();
                CCPUB.setGameState(5);
                break;
            case 2:
                // If the board is shuffling, play resumes directly (state 6). Otherwise effects
                // are reset and the task window is shown again. Either way a new round is started.
                if (CCExec_NoMove.shuffling) {
                    CCPUB.setGameState(6);
                } else {
                    this.actEffect.Init();
                    CCPUB.setGameState(5);
                }
                this.maze.startRound();
                break;
            case 5:
                CCCondition_Time.PauseTime();
                CCExec_Window.TaskWindow();
                break;
            case 6:
                this.maze.update();
                break;
            case 7:
                CCPUB.setPauseSCR();
                CCExec_Window.PassWindow();
                break;
            case 8:
                CCPUB.setPauseSCR();
                CCExec_Window.FailWindow();
                break;
            case 9:
                // 暂停窗口
                CCPUB.setPauseSCR();
                CCCondition_Time.PauseTime();
                // Zeroing the delta while paused keeps time-based logic from advancing.
                CCTimer.setDeltaTime(0);
                CCExec_Window.PauseWindow();
                break;
            case 13:
                CCRate.Run();
                break;
        }
        // Everything from here runs every frame, whatever the state.
        this.maze.infoBarExec.Run();
        this.updateEmpty();
        // 执行游戏内按钮点击操作
        this.handleButtonClick();
        // 运行动作画面
        this.actEffect.Run();

        // 广告逻辑
        CCAd.Ad();
        // 音乐控制逻辑
        CCMedia.MediaContrl();
        CCPUB.SceneDashCtrl();
        CCPUB.showPauseSCR();
        this.maze.helpExec.onStateChange();
        // 处理系统返回键
        this.handleBackKey();
        // 处理状态切换
        this.handleStateChange();
        // Runs after handleStateChange, so the state-6 check sees the state just applied this
        // frame.
        this.checkPauseRequest();
        this.advanceMazeCounter();
        // 检查场景切换
        this.checkSceneChange();
    }

    // 根据状态变化初始化对应窗口
    public final void handleStateChange() {
        // Window set-up happens once per change. For example, nextGameState 8 starts end
        // particles, removes the boss and initialises the fail window. States 1 and 2 need no
        // set-up here.
        if (CCGame.gameState == CCGame.nextGameState) {
            return;
        }
        CCGame.gameState = CCGame.nextGameState;
        switch (CCGame.gameState) {
            case 5:
                CCExec_Window.InitTask();
                break;
            case 7:
                this.maze.bossMode.removeBoss();
                CCExec_Window.InitPass();
                break;
            case 8:
                emitEndParticles();
                this.maze.bossMode.removeBoss();
                CCExec_Window.InitFail();
                break;
            case 9:
                CCExec_Window.InitPause();
                break;
            case 1:
            case 2:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only sets the CCTouch back flag; the action is chosen later by handleBackKey during the
        // frame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CCTouch.KeyBack(true);
            return true;
        }
        return false;
    }

    // 加载对应场景纹理并启动淡入转场动画
    public final void startFadeIn() {
        CCPUB.loadText(sceneTextures[this.sceneIndex], 0, 0);
        Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
        CCGame.fadeState = 1;
    }

    // 启动结束窗口粒子效果
    public final void emitEndParticles() {
        stopParticles();
        // Particle 60 at (240, 5) and particle 59 at (240, 0) are both kept in fields, so
        // stopParticles can end them on scene change.
        this.mainParticle = CCParticleUtils.emitParticle(60, 240f, 5f, 7);
        this.secondParticle = CCParticleUtils.emitParticle(59, 240f, 0f, 7);
    }

    public final void updateEmpty() {
    }
}
