/*
 * Holds the level's collection goals, at most four, in the static tasks array, and routes cleared
 * jewels and special effects to them. loadTasks reads triples of target, sub type and goal from
 * the current level row starting at index 19, and packs the non-empty ones to the front.
 * refreshTasks then replaces the ordinary targets with entries of the maze's kindOrder.
 * addProgress raises the first matching task and either damages a boss or plays a sound, while
 * drawTaskIcon and drawSpecial post message 83 to move an icon from a cell to its task. The task
 * state is static and shared by every instance, and methods that read maze need the CCMaze
 * constructor.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;

public class CCExec_Task {
	public static final int[] taskIds;
	public static int taskCount;
	public static boolean hasSpecialTask;
	/**
	 * After loadTasks, entries 0 to taskCount-1 are filled and the rest are null.
	 */
	public static CCTask[] tasks;

	static {
		taskIds = new int[] { -1, 159, 160, 161, 162, 163, 164, 165, 166, 610,
				611, 436 };
		tasks = new CCTask[4];
	}

	public CCMaze maze;

	public CCExec_Task() {
	}

	/**
	 * Returns the first task whose target equals kind; id plays no part in the search.
	 */
	public int findTaskSlot(int kind, int id) {
		for (int i = 0; i < 4; i++) {
			if (tasks[i] != null) {
				if (tasks[i].targetType == kind) {
					return i;
				}
			}
		}
		return -1;
	}

	public void init() {
		loadTasks();
		refreshTasks();
	}

	/**
	 * Only the first matching task gains amount. With a boss, the same amount is dealt to it as
	 * damage instead of playing the sound.
	 */
	public void addProgress(int jewelKind, int ignored, int amount) {
		for (int i = 0; i < 4; i++) {
			if (tasks[i] != null) {
				if (jewelKind == tasks[i].targetType) {
					tasks[i].progress += amount;
					setScale(i);
					if (maze.bossMode.boss != null) {
						maze.bossMode.boss.takeDamage(jewelKind, amount);
					} else {
						CCMedia.PlaySound(24);
					}
					break;
				}
			}
		}
	}

	/**
	 * Acts only in a boss mode and on an occupied cell; a tileType of -1 is replaced by the
	 * jewel's own effectType.
	 */
	public boolean drawTaskIcon(int cellY, int cellX, int tileType) {
		if (CCMaze.jewelGrid[cellY][cellX] == null) {
			return false;
		} else if (CCMaze.currentMode.hasBoss() == false) {
			return false;
		}

		int jewelKind = CCMaze.jewelGrid[cellY][cellX].jewelKind;
		int amount = CCMaze.jewelGrid[cellY][cellX].addScoreExec.score;
		if (tileType == -1) {
			tileType = CCMaze.jewelGrid[cellY][cellX].effectType;
		}

		int taskKind = mapKind(jewelKind);
		int taskIndex = findTaskSlot(taskKind, tileType);
		if (taskIndex == -1) {
			return false;
		}
		// Packs kind into bits 0-7, tileType from bit 8 and amount from bit 16. For example,
		// kind 3, tile 1, amount 2 gives 131331.
		CCGameRenderer.msgQueue.postMessage(83, taskKind | tileType << 8
				| amount << 16, CCMaze.currentMode.getCenterX(taskIndex), CCMaze.currentMode.getCenterY(-1), CCMaze
				.getCell_CX(cellX), CCMaze.getCell_CY(cellY));
		return true;
	}

	/**
	 * Relies on tasks 0 to taskCount-1 being non-null, which the packing in loadTasks ensures.
	 */
	public void refreshTasks() {
		int next = 0;
		for (int i = 0; i < CCExec_Task.taskCount; i++) {
			// Targets 9 to 15 are kept. Every other target is replaced by the next entry of
			// kindOrder, in order, and the non-zero extraKinds are then written after them.
			switch (tasks[i].targetType) {
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				break;
			default:
				tasks[i].targetType = maze.kindOrder[next++];
				break;
			}
		}
		for (int i = 0; i < 3; i++) {
			if (CCMaze.extraKinds[i] == 0)
				continue;
			maze.kindOrder[next++] = mapTaskId(CCMaze.extraKinds[i]);
		}
	}

	/**
	 * Passes 1 to 6, 8, 9 and 10 through unchanged and maps any other value, such as 7, to -1;
	 * mapKind gives the same results.
	 */
	public int mapTaskId(int kind) {
		switch (kind) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 8:
			return 8;
		case 9:
			return 9;
		case 10:
			return 10;
		default:
			return -1;
		}
		
	}

	public void drawSpecial(int flag, int row, int col) {
		int kind = getSpecialKind(flag);
		int taskIndex = findTaskSlot(kind, 0);
		if (taskIndex == -1) {
			return;
		}
		// Of the three kinds getSpecialKind returns, only 11 posts an icon, with tile 0 and an
		// amount of 1 packed as 65536.
		if (kind == 11) {
			CCGameRenderer.msgQueue.postMessage(83, kind
					| 65536, CCMaze.currentMode.getCenterX(taskIndex), CCMaze.currentMode.getCenterY(-1), CCMaze.getCell_CX(col),
					CCMaze.getCell_CY(row));
		}
	}

	public int mapKind(int kind) {
		switch (kind) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 8:
			return 8;
		case 9:
			return 9;
		case 10:
			return 10;
		default:
			return -1;
		}
	}

	public int getSpecialKind(int flag) {
		if (flag == 524288) {
			return 12;
		} else if (flag == 4194304) {
			return 13;
		} else if (flag == 33554432) {
			return 11;
		} else {
			return -1;
		}
	}

	public void loadTasks() {
		int[] cfg = CCExec_Scr.levelData[CCExec_Scr.paramRow];
		int dataOffset = 19;
		// Clearing all four entries first keeps a previous level's tasks out when this level has
		// fewer.
		for (int i = 0; i < 4; i++) {
			tasks[i] = null;
		}
		taskCount = 0;
		hasSpecialTask = false;
		for (int i = 0; i < 4; i++) {
			// A target of -1 skips its triple without taking a slot, so later goals move forward.
			if (cfg[dataOffset] != -1) {
				tasks[taskCount] = new CCTask(this);
				tasks[taskCount].targetType = cfg[dataOffset];
				tasks[taskCount].subType = cfg[dataOffset + 1];
				tasks[taskCount].goal = cfg[dataOffset + 2];
				if (tasks[taskCount].targetType == 11) {
					hasSpecialTask = true;
				}
				++taskCount;
			}
			dataOffset += 3;
		}
	}

	/**
	 * Starts at a random task and walks forward in a circle until it finds a basic target from 1
	 * to 6. After taskCount checks without one, it returns the last type read, which is the entry
	 * just before the start. Needs at least one task.
	 */
	public int pickRandomTask() {
		int index = CCPUB.Random(taskCount);
		int checked = 0;
		int type;
		while (true) {
			type = tasks[index].targetType;
			if (this.isBasicTask(type)) {
				break;
			}
			index = (index + 1) % taskCount;
			if (++checked >= CCExec_Task.taskCount) {
				break;
			}
		}
		return type;
	}

	public final boolean isBasicTask(int type) {
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Enlarges the task icon to 1.5 whenever progress is added.
	 */
	public final void setScale(int index) {
		tasks[index].scale = 1.5f;
	}

	public CCExec_Task(CCMaze mz) {
		maze = mz;
	}

	/**
	 * One goal: the kind to collect, the goal count, the progress so far and the icon scale, which
	 * starts at 1.
	 */
	public static class CCTask {
		public final CCExec_Task owner;
		public int targetType;
		public int subType;
		public int goal;
		public int progress;
		public float scale;

		public CCTask(CCExec_Task task) {
			owner = task;
			targetType = -1;
			subType = -1;
			goal = 0;
			progress = 0;
			scale = 1f;
		}
	}
}
