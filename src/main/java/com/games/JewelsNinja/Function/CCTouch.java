/*
 * Double-buffers touch and back-key input between the code that reports events and the frame logic
 * that reads them. TouchDown_W, TouchMove_W, TouchUp_W and KeyBack write the latest event into the
 * write-side fields. ReadTouch copies them into the *Read fields and then clears the write side
 * through InitTouch. An event reported between two ReadTouch calls appears only in the next
 * snapshot, and a newer event of the same kind overwrites an older one. The chk and get methods
 * read only the snapshot, so ReadTouch has to run before them each frame.
 */
package com.games.JewelsNinja.Function;

public class CCTouch {

        /**
         * touched becomes true on a down or move and stays true until an up. Unlike the rest of
         * the write side, InitTouch does not clear it, so it carries across frames.
         */
        public static boolean touched;
        public static boolean keyBackPressed;
        public static boolean[] downFlags = new boolean[1];
        public static int[] downX = new int[1];
        public static int[] downY = new int[1];
        public static boolean[] moveFlags = new boolean[1];
        public static int[] moveX = new int[1];
        public static int[] moveY = new int[1];
        public static boolean[] upFlags = new boolean[1];
        public static int[] upX = new int[1];
        public static int[] upY = new int[1];

        /**
         * These are the next slots to write. With one-slot arrays, each _W method wraps its index
         * back to 0 right after writing, so each event of a kind replaces the previous one.
         */
        public static int downWriteIndex;
        public static int moveWriteIndex;
        public static int upWriteIndex;

        public static boolean touchedRead;
        public static boolean keyBackRead;
        public static boolean[] downFlagsRead = new boolean[1];
        public static int[] downXRead = new int[1];
        public static int[] downYRead = new int[1];
        public static boolean[] moveFlagsRead = new boolean[1];
        public static int[] moveXRead = new int[1];
        public static int[] moveYRead = new int[1];
        public static boolean[] upFlagsRead = new boolean[1];
        public static int[] upXRead = new int[1];
        public static int[] upYRead = new int[1];

        /**
         * These are copies of the write indices taken at snapshot time. Every read getter indexes
         * the *Read arrays with them, and the count getters return them unchanged.
         */
        public static int downReadIndex;
        public static int moveReadIndex;
        public static int upReadIndex;

        /**
         * Resets every write-side slot, the write indices and the back key, but leaves touched
         * alone. ReadTouch calls it after each snapshot.
         */
        public static void InitTouch() {
                for (int i = 0; i < 1; i++) {
                        downFlags[i] = false;
                        downX[i] = 0;
                        downY[i] = 0;
                        moveFlags[i] = false;
                        moveX[i] = 0;
                        moveY[i] = 0;
                        upFlags[i] = false;
                        upX[i] = 0;
                        upY[i] = 0;
                }
                downWriteIndex = 0;
                moveWriteIndex = 0;
                upWriteIndex = 0;
                keyBackPressed = false;
        }

        public static void KeyBack(boolean pressed) {
                keyBackPressed = pressed;
        }

        public static void ReadTouch() {
                // The indices and flags are captured first so the copies below use the same
                // counts. InitTouch runs last, so the write side starts the next frame empty. Each
                // copy length is the index plus one, which is one element with these arrays.
                downReadIndex = downWriteIndex;
                moveReadIndex = moveWriteIndex;
                upReadIndex = upWriteIndex;
                keyBackRead = keyBackPressed;
                touchedRead = touched;

                System.arraycopy(downFlags, 0, downFlagsRead, 0, downReadIndex + 1);
                System.arraycopy(downX, 0, downXRead, 0, downWriteIndex + 1);
                System.arraycopy(downY, 0, downYRead, 0, downWriteIndex + 1);
                System.arraycopy(moveFlags, 0, moveFlagsRead, 0, moveWriteIndex + 1);
                System.arraycopy(moveX, 0, moveXRead, 0, moveWriteIndex + 1);
                System.arraycopy(moveY, 0, moveYRead, 0, moveWriteIndex + 1);
                System.arraycopy(upFlags, 0, upFlagsRead, 0, upWriteIndex + 1);
                System.arraycopy(upX, 0, upXRead, 0, upWriteIndex + 1);
                System.arraycopy(upY, 0, upYRead, 0, upWriteIndex + 1);

                InitTouch();
        }

        public static void TouchDown_W(int x, int y) {
                touched = true;
                downFlags[downWriteIndex] = true;
                downX[downWriteIndex] = x;
                downY[downWriteIndex] = y;
                downWriteIndex++;
                if (downWriteIndex >= 1) {
                        downWriteIndex = 0;
                }
        }

        public static void TouchMove_W(int x, int y) {
                touched = true;
                moveFlags[moveWriteIndex] = true;
                moveX[moveWriteIndex] = x;
                moveY[moveWriteIndex] = y;
                moveWriteIndex++;
                if (moveWriteIndex >= 1) {
                        moveWriteIndex = 0;
                }
        }

        public static void TouchUp_W(int x, int y) {
                // An up clears touched, so getisTouch reports false from the next snapshot on.
                touched = false;
                upFlags[upWriteIndex] = true;
                upX[upWriteIndex] = x;
                upY[upWriteIndex] = y;
                upWriteIndex++;
                if (upWriteIndex >= 1) {
                        upWriteIndex = 0;
                }
        }

        public static boolean chkTouchDown() {
                return downFlagsRead[downReadIndex];
        }

        public static boolean chkTouchMove() {
                return moveFlagsRead[moveReadIndex];
        }

        public static boolean chkTouchUp() {
                return upFlagsRead[upReadIndex];
        }

        public static boolean getKeyBack() {
                return keyBackRead;
        }

        public static int getTouchDownCount() {
                return downReadIndex;
        }

        public static int getTouchDown_X() {
                return downXRead[downReadIndex];
        }

        public static int getTouchDown_Y() {
                return downYRead[downReadIndex];
        }

        public static int getTouchMoveCount() {
                return moveReadIndex;
        }

        public static int getTouchMove_X() {
                return moveXRead[moveReadIndex];
        }

        public static int getTouchMove_Y() {
                return moveYRead[moveReadIndex];
        }

        public static int getTouchUpCount() {
                return upReadIndex;
        }

        public static int getTouchUp_X() {
                return upXRead[upReadIndex];
        }

        public static int getTouchUp_Y() {
                return upYRead[upReadIndex];
        }

        public static boolean getisTouch() {
                return touchedRead;
        }

        /**
         * These indexed variants read a specific move slot. The index has to fall within the
         * one-slot arrays, so only 0 is valid.
         */
        public static boolean chkTouchMove(int index) {
                return moveFlagsRead[index];
        }

        public static int getTouchMove_X(int index) {
                return moveXRead[index];
        }

        public static int getTouchMove_Y(int index) {
                return moveYRead[index];
        }
}
