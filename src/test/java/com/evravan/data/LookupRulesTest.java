/*
 * Tests name and code lookups and how the inventory view's slot numbers map onto a live Inventory.
 * The lookups fall back to a default on any unknown key, including null. The view reads and writes
 * through to the given Inventory.
 */
package com.evravan.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.inventory.PlayerInventoryViewContainer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Key and code lookups, and the inventory view's slot mapping. */
class LookupRulesTest {
    @Test
    void commandPermissionByKeyIgnoresCaseAndFallsBackToPrefix() {
        // Matching ignores case: "Vanish" finds VANISH.
        assertSame(CommandPermission.VANISH, CommandPermission.byKey("Vanish"));
        // An unknown key and null both give PREFIX.
        assertSame(CommandPermission.PREFIX, CommandPermission.byKey("unknown"));
        assertSame(CommandPermission.PREFIX, CommandPermission.byKey(null));
    }

    @Test
    void paletteByCodeIgnoresCaseAndFallsBackToWhite() {
        // Codes ignore case, so 'B' finds AQUA. An unknown code gives WHITE.
        assertSame(PrefixPaletteColor.AQUA, PrefixPaletteColor.byCode('B'));
        assertSame(PrefixPaletteColor.DARK_RED, PrefixPaletteColor.byCode('4'));
        assertSame(PrefixPaletteColor.WHITE, PrefixPaletteColor.byCode('z'));
    }

    @Test
    void inventoryViewMapsMainArmorAndOffhandSlots() {
        Inventory inventory = new Inventory();
        PlayerInventoryViewContainer view = new PlayerInventoryViewContainer(inventory);
        ItemStack stone = new ItemStack(Items.all().get("minecraft:stone"), 5);
        // Slot 35 lands in f_35974_ at 35, 36 in f_35975_ at 0, and 40 in f_35976_ at 0.
        view.m_6836_(35, stone);
        view.m_6836_(36, new ItemStack(Items.all().get("minecraft:diamond"), 1));
        view.m_6836_(40, new ItemStack(Items.all().get("minecraft:bread"), 2));
        view.m_6836_(41, new ItemStack(Items.all().get("minecraft:tnt"), 1));
        // The same stack object is stored, not a copy.
        assertSame(stone, inventory.f_35974_.get(35));
        assertEquals(1, inventory.f_35975_.get(0).getCount());
        assertEquals(2, inventory.f_35976_.get(0).getCount());
        // Slot 41 maps to nothing, so the TNT written there is lost.
        assertTrue(view.m_8020_(41).m_41619_(), "slots past 40 hold nothing");
        // The view reports 54 slots, more than the 41 it maps.
        assertEquals(54, view.m_6643_());
        // Taking 2 from slot 35 returns 2 and leaves 5 − 2 = 3 in the inventory.
        assertEquals(2, view.m_7407_(35, 2).getCount());
        assertEquals(3, inventory.f_35974_.get(35).getCount(), "a removal splits the live stack");
        view.m_6211_();
        assertTrue(view.m_7983_());
    }
}
