/*
 * Decides when to offer the rating prompt and draws it. Init stamps the session start. Once
 * chkCondition's checks pass, it marks the prompt shown and switches the game to state 13. Run
 * then draws the panel and its three buttons on each call and raises CCGame.rateActive.
 */
package com.games.JewelsNinja.Function;

import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCSave;
import com.rabbit.gbd.Gbd;

/**
 * Rate 功能处理 (评价弹窗)
 *
 * 功能:
 * - 显示用户评价界面
 */
public class CCRate {

        public static long startTime;
        public static boolean shown;

        public static void Init() {
                startTime = System.currentTimeMillis();
                shown = false;
        }

        public static void Run() {
                CCGame.rateActive = true;
                Gbd.canvas.writeSprite(628, 240, 350, 6);
                CCBTN.BTNFun(42, 629, 632, 80, 595, 6, true);
                CCBTN.BTNFun(41, 630, 632, 240, 595, 6, true);
                CCBTN.BTNFun(43, 631, 632, 400, 595, 6, true);
        }

        public static boolean chkCondition() {
                // The checks run in this order: not yet shown this session, useRate neither 1 nor
                // 3, more than 30 plays, and at least 30 whole minutes since Init. Integer
                // division means 29 min 59 s counts as 29 and fails.
                if (shown) {
                        return false;
                }
                if (CCSave.useRate == 1) {
                        return false;
                }
                if (CCSave.useRate == 3) {
                        return false;
                }

                if (CCGame.playCount <= 30) {
                        return false;
                }

                long minutes = (System.currentTimeMillis() - startTime) / (60 * 1000);
                if (minutes < 30) {
                        return false;
                }

                shown = true;
                CCPUB.setGameState(13);
                return true;
        }
}
