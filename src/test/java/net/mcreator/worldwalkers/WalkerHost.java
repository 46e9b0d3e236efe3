package net.mcreator.worldwalkers;

import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** One singleplayer world per test: the mod loaded as the host loads it, a stone floor at y -1, a joined player at the origin. */
public final class WalkerHost {
    public final Minecraft mc;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public WalkerHost() {
        ModLoader.load(Dist.CLIENT);
        mc = Minecraft.getInstance();
        server = new MinecraftServer();
        level = server.overworld();
        // The floor runs from -16 to 16 on x and z inclusive: 33 by 33 blocks, all at y -1, just
        // under the player.
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        // At 0.5 the player stands in the centre of block (0, 0), on top of the floor.
        player = server.getPlayerList().placeNewPlayer("Steve", level, 0.5, 0, 0.5);
        tick(1);
    }

    /** Puts the helmet on and ticks once, which activates the player. */
    public WalkerHost activate() {
        // Each call puts on a new stack, which replaces whatever was in the head slot.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(WalkerItems.helmet()));
        tick(1);
        return this;
    }

    public void tick(int n) {
        server.tick(n);
    }

    /** A key pressed and released on the client. */
    public void key(int key) {
        // The press and release follow with no tick between them, so no key stays held after the
        // call.
        mc.keyboardHandler.keyPress(0, key, 0, GLFW.GLFW_PRESS, 0);
        mc.keyboardHandler.keyPress(0, key, 0, GLFW.GLFW_RELEASE, 0);
    }

    /** A command typed in the client's chat. */
    public void command(String command) {
        mc.player.connection.sendCommand(command);
    }

    /** The lines a player has read, chat (false) or action bar (true). */
    public static List<String> messages(Player p, boolean actionBar) {
        return p.messages.stream().filter(m -> m.actionBar() == actionBar).map(m -> m.text().getString()).toList();
    }

    /** A random whose every roll is the same fraction of its range: 0 passes every chance, 0.99 fails it. */
    public static RandomSource rolls(float f) {
        return new RandomSource() {
            public int nextInt(int bound) {
                // Floors f times bound: f 0.99 with bound 10 gives 9, and f 0 gives 0. Any f below
                // 1 stays under bound.
                return (int) (f * bound);
            }

            public float nextFloat() {
                return f;
            }

            public double nextDouble() {
                return f;
            }

            public boolean nextBoolean() {
                // True from 0.5 up, so rolls(0) gives false and rolls(0.99) gives true.
                return f >= 0.5f;
            }
        };
    }
}
