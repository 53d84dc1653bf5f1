/*
 * Keeps one packed int per board cell in the static screenCells grid: the low 16 bits hold a layer
 * count and the high 16 bits hold obstacle attributes. Init loads the stage table and copies its
 * grid into screenCells. It then reads the table's last row as level parameters, sets up limits,
 * obstacles and goals, starts a slide-in scroll and precomputes borderFlags. During play,
 * execCell, execTrigger, execAtCell, execNeighbors and ExecBomb_O step ice, lock, stone and mucus
 * to their next stage, posting renderer messages and particles. Each frame, Run draws the cells
 * and borders, advances the scroll and reports when it has settled.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCData;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCParticleUtils;
import com.rabbit.gbd.Gbd;

/**  Building solid background layer for game */

public class CCExec_Scr {
  
    // border flag bits.	
  public final int baseSpeed = 30;
  /**
   * Bit flags stored per cell in borderFlags; each set bit makes drawBorders emit the sprite of
   * the same name, so one cell can draw several border pieces at once.
   */
  public final int connectLeft = 0x00000002;
  public final int connectRight = 0x00000004;
  public final int connectUp= 0x00000008;
  public final int connectDown = 0x00000010;
  public final int cornerTopLeft = 0x00000020;
  public final int cornerTopRight = 0x00000040;
  public final int cornerBottomLeft = 0x00000080;
  public final int cornerBottomRight  = 0x00000100;
  public final int joinTopLeft = 0x00000200;
  public final int joinTopRight = 0x00000400;
  public final int joinBottomLeft = 0x00000800;
  public final int joinBottomRight = 0x00001000;
  public final int innerTopLeft = 0x00002000;
  public final int innerTopRight = 0x00004000;
  public final int innerBottomLeft = 0x00008000;
  public final int innerBottomRight = 0x00010000;
	
  
  
  // border sprite ids.
  public final int spriteConnectLeft = 258;
  public final int spriteConnectRight = 259;
  public final int spriteConnectUp = 260;
  public final int spriteConnectDown = 261;
  public final int spriteCornerTopLeft = 262;
  public final int spriteCornerTopRight = 263;
  public final int spriteCornerBottomLeft = 264;
  public final int spriteCornerBottomRight  = 265;
  public final int spriteJoinTopLeft = 266;
  public final int spriteJoinTopRight = 267;
  public final int spriteJoinBottomLeft = 268;
  public final int spriteJoinBottomRight = 269;
  public final int spriteInnerTopLeft = 270;
  public final int spriteInnerTopRight = 271;
  public final int spriteInnerBottomLeft = 272;
  public final int spriteInnerBottomRight = 273;
  public final int spriteExtraA = 274;
  public final int spriteExtraB = 275;
  public final int spriteExtraC = 276;
  public final int spriteExtraD = 277;
  public final int spriteExtraE =  278;
  public final int spriteExtraF = 279;
  public final int spriteExtraG = 280;
  public final int spriteExtraH  = 281;
  

  /**
   * Stage table from CCData: every row but the last is grid data, and the last row, indexed by
   * paramRow, holds the level parameters.
   */
  public static int[][] levelData ;
  public static int paramRow ;
  public static int levelColumns ;
  public final int noneValue = 0;
  public final int unitValue = 1;

  
    // border flags per cell.
  public static int[][] borderFlags;
  
