/*
 * Empties a crafting result that a player's role may not craft. On each END-phase server tick it
 * checks whether the player's open menu is a CraftingMenu or InventoryMenu and reads the item in
 * its result slot. If the player's stored prefix value marks that item as craft-blocked, the slot
 * is emptied and m_38946_ is called on the menu. The check repeats every tick, so a result that
 * reappears is emptied again on the next one.
 */
package com.evravan.runtime;

import com.evravan.EvraVan;
import com.evravan.data.PrefixSavedData;
import com.evravan.data.PrefixStyleData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class CraftBlockRuntime {

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!(event.player instanceof ServerPlayer player) || event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(player.f_36096_ instanceof CraftingMenu) && !(player.f_36096_ instanceof InventoryMenu)) {
            return;
        }

        // Both accepted menu types are reached through RecipeBookMenu here, because m_6636_ from
        // that type supplies the index used to fetch the result slot.
        if (player.f_36096_ instanceof RecipeBookMenu<?> recipeMenu) {
            Slot resultSlot = player.f_36096_.m_38853_(recipeMenu.m_6636_());
            if (resultSlot == null) {
                return;
            }

            // Empty the crafting result when the player's role may not craft this item
            ItemStack result = resultSlot.m_7993_();
            if (!result.m_41619_() && isBlockedForPlayer(player, result)) {
                resultSlot.m_5852_(ItemStack.f_41583_);
                player.f_36096_.m_38946_();
            }
        }
    }

    /**
     * The role is the trimmed value of the player's stored prefix, with PrefixStyleData.EMPTY as
     * the fallback. The item id is the registry key as a string, such as "minecraft:stone". If
     * either one is empty, the result is false, so an item without a key or a blank role is never
     * blocked.
     */
    private boolean isBlockedForPlayer(ServerPlayer player, ItemStack stack) {
        PrefixSavedData data = EvraVan.getData(player.m_9236_());
        String role = data.getPlayerPrefixes().getOrDefault(player.m_20148_(), PrefixStyleData.EMPTY).value().trim();
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String itemId = key == null ? "" : key.toString();
        return !role.isEmpty() && !itemId.isEmpty() && data.isCraftBlocked(role, itemId);
    }
}
