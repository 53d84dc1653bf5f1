/*
 * Shows a tutorial on selected stages: selectHelpPage picks a page from the stage number and
 * stores the swap to highlight, then each Run call places a marker once, highlights the swap,
 * slides a pointer in, pops up the help image and fades them in or out. The static fields are read
 * elsewhere; CCExec_InfoBar passes false for its button while help is active. Once help goes
 * inactive the alpha fades to 0 and hide sets helpId to -1, after which Run does nothing until
 * selectHelpPage picks a new page.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCHelpTBL;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

public class CCExec_Help
{

	public CCMaze maze;


	//' 有効・無効フラグ。falseの場合はヘルプ情報を無視します。
	public static boolean helpActive = false;
	/**
	 * Chosen by selectHelpPage and set to null by Init; helpEffects is non-null only for page 8.
	 */
	public static int[][] helpJewels;
	public static int[][] helpEffects;

	public static int helpId; //ヘルプID

	// ポインタの横移動（段階ごとの目標値と速さ）
	public static final float[] MOVE_TARGETS = {40.0F, -20.0F, 10.0F, 0.0F};
	/**
	 * moveOffset heads for each step's negated MOVE_TARGETS entry, so from -200 the pointer goes
	 * to -40, overshoots to 20, returns to -10 and settles at 0.
	 */
	public static final float[] MOVE_SPEEDS = {10.0F, 10.0F, 5.0F, 2.0F};
	// ヘルプ画像の拡大（段階ごとの速さと目標値）
	public static final float[] SCALE_SPEEDS = {1.0F, 0.06F, 0.02F, 0.01F};
	/**
	 * Step 0 targets 0 and popupScale starts at 0, so scaling goes straight on to 1.05, then 0.98, then
	 * 1.0.
	 */
	public static final float[] SCALE_TARGETS = {0.0F, 1.05F, 0.98F, 1.0F};
	// ヘルプIDごとの画像ID
	public static final int[] HELP_SPRITES = {634, 635, 636, 637, 638, 639, 640, 641, 642, 643};


	public int row1; //ハイライトする交換の1つ目のマス(行)
	public int col1; //ハイライトする交換の1つ目のマス(列)
	public int row2; //ハイライトする交換の2つ目のマス(行)
	public int col2; //ハイライトする交換の2つ目のマス(列)
	public int pointerX; //ポインタのX
	public int pointerY; //ポインタのY
	public float popupScale; //ヘルプ画像のスケール
	public float alpha; //アクターの透明度。0（非表示）～1（表示）
	public int pointerSprite; //ポインタの表示用画像IDコード
	public float moveOffset; //ポインタのX方向移動量
	public int moveStep; //移動の段階
	public int scaleStep; //拡大の段階。-1…未開始
	public int frameCount; //フレームカウンタ
	public boolean stampLoaded; //マーカー設置済みフラグ

	public CCExec_Help(CCMaze game ) {

		maze = game;
	}

	public static boolean isHelp()
	{
		return helpActive;
	}

	public final void drawHighlight()
	{

		maze.hintChecker.setHintDelayed( row1, col1, row2, col2 );
	}

	public final void drawHelpFrame()
	{
		// ポインタを段階的に移動
		moveOffset += CCPUB.getOffset( moveOffset, 0.0f - MOVE_TARGETS[moveStep], MOVE_SPEEDS[moveStep] );

		// A step advances only when moveOffset equals its target exactly; after the last step the
		// popup scaling starts, once.
		if ( moveOffset == 0.0f - MOVE_TARGETS[moveStep] ) {
			if ( moveStep < MOVE_TARGETS.length - 1 ) {
				moveStep++;
			} else if ( scaleStep == -1 ) {
				scaleStep = 0;
			}
		}

		Gbd.canvas.writeSprite( pointerSprite, pointerX + moveOffset, pointerY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false );

		// 移動完了後にヘルプ画像を拡大
		if ( scaleStep != -1 ) {
			popupScale += CCPUB.getOffset( popupScale, SCALE_TARGETS[scaleStep], SCALE_SPEEDS[scaleStep] );

			// scaleStep stops at 3, so popupScale stays at 1.0 once reached.
			if ( popupScale == SCALE_TARGETS[scaleStep] && scaleStep < SCALE_SPEEDS.length - 1 ) {
				scaleStep++;
			}
		}

		// helpId indexes HELP_SPRITES, and selectHelpPage keeps it within 0 to 9.
		int frameX = CCHelpTBL.popupPos[helpId][0];
		int frameY = CCHelpTBL.popupPos[helpId][1];
		CCCanvas Canvas = Gbd.canvas;

		//'ヘルプポップの描画
		Canvas.writeSprite( HELP_SPRITES[helpId], frameX, frameY, 6, 1.0f, 1.0f, 1.0f, alpha, popupScale, popupScale, 0.0f, false, false );

	}


	/**
	 * Stages without a page keep the helpId -1 set here, so Run returns at once for them.
	 */
	public void Init(){

		setFlag( false );

		alpha = 0.f;
		frameCount = 0;

		helpJewels = null;
		helpEffects = null;
		helpId = -1;
	}

	// 透明度管理
	public final void updateAlpha()
	{
		if ( isHelp() ) {

			frameCount++;
			// The first eight frames of help keep alpha at 0; the fade-in starts on the ninth
			// call.
			if ( frameCount > 8 ) {
				alpha += CCPUB.getOffset( alpha, 1.0f, 0.70f );
			}

		} else {

			alpha += CCPUB.getOffset( alpha, 0.0f, 0.10f );

			// Reaching exactly 0 calls hide, which sets helpId to -1 and so stops Run.
			if ( alpha == 0f ) {
				hide();
			}
		}
		// The marker follows the same alpha as the pointer and popup.
		CCMark.setAlpha( alpha );
	}

	// マーカーを一度だけ設置する
	public final void showStamp()
	{
		// stampLoaded is cleared only in selectHelpPage, so the marker is placed once per page.
		if ( stampLoaded ) {
			return;
		}
		stampLoaded = true;

		// stampPos holds row then column; the column gives the X centre and the row the Y centre.
		int row = CCHelpTBL.stampPos[helpId][0];
		CCMark.loadStamp( helpId, CCMaze.getCell_CX( CCHelpTBL.stampPos[helpId][1] ), CCMaze.getCell_CY( row ), false );
	}

	public void selectHelpPage()
	{
		Init();

		//ヘルプの有無確認
		switch ( CCGame.curStage+1 ) {
		// curStage is zero-based, so case 1 is the first stage; only stages 1, 2, 3, 4, 6, 13, 18,
		// 26, 41 and 61 have a page.
		case 1:
			helpId = 0;
			helpJewels = CCHelpTBL.help0;
			helpEffects = null;
			break;
		case 2:
			helpId = 1;
			helpJewels = CCHelpTBL.help1;
			helpEffects = null;
			break;
		case 3:
			helpId = 2;
			helpJewels = CCHelpTBL.help2;
			helpEffects = null;
			break;
		case 4:
			helpId = 3;
			helpJewels = CCHelpTBL.help3;
			helpEffects = null;
			break;
		case 6:
			helpId = 4;
			helpJewels = CCHelpTBL.help4;
			helpEffects = null;
			break;
		case 13:
			helpId = 5;
			helpJewels = CCHelpTBL.help5;
			helpEffects = null;
			break;
		case 18:
			helpId = 6;
			helpJewels = CCHelpTBL.help6;
			helpEffects = null;
			break;
		case 26:
			helpId = 7;
			helpJewels = CCHelpTBL.help7;
			helpEffects = null;
			break;
		case 41:
			helpId = 8;
			helpJewels = CCHelpTBL.help8;
			helpEffects = CCHelpTBL.help8Sub;
			break;
		case 61:
			helpId = 9;
			helpJewels = CCHelpTBL.help9;
			helpEffects = null;
			break;

		}
		if ( helpId != -1 ) {
			setFlag( true );

			row1 = CCHelpTBL.highlightRect[helpId][0];
			col1 = CCHelpTBL.highlightRect[helpId][1];
			row2 = CCHelpTBL.highlightRect[helpId][2];
			col2 = CCHelpTBL.highlightRect[helpId][3];

			// The pointer rests 45 less in X and 45 more in Y than the popup, and moveOffset -200
			// starts it 200 further left.
			pointerX = CCHelpTBL.popupPos[helpId][0] - 45;
			pointerY = CCHelpTBL.popupPos[helpId][1] + 45;

			moveOffset = -200.0f;
			moveStep = 0;
			popupScale = 0.0f;
			// -1 keeps the popup unscaled until the pointer finishes its last move step.
			scaleStep = -1;

			pointerSprite = 633; //ポインタの表示用画像IDコード
			stampLoaded = false;
		}

	}


	// 実処理
	public void Run(){

		if ( CCCHK_Result.chkIsRun() == false ) {
			return;
		}
		if ( helpId == -1 ) {
			return;
		}

		// setVisible(true) comes before updateAlpha, so when the fade-out reaches 0 and hide runs,
		// the marker ends the frame hidden.
		showStamp();
		drawHighlight();
		drawHelpFrame();

		CCMark.setVisible( true );

		updateAlpha();

	}


	//' ヘルプ有効・無効判定フラグを変化させる。
	public void setFlag( boolean exp )
	{

		helpActive = exp;
	}

	/**
	 * Leaves helpActive unchanged; clearing helpId alone stops Run.
	 */
	public void hide()
	{
		CCMark.setVisible( false );

		helpId = -1;
	}


	// メインゲーム中以外はマーカーを隠す
	public void onStateChange()
	{

		if ( CCGame.gameState != 6 ) {
			CCMark.setVisible( false );
		}

	}

	/**
	 * True only for an exact match with either cell of the taught swap.
	 */
	public boolean contains( int row, int col ){
		return (row1 == row && col1 == col) || (row2 == row && col2 == col);
	}



}
