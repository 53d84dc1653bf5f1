package com.games.JewelsNinja;

/**
 * One queued message: its type, and the row, col, kind, x and y that its handler reads.
 */
public class C_MSG {
    private final int type;
    private final int row;
    private final int col;
    private final int kind;
    private final int x;
    private final int y;

    C_MSG(int type, int row, int col, int kind, int x, int y) {
        this.type = type;
        this.row = row;
        this.col = col;
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public int getKind() {
        return kind;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
