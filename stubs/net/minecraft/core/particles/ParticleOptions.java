// Stand-in for the host's API (Minecraft): what a particle is.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
