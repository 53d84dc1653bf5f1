/*
 * Runs a panel of three equipment slots and at most one item being dragged from them onto the maze
 * grid. Both the slots and the dragged control are static, so they are shared by every instance,
 * and each construction replaces the slot array. Each frame, Run lets every non-null slot test for
 * a touch-down on its sprite and draw itself, then runs the dragged control. That control follows
 * the touch, turns the drop point into a grid cell on touch-up and, if the cell is valid, applies
 * the item's effect on the next update and clears itself.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCTouch;
import com.rabbit.gbd.Gbd;

/**
 * Kind values 0 to 6, as read by the slots and the dragged control.
 */
public class CCExec_Equip {
    public final int EQUIP_BOMB = 6;
    public final int EQUIP_FIRE = 2;
    public final int EQUIP_ICE = 4;
    public final int EQUIP_NULL = 0;
    public final int EQUIP_ROCKET = 3;
    public final int EQUIP_SHADOW = 5;
    public final int EQUIP_STONE = 1;
    /**
     * Slots draw on layer 5 and the dragged item on layer 6, so the dragged item is drawn over the
     * slots.
     */
    public final int DRAW_LAYER = 5;
    /**
     * Panel offset that is added to every slot's X and Y both for hit testing and for drawing.
     */
    public int FX;
    public int FY;
    public static CCCtrl dragCtrl = null;
    public CCMaze maze;
    public final int spanA = 3;
    public final int spanB = 1;
    public final int spanC = 2;
    public static CCEquip[] items = null;
    public final int x0 = 0;
    public final int y0 = 60;
    // Sprite ids per equip kind
    public final int[] tabIndex = {-1, 159, 161, 162, 163, 164, 165, 166, 610, 611};
    /**
     * Indexed by kind when altSource is set, so only kinds 0 to 6 can be drawn from it; kind 0 is
     * never drawn because empty slots are skipped and never dragged.
     */
    public final int[] altTabIndex = {-1, 166, 167, 183, 191, 159, 159};

    public CCExec_Equip(CCMaze darkMaze) {
        this.maze = darkMaze;
        items = new CCEquip[3];
        Init();
    }

    /**
     * Moves the whole panel, because slots are placed relative to FX and FY.
     */
    public void setPos(int x, int y) {
        this.FX = x;
        this.FY = y;
    }

    public void Init() {
        items[0] = null;
        items[1] = null;
        items[2] = null;
        dragCtrl = null;
    }

    // Starts dragging the touched item unless it is empty
    public final void startDrag(CCEquip item) {
        if (item.kind == EQUIP_NULL) {
            dragCtrl = null;
            return;
        }
        // A drag already in progress is kept, so a second touch cannot replace it.
        if (dragCtrl == null) {
            dragCtrl = new CCCtrl();
            dragCtrl.kind = item.kind;
            dragCtrl.altSource = item.altSource;
            // The slot is drawn and touched at its place plus the panel's FX, FY.
            dragCtrl.X = item.X + FX;
            dragCtrl.Y = item.Y + FY;
        }
    }

    public void Run() {
        for (int i = 0; i < 3; i++) {
            if (items[i] != null) {
                items[i].Run();
            }
        }
        if (dragCtrl != null) {
            dragCtrl.Run();
        }
    }

    /**
     * The dragged item, which has two states: it follows the finger in state 1, and in state 2 it
     * is applied to cell R, C.
     */
    public class CCCtrl {
        public boolean altSource;
        public int C;
        public int kind;
        public int R;
        public float rot;
        public float s;
        // 1: dragging, 2: dropped on a cell
        public int state;
        public int X;
        public int Y;

        public CCCtrl() {
            this.altSource = true;
            this.kind = 0;
            this.X = 0;
            this.Y = 0;
            this.R = 0;
            this.C = 0;
            this.state = 1;
            this.rot = 0.0f;
            this.s = 1.0f;
        }

        /**
         * Update may set dragCtrl to null, so draw checks for that before drawing.
         */
        public final void Run() {
            update();
            draw();
        }

        public final void update() {
            switch (this.state) {
                case 1:
                    handleDrag();
                    return;
                case 2:
                    // placeItem reads kind and altSource through dragCtrl, so dragCtrl must be
                    // cleared only after placeItem returns.
                    placeItem(this.R, this.C);
                    CCExec_Equip.dragCtrl = null;
                    return;
                default:
                    return;
            }
        }

        public final void handleDrag() {
            if (CCTouch.chkTouchMove()) {
                // The item is held 60 units above the touch point, and the drop cell is taken from
                // this shifted point; a touch at (200, 500) puts the item at (200, 440).
                this.X = CCTouch.getTouchMove_X() + x0;
                this.Y = CCTouch.getTouchMove_Y() - y0;
            }
            if (CCTouch.chkTouchUp()) {
                this.C = CCMaze.getCell_Col(CCExec_Equip.dragCtrl.X);
                this.R = CCMaze.getCell_Row(CCExec_Equip.dragCtrl.Y);
                if (isCellValid()) {
                    this.state = 2;
                } else {
                    // A drop off the grid, on a null-screen cell or on an empty cell cancels the
                    // drag without any effect.
                    CCExec_Equip.dragCtrl = null;
                }
            }
        }

