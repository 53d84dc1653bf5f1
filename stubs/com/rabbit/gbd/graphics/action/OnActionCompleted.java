// Stand-in for the engine's fade completion listener.
package com.rabbit.gbd.graphics.action;

public interface OnActionCompleted {
    void fadeInCompleted();

    void fadeOutCompleted();
}
