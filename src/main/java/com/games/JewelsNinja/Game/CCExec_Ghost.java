/*
 * Finds lines and crosses of kind-9 jewels marked in spawnState, turns each matched cell into a
 * ghost that flies to one target cell, and turns that target into kind 10 once every expected
 * ghost has arrived. checkGhostLines picks a start with locateLineStart, measures the arms with
 * countMatches, marks arm cells through spreadGhost and arms the target through launchGhost. These
 * share the x, y, d and tar fields, so within one scan step they must run in that order.
 * updateGhosts then moves each ghost's actor toward its target and counts arrivals on the target's
 * CCGhost.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;

public class CCExec_Ghost
{

	public CCMaze maze;



	/**
	 * Speed handed to CCPUB.getOffset for each ghost move; static, so every instance shares it.
	 */
	public static float moveSpeed = 8f;


	public CCExec_Ghost(CCMaze game)
	{
		maze = game;

	}

	// 検索結果の位置、方向（d: 2…横 / 4…縦 / 6…縦横）
	public int x;
	public int y;
	public int d;
	/**
	 * Set to the start cell after locateLineStart, then replaced by countMatches whenever a
	 * counted arm cell carries bit 0x100, so the last such cell counted becomes the target.
	 */
	public CCJewels tar;

	public final void checkGhostLines()
	{

		for ( int i=0; i < CCMaze.rowCount; i++ ) {
			for ( int j=0; j < CCMaze.colCount; j++ ) {

				if ( CCMaze.jewelGrid[i][j] != null ) {

					int st = CCMaze.jewelGrid[i][j].spawnState;
					int ca = CCMaze.jewelGrid[i][j].jewelKind;

					if ( ca != 9 ) {
						continue;
					}

					// Needs at least one of bits 2, 4 or 8; bit 2 is what the horizontal walks
					// demand and bit 4 the vertical ones.
					if ( (st & 0xe) == 0 ) {
						continue;
					}
					// 既にゴースト化している場合、次に進む
					if ( (st & 0x800) == 0x800 ) {
						continue;
					}

					// 始点を探す
					locateLineStart( ca, i, j );

					tar = CCMaze.jewelGrid[x][y];

					if ( d == 6 ) {

						// 自分の上下左右を調べる
						int up = countMatches( ca, 4, 3, x, y );
						int down = countMatches( ca, 4, 4, x, y );
						int left = countMatches( ca, 2, 1, x, y );
						int right = countMatches( ca, 2, 2, x, y );

						int nCount = right + down + left + up;

						// A cross needs four arm cells besides the start; for example one each up,
						// down, left and right gives nCount 4.
						if ( nCount >= 4 ) {

							spreadGhost( 3, tar, up, x, y );
							spreadGhost( 4, tar, down, x, y );
							spreadGhost( 1, tar, left, x, y );
							spreadGhost( 2, tar, right, x, y );


							// Runs after the arms are marked; countMatches and spreadGhost take x
							// and y as parameters, so the start position launchGhost reads from
							// the fields is still intact.
							launchGhost( tar, nCount );
						}
						continue;

					}

					// 自分の左右を調べる
					if ( d == 2 ) {

						int left = countMatches( ca, 2, 1, x, y );
						int right = countMatches( ca, 2, 2, x, y );

						int nCount = left + right;

						// With the start at a row's left end and two matching cells to its right,
						// left is 0, right is 2 and nCount is 2, so both cells become ghosts and
						// the target expects two arrivals.
						if ( nCount >= 2 ) {

							spreadGhost( 1, tar, left, x, y );
							spreadGhost( 2, tar, right, x, y );


							launchGhost( tar, nCount );
						}
						continue;
					}

					// 自分の上下を調べる
					if ( d == 4 ) {

						int up = countMatches( ca, 4, 3, x, y );
						int down = countMatches( ca, 4, 4, x, y );

						int nCount = up + down;

						if ( nCount >= 2 ) {

							spreadGhost( 3, tar, up, x, y );
							spreadGhost( 4, tar, down, x, y );


							launchGhost( tar, nCount );
						}
						continue;
					}

				}

			}
		}

	}
	/**
	 * Visits every cell; updateGhost ignores cells that are empty, not kind 9 or without a ghost.
	 */
	public final void updateGhosts()
	{

		for ( int i=0; i < CCMaze.rowCount; i++ ) {
			for ( int j=0; j < CCMaze.colCount; j++ ) {
				updateGhost( i, j );
			}
		}

	}

	/**
	 * Scanning first lets ghosts created in this call take their first move in the same call.
	 */
	public void Run()
	{
		checkGhostLines();
		updateGhosts();
	}

	// 方向: 1…左 / 2…右 / 3…上 / 4…下
	public final void spreadGhost( int d, CCJewels tar, int n, int x, int y )
	{

		// Steps exactly n cells from the start without visiting the start itself; cells are not
		// rechecked for null or bounds, so n must not exceed what countMatches found in that
		// direction.
		while ( n > 0 ) {
			switch ( d ) {
			case 2:
				y++;
				break;
			case 4:
				x++;
				break;
			case 1:
				y--;
				break;
			case 3:
				x--;
				break;

			}

			attachGhost( CCMaze.jewelGrid[x][y] );

			// Clearing 0xe and setting 0x800 keeps later scans from starting another line at this
			// cell.
			CCMaze.jewelGrid[x][y].spawnState &= ~0xe;
			CCMaze.jewelGrid[x][y].spawnState |= 0x800;

			CCMaze.jewelGrid[x][y].ghostExec.target = tar;

			maze.screenExec.execNeighbors( x, y, false );

			maze.screenExec.decayLayer( x, y );

			n--;

			// The score value passed is baseScore * score of that cell.
			CCGameRenderer.msgQueue.postMessage( 81, CCMaze.jewelGrid[x][y].jewelKind, CCMaze.jewelGrid[x][y].baseScore * CCMaze.jewelGrid[x][y].addScoreExec.score, 0, CCMaze.getCell_CX( y ), CCMaze.getCell_CY( x ) );

		}

	}

	/**
	 * Creates a CCGhost only when the cell has none, so an existing one keeps its target, count
	 * and steps.
	 */
	public final void attachGhost( CCJewels jewels )
	{

		if ( null == jewels.ghostExec ) {
			jewels.ghostExec = new CCGhost( this );
		}
	}

	/**
	 * Counts consecutive matching cells from (x, y) in direction d, excluding the start; st is the
	 * bit each must carry (2 for left/right, 4 for up/down). The first rejected cell ends the
	 * walk, so the board edge always stops it.
	 */
	public final int countMatches( int ca, int st, int d, int x, int y )
	{

		int i = 0;

		while ( true ) {
			switch ( d ) {
			case 2:
				y++;
				break;
			case 4:
				x++;
				break;
			case 1:
				y--;
				break;
			case 3:
				x--;
				break;

			}

			if ( false == isMatchCell( ca, st, x, y ) ) {
				break;
			}

			i++;

			if ( (CCMaze.jewelGrid[x][y].spawnState & 0x100) == 0x100 ) {
				tar = CCMaze.jewelGrid[x][y];
			}

		}

		return i;
	}

	/**
	 * The bounds test comes first, so the grid is never indexed outside its rows and columns.
	 */
	public final boolean isMatchCell( int ca, int st, int x, int y )
	{

		if ( x < 0 || x >= CCMaze.rowCount || y < 0 || y >= CCMaze.colCount ) {
			return false;
		}

		if ( CCMaze.jewelGrid[x][y] == null ) {
			return false;
		}

		if ( CCMaze.jewelGrid[x][y].jewelKind != ca ) {

			return false;
		}

		if ( CCMaze.jewelGrid[x][y].state != 3 ) {

			return false;
		}

		if ( (CCMaze.jewelGrid[x][y].spawnState & st) != st ) {

			return false;
		}

		return true;
	}

	/**
	 * Sets x, y and d. Walks right along bit 2 starting from the cell itself, then down along bit
	 * 4 from the start that walk chose. A cell with both bits wins at once with d = 6. Otherwise
	 * the first 0x100 cell becomes the start, unless d is already 6.
	 */
	public final void locateLineStart( int ca, int i, int j )
	{

		x = i;
		y = j;

		if ( (CCMaze.jewelGrid[i][j].spawnState & 2) == 2 ) {
			d = 2;
		}
		if ( (CCMaze.jewelGrid[i][j].spawnState & 4) == 4 ) {
			d = 4;
		}

		if ( (CCMaze.jewelGrid[i][j].spawnState & 6) == 6 ) {
			d = 6;
		}

		// 右を調べる
		int i2 = x;
		int j2 = y;

		while ( isMatchCell( ca, 2, i2, j2 ) ) {

			if ( (CCMaze.jewelGrid[i2][j2].spawnState & 6) == 6 ) {
				d = 6;
				x = i2;
				y = j2;
				return;
			} else if ( d != 6
					&& (CCMaze.jewelGrid[i2][j2].spawnState & 0x100) == 0x100 ) {
				d = 2;
				x = i2;
				y = j2;
				break;
			}

			j2++;
		}

		// 下を調べる
		i2 = x;
		j2 = y;

		while ( isMatchCell( ca, 4, i2, j2 ) ) {

			if ( (CCMaze.jewelGrid[i2][j2].spawnState & 6) == 6 ) {
				d = 6;
				x = i2;
				y = j2;
				return;
			} else if ( d != 6
					&& (CCMaze.jewelGrid[i2][j2].spawnState & 0x100) == 0x100 ) {
				d = 4;
				x = i2;
				y = j2;
				break;
			}

			i2++;

		}

	}

	/**
	 * Returns false only for cells without a kind-9 ghost. The target's own ghost always sits on
	 * its target, so each frame it only checks whether steps has reached count.
	 */
	public final boolean updateGhost( int x, int y )
	{

		if ( CCMaze.jewelGrid[x][y] == null ) {
			return false;
		}

		if ( CCMaze.jewelGrid[x][y].jewelKind != 9 ) {
			return false;
		}

		if ( CCMaze.jewelGrid[x][y].ghostExec == null ) {
			return false;
		}

		CCJewels target = CCMaze.jewelGrid[x][y].ghostExec.target;
		CCJewels current = CCMaze.jewelGrid[x][y];

		current.fallReady = false;

		float tarX = target.actor.mXVal;
		float tarY = target.actor.mYVal;

		float nowX = current.actor.mXVal;
		float nowY = current.actor.mYVal;

		if ( nowX == tarX && nowY == tarY ) {

			// 最後まで到達していたら消滅
			if ( current == target ) {

				// A target launched with count 2 waits until two other ghosts have arrived and
				// raised steps to 2.
				if ( current.ghostExec.count == current.ghostExec.steps ) {
					current.setKind( 10 );
					current.setState( 3 );
					CCMaze.jewelGrid[x][y].ghostExec = null;

					current.spawnState = 0;
					current.effectType = 0;
					current.stopParticle();

					current.actor.mScaleX = 0.2f;
					current.actor.mScaleY = 0.2f;

					CCGameRenderer.msgQueue.postMessage( 87, x, y );

					CCMedia.PlaySound( 30 );

					maze.addScoreExec.checkAround( x, y );

				}

			} else {
				// 	'ゴーストを次のマスに持っていく
				target.ghostExec.steps++;
				// The arriving ghost's cell is cleared and its surroundings rechecked.
				CCMaze.ClrJewels( x, y );
				maze.addScoreExec.checkAround( x, y );

			}
		} else {
			// Reset on every flight frame, as CCActEff's flights do, so the board waits until it lands.
			CCMaze.spawned = false;
		}

		// Moves happen after the arrival checks, so a ghost that lands this frame is counted on
		// the next call.
		nowX += CCPUB.getOffset( nowX, tarX, moveSpeed );
		nowY += CCPUB.getOffset( nowY, tarY, moveSpeed );

		current.actor.mXVal = nowX;
		current.actor.mYVal = nowY;

		return true;
	}

	/**
	 * Makes info the line's target: clears the 0xe and 0xf0 bits, sets 0x800, and expects n
	 * arrivals. execNeighbors and decayLayer use the start position in x, y, not info's cell.
	 */
	public final void launchGhost( CCJewels info, int n )
	{

		attachGhost( info );

		info.spawnState &= ~0xf0;

		info.spawnState |= 0x800;

		info.spawnState &= ~0xe;

		info.ghostExec.target = info;
		// A 0x100 target on an arm leaves the start cell, which no spreadGhost visits, to fly to
		// it as well, so that n ghosts come.
		CCJewels start = CCMaze.jewelGrid[x][y];
		if ( info != start ) {
			attachGhost( start );
			start.spawnState &= ~0xe;
			start.spawnState |= 0x800;
			start.ghostExec.target = info;
		}
		// steps starts at 0 and each arriving ghost raises it by one.
		info.ghostExec.count = n;
		info.ghostExec.steps = 0;

		maze.screenExec.execNeighbors( x, y, false );

		maze.screenExec.decayLayer( x, y );

	}

	/**
	 * Per-cell ghost data: target is where this cell's actor flies; count and steps matter only on
	 * the target's own ghost, as expected and received arrivals.
	 */
	public static class CCGhost
	{

		public final CCExec_Ghost owner;
		public CCJewels target;
		public int count;
		public int steps;

		public CCGhost(CCExec_Ghost ghost)
		{

			owner = ghost;
			target = null;
			count = 0;
			steps = 0;
		}
	}
}
