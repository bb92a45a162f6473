// Stand-in for AndEngine GLES1 (org.anddev.andengine): IParticleInitializer, sets up a new particle.
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