  /**
   * Shared loop counters for the whole-board passes in drawing, clearFlags and
   * updateSpecialJewels; after any pass they hold the loop's end values, so they carry no cell
   * position between calls.
   */
  public int curRow;
  public int curCol;
  
  
public CCMaze maze;

public CCExec_Scr(CCMaze maze)
{
	this.maze = maze;
	// Both grids are static and fixed at 9 rows by 8 columns, so building an instance resets state
	// shared by all users; getLevelData needs gridRows at most 9 and gridCols at most 8.
	screenCells  = new int [9][8]; //terrain block.
	borderFlags = new int[9][8];
}

/**
 * Applies ExecBomb_OSub to the 3x3 block centred on (row,col) in row-major order; the callee
 * filters out off-board positions.
 */
public static void ExecBomb_O(int row, int col)
{
	ExecBomb_OSub(row-1, col-1);
	ExecBomb_OSub(row-1, col);
	ExecBomb_OSub(row-1, col+1);
	ExecBomb_OSub(row, col-1);
	ExecBomb_OSub(row, col);
	ExecBomb_OSub(row, col+1);
	ExecBomb_OSub(row+1, col-1);
	ExecBomb_OSub(row+1, col);
	ExecBomb_OSub(row+1, col+1);
}

/**
 * Posts renderer message 18 at the cell centre only when the cell is on the board and non-empty,
 * and its attributes are either none or the last ice stage 0x00080000; any other attribute leaves
 * the cell alone.
 */
public static void ExecBomb_OSub(int row, int col)
{
	if( ((row >=0 && row <  CCMaze.rowCount)) &&
		((col  >=0 && col  < CCMaze.colCount)) )
	{
		if(IsScrNull(row, col))
			return;
		int attr = GetScrAttr(row, col);
		if(attr == 0x00000000 || attr == 0x00080000)
		{
			CCGameRenderer.msgQueue.postMessage(18,0,0,0,
					CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
		}
	}
}

/**
 * getLevelTBL must run first so that levelData, gridRows and gridCols are set.
 */
public static void getLevelData()
{ 
	for(int row=0;row<CCMaze.gridRows;row++)
		for(int col=0;col<CCMaze.gridCols;col++)
		{
			 screenCells[row][col] = levelData[row][col];
		}
   
}

/**
 * Parameter row layout: columns 0 and 1 give the stage and limit type, 3 to 7 the kind count and
 * extra kinds, and 0x10 to 0x12 the goal kinds.
 */
public static void getLevelPara()
{          

	CCMaze.stageType = levelData[paramRow][0x00];
	CCMaze.limitType = levelData[paramRow][0x01];
	
	CCMaze.kindCount= levelData[paramRow][0x03];
	CCMaze.extraKinds[0] = levelData[paramRow][0x04];
	CCMaze.extraKinds[1] = levelData[paramRow][0x05];
	CCMaze.extraKinds[2] = levelData[paramRow][0x06];
	CCMaze.extraKinds[3] = levelData[paramRow][0x07];
	
	CCMaze.starScores[0] = levelData[paramRow][0x07];
	CCMaze.starScores[1] = levelData[paramRow][0x08];
	CCMaze.starScores[2] = levelData[paramRow][0x09];
	CCMaze.goalKinds[0] = levelData[paramRow][0x10];
	CCMaze.goalKinds[1] = levelData[paramRow][0x11];
	CCMaze.goalKinds[2] = levelData[paramRow][0x12];

	
  	// Replaces the table's star values: from stage score S, tmpa is 0.8·S and the thresholds are
  	// 0.7·tmpa, tmpa and 1.2·tmpa. For S = 10000 that gives 5600, 8000 and 9600.
  	float tmpf = CCData.getLevelScore(CCGame.curStage);
  	float tmpa = tmpf - (tmpf *0.2f);
	
	CCMaze.starScores[0] = (int)(tmpa - (tmpa *0.3f));
	CCMaze.starScores[1] = (int)tmpa;
	CCMaze.starScores[2] = (int)(tmpa + (tmpa *0.2f));

}

public static void getLevelTBL()
{
	levelData = CCData.getLevelData(CCGame.curStage);
	// paramRow is the last row index, so a 10-row table yields 9 grid rows; the column count is
	// read from row 1, so the table needs at least two rows.
	paramRow = (levelData.length - 1);
	levelColumns = levelData[0x01].length;
	CCMaze.gridRows = paramRow;
	CCMaze.gridCols = levelColumns;
	
}

   /**
    * Each call advances ice one stage, from 0x00020000 to 0x00040000 to 0x00080000 to none,
    * emitting particle 41 on the last step and 40 otherwise. SetScrAttr replaces the whole
    * attribute half, so any other attribute bits are dropped too. Message 53 and sound 13 follow
    * whenever any ice bit is set, even for a pattern no case matches. The true result tells
    * execTrigger the hit was consumed.
    */
   public boolean execIce( int row, int col)
{
	if( IsScrIce(row, col) )
	{
		switch( ( screenCells[row][col] ) & 0x000E0000 )
		{
		case 0x00020000:
			SetScrAttr(row, col,  0x00040000); 					
			CCParticleUtils.emitParticle(40, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), 4);
			break;
		case 0x00040000:
			SetScrAttr(row, col,  0x00080000); 
			CCParticleUtils.emitParticle(40, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), 4);
			break;
		case 0x00080000:
			SetScrAttr(row, col,  0x00000000);
			CCParticleUtils.emitParticle(41, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), 4);
			break;
		}
	
