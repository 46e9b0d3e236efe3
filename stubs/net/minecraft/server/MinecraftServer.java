// Stand-in for the host's API (Minecraft): the integrated server: three levels, players, commands and the game tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();

    /** Starting the server fills the command dispatcher through RegisterCommandsEvent; the client leaves any earlier world. */
    public MinecraftServer() {
        if (Minecraft.getInstance() != null) Minecraft.getInstance().setPlayer(null);
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    public void setDifficulty(Difficulty d) {
        levels.values().forEach(l -> l.setDifficulty(d));
    }

    /**
     * One game tick: each level's time +1; each player: PlayerTickEvent.Post (then its position is the
     * previous one); each other entity: its own tick, then EntityTickEvent.Post; ServerTickEvent.Post;
     * then the client's tick.
     */
    public void tick() {
        levels.values().forEach(ServerLevel::tickTime);
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) {
            // Only Post events are posted here. NeoForge also posts PlayerTickEvent.Pre,
            // EntityTickEvent.Pre and ServerTickEvent.Pre before the matching work.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            p.xo = p.getX();
            p.yo = p.getY();
            p.zo = p.getZ();
        }
        for (ServerLevel level : levels.values()) {
            for (Entity e : level.getAllEntities()) {
                // Players get no entity tick of their own here, only the event above, while in
                // Minecraft a player's own tick also runs each game tick.
                if (e instanceof Player || e.isRemoved()) continue;
                e.tick();
                if (!e.isRemoved()) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
            }
            level.getAllEntities().stream().filter(Entity::isRemoved).forEach(level::removeEntity);
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.tick();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }
}
