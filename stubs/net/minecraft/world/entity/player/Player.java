// Stand-in for the host's API (Minecraft): a player: inventory, equipment, food, chat and action bar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Inventory.add merges only into the 36 main slots, in index order. The game's add first tries the
 * selected slot and then the offhand.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final FoodData foodData = new FoodData();
    /** Every message shown to this player, in order; actionBar is false for chat lines. */
    public final List<Message> messages = new ArrayList<>();

    public record Message(Component text, boolean actionBar) {
    }

    protected Player(Level level, Inventory inventory) {
        super(level);
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(inventory.slotOf(slot));
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(inventory.slotOf(slot), stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    @Override
    public float getEyeHeight() {
        // A fixed 1.62 in every pose. The game lowers a player's eye height when crouching,
        // swimming or gliding.
        return 1.62f;
    }

    /**
     * This only appends to messages, and nothing is shown or sent. The game delivers the text to
     * the player's screen.
     */
    public void displayClientMessage(Component text, boolean actionBar) {
        messages.add(new Message(text, actionBar));
    }
}
