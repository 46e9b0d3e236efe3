// Stand-in for the host's API (Minecraft): the vanilla particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType("explosion");
    public static final SimpleParticleType FLASH = new SimpleParticleType("flash");

    private ParticleTypes() {
    }
}
