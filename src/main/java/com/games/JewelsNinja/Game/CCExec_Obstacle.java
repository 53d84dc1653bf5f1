/*
 * Keeps up to three timed obstacle slots, each with its own random countdown. Init() empties the
 * slots, and addObstacle() then fills them in order. Each updateObstacles() call ticks every
 * filled slot; when a countdown expires, it either arms a bomb at the given cell or changes that
 * jewel's kind.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Function.CCPUB;

public class CCExec_Obstacle {
    public CCMaze maze;
    /**
     * Static, so all instances share the slots, the fill count and the loop index.
     */
    public static CCObstacle[] obstacles;
    public static int count;
    public static int currentIndex;

    public class CCObstacle {
        public final CCExec_Obstacle owner;
        public int jewelType;
        public int countdown;
        public int minDelay;
        public int maxDelay;

        // define constructor for obstacle class
        public CCObstacle(CCExec_Obstacle owner) {
            this.owner = owner;
        }
    }

    public CCExec_Obstacle(CCMaze maze) {
        this.maze = maze;
        obstacles = new CCObstacle[3];
    }

    // init obstacles
    public void Init() {
        count = 0;
        // Check each index of obstacles
        for (currentIndex = 0; currentIndex < 3; currentIndex++) {
            obstacles[currentIndex] = null;
        }
    }

    /**
     * kind is not read here.
     */
    public void updateObstacles(int kind, int row, int col) {
        // Check each index of obstacles
        for (currentIndex = 0; currentIndex < 3; currentIndex++) {
            // Skip empty slots
            if (obstacles[currentIndex] == null) {
                continue;
            }
            // A countdown of 0 fires on the next call, because it drops to -1; a slot starting at
            // n fires on call n+1.
            obstacles[currentIndex].countdown--;
            // Check the countdown
            if (obstacles[currentIndex].countdown < 0) {
                // Restart the countdown with a random delay
                obstacles[currentIndex].countdown = obstacles[currentIndex].minDelay + CCPUB.Random(obstacles[currentIndex].maxDelay - obstacles[currentIndex].minDelay);
                // Check the obstacle jewelType
                if (obstacles[currentIndex].jewelType == 12) {
                    maze.bombExec.arm(row, col);
                    // Returning here skips the remaining slots for this call, so their countdowns
                    // are not decremented.
                    return;
                }
                // If several slots fire in one call, they all change the same jewel and the last
                // one wins.
                CCMaze.jewelGrid[row][col].setKind(obstacles[currentIndex].jewelType);
            }
        }
    }

    // add obstacles
    public void addObstacle(int jewelType, int minDelay, int maxDelay) {
        // Kind 0 adds nothing and leaves count unchanged.
        if (jewelType == 0) {
            return;
        }
        obstacles[count] = new CCObstacle(this);
        obstacles[count].jewelType = jewelType;
        obstacles[count].minDelay = minDelay;
        obstacles[count].maxDelay = maxDelay;
        // The start countdown uses the same formula as the restart; for example, minDelay 5 and
        // maxDelay 10 give 5 plus Random(5).
        obstacles[count].countdown = CCPUB.Random(maxDelay - minDelay) + minDelay;
        count++;
    }
}