		CCGameRenderer.msgQueue.postMessage(53,0,0,0,
		CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
		CCMedia.PlaySound(13);
		return true;
	}
	return false;
}

                        
   /**
    * Steps a lock from 0x00100000 to 0x00200000 to 0x00400000 to none. Message 51 carries 2 for
    * the intermediate steps and 0 for the final unlock, and the method returns true whenever a
    * lock bit was present.
    */
   public boolean execLock( int row, int col )
{
	if( IsScrLock(row, col) )
	{
		switch( ( screenCells[row][col] ) & 0x00700000 )
		{
		case 0x00100000:
			SetScrAttr(row, col,  0x00200000);
			
			CCGameRenderer.msgQueue.postMessage(51,2,0,0,
				  				CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
			break;
		case 0x00200000:			
			SetScrAttr(row, col,  0x00400000);
			
			CCGameRenderer.msgQueue.postMessage(51,2,0,0, 
					CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));				
			break;
		case 0x00400000:
			SetScrAttr(row, col,  0x00000000);
			CCGameRenderer.msgQueue.postMessage(51,0,0,0,
								CCMaze.getCell_CX(col),
								CCMaze.getCell_CY(row));
		
			break;
		}
		return true;
	}

	return false;
}

/**
 * clrFlag is called before each IsExecClr query; attributes are cleared and particle 45 is emitted
 * only when that query returns true.
 */
public void execMucus(int row, int col )
{
	if( IsScrMucus(row, col) )
	{
		CCExec_OMucus.clrFlag();
		if( CCExec_OMucus.IsExecClr(row, col) )
		{
			SetScrAttr(row, col,  0x00000000 );
			//emit mucus particles
			CCParticleUtils.emitParticle(45, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), 4);
		}
	}
}

/**
 * Only bare cells lose a layer, since any attribute blocks decay. A count above 1 is decremented
 * after posting message 2 with the checker sprite, so the count never drops below 1 here and the
 * decrement cannot borrow into the attribute bits.
 */
