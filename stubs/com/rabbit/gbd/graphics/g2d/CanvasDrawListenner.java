// Stand-in for the engine's draw listener; the stand-in canvas never calls it.
package com.rabbit.gbd.graphics.g2d;

public interface CanvasDrawListenner {
    void onDraw(int index);
}
