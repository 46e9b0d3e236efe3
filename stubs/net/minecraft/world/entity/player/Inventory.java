// Stand-in for the host's API (Minecraft): 36 main slots (0-8 the hotbar), then feet, legs, chest, head and offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    private static final EquipmentSlot[] EQUIPMENT = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
    private final List<ItemStack> slots = new ArrayList<>();
    private int selected;

    public Inventory() {
        for (int i = 0; i < INVENTORY_SIZE + EQUIPMENT.length; i++) slots.add(ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.size();
    }

    public ItemStack getItem(int i) {
        ItemStack s = slots.get(i);
        return s.isEmpty() ? ItemStack.EMPTY : s;
    }

    public void setItem(int i, ItemStack stack) {
        slots.set(i, stack);
    }

    public int getSelectedSlot() {
        return selected;
    }

    /**
     * Any int is kept here; the game throws for a slot outside the hotbar, 0 to 8.
     */
    public void setSelectedSlot(int slot) {
        selected = slot;
    }

    /** The slot index of an equipment slot; the main hand is the selected hotbar slot. */
    public int slotOf(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return selected;
        for (int i = 0; i < EQUIPMENT.length; i++) if (EQUIPMENT[i] == slot) return INVENTORY_SIZE + i;
        throw new IllegalArgumentException("No slot for " + slot);
    }

    /** Fills equal stacks up to 64, then free main slots; shrinks the stack and answers whether all of it fit. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack s = slots.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int move = Math.min(s.getMaxStackSize() - s.getCount(), stack.getCount());
                s.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = getFreeSlot(); i >= 0 && !stack.isEmpty(); i = getFreeSlot()) {
            ItemStack put = stack.copy();
            put.setCount(Math.min(stack.getMaxStackSize(), stack.getCount()));
            stack.shrink(put.getCount());
            slots.set(i, put);
        }
        return stack.isEmpty();
    }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) if (slots.get(i).isEmpty()) return i;
        return -1;
    }

    public int countItem(Item item) {
        int n = 0;
        for (ItemStack s : slots) if (s.getItem() == item) n += s.getCount();
        return n;
    }

    /**
     * Matches by item alone here; the game also compares the stacks' components.
     */
    public boolean contains(ItemStack stack) {
        for (ItemStack s : slots) if (!s.isEmpty() && s.getItem() == stack.getItem()) return true;
        return false;
    }
}
