/*
 * Checks what the client shows and sends: item tooltips before and after activation, the helmet's
 * item components and armour texture, and when key and mouse input reaches the server. Each test
 * builds a WalkerHost, changes the player's data on the server and ticks so the once-a-second sync
 * reaches the client. It then reads tooltips, the rendered HUD or the server's request sets.
 * chargeBarAfterHolding holds the right button for 10 ticks, samples one frame and releases, so no
 * press carries over into the next case.
 */
package net.mcreator.worldwalkers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.mcreator.worldwalkers.item.TheworldwalkerhelmetItem;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

class ClientSideTest {
    private static List<String> tooltip(WalkerHost host, Item item) {
        // Tooltips are built against the client player, because the mod's lines here follow that
        // player's synced level and inventory.
        return new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, host.mc.player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    @Test
    void tooltipsShowTheHintBeforeActivationAndTheSyncedLevelsAfter() {
        WalkerHost host = new WalkerHost();
        List<String> before = tooltip(host, WalkerItems.helmet());
        // Before activation, the mask shows its 5% hint and the Spark tooltip has a single line.
        assertTrue(before.contains("§7Шанс телепортации при смерти: §f5%"), before::toString);
        assertEquals(1, tooltip(host, WalkerItems.spark()).size());

        host.activate();
        WorldWalkerData.grantPoints(host.player, 0, 160); // Spark level 3
        // The 20 ticks let the sync carry level 3 to the client before the tooltips are read.
        host.tick(20);
        List<String> mask = tooltip(host, WalkerItems.helmet());
        // At Spark level 3 the mask reads a 19% rescue chance and lists its key bindings.
        assertTrue(mask.contains("§e✦ Шанс спасения от смерти: §f19%"), mask::toString);
        assertTrue(mask.contains("§7G: щит | H: волна | Shift+R: reverto"));
        List<String> spark = tooltip(host, WalkerItems.spark());
        assertTrue(spark.contains("§eИскра §fур 3 §7| бросок: §f10 очков"), spark::toString);
        assertTrue(spark.contains("§bПКМ держать: заряд до +15% дальности §8(Shift — точнее)"));
        // A vanilla sword gains no lines and keeps only its name key.
        assertEquals(List.of("item.minecraft.iron_sword"), tooltip(host, Items.IRON_SWORD));
        host.mc.player.getInventory().add(new ItemStack(WalkerItems.skintonit(), 19)); // where corrosion starts
        // The Skintonit tooltip counts the pieces in the client inventory, so 19 pieces read as a
        // 100% block with the corrosion tag.
        assertTrue(tooltip(host, WalkerItems.skintonit()).contains("§cБлок фарма: §f100% §4[КОРРОЗИЯ!]"));
    }

    @Test
    void theHelmetIsARareHeadPieceWithItsDescriptionAndArmourTexture() {
        WalkerHost host = new WalkerHost();
        ItemStack helmet = new ItemStack(WalkerItems.helmet());
        // The helmet is rare and worn on the head, with the material's asset id and a defense of
        // 3, and its second tooltip line opens the description.
        assertEquals(Rarity.RARE, helmet.getRarity());
        assertEquals(EquipmentSlot.HEAD, helmet.get(DataComponents.EQUIPPABLE).slot());
        assertEquals(TheworldwalkerhelmetItem.ARMOR_MATERIAL.assetId(), helmet.get(DataComponents.EQUIPPABLE).assetId());
        assertEquals(3, helmet.get(DataComponents.EQUIPPABLE).defense());
        assertTrue(tooltip(host, WalkerItems.helmet()).get(1).startsWith("Маска Междумирца"));

        // The armour texture hook is given a vanilla iron layer and must return the mod's own
        // layer texture; both that file and the equipment definition must load from the classpath
        // under assets.
        ResourceLocation original = ResourceLocation.parse("minecraft:textures/entity/equipment/humanoid/iron.png");
        ResourceLocation texture = IClientItemExtensions.of(WalkerItems.helmet()).getArmorTexture(helmet,
                EquipmentClientInfo.LayerType.HUMANOID, new EquipmentClientInfo.Layer(original), original);
        assertEquals("worldwalkers:textures/models/armor/worldwalker_armor_layer_1.png", texture.toString());
        assertNotNull(getClass().getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()));
        assertNotNull(getClass().getClassLoader().getResource("assets/worldwalkers/equipment/theworldwalkerhelmet.json"));
    }

    @Test
    void inputMakesNoRequestUnderAScreenOrWithoutAPlayerAndChargesOnlyWithSparkHelmetAndLevel3() {
        WalkerHost host = new WalkerHost().activate();
        // While any screen is open, R and G add nothing to the server's request sets.
        host.mc.screen = new Screen(Component.literal("menu")) {
        };
        host.key(GLFW.GLFW_KEY_R);
        host.key(GLFW.GLFW_KEY_G);
        host.mc.screen = null;
        assertFalse(WorldWalkerData.REQ_VOID_SHOT.contains(host.player.getUUID()));
        assertFalse(WorldWalkerData.REQ_SHIELD_ON.contains(host.player.getUUID()));

        host.level.random = WalkerHost.rolls(0.99f); // the level-2 throw brings no skintonit to drain the level
        WorldWalkerData.grantPoints(host.player, 0, 100); // Spark level 2: no charge yet
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WalkerItems.spark()));
        // The 20 ticks carry level 2 to the client before the hold is tried, and no bar appears at
        // that level.
        host.tick(20);
        assertFalse(chargeBarAfterHolding(host));
        // After level 3, the mask worn and the Spark in hand are each checked on their own: the
        // bar needs all of them.
        WorldWalkerData.grantPoints(host.player, 0, 60); // level 3
        host.tick(20);
        host.player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        assertFalse(chargeBarAfterHolding(host));
        host.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(WalkerItems.helmet()));
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        assertFalse(chargeBarAfterHolding(host));
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WalkerItems.spark()));
        assertTrue(chargeBarAfterHolding(host));

        // Once the player is removed from the player list, pressing R makes no request, even after
        // a tick.
        host.server.getPlayerList().remove(host.player);
        host.key(GLFW.GLFW_KEY_R);
        host.tick(1);
        assertFalse(WorldWalkerData.REQ_VOID_SHOT.contains(host.player.getUUID()));
    }

    /** Holds the right button for 10 ticks: does the HUD show the charge bar? */
    private static boolean chargeBarAfterHolding(WalkerHost host) {
        // The bar is sampled while the button is still held, and the release plus one tick ends
        // the hold before the next check.
        host.mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS, 0);
        host.tick(10);
        boolean bar = host.mc.renderGui().strings.stream().anyMatch(s -> s.text().startsWith("§bЗаряд спарка"));
        host.mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE, 0);
        host.tick(1);
        return bar;
    }
}
