package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCHelpTBL;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

/**
 * Shows a stage's help page: a stamp marker, a highlight, a pointer that slides in with overshoot,
 * then a popup that scales up.
 */
public class CCExec_Help
{

	public CCMaze maze;


	//' 有効・無効フラグ。falseの場合はヘルプ情報を無視します。
	public static boolean gm_Help = false;
	public static int[][] hjTBLD;
	public static int[][] hjTBLD2;

	public static int rcd; //ヘルプID

	// ポインタの横移動（段階ごとの目標値と速さ）
	public static final float[] MOVE_TARGETS = {40.0F, -20.0F, 10.0F, 0.0F};
	/**
	 * The offset moves to -MOVE_TARGETS[i] in turn, e.g. -200 → -40 → 20 → -10 → 0. Both arrays
	 * must stay the same length.
	 */
	public static final float[] MOVE_SPEEDS = {10.0F, 10.0F, 5.0F, 2.0F};
	// ヘルプ画像の拡大（段階ごとの速さと目標値）
	public static final float[] SCALE_SPEEDS = {1.0F, 0.06F, 0.02F, 0.01F};
	/**
	 * Step 0 targets 0 and k starts at 0, so scaling goes straight on to 1.05, then 0.98, then
	 * 1.0.
	 */
	public static final float[] SCALE_TARGETS = {0.0F, 1.05F, 0.98F, 1.0F};
	// ヘルプIDごとの画像ID
	public static final int[] HELP_SPRITES = {634, 635, 636, 637, 638, 639, 640, 641, 642, 643};


	public int x1; //ハイライト位置(上左)
	public int y1; //ハイライト位置(上左)
	public int x2; //ハイライト位置(下右)
	public int y2; //ハイライト位置(下右)
	public int u; //ポインタのX
	public int v; //ポインタのY
	public float k; //ヘルプ画像のスケール
	public float a; //アクターの透明度。0（非表示）～1（表示）
	public int icf; //ポインタの表示用画像IDコード
	public float moveOffset; //ポインタのX方向移動量
	public int moveStep; //移動の段階
	public int scaleStep; //拡大の段階。-1…未開始
	public int hjCFle; //フレームカウンタ
	public boolean stampLoaded; //マーカー設置済みフラグ

	public CCExec_Help(CCMaze game ) {

		maze = game;
	}

	public static boolean isHelp()
	{
		return gm_Help;
	}

	public final void drawHighlight()
	{

		maze.hintChecker.setHintDelayed( x1, y1, x2, y2 );
	}

	public final void drawHelpFrame()
	{
		// ポインタを段階的に移動
		moveOffset += CCPUB.getOffset( moveOffset, 0.0f - MOVE_TARGETS[moveStep], MOVE_SPEEDS[moveStep] );

		// Advances only when the offset exactly equals the target.
		if ( moveOffset == 0.0f - MOVE_TARGETS[moveStep] ) {
			if ( moveStep < MOVE_TARGETS.length - 1 ) {
				moveStep++;
			} else if ( scaleStep == -1 ) {
				scaleStep = 0;
			}
		}

		Gbd.canvas.writeSprite( icf, u + moveOffset, v, 6, 1.0f, 1.0f, 1.0f, a, 1.0f, 1.0f, 0.0f, false, false );

		// 移動完了後にヘルプ画像を拡大
		if ( scaleStep != -1 ) {
			k += CCPUB.getOffset( k, SCALE_TARGETS[scaleStep], SCALE_SPEEDS[scaleStep] );

			if ( k == SCALE_TARGETS[scaleStep] && scaleStep < SCALE_SPEEDS.length - 1 ) {
				scaleStep++;
			}
		}

		int frameX = CCHelpTBL.popupPos[rcd][0];
		int frameY = CCHelpTBL.popupPos[rcd][1];
		CCCanvas Canvas = Gbd.canvas;

		//'ヘルプポップの描画
		Canvas.writeSprite( HELP_SPRITES[rcd], frameX, frameY, 6, 1.0f, 1.0f, 1.0f, a, k, k, 0.0f, false, false );

	}


	public void Init(){

		setFlag( false );

		a = 0.f;
		hjCFle = 0;

		hjTBLD = null;
		hjTBLD2 = null;
		rcd = -1;
	}

