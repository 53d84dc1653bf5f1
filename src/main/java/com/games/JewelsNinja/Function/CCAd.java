/*
 * Draws sprite 1 when ads are flagged available, otherwise sprite 2, at 240,729 on layer 6.
 */
package com.games.JewelsNinja.Function;

import com.rabbit.gbd.Gbd;

public class CCAd {
   public static boolean adAvailable;

   public static void Ad() {
      if (adAvailable) {
         Gbd.canvas.writeSprite(1, 240, 729, 6);
      } else {
         Gbd.canvas.writeSprite(2, 240, 729, 6);
      }

   }
}
