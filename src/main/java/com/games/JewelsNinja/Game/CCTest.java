/*
 * Holds a disabled flag and a fixed table of integer rows for testing.
 */
package com.games.JewelsNinja.Game;

public class CCTest {
    public static boolean enabled = false;

    /**
     * Ten rows of eight values each, grouped in pairs, some pairs identical.
     */
    public static final int[][] patterns = {
            {1, 5, 1, 5, 1, 5, 1, 5},
            {1, 5, 1, 5, 1, 5, 1, 5},

            {2, 4, 2, 4, 2, 4, 2, 4},
            {2, 4, 2, 4, 2, 4, 2, 4},

            {3, 6, 3, 6, 3, 6, 3, 6},
            {3, 6, 3, 6, 3, 2, 3, 6},

            {4, 2, 4, 2, 4, 2, 4, 2},
            {4, 2, 4, 2, 2, 4, 4, 2},

            {5, 1, 5, 1, 5, 2, 5, 1},
            {5, 1, 5, 1, 5, 1, 5, 1}
    };    
}
