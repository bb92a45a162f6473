// Stand-in for AndEngine GLES1 (org.anddev.andengine): IParticleEmitter, where particles are born.
package org.anddev.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
