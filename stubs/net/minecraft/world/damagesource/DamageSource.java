// Stand-in for the host's API (Minecraft): the cause of damage and the entity behind it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity entity) {
    public Entity getEntity() {
        return entity;
    }
}
