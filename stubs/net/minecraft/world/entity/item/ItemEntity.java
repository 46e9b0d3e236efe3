// Stand-in for the host's API (Minecraft): an item stack lying in the world, with its age and pickup delay.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int age, pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, 0.25f, 0.25f);
        setPos(x, y, z);
        this.item = stack;
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(level, x, y, z, stack);
        setDeltaMovement(dx, dy, dz);
    }

    public ItemStack getItem() {
        return item;
    }

    public int getAge() {
        return age;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    /** An emptied stack goes; otherwise it ages and despawns at 6000 ticks. */
    @Override
    public void tick() {
        // Minecraft's tick also moves the item and merges stacks; this one only ages it.
        if (item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0) pickupDelay--;
        if (++age >= 6000) discard();
    }
}
