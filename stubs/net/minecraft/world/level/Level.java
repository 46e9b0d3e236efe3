// Stand-in for the host's API (Minecraft): a world: blocks by position, entities, time, sounds and a ray test.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    /** May be replaced by a test with a seeded one. */
    public RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    /** Every sound played here, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, SoundSource source, Vec3 pos, float volume, float pitch) {
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long time) {
        gameTime = time;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty d) {
        difficulty = d;
    }

    /**
     * Min Y is fixed at -64 and the height at 384 for every dimension here. In the game, these
     * vary by dimension.
     */
    public int getMinY() {
        return -64;
    }

    public int getHeight() {
        return 384;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * This always answers true and updates no neighbours. The game notifies neighbours and answers
     * false when the state did not change.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /** Removes the block (no loot: the stand-in has no loot tables); answers whether there was one. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        boolean had = !getBlockState(pos).isAir();
        setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        return had;
    }

    /**
     * This always accepts the entity, even one that was already added. The game refuses an entity
     * whose UUID is already present.
     */
    public boolean addFreshEntity(Entity e) {
        e.setLevel(this);
        entities.add(e);
        return true;
    }

    public void removeEntity(Entity e) {
        entities.remove(e);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    /** Living (not removed) entities of the class whose box meets the given one. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && e.isAlive() && e.getBoundingBox().intersects(box)) out.add(type.cast(e));
        return out;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Entity e : entities) if (e instanceof Player p && p.getUUID().equals(id)) return p;
        return null;
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    /**
     * The except argument is ignored and the sound is only recorded. In the game, that entity is
     * left out of those who hear it.
     */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, new Vec3(x, y, z), volume, pitch));
    }

    /**
     * Walks the segment block by block and answers the first block with a collision shape, with the
     * face the ray entered it by, or a miss at the segment's end.
     */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), d = ctx.getTo().subtract(from);
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / d.x);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / d.y);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / d.z);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.x : from.x - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.y : from.y - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.z : from.z - z);
        double t = 0;
        Direction face = Math.abs(d.y) >= Math.max(Math.abs(d.x), Math.abs(d.z)) ? (sy > 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(d.x) >= Math.abs(d.z) ? (sx > 0 ? Direction.WEST : Direction.EAST) : (sz > 0 ? Direction.NORTH : Direction.SOUTH);
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty())
                return new BlockHitResult(from.add(d.scale(t)), face, pos, false);
            if (tx <= ty && tx <= tz) {
                t = tx;
                tx += tdx;
                x += sx;
                face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty <= tz) {
                t = ty;
                ty += tdy;
                y += sy;
                face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tz;
                tz += tdz;
                z += sz;
                face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(ctx.getTo(), face, BlockPos.containing(ctx.getTo().x, ctx.getTo().y, ctx.getTo().z));
    }
}
