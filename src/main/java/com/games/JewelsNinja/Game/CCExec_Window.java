/*
 * Drives the game's sliding pop-up windows: a task banner, a pause panel, a stage-start panel, and
 * fail and pass result panels. Each window has an Init method and a per-frame method. The Init
 * method places the window off-screen and starts the entering state. The per-frame method advances
 * the slide, draws the sprites and buttons, and enables buttons only while the window is settled.
 * All windows share the same static fields, so each Init overwrites what the previous window left.
 * moveState goes from 1 (entering) to 2 (settled) to 3 (leaving), and the action stored for
 * leaving is passed to dispatchAction once the exit slide ends.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Data.CCSave;
import com.games.JewelsNinja.Function.CCBTN;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCParticleUtils;
import com.games.JewelsNinja.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.particle.CCParticleBase;

public class CCExec_Window {
	/**
	 * 0 is idle, 1 is sliding in, 2 is settled and taking input, and 3 is sliding out; every frame
	 * method switches on it.
	 */
	public static int moveState ;
	/**
	 * The single coordinate being animated; each frame copies it into windowY for the task window
	 * and into windowX for the others.
	 */
	public static float windowOffset ;//移動座標
	public static float windowX ;//當前窗口座標X
	public static float windowY ;//當前窗口座標Y
	/**
	 * Index into the current offset and step tables; every setMoveCtrl call resets it to 0.
	 */
	public static int moveIndex ;
	/**
	 * Action ID handed to dispatchAction when the exit slide ends; Init sets it to -1, which
	 * matches no case there.
	 */
	public static int pendingAction ;
	public static boolean buttonsEnabled ; // 按钮是否可交互
	/**
	 * Init stops and drops this system; nothing in this class creates it.
	 */
	public static CCParticleBase pt_Good ;
	public static float Total_time ;
	/**
	 * Particle bursts still to fire on the pass window; InitPass sets 8.
	 */
	public static int act_num ;
	/**
	 * Captured in InitPass, so the pass window keeps showing the stage just cleared even after
	 * dispatchAction increments curStage.
	 */
	public static int WIN_stage ;
	public static int Wait_time ;
	public static int star_index ;

	/**
	 * The targets are visited in order, with the step at the same index. The window passes 364 and
	 * settles on 380, which gives a small bounce. Each step table must be at least as long as its
	 * offset table.
	 */
	public static final float[] T_Offset_X = {400, 370, 364, 370, 380};
	public static final float[] T_step_X = {40, 6, 1, 2, 5};
	/**
	 * The exit path pulls back to 370 and 340, then leaves for 780 with steps growing from 1 to
	 * 40, so the window accelerates off-screen.
	 */
	public static final float[] T_Offset_X2= {370, 340, 420, 460, 780};
	public static final float[] T_step_X2= {1, 2, 10, 20, 40};

	
	public static final float[] P_Offset_X= {280, 220, 250, 240};
	public static final float[] P_step_X = {40, 10, 5, 2};
	public static final float[] P_Offset_X2= {740};
	public static final float[] P_step_X2= {40};
	
	public static final float[] Q1_Offset_X= {280, 220, 250, 240};
	public static final float[] Q1_step_X = {40, 10, 5, 2};
	public static final float[] Q1_Offset_X2= {680};
	/**
	 * Only the first value is read, because MoveFun indexes both tables with moveIndex and the
	 * offset table has one entry.
	 */
	public static final float[] Q1_step_X2= {40, 40, 40, 40};
	
	public static final float[] Q2_Offset_X= {280, 220, 250, 240};
	public static final float[] Q2_step_X = {40, 10, 5, 2};
	public static final float[] Q2_Offset_X2= {700};
	public static final float[] Q2_step_X2= {40};
	
	/**
	 * Rows 0 to 2 give the delay, the icon sprite and its offset from the window for each star.
	 * Row 3 only adds a 60-unit pause before star_index reaches 4; its -1 fields are never drawn.
	 */
	public static final int Star_icons[][]={
			{30, 467, -80, -54},
			{20, 468, 0, -54},
			{20, 467, 80, -54},
			{60, -1, -1, -1}};
	//{time, showPic, x, y}
	public static void Init(){
		// Only the motion state is cleared; windowOffset, windowX and windowY keep their values
		// until an Init* method sets them.
		moveState = 0;
		moveIndex = 0;
		pendingAction = -1;
		buttonsEnabled = false;
		if (pt_Good != null) {
			pt_Good.stopSystem();
			pt_Good = null;
		}
	}

	public static int getWindowSetOff() {
		return (int) windowOffset;
	}

	/**
	 * Unlike the two-argument form, this one leaves buttonsEnabled, pendingAction and the sound
	 * untouched.
	 */
	public static void setMoveCtrl(int move) {
		moveState = move;
		moveIndex = 0;
	}

	public static void setMoveCtrl(int move, int moveID)
	{
		switch (move) {
			case 2:
				moveState = move;
				buttonsEnabled = true;
				moveIndex = 0;
				break;
			case 3:
				moveState = move;
				buttonsEnabled = false;
				pendingAction = moveID;
				moveIndex = 0;

				CCMedia.PlaySound(1);
				break;
			case 1:
				// Init must come first, because it resets moveState to 0 and would undo the
				// assignment after it.
				Init();
				moveState = move;
				buttonsEnabled = false;

				moveIndex = 0;
				CCMedia.PlaySound(1);
				break;
			case 0:
				Init();
				break;
		}
	}

	// 窗口自动往指定offsets移动
	public static boolean MoveFun(float[] offsets, float[] speed) {
		// speed is read with the same moveIndex as offsets.
		float destPoint = offsets[moveIndex];
		float moveSpeed = speed[moveIndex];

		boolean moveOver = false;
		int length = offsets.length;

		// Adds the step CCPUB.getOffset derives from the current position, the target and the
		// speed.
		windowOffset+= CCPUB.getOffset(windowOffset, destPoint, moveSpeed);

		// The index advances only when the offset equals the target exactly. For example, the task
		// window starting at -212 stops at 400, 370, 364, 370 and 380, and returns true on
		// reaching 380.
		if (windowOffset == destPoint) {
			if (moveIndex == (length - 1)) {
				moveOver = true;
			} else {
				moveIndex++;
			}
		}
		return moveOver;
	}

	// 進場時移向單一目標點，離場時每幀移動30直到移出畫面後執行待處理動作
	public static void MoveFun(int destPoint, int moveSpeed) {
		switch (moveState) {
			case 1:
				windowOffset += CCPUB.getOffset(windowOffset, destPoint, moveSpeed);
				if (windowOffset == destPoint) {
					if (destPoint == 0) {
						setMoveCtrl(2, -1);
					} else {
						moveIndex++;
					}
				}
				break;
			case 3:
				windowOffset += 30;
				if (windowOffset >= 480) {
					dispatchAction(pendingAction);
					// Init after dispatching returns the state to idle and clears pendingAction,
					// so the action runs once.
					Init();
				}
				break;
		}
	}

	public static void dispatchAction(int action)
	{
		// IDs without a case do nothing. Cases 26 and 29 advance curStage before changing mode or
		// state.
		switch (action) {
			case 0:
				CCPUB.setGameMode(6);
				break;
			case 20:
			case 27:
				CCPUB.setGameMode(5);
				break;
			case 22:
				CCPUB.setGameState(6);
				break;
			case 23:
			case 28:
				CCPUB.setGameState(1);
				break;
			case 26:
				CCGame.curStage++;
				CCPUB.setGameMode(5);
				break;
			case 29:
				CCGame.curStage++;
				CCPUB.setGameState(1);
				break;
		}
	}

	public static void InitTask() {
		moveIndex = 0;
		windowX = 240f;
		windowY = -212f;
		// The task window slides vertically, so the animated offset starts from windowY rather
		// than windowX.
		windowOffset = windowY;
		setMoveCtrl(1);
	}

	public static void TaskWindow() {
		// 移動窗口
		switch (moveState)
		{
			case 0:
				break;
			case 2:
				// Any touch starts the exit through the one-argument form, so no pendingAction is
				// recorded; the exit ends by calling setGameState(6) directly.
				if(CCTouch.getisTouch()){
	    			setMoveCtrl(3);
				}
				break;
			case 1:
				if (MoveFun(T_Offset_X, T_step_X)) {
					setMoveCtrl(2);
				}
				break;

			case 3:
				if (MoveFun(T_Offset_X2, T_step_X2)) {
					CCPUB.setGameState(6);
				}
				break;
		}

		windowY = windowOffset;
		// 畫窗口背景
		Gbd.canvas.writeSprite(355, windowX, windowY, 6);
		// 調用相應模式自己的窗口處理
		CCMaze.currentMode.renderMovesAbove((int) windowX, (int) windowY, 6);
	}

	public static void InitPause() {
		moveIndex = 0;
		windowX = 680f;
		windowY = 400f;
		// The remaining windows slide horizontally from x = 680 and settle near 240.
		windowOffset = windowX;
		setMoveCtrl(1);
		buttonsEnabled = false;
	}

	public static void PauseWindow() {
		// 移動窗口
		switch (moveState)
		{
			case 2:
			case 0:
				break;
			case 1:
				if (MoveFun(Q1_Offset_X, Q1_step_X)) {
					setMoveCtrl(2);
				}
				break;
			case 3:
				if (MoveFun(Q1_Offset_X2, Q1_step_X2)) {
					dispatchAction(pendingAction);
				}
				break;
		}

		windowX = windowOffset;
		int soundX = (int) windowX - 34;
		int musicX = (int) windowX + 39;
		int soundY = (int) windowY + 148;

		// This is recomputed every frame, so buttons follow moveState even when other code changes
		// the state.
		if (moveState == 2) {
			buttonsEnabled = true;
		} else {
			buttonsEnabled = false;
		}
		// 暫停背景
		Gbd.canvas.writeSprite(606, (int) windowX, (int) windowY - 30, 6);

		// Button IDs 22, 23 and 20 match dispatchAction's cases for state 6, state 1 and mode 5.
		// The buttons are stacked 76 pixels apart starting at windowY - 87.
		CCBTN.BTNFun(22, 602, 605, (int) windowX, ((int) windowY - 87) + 0, 6, buttonsEnabled);
		CCBTN.BTNFun(23, 603, 605, (int) windowX, ((int) windowY - 87) + 76, 6, buttonsEnabled);
		CCBTN.BTNFun(20, 604, 605, (int) windowX, ((int) windowY - 87) + 152, 6, buttonsEnabled);

		CCPUB.SoundBTN(soundX, soundY, 6, buttonsEnabled);
		CCPUB.MusicBTN(musicX, soundY, 6, buttonsEnabled);
	}

	public static void InitPlay() {
		moveIndex = 0;
		windowX = 680f;
		windowY = 380f;
		windowOffset = windowX;
		setMoveCtrl(1);
		buttonsEnabled = false;
	}

	public static void PlayWindow() {
		// 繪製暫停界面
		CCPUB.setPauseSCR();
		// 移動窗口
		switch (moveState)
		{
			case 0:
			case 2:
				break;
			case 1:
				if (MoveFun(P_Offset_X, P_step_X)) {
					setMoveCtrl(2);
				}
				break;
			case 3:
				if (MoveFun(P_Offset_X2, P_step_X2)) {
					dispatchAction(pendingAction);
				}
				break;
		}

		windowX = windowOffset;
		if (moveState == 2) {
			buttonsEnabled = true;
		} else {
			buttonsEnabled = false;
		}

		// 窗口背景
		Gbd.canvas.writeSprite(328, (int) windowX, (int) windowY-30, 6);
		// 途關卡圖
		Gbd.canvas.writeSprite(517, (int) windowX+10, (int) windowY - 165, 6);
		// curStage is zero-based, so 1 is added for display.
		CCPUB.ShowNum(CCGame.curStage + 1, (int) windowX + 80, (int) windowY - 165, 22, 2, 1, CCNumTBL.bigNumPic, 6);
		// 按鈕
		CCBTN.BTNFun(28, 456, 457, (int) windowX + 188, (int) windowY - 200, 6, buttonsEnabled);

		CCBTN.BTNFun(0, 329, 330, (int) windowX, ((int) windowY + 176), 6, buttonsEnabled);

		CCMaze.currentMode.renderMovesBelow((int) windowX, (int) windowY, 6);
	}

	public static void InitFail() {
		Total_time = 0;// 此次贴图时间
		star_index = 0;// 此次贴图x
		windowX = 680f;
		windowY = 380f;
		windowOffset = windowX;
		setMoveCtrl(1);
		// InitPass sets the same flag, so both result windows leave it at 2.
		CCGame.resultFlag = 2;
		CCExec_AdsInterface.Init();
		CCExec_AdsInterface.Show_A();
	}

	public static void FailWindow() {
		// 移動窗口
		if(moveState==1){
	    	if(MoveFun(Q2_Offset_X,Q2_step_X)){
				setMoveCtrl(2);
	    	}
		}else if(moveState==3 ){
			if (MoveFun(Q2_Offset_X2, Q2_step_X2)) {
				dispatchAction(pendingAction);
			}
		}
		if (moveState == 2) {
			// Show_B is called on every frame while the fail window stays settled.
			CCExec_AdsInterface.Show_B(60);
		}
		if (moveState == 2) {
			buttonsEnabled = true;
		} else {
			buttonsEnabled = false;
		}
		windowX = windowOffset;
		// 失敗窗口背景

		Gbd.canvas.writeSprite(454, (int) windowX, (int) windowY, 6);
		// 失敗字
		Gbd.canvas.writeSprite(463, (int) windowX+40, (int) windowY-160, 6);
		// 途關卡图
		Gbd.canvas.writeSprite(517, (int)  windowX+10, (int) windowY - 200, 6);
		CCPUB.ShowNum(CCGame.curStage + 1, (int) windowX + 80, (int) windowY - 200, 22, 2, 1, CCNumTBL.bigNumPic, 6);

		CCMaze.currentMode.renderBack((int)  windowX, (int) windowY, 6);

		CCBTN.BTNFun(27, 456, 457, (int) windowX + 188, (int) windowY - 230, 6, buttonsEnabled);
		CCBTN.BTNFun(23, 459, 462, (int) windowX, ((int) windowY + 235), 6, buttonsEnabled);
	}

	public static void InitPass() {
		Wait_time = 0;
		act_num = 8;
		Total_time = 0;// 此次貼圖時間
		star_index = 0;// 此次貼圖x
		WIN_stage = CCGame.curStage + 1;
		windowX = 680f;
		windowY = 380f;
		windowOffset = windowX;
		setMoveCtrl(1);
		// The stage result is stored before progress is raised, and UpdataData runs after both.
		CCSave.UpDataStage(CCGame.curStage, CCMaze.score, CCMaze.starCount);
		// The furthest level passed, which CCSave.checkUnlocks reads at the next start
		if (CCGame.curStage > CCSave.currentProgress) {
			CCSave.currentProgress = CCGame.curStage;
		}
		CCSave.UpdataData();

		CCGame.resultFlag = 2;
		CCExec_AdsInterface.Init();
		CCExec_AdsInterface.Show_A();
	}

	public static void PassWindow() {
		// Wait_time starts at 0, so the first burst fires on the first frame; after that each
		// burst waits 10 time units.
		Wait_time-=CCPUB.getDeltaTime_H(1);
	    if(act_num>0 && Wait_time<=0)
	    {
	    	Wait_time = 10;
	    	act_num--;
	    	float sx = windowX - 200 + CCPUB.Random(400);
			float sy = windowY - 100 + CCPUB.Random(200)-260;
			// 過關粒子效果
			if ((act_num & 1) == 1) {
				CCMedia.PlaySound(31);
			}
			// Particle IDs cycle through 54 to 58; for example, act_num 7 gives 56 and act_num 4
			// gives 58.
			CCParticleUtils.emitParticle(act_num % 5 + 54, sx, sy, 7);
	    }
		// 移動窗口
		if(moveState==1){
	    	if(MoveFun(Q2_Offset_X,Q2_step_X)){
				setMoveCtrl(2);
	    	}
		}else if(moveState==3 ){
			if (MoveFun(Q2_Offset_X2, Q2_step_X2)) {
				dispatchAction(pendingAction);
			}
		}

		windowX = windowOffset;
		if (moveState == 2) {
			buttonsEnabled = true;
		} else {
			buttonsEnabled = false;
		}
		
		// 效果圖
		int act_x = (int) windowX;
		int act_y = (int) windowY;
		// This runs only while the window is settled. star_index stays within Star_icons's 4 rows and
		// stops at 4.
		if (moveState == 2 && star_index <= 3) {
			Total_time += CCPUB.getDeltaTime_H(1);
			if (Total_time > Star_icons[star_index][0])// 换切割图停留时间
			{
				if ((star_index == 0) || (star_index == 1) || (star_index == 2)) {
					// Only the first starCount icons are shown.
					if (star_index < CCMaze.starCount)
						CCGameRenderer.msgQueue.postMessage(89, Star_icons[star_index][1], 0, 0, act_x
								+ Star_icons[star_index][2], act_y + Star_icons[star_index][3]);
				}
				Total_time = 0;
				star_index++;
			}
		}
		// This becomes true once the third star row's delay has elapsed, and from then on
		// Show_B(1) is called every frame.
		if(star_index >= 3) {
			CCExec_AdsInterface.Show_B(1);
		}
		
		//窗口背景
		Gbd.canvas.writeSprite(454, (int) windowX, (int) windowY, 6);
		Gbd.canvas.writeSprite(664, (int) windowX-140, (int) windowY-190, 6);
		// 過關字
		Gbd.canvas.writeSprite(464, (int) windowX+40, (int) windowY-160, 6);
		Gbd.canvas.writeSprite(466, (int) windowX , (int) windowY-54, 6);
		// 途關卡图
		Gbd.canvas.writeSprite(517, (int)  windowX+10, (int) windowY - 200, 6);
		CCPUB.ShowNum(WIN_stage, (int) windowX + 80, (int) windowY - 200, 22, 2, 1, CCNumTBL.bigNumPic, 6);

		Gbd.canvas.writeSprite(518, (int) windowX-60, (int) windowY+20, 6);
		CCPUB.ShowNum(CCMaze.score, (int) windowX+20, (int) windowY + 20, 16, 1, 1, CCNumTBL.smallNumPic, 6);
		CCMaze.currentMode.renderFront((int)  windowX, (int) windowY, 6);

		// 圖標
		CCBTN.BTNFun(27, 456, 457, (int) windowX + 188, (int) windowY - 230, 6, buttonsEnabled);
		// The result buttons sit 95 pixels left and right of the window centre, 235 below windowY.
		CCBTN.BTNFun(23, 459, 462, ((int) windowX - 95), ((int) windowY + 235), 6, buttonsEnabled);
		CCBTN.BTNFun(24, 460, 462, ((int) windowX + 95), ((int) windowY + 235), 6, buttonsEnabled);
	}
}
