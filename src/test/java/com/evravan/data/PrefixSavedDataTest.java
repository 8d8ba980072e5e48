/*
 * Tests PrefixSavedData's rules on its own, with no server: command grants and the dirty flag,
 * craft blocks per role, preset upserts, known roles, prefix clearing, and a save and load through
 * CompoundTag. Each test builds fresh data, so only the two shared UUIDs carry between tests.
 */
package com.evravan.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

/** The rules of the saved state that the jobs rest on. */
class PrefixSavedDataTest {
    /**
     * Random ids, fixed for one test run.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    @Test
    void grantsNeedTheExactKeyUnlessLevelFourBypasses() {
        PrefixSavedData data = new PrefixSavedData();
        assertFalse(data.canUseCommand(ALICE, CommandPermission.VANISH, false));
        // A true last argument passes without any grant.
        assertTrue(data.canUseCommand(ALICE, CommandPermission.VANISH, true));
        data.setCommandPermission(ALICE, CommandPermission.VANISH, true);
        assertTrue(data.canUseCommand(ALICE, CommandPermission.VANISH, false));
        // A grant covers its own key only. VANISH does not give FREEZE, and neither does
        // canUseMod.
        assertFalse(data.canUseCommand(ALICE, CommandPermission.FREEZE, false));
        assertFalse(data.canUseMod(ALICE, false));
        // Clears the flag so the next check sees only the repeated grant.
        data.setDirty(false);
        data.setCommandPermission(ALICE, CommandPermission.VANISH, true);
        assertFalse(data.isDirty(), "a repeated grant writes nothing");
        data.setCommandPermission(ALICE, CommandPermission.VANISH, false);
        assertTrue(data.isDirty());
        // Revoking the last key removes the player's entry.
        assertEquals(Map.of(), data.getCommandPermissions(), "a player with no grant has no entry");
    }

    @Test
    void craftBlocksMatchRolesIgnoringCaseAndItemsExactly() {
        PrefixSavedData data = new PrefixSavedData();
        // " Mineur " is trimmed, and "mineur" merges into that key, keeping the first spelling.
        data.setCraftBlocked(" Mineur ", "minecraft:tnt", true);
        data.setCraftBlocked("mineur", "minecraft:stone", true);
        assertEquals(Map.of("Mineur", Set.of("minecraft:tnt", "minecraft:stone")), data.getCraftBlocks());
        assertTrue(data.isCraftBlocked("MINEUR", "minecraft:tnt"));
        // Item ids must match case exactly.
        assertFalse(data.isCraftBlocked("Mineur", "minecraft:TNT"));
        // An empty role never matches.
        assertFalse(data.isCraftBlocked("", "minecraft:tnt"));
        data.setCraftBlocked("MINEUR", "minecraft:tnt", false);
        data.setCraftBlocked("Mineur", "minecraft:stone", false);
        // Removing both items drops the role.
        assertEquals(Map.of(), data.getCraftBlocks(), "a role with no block left is dropped");
    }

    @Test
    void presetsUpsertByIdKeepNameOrderAndFeedTheKnownRoles() {
        PrefixSavedData data = new PrefixSavedData();
        UUID chefId = UUID.randomUUID();
        data.upsertPreset(new PrefixPreset(chefId, "", "chef", new PrefixStyleData("Chef", PrefixPaletteColor.RED, false, false)));
        data.upsertPreset(new PrefixPreset(UUID.randomUUID(), "", "Admin", new PrefixStyleData("admin", PrefixPaletteColor.GOLD, true, false)));
        // Same id as "chef", so it replaces that preset. The list then sorts by name: Admin, Boss.
        data.upsertPreset(new PrefixPreset(chefId, "", "Boss", new PrefixStyleData("Boss", PrefixPaletteColor.RED, false, false)));
        assertEquals(List.of("Admin", "Boss"), data.getPresets().stream().map(PrefixPreset::name).toList());
        data.setPrefix(BOB, new PrefixStyleData("ADMIN", PrefixPaletteColor.WHITE, false, false));
        data.setCraftBlocked("Mineur", "minecraft:tnt", true);
        // Roles come from preset style texts, prefixes and craft blocks. "ADMIN" merges with
        // "admin" and keeps the first spelling, then "Boss" and "Mineur" follow.
        assertEquals(List.of("admin", "Boss", "Mineur"), data.getKnownRoles());
        // Deletion is by id, so Boss goes and Admin stays.
        data.deletePreset(chefId);
        assertEquals(List.of("Admin"), data.getPresets().stream().map(PrefixPreset::name).toList());
    }

    @Test
    void aBlankPrefixClearsThePlayersEntry() {
        PrefixSavedData data = new PrefixSavedData();
        data.setPrefix(ALICE, new PrefixStyleData("Chef", PrefixPaletteColor.RED, true, false));
        // Whitespace-only text counts as blank and removes Alice's prefix.
        data.setPrefix(ALICE, new PrefixStyleData("   ", PrefixPaletteColor.RED, true, false));
        assertEquals(Map.of(), data.getPlayerPrefixes());
    }

    @Test
    void saveThenLoadKeepsEveryPart() {
        PrefixSavedData data = new PrefixSavedData();
        PrefixStyleData style = new PrefixStyleData("Chef", PrefixPaletteColor.DARK_AQUA, true, true);
        PrefixPreset preset = new PrefixPreset(UUID.randomUUID(), "staff", "Chef", style);
        data.setPrefix(ALICE, style);
        data.upsertPreset(preset);
        data.setCraftBlocked("Chef", "minecraft:tnt", true);
        data.setCommandPermission(BOB, CommandPermission.PANIC, true);
        data.claimFounder(ALICE);
        // Saves into an empty tag and loads a new object from it.
        PrefixSavedData loaded = PrefixSavedData.load(data.m_7176_(new CompoundTag()));
        assertEquals(Map.of(ALICE, style), loaded.getPlayerPrefixes());
        assertEquals(List.of(preset), loaded.getPresets());
        assertEquals(Map.of("Chef", Set.of("minecraft:tnt")), loaded.getCraftBlocks());
        // Grants are stored by lower-case key.
        assertEquals(Map.of(BOB, Set.of("panic")), loaded.getCommandPermissions());
        assertTrue(loaded.isFounder(ALICE));
    }

    @Test
    void legacyAuthorizedUsersGetEveryGrantOnLoad() {
        CompoundTag tag = new CompoundTag();
        CompoundTag entry = new CompoundTag();
        entry.m_128362_("player", BOB);
        ListTag authorized = new ListTag();
        authorized.add(entry);
        tag.m_128365_("authorized_users", authorized);
        // The old list grants every command to each listed player.
        PrefixSavedData loaded = PrefixSavedData.load(tag);
        for (CommandPermission permission : CommandPermission.all()) {
            assertTrue(loaded.canUseCommand(BOB, permission, false), permission.key());
        }
        assertFalse(loaded.canUseCommand(ALICE, CommandPermission.PREFIX, false));
        // Revokes one of the grants taken from the old list.
        loaded.setCommandPermission(BOB, CommandPermission.VANISH, false);
        PrefixSavedData restarted = PrefixSavedData.load(loaded.m_7176_(new CompoundTag()));
        // After a save and load the revoke holds, and PANIC is still granted.
        assertFalse(restarted.canUseCommand(BOB, CommandPermission.VANISH, false), "a revoke outlives a restart");
        assertTrue(restarted.canUseCommand(BOB, CommandPermission.PANIC, false));
    }
}
