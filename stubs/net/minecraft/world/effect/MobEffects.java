// Stand-in for the host's API (Minecraft): the effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> ABSORPTION = new Holder.Reference<>(null, new MobEffect("absorption"));
    public static final Holder<MobEffect> REGENERATION = new Holder.Reference<>(null, new MobEffect("regeneration"));

    private MobEffects() {
    }
}