	// 透明度管理
	public final void updateAlpha()
	{
		if ( isHelp() ) {

			hjCFle++;
			// Fade-in begins on the ninth frame with help on.
			if ( hjCFle > 8 ) {
				a += CCPUB.getOffset( a, 1.0f, 0.70f );
			}

		} else {

			a += CCPUB.getOffset( a, 0.0f, 0.10f );

			// Reaching exactly 0 calls hide, which sets rcd to -1 and so stops Run.
			if ( a == 0f ) {
				hide();
			}
		}
		CCMark.setAlpha( a );
	}

	// マーカーを一度だけ設置する
	public final void showStamp()
	{
		if ( stampLoaded ) {
			return;
		}
		stampLoaded = true;

		// Each stampPos entry holds {row, column}.
		int row = CCHelpTBL.stampPos[rcd][0];
		CCMark.loadStamp( rcd, CCMaze.getCell_CX( CCHelpTBL.stampPos[rcd][1] ), CCMaze.getCell_CY( row ), false );
	}

	public void selectHelpPage()
	{
		Init();

		//ヘルプの有無確認
		switch ( CCGame.curStage+1 ) {
		case 1:
			rcd = 0;
			hjTBLD = CCHelpTBL.help0;
			hjTBLD2 = null;
			break;
		case 2:
			rcd = 1;
			hjTBLD = CCHelpTBL.help1;
			hjTBLD2 = null;
			break;
		case 3:
			rcd = 2;
			hjTBLD = CCHelpTBL.help2;
			hjTBLD2 = null;
			break;
		case 4:
			rcd = 3;
			hjTBLD = CCHelpTBL.help3;
			hjTBLD2 = null;
			break;
		case 6:
			rcd = 4;
			hjTBLD = CCHelpTBL.help4;
			hjTBLD2 = null;
			break;
		case 13:
			rcd = 5;
			hjTBLD = CCHelpTBL.help5;
			hjTBLD2 = null;
			break;
		case 18:
			rcd = 6;
			hjTBLD = CCHelpTBL.help6;
			hjTBLD2 = null;
			break;
		case 26:
			rcd = 7;
			hjTBLD = CCHelpTBL.help7;
			hjTBLD2 = null;
			break;
		case 41:
			rcd = 8;
			hjTBLD = CCHelpTBL.help8;
			// This is the only stage that sets a second table.
			hjTBLD2 = CCHelpTBL.help8Sub;
			break;
		case 61:
			rcd = 9;
			hjTBLD = CCHelpTBL.help9;
			hjTBLD2 = null;
			break;

		}
		if ( rcd != -1 ) {
			setFlag( true );

			x1 = CCHelpTBL.highlightRect[rcd][0];
			y1 = CCHelpTBL.highlightRect[rcd][1];
			x2 = CCHelpTBL.highlightRect[rcd][2];
			y2 = CCHelpTBL.highlightRect[rcd][3];

			u = CCHelpTBL.popupPos[rcd][0] - 45;
			v = CCHelpTBL.popupPos[rcd][1] + 45;

			moveOffset = -200.0f;
			moveStep = 0;
			k = 0.0f;
			scaleStep = -1;

			icf = 633; //ポインタの表示用画像IDコード
			stampLoaded = false;
		}

	}


	// 実処理
	public void Run(){

		if ( CCCHK_Result.chkIsRun() == false ) {
			return;
		}
		if ( rcd == -1 ) {
			return;
		}

		showStamp();
		drawHighlight();
		drawHelpFrame();

		CCMark.setVisible( true );

		// Runs last so that hide can override setVisible(true) in the same frame.
		updateAlpha();

	}


	//' ヘルプ有効・無効判定フラグを変化させる。
	public void setFlag( boolean exp )
	{

		gm_Help = exp;
	}

	public void hide()
	{
		CCMark.setVisible( false );

		rcd = -1;
	}


	// メインゲーム中以外はマーカーを隠す
	public void onStateChange()
	{

		if ( CCGame.gameState != 6 ) {
			CCMark.setVisible( false );
		}

	}

	/**
	 * True only for an exact match with either corner, not for points inside the rectangle.
	 */
	public boolean contains( int exp_x, int exp_y ){
		return (x1 == exp_x && y1 == exp_y) || (x2 == exp_x && y2 == exp_y);
	}



}
