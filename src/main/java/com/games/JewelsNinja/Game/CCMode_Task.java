/*
 * Draws the task-goal panels for a level whose goal is collecting target items, and decides
 * whether those goals are met. After init() loads the task count from the task executor, each
 * render method walks the shared task list and places one icon with progress/goal numbers per
 * task. It uses an offset table chosen by the task count, and each render call also advances each
 * task's scale. The static fields are shared by all instances, and every row lookup assumes
 * taskCount is between 1 and 4.
 */
package com.games.JewelsNinja.Game;

import com.games.JewelsNinja.CCGameRenderer;
import com.games.JewelsNinja.Data.CCNumTBL;
import com.games.JewelsNinja.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCMode_Task
  implements CCMode_OBJ
{
  /**
   * Counts result marks already posted by renderBack; init() resets it so marks replay from the
   * first task.
   */
  public static int bonusShown = 0;
  /**
   * Copied from CCExec_Task in init(); it is used as the row index minus one in every offset
   * table, so values above 4 would overrun them.
   */
  public static int taskCount = 0;
  /**
   * Each row k holds the horizontal offsets for k+1 tasks, e.g. two tasks sit at -60 and +60 from
   * the centre.
   */
  public static final int[][] offsetsRowA = { { 0 }, { -60, 60 }, { -90, 0, 90 }, { -120, -40, 40, 120 } };
  public static final int[][] offsetsRowB = { { 0 }, { -60, 60 }, { -100, 0, 100 }, { -120, -40, 40, 120 } };
  public final int[][] offsetsRowC = { { 0 }, { -60, 60 }, { -110, 0, 110 }, { -150, -50, 50, 150 } };
  public final int[][] offsetsRowD = { { 0 }, { -65, 65 }, { -105, 0, 105 }, { -135, -45, 45, 135 } };
  public final int[][] offsetsRowE = { { 0 }, { -45, 45 }, { -85, 0, 85 }, { -99, -33, 33, 99 } };
  /**
   * Holds the array object CCExec_Task.tasks referenced when this mode was built; entries may be
   * null and are skipped when drawn.
   */
  public CCExec_Task.CCTask[] taskList;
  public CCMaze maze;

  public CCMode_Task(CCMaze maze)
  {
    this.maze = maze;
    this.taskList = CCExec_Task.tasks;
  }

  @Override
  public boolean hasBoss()
  {
    return taskCount > 0;
  }

  @Override
  public void init()
  {
    // The executor is initialised before its count is read, so taskCount reflects this level's
    // tasks.
    this.maze.taskExec.init();
    taskCount = CCExec_Task.taskCount;
    bonusShown = 0;
  }

  @Override
  public boolean isBossAbsent()
  {
    // Goal kind 1 is skipped, kind 2 needs every non-null task complete, kind 4 needs
    // CCMaze.paused, and other kinds are ignored; e.g. kinds {2} with one task at 3 of 5 gives
    // false.
    for (int i = 0; i < CCMaze.goalCount; i++)
    {
      int condition = CCMaze.goalKinds[i];
      if (condition == 1)
        continue;
      if (condition == 2)
      {
        for (int j = 0; j < taskCount; j++)
        {
          if ((this.taskList[j] != null) && (this.taskList[j].progress < this.taskList[j].goal))
            return false;
        }
      }
      else if ((condition == 4) && (!CCMaze.paused))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public void Run()
  {
  }

  @Override
  public void renderBack(int x, int y, int anchor)
  {
    Gbd.canvas.writeSprite(453, x - 140, y - 190, anchor);
    Gbd.canvas.writeSprite(519, x + 0, y + 120, anchor);
    int baseY = y - 20;
    int iconY = baseY + 0;
    int numY = baseY + 40;
    int markY = baseY + 66;
    // Adds the step CCPUB.getOffset gives toward target 0; a mark is posted only when this leaves
    // Total_time at exactly 0, since the test below compares floats for equality.
    CCExec_Window.Total_time += CCPUB.getOffset(CCExec_Window.Total_time, 0.0D, CCPUB.getDeltaTime_H(1.0F));
    int i = 0;
    while (i < taskCount)
    {
      if (this.taskList[i] != null)
      {
        // With three tasks this gives x-105, x and x+105.
        int centerX = x + this.offsetsRowD[(taskCount - 1)][i];
        // The scale is updated on every draw but is only used for drawing in renderTaskArea.
        this.taskList[i].scale = (float)(this.taskList[i].scale + CCPUB.getOffset(this.taskList[i].scale, 1.0D, 0.1F));
        Gbd.canvas.writeSprite(469, centerX, iconY, anchor);
        Gbd.canvas.writeSprite(CCExec_Task.taskIds[this.taskList[i].targetType], centerX, iconY, anchor);
        int[] digits;
        if (this.taskList[i].progress >= this.taskList[i].goal)
          digits = CCNumTBL.panelDoneDigits;
        else
          digits = CCNumTBL.panelDigits;
        // Progress goes left of the separator glyph (entry 10 of the digit table) and the goal
        // goes right of it.
        CCPUB.ShowNum(this.taskList[i].progress, centerX - 12, numY, 15, 1, 2, digits, anchor);
        CCPUB.ShowNum(this.taskList[i].goal, centerX + 12, numY, 15, 1, 1, digits, anchor);
        Gbd.canvas.writeSprite(digits[10], centerX + 0, numY, anchor);
        int mark;
        // Sprite 471 marks a finished task and 472 an unfinished one.
        if (this.taskList[i].progress >= this.taskList[i].goal)
          mark = 471;
        else
          mark = 472;
        Gbd.canvas.writeSprite(470, centerX + 0, markY, anchor);
        // reveal the result marks one at a time, waiting for the window timer between them
        if ((bonusShown <= i) && (CCExec_Window.Total_time == 0.0F))
        {
          // The x is shifted by the window offset so the mark lines up with the panel.
          CCGameRenderer.msgQueue.postMessage(86, mark, 0, 0, centerX - CCExec_Window.getWindowSetOff(), markY);
          bonusShown += 1;
          // Resetting the timer to 30 allows at most one mark per countdown, because the next
          // task's check fails until Total_time returns to 0.
          CCExec_Window.Total_time = 30.0F;
        }
      }
      i += 1;
    }
  }

  @Override
  public void renderFront(int x, int y, int anchor)
  {
    Gbd.canvas.writeSprite(452, x - 140, y - 190, anchor);
    int baseY = y + 100;
    int iconY = baseY + 0;
    int numY = baseY + 40;
    int i = 0;
    while (i < taskCount)
    {
      if (this.taskList[i] != null)
      {
        int centerX = x + offsetsRowB[(taskCount - 1)][i];
        this.taskList[i].scale = (float)(this.taskList[i].scale + CCPUB.getOffset(this.taskList[i].scale, 1.0D, 0.1F));
        Gbd.canvas.writeSprite(469, centerX, iconY, anchor);
        Gbd.canvas.writeSprite(CCExec_Task.taskIds[this.taskList[i].targetType], centerX, iconY, anchor);
        // This panel draws both numbers with the finished-task digit set whether or not the task
        // is done.
        CCPUB.ShowNum(this.taskList[i].progress, centerX - 12, numY, 15, 1, 2, CCNumTBL.panelDoneDigits, anchor);
        CCPUB.ShowNum(this.taskList[i].goal, centerX + 12, numY, 15, 1, 1, CCNumTBL.panelDoneDigits, anchor);
        Gbd.canvas.writeSprite(CCNumTBL.panelDoneDigits[10], centerX + 0, numY, anchor);
      }
      i += 1;
    }
  }

  @Override
  public void renderMovesAbove(int x, int y, int anchor)
  {
    Gbd.canvas.writeSprite(357, x, y - 45, anchor);
    CCPUB.ShowNum(CCCondition_Move.getMove(), x + 84, y - 45, 14, 1, 5, CCNumTBL.moveDigits, anchor);
    // The move counter is still drawn when there are no tasks; the early return also keeps
    // taskCount - 1 from indexing at -1.
    if (taskCount <= 0)
      return;
    int iconY = y + 25;
    int numY = iconY + 30;
    for (int i = 0; i < taskCount; i++)
    {
      if (this.taskList[i] != null)
      {
        // The position is centred on a fixed x of 240 and ignores the x argument, unlike
        // renderMovesBelow.
        int centerX = this.offsetsRowC[(taskCount - 1)][i] + 240;
        this.taskList[i].scale = (float)(this.taskList[i].scale + CCPUB.getOffset(this.taskList[i].scale, 1.0D, 0.1F));
        Gbd.canvas.writeSprite(356, centerX, iconY, anchor);
        Gbd.canvas.writeSprite(CCExec_Task.taskIds[this.taskList[i].targetType], centerX, iconY, anchor, 1.0F, 1.0F, 1.0F, 1.0F, 0.9F, 0.9F, 0.0F, false, false);
        CCPUB.ShowNumFun(this.taskList[i].goal, centerX, numY, 15, 1, 5, CCNumTBL.taskDigits, anchor, 1.0F, 1.3F, 1.0F);
      }
    }
  }

  @Override
  public void renderMovesBelow(int x, int y, int anchor)
  {
    Gbd.canvas.writeSprite(357, x, y - 5, anchor);
    CCPUB.ShowNum(CCCondition_Move.getMove(), x + 84, y - 5, 14, 1, 5, CCNumTBL.moveDigits, anchor);
    int iconY = y + 70;
    int numY = iconY + 30;
    int i = 0;
    while (i < taskCount)
    {
      if (this.taskList[i] != null)
      {
        int centerX = x + offsetsRowA[(taskCount - 1)][i];
        this.taskList[i].scale = (float)(this.taskList[i].scale + CCPUB.getOffset(this.taskList[i].scale, 1.0D, 0.1F));
        Gbd.canvas.writeSprite(356, centerX, iconY, anchor);
        Gbd.canvas.writeSprite(CCExec_Task.taskIds[this.taskList[i].targetType], centerX, iconY, anchor, 1.0F, 1.0F, 1.0F, 1.0F, 0.9F, 0.9F, 0.0F, false, false);
        CCPUB.ShowNumFun(this.taskList[i].goal, centerX, numY, 15, 1, 5, CCNumTBL.taskDigits, anchor, 1.0F, 1.3F, 1.0F);
      }
      i += 1;
    }
  }

  @Override
  public void renderTaskArea(int x, int y, int anchor)
  {
    // The score and move counters are placed at the same y and run before the task icons so they
    // are drawn underneath.
    Gbd.canvas.writeSprite(192, 240, y, 4);
    this.maze.scoreExec.setPos(0, y);
    this.maze.scoreExec.Run();
    CCCondition_Move.setPos(0, y);
    CCCondition_Move.Run();
    if (taskCount <= 0)
      return;
    int iconY = y + getCenterY(-1);
    int numY = iconY + 25;
    for (int i = 0; i < taskCount; i++)
    {
      if (this.taskList[i] != null)
      {
        int centerX = getCenterX(i);
        this.taskList[i].scale = (float)(this.taskList[i].scale + CCPUB.getOffset(this.taskList[i].scale, 1.0D, 0.1F));
        Gbd.canvas.writeSprite(244, centerX, iconY, anchor);
        // The icon is drawn at 60% of the task's current scale.
        Gbd.canvas.writeSprite(CCExec_Task.taskIds[this.taskList[i].targetType], centerX, iconY, anchor, 1.0F, 1.0F, 1.0F, 1.0F, this.taskList[i].scale * 0.6F, this.taskList[i].scale * 0.6F, 0.0F, false, false);
        if (this.taskList[i].progress >= this.taskList[i].goal)
        {
          CCPUB.ShowNum(this.taskList[i].progress, centerX - 10, numY, 13, 1, 2, CCNumTBL.taskDoneDigits, anchor);
          CCPUB.ShowNum(this.taskList[i].goal, centerX + 10, numY, 13, 1, 1, CCNumTBL.taskDoneDigits, anchor);
          Gbd.canvas.writeSprite(CCNumTBL.taskDoneDigits[10], centerX + 0, numY, anchor);
        }
        else
        {
          CCPUB.ShowNum(this.taskList[i].progress, centerX - 10, numY, 13, 1, 2, CCNumTBL.taskDigits, anchor);
          CCPUB.ShowNum(this.taskList[i].goal, centerX + 10, numY, 13, 1, 1, CCNumTBL.taskDigits, anchor);
          Gbd.canvas.writeSprite(CCNumTBL.taskDigits[10], centerX + 0, numY, anchor);
        }
      }
    }
  }

  @Override
  public int getCenterX(int index)
  {
    // With three tasks, indexes 0, 1 and 2 give 145, 230 and 315; callers must pass index below
    // taskCount.
    return offsetsRowE[(taskCount - 1)][index] + 230;
  }

  @Override
  public int getCenterY(int index)
  {
    // Returns the same vertical offset for every index; renderTaskArea passes -1.
    return 52;
  }
}