public void decayLayer(int row, int col )
{
	if( GetScrAttr(row, col) != 0x00000000 )
		return;
	if(GetScrLayer(row, col) > 1 )
	{		
		CCGameRenderer.msgQueue.postMessage(2,
				getCheckerSprite(row, col),
				0,0,
				CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
		--screenCells[row][col];
	}
}

/**
 * The parity of row+col picks the sprite, giving a checkerboard: (0,0) gives 521 and (0,1) gives
 * 520.
 */
public static int getCheckerSprite(int row, int col)
{
	if(((row+col)&1 )==1)
		return 520;
	else
		return 521;
}


   /**
    * Stone follows the same three steps, 0x00800000, 0x01000000, 0x02000000, then none, posting
    * message 54 at every step and calling taskExec.drawSpecial on the final break. The particle,
    * 32 or 61, follows CCExec_Task.hasSpecialTask, matching the sprite choice in getSpriteId.
    */
   public boolean execStone(int row, int col)
{
	if( IsScrStone(row, col) )
	{
		switch( ( screenCells[row][col] ) & 0x03800000 )
		{
		case 0x00800000:
			SetScrAttr(row, col,  0x01000000 );			
			CCGameRenderer.msgQueue.postMessage(54,0,0,0,
					CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
			break;
		case 0x01000000:		
			SetScrAttr(row, col,  0x02000000 );
			CCGameRenderer.msgQueue.postMessage(54,0,0,0,
					CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
			break;
   		case 0x02000000:
   			SetScrAttr(row, col,  0x00000000 );
			CCGameRenderer.msgQueue.postMessage(54,0,0,0,
					CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
			maze.taskExec.drawSpecial(0x02000000, row, col);
   			break;
		}
		if(CCExec_Task.hasSpecialTask)
			CCParticleUtils.emitParticle(32, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), 4);
		else
			CCParticleUtils.emitParticle(61, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row), 4);
		return true;
	}

	return false;
}

   /**
    * Handles at most one obstacle per call, in priority order lock, ice, stone, and returns
    * whether one was hit; a locked cell therefore shields its ice or stone bits.
    */
   public boolean execTrigger( int row, int col )
{
	if(execLock(row, col))
		return true;
	if(execIce(row,col))
		return true;
	if(execStone(row,col))
		return true;
	return false;
}

/**
 * Unlike execTrigger, this runs every handler. decayLayer runs first, so a cell whose obstacle is
 * cleared in the same call keeps its layer until a later call. Because each handler rewrites the
 * whole attribute half, an earlier handler can clear bits a later one would have acted on.
 */
public void execCell(int row, int col)
{
	decayLayer(row, col);
	execMucus(row, col);
	execLock(row, col);
	execIce(row, col);
	execStone(row, col);
}



// Run trigger task on specified cell.
public void execAtCell(int row, int col)
{
	// Bounds come from rowCount and colCount, and locks are not stepped here, unlike in execCell.
	if( ((row >=0 && row <  CCMaze.rowCount)) &&
		((col  >=0 && col  < CCMaze.colCount)) )
	{
		execMucus(row, col);
		execIce(row, col);
		execStone(row, col);
	}
}


public void Init()
{
	// Order matters: getLevelTBL sets levelData, paramRow and the grid sizes that getLevelData and
	// getLevelPara read, and buildBorders needs screenCells already filled.
	getLevelTBL();
	getLevelData();
	getLevelPara();
	CCMaze.oneStarScore = CCMaze.starScores[0x00];
	if(CCMaze.limitType == 1)
		CCCondition_Move.setMove(levelData[ paramRow ][2]);
	
	
	// For time limits, parameter column 2 is packed: the top two bytes go to setDelay, and the
	// lower two bytes are decimal-coded with one digit per nibble. For a low half of 0x0130, t1 =
	// 1 and t2 = 30, giving (1*60 + 30) * 1000 = 90000.
	if(CCMaze.limitType == 2)
	{
		int tt = levelData[ paramRow ][2];
		CCCondition_Time.setDelay(((tt >> 24) & 0xFF), ((tt >> 16) & 0xFF));

		
		
		int tmp  = ((tt >> 8) & 0xFF);
		int t1 = (((tmp >> 4) & 0x0F) *10) +( tmp & 0x0F);
		
		tmp  = ((tt >> 0) & 0xFF);
		int t2 = (((tmp >> 4) & 0x0F) *10) +( tmp & 0x0F);
		
		CCCondition_Time.setTime((t1*60 +t2) * 1000);
	}
	
	maze.obstacleExec.Init();
	// Three obstacle slots span columns 10 to 15: the even column is the type, and the odd column
	// packs two byte values in bits 8 to 15 and bits 0 to 7. For ta = 0x0305 the call gets 3 and
	// 5.
	for( int i = 0x00; i < 3; ++i )
	{
		int tt = levelData[ paramRow ][ (i * 2) + 10 + 0 ];
		int ta = levelData[ paramRow ][ (i * 2) + 10 + 1 ];
		maze.obstacleExec.addObstacle
		( tt, ((ta & 0xFF00) >> 8), ta & 0xFF );
	}	
	
	
	// Counts the nonzero goal kinds, so goalCount ends between 0 and 3.
	CCMaze.goalCount = 0;
	if(CCMaze.goalKinds[0] != 0) ++CCMaze.goalCount;
	if(CCMaze.goalKinds[1] != 0) ++CCMaze.goalCount;
	if(CCMaze.goalKinds[2] != 0) ++CCMaze.goalCount;
	
	setScrolling(true);
	
	buildBorders();
}

/**
 * Stones and mucus draw on layer 0; everything else draws on layer 2.
 */
public final int getDrawLayer(int row, int col)
{
	
	// Only exact single-attribute values match, so a cell combining stone with another bit falls
	// through to layer 2.
	switch(GetScrAttr(row,col))
	{
	case 0x00800000:
	case 0x01000000:
	case 0x02000000:
	case 0x08000000:
		return 0;
	default:
		return 2;
	}
}



/**
 * Passing true restarts the slide-in from -480 and makes advanceScroll clamp at 0; passing false
 * keeps the current offset and clamps at 480 instead.
 */
public void setScrolling(boolean b) {

	if(b)
		scrollOffset = -480;
	scrollReset = b;
}

public static int GetScrAttr(int row, int col)
{
	// Masks out the low 16-bit layer count, leaving only the attribute half.
	return screenCells[row][col] & 0xffff0000;
}

public static boolean IsScrMucus(int row, int col)
{
	return (GetScrAttr(row,col)&0x08000000) != 0 ;
}

public static boolean IsScrLock(int row, int col)
{
	return (GetScrAttr(row,col)&0x00700000) != 0 ;
}

public static boolean IsScrIce(int row, int col)
{
	return (GetScrAttr(row,col)&0x000e0000) != 0 ;
}

public static boolean IsScrStone(int row, int col)
{	
	return (GetScrAttr(row,col)&0x03800000) != 0 ;	
}

public static boolean IsScrWall(int row, int col)
{	
	return (GetScrAttr(row,col)&0x04000000) != 0 ;	
}

public static boolean IsScrValid( int row,  int col )
{
	// A cell is playable when it is non-empty and free of stone, wall and mucus bits (mask
	// 0x0F800000); ice and lock still count as valid.
	if(screenCells[row][col] == 0x00000000)
		return false;
	if( ( ( screenCells[row][col] ) & 0x0F800000 ) == 0x00000000 )
		return true;
	return false;
}

public static boolean IsScrNull(int row, int col)
{
	return(screenCells[row][col] == 0x00000000);
}

public static int GetScrLayer( int row, int col )
{
	return (screenCells[row][col] & 0x0000ffff);

}

/**
 * Replaces all high 16 bits with dst rather than OR-ing it in, preserving only the layer count;
 * passing 0 removes every attribute.
 */
public static void SetScrAttr(int row, int col, int dst)
{
	screenCells[row][col] &= 0x0000ffff;
	screenCells[row][col] |= dst;
}

public static boolean IsUnInit(int row, int col)
{
	// Tests bit 0x00010000, which clearFlags resets.
	return (screenCells[row][col] & 0x00010000) != 0x00000000;
}

public static boolean IsScrNoCtrl( int row,  int col )
{
	// True only for a non-empty cell with none of the ice, lock, stone, wall or mucus bits
	// (0x0FFE0000); bit 0x00010000 and bits above 0x0FFFFFFF are ignored.
	if(screenCells[row][col] == 0x00000000)
		return false;
	if( ( ( screenCells[row][col] ) & 0x0FFE0000 ) == 0x00000000 )
		return true;
	return false;
}


public static int[][] screenCells ;


/**
 * Horizontal pixel offset added to every cell and border sprite; it is static and shared.
 */
public static int scrollOffset;
public boolean scrollReset;

/**
 * Draws before advancing, so each frame shows the previous frame's offset; returns true once the
 * slide-in has reached 0.
 */
public boolean Run()
{
	drawScreenCells();
	drawBorders();
	advanceScroll();
	return isPhaseReached(1);
}

public final void advanceScroll() { 

	// The step from getDeltaTime_H(baseSpeed) is added each frame, and the clamps make the offset
	// land exactly on 0 or 480, which isPhaseReached compares with ==.
	scrollOffset += CCPUB.getDeltaTime_H(baseSpeed);
	if(scrollReset)
	{
		if (scrollOffset >= 0)
			scrollOffset = 0;
	}
	else
	{
		if(scrollOffset >= 480)
			scrollOffset = 480;
	}
}

/**
 * Phase 1 means settled at 0 and phase 2 settled at 480; phase 3 is always reached, and any other
 * value gives false.
 */
public boolean isPhaseReached(int i) {
    if(i==1 && scrollOffset==0)
    	return true;
    if(i==2&&scrollOffset==480)
    	return true;
    if(i==3)
    	return true;
	return false;

}

public final void buildBorders() {
	
    // Recomputes every flag over the fixed 9x8 grid, with off-grid neighbours reading as empty. A
    // lone filled cell with all eight neighbours empty gets the four connect bits, 0x1E.
    for(int row = 0; row<9; row++)
    	for(int col = 0; col < 8; col++)
    	{
    		
    		// Reset first so that flags from a previous level do not survive.
    		borderFlags[row][col]  = 0;
    		boolean self, left, right, up, down, ul, ur, bl, br;
    		self = isCellFilled(row, col);
    		up = isCellFilled(row-1, col);
    		down = isCellFilled(row+1, col);
    		left = isCellFilled(row, col-1);
    		right = isCellFilled(row, col+1);
    		ul = isCellFilled(row-1, col-1);
    		ur = isCellFilled(row-1, col+1);
    		bl = isCellFilled(row+1, col-1);
    		br = isCellFilled(row+1, col+1);
    		if(self && !ul && !left && !up)
    			borderFlags[row][col] |= connectLeft;
    		if(self && !ur  && !right && !up)
    			borderFlags[row][col]  |= connectRight;
    		if(self && !bl  && !left && !down)
    			borderFlags[row][col]  |= connectUp;
    		if(self && !br  && !right && !down)
    			borderFlags[row][col]  |= connectDown;
    		// Corner flags go only on empty cells; for example, an empty cell with filled cells to
    		// its left and above gets cornerTopLeft.
    		if(!self && left && up)
    			borderFlags[row][col]  |= cornerTopLeft;
    		if(!self && right && up)
    			borderFlags[row][col]  |= cornerTopRight;
    		if(!self && left && down)
    			borderFlags[row][col]  |= cornerBottomLeft;
    		if(!self && right && down)
    			borderFlags[row][col]  |= cornerBottomRight;
    	    // Join flags: the side neighbour is filled, but the diagonal and vertical neighbour on
    	    // that side are empty.
    	    if(self&&!ul&&left&&!up)
    	    	borderFlags[row][col]  |= joinTopLeft;
    	    if(self&&!ur&&right&&!up)
    	    	borderFlags[row][col]  |= joinTopRight;
    	    if(self&&!bl&&left&&!down)
    	    	borderFlags[row][col]  |= joinBottomLeft;
    	    if(self&&!br&&right&&!down)
    	    	borderFlags[row][col]  |= joinBottomRight;
    	    // Inner flags: the vertical neighbour is filled, but the side and diagonal are empty.
    	    // innerTopRight is set for the lower-left case and innerBottomLeft for the upper-right
    	    // case.
    	    if(self&&!ul&&!left&&up)
    	    	borderFlags[row][col]  |= innerTopLeft;
    	    if(self&&!bl&&!left&&down)
    	    	borderFlags[row][col]  |= innerTopRight;
    	    if(self&&!ur&&!right&&up)
    	    	borderFlags[row][col]  |= innerBottomLeft;
    	    if(self&&!br&&!right&&down)
    	    	borderFlags[row][col]  |= innerBottomRight;
    	}
    	
}


public void execNeighbors(int row, int col,
		boolean bCheckTiming) {
	// With timing checked, nothing happens unless the jewel at (row,col) has spawnState bit 0x200;
	// otherwise execAtCell runs on the four orthogonal neighbours and drops any off-board
	// position.
	if (bCheckTiming)
	{
		if ((CCMaze.jewelGrid[row][col].spawnState & 0x200) != 0x200 )
		{
			return;
		}
	}
	execAtCell(row+1,col);
	execAtCell(row-1,col);
	execAtCell(row,col+1);
	execAtCell(row,col-1);
}

public final boolean isCellFilled(int row, int col ) {
	// Bounds are the fixed array size, not rowCount/colCount, so off-grid neighbours read as not
	// filled.
	if(row < 0)
		return false;
	if(row>=9)
		return false;
	if(col < 0)
		return false;
	if(col >= 8)
		return false;
	return screenCells[row][col] != 0x00000000;
}

// used to update special jewels
public void updateSpecialJewels()
{
	// Arms a bomb at every occupied jewel cell whose screen cell carries bit 0x20000000, a bit
	// that clearFlags resets.
	for(curRow = CCMaze.firstRow; curRow<CCMaze.rowCount; curRow++)
		for(curCol = CCMaze.firstCol; curCol < CCMaze.colCount; curCol++)
		{
			CCJewels j = CCMaze.jewelGrid[curRow][curCol];
			if(j==null) continue;
			if((screenCells[curRow][curCol] & 0x20000000) != 0x20000000)
				continue;
			maze.bombExec.arm(curRow,curCol);
		}
}


public final void drawBorders()
{
	   // Border sprites all go at the cell's own origin, shifted horizontally by scrollOffset, and
	   // are drawn on layer 0 in the order of the flag bits.
	   for(curRow = CCMaze.firstRow; curRow<CCMaze.rowCount; curRow++)
		   for(curCol = CCMaze.firstCol; curCol < CCMaze.colCount; curCol++)
		   {
			   int sx = CCMaze.getCell_CX(curCol) + CCGame.offsetX + scrollOffset;
			   int sy = CCMaze.getCell_CY(curRow) + CCGame.offsetY;
			   
				if((borderFlags[curRow][curCol]&connectLeft) == connectLeft)
				{
					Gbd.canvas.writeSprite(spriteConnectLeft,sx,sy,0);
				}
				if((borderFlags[curRow][curCol]&connectRight) == connectRight)
				{
					Gbd.canvas.writeSprite(spriteConnectRight,sx,sy,0);
				}
				if((borderFlags[curRow][curCol]&connectUp) == connectUp)
				{
					Gbd.canvas.writeSprite(spriteConnectUp,sx,sy,0);
				}
				if((borderFlags[curRow][curCol]&connectDown) == connectDown)
				{
					Gbd.canvas.writeSprite(spriteConnectDown,sx,sy,0);
				}
				if((borderFlags[curRow][curCol]&cornerTopLeft) == cornerTopLeft)
				{
					Gbd.canvas.writeSprite(spriteCornerTopLeft,sx,sy,0);
				}
				if((borderFlags[curRow][curCol]&cornerTopRight) == cornerTopRight)
				{
					Gbd.canvas.writeSprite(spriteCornerTopRight,sx,sy,0);
				}
				if((borderFlags[curRow][curCol]&cornerBottomLeft) == cornerBottomLeft)
				{
					Gbd.canvas.writeSprite(spriteCornerBottomLeft,sx,sy,0);
				}
					if((borderFlags[curRow][curCol]&cornerBottomRight) == cornerBottomRight)
					{
						Gbd.canvas.writeSprite(spriteCornerBottomRight,sx,sy,0);
					}
					if((borderFlags[curRow][curCol]&joinTopLeft) == joinTopLeft)
					{
						Gbd.canvas.writeSprite(spriteJoinTopLeft,sx,sy,0);
					}
					if((borderFlags[curRow][curCol]&joinTopRight) == joinTopRight)
					{
						Gbd.canvas.writeSprite(spriteJoinTopRight,sx,sy,0);
					}
					if((borderFlags[curRow][curCol]&joinBottomLeft) == joinBottomLeft)
					{
						Gbd.canvas.writeSprite(spriteJoinBottomLeft,sx,sy,0);
					}
					if((borderFlags[curRow][curCol]&joinBottomRight) == joinBottomRight)
					{
						Gbd.canvas.writeSprite(spriteJoinBottomRight,sx,sy,0);
					}
					if((borderFlags[curRow][curCol]&innerTopLeft) == innerTopLeft)
					{
						Gbd.canvas.writeSprite(spriteInnerTopLeft,sx,sy,0);
					}
					if((borderFlags[curRow][curCol]&innerTopRight) == innerTopRight)
					{
						Gbd.canvas.writeSprite(spriteInnerTopRight,sx,sy,0);
					}
					if((borderFlags[curRow][curCol]&innerBottomLeft) == innerBottomLeft)
					{
						Gbd.canvas.writeSprite(spriteInnerBottomLeft,sx,sy,0);
					}
					if((borderFlags[curRow][curCol]&innerBottomRight) == innerBottomRight)
					{
						Gbd.canvas.writeSprite(spriteInnerBottomRight,sx,sy,0);
					}
			   }
}


public final void drawScreenCells() {
	   for(curRow = CCMaze.firstRow; curRow<CCMaze.rowCount; curRow++)
	   {
		   for(curCol = CCMaze.firstCol; curCol < CCMaze.colCount; curCol++)
		   {
			   // Cells with a layer count of 0 draw nothing, not even their attributes; otherwise
			   // the checker is drawn first, then mucus through mucusExec or the attribute sprite
			   // on the layer from getDrawLayer.
			   if(GetScrLayer(curRow, curCol)>=1)
			   {
				   int sx = CCMaze.getCell_CX(curCol) + CCGame.offsetX + scrollOffset;
				   int sy = CCMaze.getCell_CY(curRow) + CCGame.offsetY;
				   Gbd.canvas.writeSprite(getCheckerSprite(curRow,curCol), sx, sy, 0);
				   if(GetScrAttr(curRow, curCol)!=0x00)
				   {
					   int layer = getDrawLayer(curRow, curCol);
					   // simple item
					   if(IsScrMucus(curRow, curCol))
					   {
						   maze.mucusExec.drawMucus(curRow, curCol, layer);
					   }
					   else
					   {
						   Gbd.canvas.writeSprite(getSpriteId(GetScrAttr(curRow, curCol)), sx,sy, layer);
					   }
				   }
			   }
		   }
	   }
		
}

/**
 * Maps one exact attribute value to a sprite. The first two lock stages share 419 and the stone
 * ids switch sets with hasSpecialTask; anything else, including wall and combined bits, returns
 * -1.
 */
public int getSpriteId(int n)
{
	switch(n)
	{
		case 0x00020000: // ICE_ LAYER0
			return 0x00000000+425;
		case 0x00040000:
			return 0x00000000+426;
		case 0x00080000:
			return 0x00000000+427;
		case 0x00100000: // LOCK_0		
		case 0x00200000:
			return 0x00000000+419;
		case 0x00400000:
			return 0x00000000+422; //LOCK			
		case 0x00800000:
			return (CCExec_Task.hasSpecialTask) ? 0x00000000+433 : 0x00000000+441;
		case 0x01000000: 
			return (CCExec_Task.hasSpecialTask) ? 0x00000000+434 : 0x00000000+442;
		case 0x02000000: //STONET_ TYPE1
			return (CCExec_Task.hasSpecialTask) ? 0x00000000+435 : 0x00000000+443;
		case 0x08000000: // MUCUS_MARK	
				return 0x00000000+607;
	}
	// no sprite;
	return 0x00000000-1;
}
public void clearFlags() {
	   for(curRow = CCMaze.firstRow; curRow<CCMaze.rowCount; curRow++)
		   for(curCol = CCMaze.firstCol; curCol < CCMaze.colCount; curCol++)
			   screenCells[curRow][curCol] &= 0x8ffeffff;
}
/**
 * Scans down from firstRow; a column that is entirely empty also returns firstRow, the same result
 * as when the first row is filled.
 */
public int findFirstNonNullRow(int col) {
	int first = CCMaze.firstRow;
	for(int row=CCMaze.firstRow;row<CCMaze.rowCount;++row)
	{
		if( !IsScrNull( row, col ) )
		{		
			first = row;
			break;
		}
	}
	return first;
}


}
