package com.games.JewelsNinja.Function;

import com.rabbit.gbd.graphics.particle.CCParticleBase;

import java.util.ArrayList;

/**
 * Starts the engine's particles and keeps the running ones, so a scene change can stop them all.
 */
public class CCParticleUtils {
   public static ArrayList<CCParticleBase> particles = new ArrayList<CCParticleBase>();

   public static void init() {
      particles.clear();
   }

   public static CCParticleBase emitParticle(int id, float x, float y, int layer) {
      // Finished particles are dropped first, so the list holds only running ones.
      for (int i = particles.size() - 1; i >= 0; i--) {
         if (!particles.get(i).getIsActive()) {
            particles.remove(i);
         }
      }

      CCParticleBase particle = new CCParticleBase(id, x, y, layer);
      particles.add(particle);
      return particle;
   }

   public static void stopAll() {
      for (CCParticleBase particle : particles) {
         if (particle.getIsActive()) {
            particle.stopSystem();
         }
      }

      particles.clear();
   }
}
