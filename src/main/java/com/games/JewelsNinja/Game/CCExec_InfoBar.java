package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Function.CCBTN;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

public class CCExec_InfoBar
{

	public CCMaze maze;


	/**
	 * Adds all of pendingScore to score at once.
	 */
	public static void CountScoreB()
	{
		CCMaze.score += CCMaze.pendingScore;
		CCMaze.pendingScore = 0;
	}

	public static void animateScore()
	{

		// score + pendingScore stays constant; only part of the pending count moves each frame.
		int animeStep = CCPUB.getCountSpeed( 0, CCMaze.pendingScore );

		CCMaze.score += animeStep;
		CCMaze.pendingScore -= animeStep;
	}

	public final void drawNavigator()
	{

		maze.equipExec.setPos( baseX, posY );
		maze.equipExec.Run();
	}

	public final void drawBar()
	{
		CCCanvas Canvas = Gbd.canvas;

		int baryPos = posY;
		Canvas.writeSprite( 193, 240, baryPos, 4 );
		baryPos -= 25;
		Canvas.writeSprite( 245, 50, baryPos, 4 );

		CCPUB.ShowNum( CCGame.curStage + 1, 105, baryPos, 16, 2, 5, CCNumTBL.levelDigits, 4 );


		animateScore();


		// ボタンの更新
		updateButton();

		drawNavigator();
	}

	public final void drawMode()
	{

		CCMode_OBJ mode = CCMaze.currentMode;
		if ( null != mode ) {
			mode.renderTaskArea( 0, topY, 4 );
			// A time limit runs its clock once a frame, after every PauseTime of the frame
			if ( CCMaze.limitType == 2 ) CCCondition_Time.Run();
		}

	}

	public final void slideBar()
	{
		int kuuhaku = 5;
		// kuuhaku is both the resting state (5) and an offset factor: -5 * 30 = -150.
		targetState = kuuhaku;

		// States 7, 8 and 13 slide the top panel out to y -150 and the bar to y 878. Any other state
		// brings them back to y 0 and y 728.
		if ( CCGame.gameState == 7 ) {
			targetState = 6;
		}
		if ( CCGame.gameState == 8 ) {
			targetState = 6;
		}
		if ( CCGame.gameState == 13 ) {
			targetState = 6;
		}

		if ( targetState == kuuhaku ) {
			topY += CCPUB.getOffset( topY, 0/* 目的Y位置*/, 8 /*速さ*/ );
			posY += CCPUB.getOffset( posY, 712 + 16 /* 目的Y位置*/, 8 /*速さ*/ );

		} else {
			topY += CCPUB.getOffset( topY, -kuuhaku * 30 /* 目的Y位置*/, 8 /*速さ*/ );
			posY += CCPUB.getOffset( posY, 878 /* 目的Y位置*/, 8 /*速さ*/ );

		}
	}

	public void Run(){

		// 動きをコントロールする
		slideBar();

		// 表示処理
		drawMode();
		drawBar();
	}

	// ボタンの状態を更新
	public final void updateButton()
	{

		// The button is enabled only when chkIsRun is true and no help is showing.
		boolean FrgHelpOff = CCCHK_Result.chkIsRun();
		if ( CCExec_Help.isHelp() ) {
			FrgHelpOff = false;
		}

		int btnId = 21;
		int btnx = 600;
		int btny = 601;
		int x = 448;
		// The button's y follows posY as the bar slides.
		int z0y = posY - 28; //画像サイズより補正


		CCBTN.BTNFun( btnId, btnx, btny, x, z0y, 4, FrgHelpOff );
	}

	public void init()
	{
	}

	public int baseX;
	public int topY;
	public int posY;
	public int targetState;

	public CCExec_InfoBar(CCMaze game ) {

		maze = game;
		baseX = 0;
		topY = 0;
		// Equals the rest position 712 + 16, so the bar does not slide at start.
		posY = 728;
		targetState = 5;
	}


}
