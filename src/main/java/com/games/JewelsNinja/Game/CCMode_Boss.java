/*
 * Runs a boss fight on top of the maze: init builds a CCBoss from the current level row, Run ticks
 * it each frame and drops it once defeated, and the render hooks draw the boss backdrop, move
 * counter and task icons. The boss constructor picks one of five per-scene animation tables and
 * stores it in the outer sprites field, which every render hook reads, so init must run before
 * rendering. takeDamage lowers hp and selects the hurt or defeat act. updateState starts an attack
 * once the wait timer has run out and the maze is idle, then returns the boss to idle.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCDEF;
import com.games.JewelsNinja.Data.CCGame;
import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Function.CCMedia;
import com.games.JewelsNinja.Function.CCPUB;
import com.games.JewelsNinja.Function.CCParticleUtils;
import com.games.JewelsNinja.PlayAct.CCPlayAct;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.particle.CCParticleBase;

public class CCMode_Boss implements CCMode_OBJ {
    public CCMaze maze = null;
    public int taskCount;

    public CCBoss boss;
    public CCExec_Task.CCTask[] tasks;

    public final int stage1Idle[] = {4, 665, 666, 667, 668, 669, 668, 667, 666};
    public final int stage1Attack[] = {5, 671, 672, 673, 673, 673, 674, 675, 675, 675};
    public final int stage1Hurt[] = {3, 676, 677, 678, 678, 677, 676};
    public final int stage1Sprites[] = {0, 668, 670, 659, 654};
    /**
     * Rows sit in the order of the act numbers used by updateState and takeDamage (0 idle, 1
     * attack, 2 hurt, 3 defeat, which reuses the idle array); row 4 is read directly as
     * sprites[4][n], where slot 1 is the boss sprite, 2 its enraged swap, 3 the back layer and 4
     * the front layer.
     */
    public final int stage1Table[][] = {stage1Idle, stage1Attack, stage1Hurt, stage1Idle, stage1Sprites};

    public final int stage2Idle[] = {4, 679, 680, 681, 682, 683, 682, 681, 680};
    public final int stage2Attack[] = {5, 685, 686, 687, 687, 687, 687, 687, 688};
    public final int stage2Hurt[] = {3, 689, 690, 690, 690, 689, 689};
    public final int stage2Sprites[] = {0, 682, 684, 660, 655};
    public final int stage2Table[][] = {stage2Idle, stage2Attack, stage2Hurt, stage2Idle, stage2Sprites};

    public final int stage3Idle[] = {4, 691, 692, 693, 694, 695, 694, 693, 692};
    public final int stage3Attack[] = {5, 697, 698, 699, 699, 700, 700, 700, 700, 697};
    public final int stage3Hurt[] = {3, 701, 702, 702, 702, 701, 701};
    public final int stage3Sprites[] = {0, 694, 696, 661, 656};
    public final int stage3Table[][] = {stage3Idle, stage3Attack, stage3Hurt, stage3Idle, stage3Sprites};

    public final int stage4Idle[] = {4, 703, 704, 705, 706, 707, 706, 705, 704};
    public final int stage4Attack[] = {5, 709, 710, 711, 712, 712, 712, 713, 713, 713};
    public final int stage4Hurt[] = {3, 714, 715, 715, 715, 715, 714};
    public final int stage4Sprites[] = {0, 706, 708, 662, 657};
    public final int stage4Table[][] = {stage4Idle, stage4Attack, stage4Hurt, stage4Idle, stage4Sprites};

    public final int stage5Idle[] = {4, 716, 717, 718, 719, 720, 719, 718, 717};
    public final int stage5Attack[] = {5, 722, 723, 724, 724, 725, 726, 727, 727, 727};
    public final int stage5Hurt[] = {3, 728, 729, 729, 729, 728, 728};
    public final int stage5Sprites[] = {0, 719, 721, 663, 658};
    public final int stage5Table[][] = {stage5Idle, stage5Attack, stage5Hurt, stage5Idle, stage5Sprites};

    // animation tables, one per scene
    public final int stageTables[][][] = {stage1Table, stage2Table, stage3Table, stage4Table, stage5Table};
    public final int stateIdle = 0;
    public final int stateAct = 1;
    public final int stateWait = 2;
    public final int stateHit = 3;
    public final int stateEnd = 4;
    // x offsets of the task icons, indexed by task count - 1
    public final int xOffsets[][] = {{0}, {-25, 25}, {-40, 0, 40}, {-99, -33, 33, 99}};
    /**
     * Table chosen by the latest CCBoss constructor; stays null until init has built a boss.
     */
    public int[][] sprites;

    public CCMode_Boss(CCMaze maze) {
        this.maze = maze;
        // Keeps the array object CCExec_Task.tasks refers to now, so element changes are seen here
        // but a later reassignment of that field is not.
        tasks = CCExec_Task.tasks;
    }

    /**
     * Centre is fixed at 240, 70 for every task index; boss particles and attack effects are
     * placed relative to it.
     */
    @Override
    public int getCenterX(int taskIndex) {
        return 240;
    }

    @Override
    public int getCenterY(int taskIndex) {
        return 70;
    }

    public int[] getSceneIdle(int sceneIndex) {
        // GetSceneIdx turns the scene into a row of stageTables, which has to be 0 to 4.
        int idx = CCDEF.GetSceneIdx(sceneIndex);
        return stageTables[idx][0];
    }

    @Override
    public void Run() {
        // Removal happens in the same call in which updateState sets defeated, so hasBoss turns
        // false right after the defeat sound and particle.
        if (boss != null) {
            boss.Run();
            if (boss.defeated) {
                removeBoss();
            }
        }
    }

    @Override
    public void renderBack(int posX, int posY, int layer) {
        Gbd.canvas.writeSprite(453, posX - 140, posY - 190, layer);
        Gbd.canvas.writeSprite(519, posX + 0, posY + 140, layer);

        int frame = sprites[4][3];
        Gbd.canvas.writeSprite(frame, posX, posY + 20, layer);
    }

    @Override
    public boolean hasBoss() {
        return boss != null;
    }

    @Override
    public void renderMovesAbove(int posX, int posY, int layer) {
        Gbd.canvas.writeSprite(358, posX, posY - 50, layer); // 上步数背景
        // The below variant uses the same layout shifted down: counter at posY - 10 and boss at
        // posY + 120 instead of -50 and +70.
        CCPUB.ShowNum(CCCondition_Move.getMove(), posX + 72, posY - 50, 14, 1, 5, CCNumTBL.moveDigits, layer);
        Gbd.canvas.writeSprite(653, posX, posY + 70, layer);

        int spriteId = sprites[4][1];
        // Boss sprite is drawn at 0.9 scale over frame 653.
        Gbd.canvas.writeSprite(spriteId, posX, posY + 70, layer, 1f, 1f, 1f, 1f, 0.9f, 0.9f, 0f, false, false);
    }

    @Override
    public boolean isBossAbsent() {
        return boss == null;
    }

    public void removeBoss() {
        // The early return lets init call this when there is no boss.
        if (boss == null) return;
        // Stops the low-health emitter before the boss is dropped so it is not left running
        // without an owner.
        if (boss.effectParticle != null) boss.stopParticleSystem();
        boss = null;
    }

    @Override
    public void renderMovesBelow(int posX, int posY, int layer) {
        Gbd.canvas.writeSprite(358, posX, posY - 10, layer); // 下步数背景
        CCPUB.ShowNum(CCCondition_Move.getMove(), posX + 72, posY - 10, 14, 1, 5, CCNumTBL.moveDigits, layer);
        Gbd.canvas.writeSprite(653, posX, posY + 120, layer);

        int spriteId = sprites[4][1];
        Gbd.canvas.writeSprite(spriteId, posX, posY + 120, layer, 1f, 1f, 1f, 1f, 0.9f, 0.9f, 0f, false, false);
    }

    public void requestRetreat() {
        // Makes the next defeat-state pass in updateState clear this flag and return without
        // defeating; a later pass in that state still sets defeated.
        if (boss != null) boss.skipDefeat = true;
    }

    @Override
    public void init() {
        // Removing first stops the previous boss's low-health particle before it is replaced.
        removeBoss();
        boss = new CCBoss();
        maze.taskExec.init();

        // Column 31 gives starting and maximum hp, 32 the attack wait, and 34 to 36 the attack
        // effect ids, with -1 meaning none.
        int[] levelInfo = CCExec_Scr.levelData[CCExec_Scr.paramRow];
        boss.hp = levelInfo[31];
        boss.maxHp = levelInfo[31];
        // This overwrites the zero wait left by the constructor, so the first attack also waits
        // the full time.
        boss.waitTimer = levelInfo[32];
        boss.waitTime = levelInfo[32];

        boss.effect1Id = levelInfo[34];
        boss.effect2Id = levelInfo[35];
        boss.effect3Id = levelInfo[36];

        // Copied once; changes to CCExec_Task.taskCount show only after the next init.
        taskCount = CCExec_Task.taskCount;
    }

    @Override
    public void renderTaskArea(int posX, int posY, int layer) {
        // Background pieces go to fixed x and layer 4 regardless of posX and layer.
        Gbd.canvas.writeSprite(649, 240, posY + 120, 4);
        Gbd.canvas.writeSprite(644, 80, posY + 120, 4);
        Gbd.canvas.writeSprite(645, 400, posY + 120, 4);

        maze.scoreExec.setPos(0, posY);
        maze.scoreExec.Run();
        CCCondition_Move.setPos(24, posY + 12);
        CCCondition_Move.Run();

        if (taskCount <= 0) return;

        for (int i = 0; i < taskCount; ++i) {
            // A null task keeps its slot, so the others do not shift.
            if (tasks[i] == null) continue;
            // With 3 tasks, row {-40, 0, 40} gives x 360, 400 and 440; taskCount must be 1 to 4,
            // since xOffsets has four rows.
            int currentX = xOffsets[taskCount - 1][i] + 400;
            // Eases scale toward 1.0 each frame by the amount CCPUB.getOffset returns for step
            // 0.1, so a scale changed elsewhere settles back.
            tasks[i].scale = (float) ((double) tasks[i].scale
                    + CCPUB.getOffset((double) tasks[i].scale, 1.0, 0.1f));

            Gbd.canvas.writeSprite(244, currentX, posY + 95, layer, 1f, 1f, 1f, 1f, 0.8f, 0.8f, 0f, false, false);
            // Icon is drawn at 0.6 times its eased scale over a fixed 0.8 frame.
            Gbd.canvas.writeSprite(CCExec_Task.taskIds[tasks[i].targetType], currentX, posY + 95,
                    layer, 1f, 1f, 1f, 1f, 0.6f * tasks[i].scale, 0.6f * tasks[i].scale, 0f, false, false);
        }
    }

    @Override
    public void renderFront(int posX, int posY, int layer) {
        Gbd.canvas.writeSprite(452, posX - 140, posY - 190, layer);
        // Slot 4 is drawn in front of the board; slot 3 in renderBack sits behind it.
        int frame = sprites[4][4];
        Gbd.canvas.writeSprite(frame, posX + 0, posY + 100, layer);
    }

    public class CCBoss {
        public CCParticleBase effectParticle;

        public int hp;
        public int maxHp;
        public int waitTimer;
        public int waitTime;
        public int effect1Id;
        public int effect2Id;
        public int effect3Id;

        /**
         * Share of hp left, clamped to 0..1; drives the health bar and the 0.3 low-health
         * threshold.
         */
        public float hpRatio;

        public boolean defeated;
        public boolean skipDefeat;
        public boolean enraged;
        public boolean introPlayed;
        public boolean attackEffectsPlayed;
        public CCPlayAct actor;
        public int sceneIndex;

        public CCBoss() {
            // Scene fixes both the animation table and the hit particle id sceneIndex + 35.
            sceneIndex = CCDEF.GetSceneIdx(CCGame.curStage);
            defeated = false;
            skipDefeat = false;
            enraged = false;
            introPlayed = false;
            attackEffectsPlayed = false;

            hp = 0;
            maxHp = 0;
            waitTimer = 0;
            waitTime = 0;
            hpRatio = 1.0f;

            // waitTime is still 0 here, so waitTimer stays 0 until init sets both.
            resetWaitTimer();

            actor = new CCPlayAct();
            actor.mXVal = 240;
            actor.mYVal = 120;
            actor.mDepth = 1;

            // Writes the outer sprites field that the mode's render hooks read.
            sprites = stageTables[sceneIndex];
            actor.setFrameTable(sprites);
        }

        public final void Run() {
            // Particle 34 fires only on the first Run; the same id is used on defeat.
            if (!introPlayed) {
                introPlayed = true;
                CCParticleUtils.emitParticle(34, getCenterX(0), getCenterY(0), 4);
            }

            actor.Run();
            // updateState runs between actor.Run and actor.show, so a sprite swap it makes is
            // drawn this frame.
            updateState();
            actor.show();
            drawHealthBar();
        }

        public void takeDamage(int damageType, int baseDamage) {
            int effectiveDamage;

            // Ignored unless the maze is in stage type 3 and this mode still holds a boss.
            if (CCMaze.stageType != 3) return;
            if (maze.bossMode.boss == null) return;

            CCMedia.PlaySound(28);
            actor.selectAct(2);

            // Type 10 adds 3 and type 11 adds 1. Example: base 2, type 10, hp 20, maxHp 50 gives
            // hp 15 and ratio 0.3, which starts the low-health particle.
            effectiveDamage = baseDamage;
            if (damageType == 10) {
                effectiveDamage += 3;
            }
            if (damageType == 11) {
                effectiveDamage += 1;
            }

            hp -= effectiveDamage;
            // Selecting act 3 after act 2 sends a killing blow straight to defeat.
            if (hp <= 0) actor.selectAct(3);

            CCParticleUtils.emitParticle(sceneIndex + 35, getCenterX(0), getCenterY(0), 4);
            hpRatio = (float) hp / (float) boss.maxHp;
            if (hpRatio > 1f) hpRatio = 1f;
            if (hpRatio < 0f) hpRatio = 0f;

            // The null check keeps it to one emitter per boss.
            if (hpRatio <= 0.3f && effectParticle == null) {
                effectParticle = CCParticleUtils.emitParticle(33, getCenterX(0), getCenterY(0) + 50, 4);
            }
        }

        public final void updateState() {
            switch (actor.actIndex) {
                case 0:
                    // Cleared in idle so the next attack can play its effects again.
                    attackEffectsPlayed = false;
                    // waitTimer falls by one per tickWait; with waitTime 3, the third call brings
                    // it to 0, and the attack starts once CCMaze.IsAllWaiting is true.
                    if (waitTimer <= 0) {
                        if (CCMaze.IsAllWaiting()) {
                            actor.selectAct(1);
                        }
                    } else {
                        // While enraged, slot 1 is swapped for slot 2; enraged is re-rolled each
                        // time the idle frames end and set only when CCPUB.Random(5) returns 1.
                        if (enraged && actor.mSpriteId == sprites[4][1]) {
                            actor.mSpriteId = sprites[4][2];
                        }
                        if (actor.frameEnded) {
                            enraged = false;
                            if (CCPUB.Random(5) == 1) enraged = true;
                        }
                    }
                    break;
                case 1:
                    // Input stays blocked on every frame of the attack act.
                    CCMaze.inputReady = false;
                    // From frame 3 the effects fire; attackEffectsPlayed limits them to once per attack.
                    if (actor.frameIndex >= 3) {
                        playAttackEffects();
                    }
                    if (actor.frameEnded) {
                        // Timer restarts before idle so the next attack waits waitTime ticks
                        // again.
                        resetWaitTimer();
                        actor.selectAct(0);
                    }
                    break;
                case 2:
                    if (actor.frameEnded) actor.selectAct(0);
                    break;
                case 3:
                    if (skipDefeat) {
                        skipDefeat = false;
                        break;
                    }
                    defeated = true;
                    CCMedia.PlaySound(29);
                    CCParticleUtils.emitParticle(34, getCenterX(0), getCenterY(0), 4);
                    break;
            }
        }

        public void tickWait() {
            waitTimer -= 1;
        }

        public final void playAttackEffects() {
            // The flag limits the sound and messages to once per attack; idle clears it.
            if (attackEffectsPlayed) return;
            attackEffectsPlayed = true;
            CCMedia.PlaySound(27);
            // Each id that is not -1 posts message 91 at 50 below the centre.
            if (boss.effect1Id != -1) {
                CCGameRenderer.msgQueue.postMessage(91, boss.effect1Id, 0, 0, getCenterX(0), getCenterY(0) + 50);
            }
            if (boss.effect2Id != -1) {
                CCGameRenderer.msgQueue.postMessage(91, boss.effect2Id, 0, 0, getCenterX(0), getCenterY(0) + 50);
            }
            if (boss.effect3Id != -1) {
                CCGameRenderer.msgQueue.postMessage(91, boss.effect3Id, 0, 0, getCenterX(0), getCenterY(0) + 50);
            }
        }

        public final void resetWaitTimer() {
            waitTimer = waitTime;
        }

        public final void drawHealthBar() {
            // Frame at 200, 10 on layer 5, then the fill cut to hpRatio; fill 652 replaces 650 at
            // 0.3 or less, the same point that starts the low-health particle.
            Gbd.canvas.writeSprite(651,
                    200, 10, 5);
            if (hpRatio > 0.3f) {
                CCPUB.ShowActCut_R(650, 200, 10, 5, hpRatio);
            } else {
                CCPUB.ShowActCut_R(652, 200, 10, 5, hpRatio);
            }
        }

        public final void stopParticleSystem() {
            // Nulling the field makes repeated calls do nothing.
            if (effectParticle != null) {
                effectParticle.stopSystem();
                effectParticle = null;
            }
        }
    }
}
