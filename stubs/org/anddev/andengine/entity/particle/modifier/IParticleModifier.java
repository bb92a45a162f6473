// Stand-in for AndEngine GLES1 (org.anddev.andengine): IParticleModifier, changes a particle over its life.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;

public interface IParticleModifier extends IParticleInitializer {
}
