/*
 * Static animation data: each int array is a tick count followed by sprite ids, and each
 * two-dimensional array groups such rows into a table. Single rows go to CCPlayAct.GetAct or
 * ShowAct, which choose an element from the shared CCGame.frameCounter. Tables go to
 * CCPlayAct.setFrameTable, and selectAct then reads row[0] as frameDuration and row.length - 1 as
 * frameCount. Many tables repeat one row reference, so every act id inside such a table yields the
 * same animation. Since final fixes only the array references, writing an element changes every
 * table that shares that row.
 */
package com.games.JewelsNinja.PlayAct;

// Each frame set: first entry is the ticks per frame, the remaining entries are sprite ids.
public class CCActTBL {
    /**
     * Sixteen entries, the tick slot included, are all -1; blankFrameSet holds this same array in
     * all eight of its rows.
     */
    public static final int[] blankFrame = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static final int[][] blankFrameSet = {
            blankFrame,
            blankFrame,
            blankFrame,
            blankFrame,
            blankFrame,
            blankFrame,
            blankFrame,
            blankFrame
    };
    /**
     * Five one-tick frames, so through GetAct the cycle repeats every 5 frameCounter steps; 159
     * sits at positions 0, 2 and 3, so it shows for two steps in a row before 175.
     */
    public static final int[] frameSet1 = {1, 159, 167, 159, 159, 175};
    /**
     * Eight references to frameSet1, so selectAct accepts ids 0 to 7 and each gives the same row;
     * the eight-row tables below follow this pattern.
     */
    public static final int[][] frameSet2 = {
            frameSet1,
            frameSet1,
            frameSet1,
            frameSet1,
            frameSet1,
            frameSet1,
            frameSet1,
            frameSet1
    };
    public static final int[] frameSet3 = {1, 160, 168, 160, 160, 176};
    public static final int[][] frameSet4 = {
            frameSet3,
            frameSet3,
            frameSet3,
            frameSet3,
            frameSet3,
            frameSet3,
            frameSet3,
            frameSet3
    };
    public static final int[] frameSet5 = {1, 161, 169, 161, 161, 177};
    public static final int[][] frameSet6 = {
            frameSet5,
            frameSet5,
            frameSet5,
            frameSet5,
            frameSet5,
            frameSet5,
            frameSet5,
            frameSet5
    };
    public static final int[] frameSet7 = {1, 162, 170, 162, 162, 178};
    public static final int[][] frameSet8 = {
            frameSet7,
            frameSet7,
            frameSet7,
            frameSet7,
            frameSet7,
            frameSet7,
            frameSet7,
            frameSet7
    };
    public static final int[] frameSet9 = {1, 163, 171, 163, 163, 179};
    public static final int[][] frameSet10 = {
            frameSet9,
            frameSet9,
            frameSet9,
            frameSet9,
            frameSet9,
            frameSet9,
            frameSet9,
            frameSet9
    };
    public static final int[] frameSet11 = {1, 164, 172, 164, 164, 180};
    public static final int[][] frameSet12 = {
            frameSet11,
            frameSet11,
            frameSet11,
            frameSet11,
            frameSet11,
            frameSet11,
            frameSet11,
            frameSet11
    };
    public static final int[] frameSet13 = {1, 165, 173, 165, 165, 181};
    public static final int[][] frameSet14 = {
            frameSet13,
            frameSet13,
            frameSet13,
            frameSet13,
            frameSet13,
            frameSet13,
            frameSet13,
            frameSet13
    };
    /**
     * All five frames name sprite 166, so the id never changes while frameIndex still cycles and
     * frameEnded still fires after every fifth advance.
     */
    public static final int[] frameSet15 = {1, 166, 166, 166, 166, 166};
    public static final int[][] frameSet16 = {
            frameSet15,
            frameSet15,
            frameSet15,
            frameSet15,
            frameSet15,
            frameSet15,
            frameSet15,
            frameSet15
    };
    public static final int[] frameSet17 = {1, 610, 610, 610, 610, 610};
    public static final int[][] frameSet18 = {
            frameSet17,
            frameSet17,
            frameSet17,
            frameSet17,
            frameSet17,
            frameSet17,
            frameSet17,
            frameSet17
    };
    public static final int[] frameSet19 = {1, 611, 611, 611, 611, 611};
    public static final int[][] frameSet20 = {
            frameSet19,
            frameSet19,
            frameSet19,
            frameSet19,
            frameSet19,
            frameSet19,
            frameSet19,
            frameSet19
    };
    /**
     * Four ticks over sixteen ids gives a 64-step GetAct cycle; frameCounter 70 gives 70 / 4 = 17,
     * 17 % 16 = 1, element 2, sprite 613.
     */
    public static final int[] frameSet21 = {4, 612, 613, 614, 615, 616, 617, 618, 619, 620, 621, 622, 623, 624, 625, 626, 627};
    /**
     * Element 4 repeats element 2, so the sequence runs forward and back over 12 frameCounter
     * steps.
     */
    public static final int[] frameSet22 = {3, 135, 136, 137, 136};
    /**
     * Only one frame slot, so frameCount is 1 and frameIndex wraps to 0 on each advance, setting
     * frameEnded every time.
     */
    public static final int[] frameSet23 = {1, -1};
    public static final int[][] frameSet24 = {
            frameSet23,
            frameSet23
    };
    public static final int[] frameSet25 = {1, 282};
    public static final int[][] frameSet26 = {
            frameSet25,
            frameSet25
    };
    /**
     * Ten frames of four ticks; through CCPlayAct frameEnded is raised once per ten advances.
     */
    public static final int[] frameSet27 = {4, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static final int[][] frameSet28 = {
            frameSet27,
            frameSet27,
            frameSet27
    };
    public static final int[] frameSet29 = {2, 166, 166, 166, 166, 166, 166, 166, 166, 166, 166, 166, 166, 166, 166, 166, 166};
    public static final int[][] frameSet30 = {
            frameSet29,
            frameSet29
    };
    /**
     * The ids 285 to 291 appear twice, so frameCount is 14 and frameEnded comes after two passes;
     * frameSet33 repeats them at six ticks for an 84-step cycle.
     */
    public static final int[] frameSet31 = {2, 285, 286, 287, 288, 289, 290, 291, 285, 286, 287, 288, 289, 290, 291};
    public static final int[][] frameSet32 = {
            frameSet31,
            frameSet31
    };
    public static final int[] frameSet33 = {6, 285, 286, 287, 288, 289, 290, 291, 285, 286, 287, 288, 289, 290, 291};
    /**
     * A single row, so only act id 0 is in range for selectAct.
     */
    public static final int[][] frameSet34 = {frameSet33};
    public static final int[] frameSet35 = {3, 197};
    public static final int[][] frameSet36 = {
            frameSet35,
            frameSet35
    };
    /**
     * Two frames of sixteen ticks each, so frameEnded follows every second advance.
     */
    public static final int[] frameSet37 = {16, -1, -1};
    public static final int[][] frameSet38 = {
            frameSet37,
            frameSet37,
            frameSet37
    };
    public static final int[] frameSet39 = {2, 592, 593, 594, 595, 596, 597, 598, 599};
    public static final int[][] frameSet40 = {
            frameSet39,
            frameSet39
    };
    public static final int[] frameSet41 = {3, 427};
    public static final int[][] frameSet42 = {frameSet41};
    public static final int[] frameSet43 = {3, -1};
    public static final int[][] frameSet44 = {frameSet43};
    /**
     * Thirty ticks on one id; frameSet46 holds it twice, so act ids 0 and 1 give the same row.
     */
    public static final int[] frameSet45 = {30, 282};
    public static final int[][] frameSet46 = {
            frameSet45,
            frameSet45
    };
    public static final int[] frameSet47 = {1, 349};
    public static final int[][] frameSet48 = {frameSet47};
    public static final int[] frameSet49 = {1, 345};
    public static final int[][] frameSet50 = {frameSet49};
    public static final int[] frameSet51 = {1, 346};
    public static final int[][] frameSet52 = {frameSet51};
    public static final int[] frameSet53 = {1, 347};
    public static final int[][] frameSet54 = {frameSet53};
    public static final int[] frameSet55 = {1, 348};
    public static final int[][] frameSet56 = {frameSet55};
    /**
     * These three rows share sprite 450 and differ only in ticks: 16, 96 and 48.
     */
    public static final int[] frameSet57 = {16, 450};
    public static final int[] frameSet58 = {96, 450};
    public static final int[] frameSet59 = {48, 450};
    /**
     * With one frame per row, frameEnded is set each time frameTimer passes the row's duration, so
     * selectAct(1) waits six times as long as selectAct(0), and selectAct(2) three times.
     */
    public static final int[][] frameSet60 = {
            frameSet57,
            frameSet58,
            frameSet59
    };
    /**
     * Same three durations as above, for sprite 451.
     */
    public static final int[] frameSet61 = {16, 451};
    public static final int[] frameSet62 = {96, 451};
    public static final int[] frameSet63 = {48, 451};
    public static final int[][] frameSet64 = {
            frameSet61,
            frameSet62,
            frameSet63
    };
    public static final int[] frameSet65 = {1, 350};
    public static final int[][] frameSet66 = {frameSet65};
    public static final int[] frameSet67 = {1, 351};
    public static final int[][] frameSet68 = {frameSet67};
    public static final int[] frameSet69 = {1, 352};
    public static final int[][] frameSet70 = {frameSet69};
    public static final int[] frameSet71 = {1, 353};
    public static final int[][] frameSet72 = {frameSet71};
    public static final int[] frameSet73 = {1, 354};
    public static final int[][] frameSet74 = {frameSet73};
    public static final int[] frameSet75 = {3, 420, 421, 423, 424};
    public static final int[][] frameSet76 = {frameSet75};
    public static final int[] frameSet77 = {6, 428, 429, 430, 431, 432};
    public static final int[][] frameSet78 = {frameSet77};
    public static final int[] frameSet79 = {6, 437, 438, 439, 440};
    public static final int[][] frameSet80 = {frameSet79};
    public static final int[] frameSet81 = {6, 444, 445, 446, 447, 448};
    public static final int[][] frameSet82 = {frameSet81};
    public static final int[] frameSet83 = {3, 331, 332, 333, 334, 335, 336, 337, 338};
    public static final int[][] frameSet84 = {frameSet83};
    /**
     * Ids climb from 339 to 343 and step back through 342 and 341: seven frames of four ticks, a
     * 28-step GetAct cycle that returns to 339 after 341.
     */
    public static final int[] frameSet85 = {4, 339, 340, 341, 342, 343, 342, 341};
    public static final int[][] frameSet86 = {
            frameSet85,
            frameSet85
    };
}