        /**
         * A cell is valid only if both indices differ from -1, its screen is not null, and it
         * holds a jewel.
         */
        public final boolean isCellValid() {
            if (this.C == -1 || this.R == -1 || CCExec_Scr.IsScrNull(this.R, this.C)) {
                return false;
            }
            return CCMaze.jewelGrid[this.R][this.C] != null;
        }

        public final void placeItem(int row, int col) {
            CCMedia.PlaySound(15);
            // Without altSource the kind is written straight onto the jewel. With it, kind 1
            // becomes jewel kind 8, kinds 2 to 4 set effect types 1 to 3, kind 5 goes to
            // applyToCell and kind 6 arms a bomb.
            if (!CCExec_Equip.dragCtrl.altSource) {
                CCMaze.jewelGrid[row][col].setKind(CCExec_Equip.dragCtrl.kind);
            } else if (CCExec_Equip.dragCtrl.altSource) {
                switch (CCExec_Equip.dragCtrl.kind) {
                    case 1:
                        CCMaze.jewelGrid[row][col].setKind(8);
                        return;
                    case 2:
                        CCMaze.jewelGrid[this.R][this.C].setEffectType(1);
                        return;
                    case 3:
                        CCMaze.jewelGrid[this.R][this.C].setEffectType(2);
                        return;
                    case 4:
                        CCMaze.jewelGrid[this.R][this.C].setEffectType(3);
                        return;
                    case 5:
                        applyToCell(row, col);
                        return;
                    case EQUIP_BOMB:
                        CCExec_Equip.this.maze.bombExec.arm(row, col);
                        return;
                    default:
                        return;
                }
            }
        }

        /**
         * Only the first matching layer is handled: mucus, then ice, then stone. With none of
         * them, an empty cell has its layer decayed, and a jewel whose cell type is not -1 and
         * whose control is 3 is marked with 0.
         */
        public final void applyToCell(int row, int col) {
            if (CCExec_Scr.IsScrMucus(row, col)) {
                CCExec_Equip.this.maze.screenExec.execMucus(row, col);
                return;
            }
            if (CCExec_Scr.IsScrIce(row, col)) {
                CCExec_Equip.this.maze.screenExec.execIce(row, col);
                return;
            }
            if (CCExec_Scr.IsScrStone(row, col)) {
                CCExec_Equip.this.maze.screenExec.execStone(row, col);
            } else if (CCMaze.jewelGrid[row][col] == null) {
                CCExec_Equip.this.maze.screenExec.decayLayer(row, col);
            } else if (CCMaze.getCellType(row, col, false, false) != -1 && CCMaze.getCellCtrl(row, col) == 3) {
                CCExec_Equip.this.maze.markCell(row, col, 0);
            }
        }

        /**
         * After a drop, update has already cleared dragCtrl, so nothing is drawn on that frame.
         */
        public final void draw() {
            if (CCExec_Equip.dragCtrl == null) {
                return;
            }
            if (this.altSource) {
                Gbd.canvas.writeSprite(altTabIndex[this.kind], this.X, this.Y, 6, 1.0f, 1.0f, 1.0f, 1.0f, this.s, this.s, this.rot, false, false);
            } else {
                Gbd.canvas.writeSprite(tabIndex[this.kind], this.X, this.Y, 6, 1.0f, 1.0f, 1.0f, 1.0f, this.s, this.s, this.rot, false, false);
            }
            // R and C are recomputed every frame so that the highlight follows the item; update
            // then reads them on the next touch-up.
            this.C = CCMaze.getCell_Col(this.X);
            this.R = CCMaze.getCell_Row(this.Y);
            if (this.C == -1 || this.R == -1 || CCExec_Scr.IsScrNull(this.R, this.C)) {
                return;
            }
            // Highlight the cell under the dragged item
            Gbd.canvas.writeSprite(449, CCMaze.getCell_CX(this.C), CCMaze.getCell_CY(this.R), 5);
        }
    }

    public class CCEquip {
        public boolean altSource;
        public int kind;
        public int X;
        public int Y;

        public final void Run() {
            handleTouch();
            draw();
        }

        /**
         * Slots ignore touches while a drag is active. A 2 by 2 area at the touch point is tested
         * against sprite 244 placed at the slot's offset position.
         */
        public final void handleTouch() {
            if (CCExec_Equip.dragCtrl == null && CCTouch.chkTouchDown()) {
                int tx = CCTouch.getTouchDown_X();
                int ty = CCTouch.getTouchDown_Y();
                if (Gbd.canvas.collideRectonSprite(tx, ty, 2, 2, 2, 2, 244, this.X + FX, this.Y + FY)) {
                    startDrag(this);
                }
            }
        }

        public final void draw() {
            // Each slot draws its kind's sprite, picked as the dragged item's is, at 0.8 scale; an
            // empty slot (kind 0) draws none.
            if (this.kind == EQUIP_NULL) {
                return;
            }
            int sprite = this.altSource ? altTabIndex[this.kind] : tabIndex[this.kind];
            Gbd.canvas.writeSprite(sprite, this.X + FX, this.Y + FY, 5, 1.0f, 1.0f, 1.0f, 1.0f, 0.8f, 0.8f, 0.0f, false, false);
        }
    }
}
