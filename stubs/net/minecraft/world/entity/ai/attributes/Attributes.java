// Stand-in for the host's API (Minecraft): the attributes the mod changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = new Holder.Reference<>(null, new Attribute("movement_speed", 0.1));

    private Attributes() {
    }
}
