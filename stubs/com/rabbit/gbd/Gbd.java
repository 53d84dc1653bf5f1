// Stand-in for the com.rabbit.gbd engine, which can't be had: a plain holder of the engine's parts,
// not the real engine. CCApplication fills it on start.
package com.rabbit.gbd;

import com.rabbit.gbd.application.CCApplication;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.CCGraphics;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

public class Gbd {
    public static CCApplication app;
    public static CCCanvas canvas;
    public static CCGraphics graphics;
    public static CCAudio audio;
}
