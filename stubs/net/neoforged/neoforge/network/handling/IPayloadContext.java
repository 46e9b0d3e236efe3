// Stand-in for NeoForge's API: where a payload was received.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/**
 * Only player() is offered here; NeoForge's context also offers reply and enqueueWork.
 */
public interface IPayloadContext {
    Player player();
}
