/*
 * Keeps the mod's world-wide state in one saved-data object: per-player prefix styles, reusable
 * presets, blocked crafting items per role, the founder, authorized users and per-player command
 * permission keys. get fetches it from the server's saved-data storage; load and m_7176_ turn each
 * collection into and out of NBT lists of compound entries. Every mutator flags the object for
 * saving through m_77762_, most only when something actually changed, and the collection getters
 * return copies.
 */
package com.evravan.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class PrefixSavedData extends SavedData {
    private static final String DATA_NAME = "evravan_data";

    /**
     * Holds only non-blank styles; setPrefix removes the entry instead of storing an empty style.
     */
    private final Map<UUID, PrefixStyleData> playerPrefixes = new LinkedHashMap<>();
    private final List<PrefixPreset> presets = new ArrayList<>();
    /**
     * Maps a role name to its blocked item ids; setCraftBlocked drops a role once its set empties.
     */
    private final Map<String, Set<String>> blockedCraftsByRole = new LinkedHashMap<>();
    /**
     * Maps a player to the CommandPermission keys they were granted; setCommandPermission removes
     * an entry once its set empties.
     */
    private final Map<UUID, Set<String>> commandPermissions = new LinkedHashMap<>();
    /**
     * Null until claimFounder first succeeds; no method here resets it.
     */
    private UUID founderId;
    private final Set<UUID> authorizedUsers = new LinkedHashSet<>();

    public static PrefixSavedData get(MinecraftServer server) {
        // Returns the stored instance if there is one; otherwise storage builds it with load from
        // saved data or creates an empty one with the constructor.
        return server.m_129783_().m_8895_()
                .m_164861_(PrefixSavedData::load, PrefixSavedData::new, DATA_NAME);
    }

    /**
     * Rebuilds state from the tag written by m_7176_; a missing list reads as empty, so older data
     * loads with defaults.
     */
    public static PrefixSavedData load(CompoundTag tag) {
        PrefixSavedData data = new PrefixSavedData();

        // 10 is the NBT compound tag type
        ListTag playerTags = tag.m_128437_("player_prefixes", 10);
        for (Tag playerTag : playerTags) {
            CompoundTag entry = (CompoundTag) playerTag;
            data.playerPrefixes.put(entry.m_128342_("player"), PrefixStyleData.load(entry.m_128469_("style")));
        }

        ListTag presetTags = tag.m_128437_("presets", 10);
        for (Tag presetTag : presetTags) {
            data.presets.add(PrefixPreset.load((CompoundTag) presetTag));
        }

        ListTag craftBlockTags = tag.m_128437_("craft_blocks", 10);
        for (Tag craftBlockTag : craftBlockTags) {
            CompoundTag entry = (CompoundTag) craftBlockTag;
            // Role and item are trimmed, and entries with either one blank are skipped, matching
            // the checks in setCraftBlocked.
            String role = entry.m_128461_("role").trim();
            String itemId = entry.m_128461_("item").trim();
            if (!role.isEmpty() && !itemId.isEmpty()) {
                data.blockedCraftsByRole.computeIfAbsent(role, ignored -> new LinkedHashSet<>()).add(itemId);
            }
        }

        if (tag.m_128403_("founder")) {
            data.founderId = tag.m_128342_("founder");
        }

        ListTag authorizedTags = tag.m_128437_("authorized_users", 10);
        for (Tag authorizedTag : authorizedTags) {
            data.authorizedUsers.add(((CompoundTag) authorizedTag).m_128342_("player"));
        }

        ListTag permissionTags = tag.m_128437_("command_permissions", 10);
        for (Tag permissionTag : permissionTags) {
            CompoundTag entry = (CompoundTag) permissionTag;
            UUID playerId = entry.m_128342_("player");
            String command = entry.m_128461_("command");
            // Blank permission strings are skipped.
            if (!command.isBlank()) {
                data.commandPermissions.computeIfAbsent(playerId, ignored -> new LinkedHashSet<>()).add(command);
            }
        }

        // Legacy authorized users are granted every command permission, only when loading data
        // saved before command permissions existed: later saves always write that list, so a
        // revoked permission stays revoked after a restart.
        for (UUID legacyAuthorized : tag.m_128441_("command_permissions") ? Set.<UUID>of() : data.authorizedUsers) {
            Set<String> migrated = data.commandPermissions.computeIfAbsent(legacyAuthorized, ignored -> new LinkedHashSet<>());
            for (CommandPermission permission : CommandPermission.all()) {
                migrated.add(permission.key());
            }
        }

        data.sortPresets();
        return data;
    }

    /**
     * Rebuilds every list from scratch into the given tag, one compound per entry.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag playerTags = new ListTag();
        playerPrefixes.forEach((playerId, style) -> {
            CompoundTag playerEntry = new CompoundTag();
            playerEntry.m_128362_("player", playerId);
            playerEntry.m_128365_("style", style.save());
            playerTags.add(playerEntry);
        });
        tag.m_128365_("player_prefixes", playerTags);

        ListTag presetTags = new ListTag();
        for (PrefixPreset preset : presets) {
            presetTags.add(preset.save());
        }
        tag.m_128365_("presets", presetTags);

        ListTag craftBlockTags = new ListTag();
        // Flattens craft blocks to one role/item pair per entry, sorted ignoring case by role and
        // then by item, so the saved order is stable.
        blockedCraftsByRole.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(String.CASE_INSENSITIVE_ORDER))
                .forEach(roleEntry -> roleEntry.getValue().stream()
                        .sorted(String.CASE_INSENSITIVE_ORDER)
                        .forEach(itemId -> {
                            CompoundTag blockEntry = new CompoundTag();
                            blockEntry.m_128359_("role", roleEntry.getKey());
                            blockEntry.m_128359_("item", itemId);
                            craftBlockTags.add(blockEntry);
                        }));
        tag.m_128365_("craft_blocks", craftBlockTags);

        // Without a founder the key is left out, and load reads that back as null.
        if (founderId != null) {
            tag.m_128362_("founder", founderId);
        }

        ListTag authorizedTags = new ListTag();
        for (UUID authorizedUser : authorizedUsers) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("player", authorizedUser);
            authorizedTags.add(entry);
        }
        tag.m_128365_("authorized_users", authorizedTags);

        ListTag permissionTags = new ListTag();
        // Players keep insertion order, while each player's keys are sorted ignoring case, one
        // player/command pair per entry.
        commandPermissions.forEach((playerId, permissions) -> permissions.stream()
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .forEach(permission -> {
                    CompoundTag permissionEntry = new CompoundTag();
                    permissionEntry.m_128362_("player", playerId);
                    permissionEntry.m_128359_("command", permission);
                    permissionTags.add(permissionEntry);
                }));
        tag.m_128365_("command_permissions", permissionTags);

        return tag;
    }

    public Map<UUID, PrefixStyleData> getPlayerPrefixes() {
        return Map.copyOf(playerPrefixes);
    }

    public List<PrefixPreset> getPresets() {
        return List.copyOf(presets);
    }

    /**
     * Returns a new map ordered by role ignoring case, with each value an immutable copy of the
     * item set.
     */
    public Map<String, Set<String>> getCraftBlocks() {
        Map<String, Set<String>> copy = new LinkedHashMap<>();
        blockedCraftsByRole.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(String.CASE_INSENSITIVE_ORDER))
                .forEach(entry -> copy.put(entry.getKey(), Set.copyOf(entry.getValue())));
        return copy;
    }

    /**
     * Gathers role names from trimmed preset and player prefix texts plus craft-block role keys,
     * dropping duplicates that differ only in case and keeping the first spelling. For example, a
     * preset "Admin" and a player prefix "admin" yield only "Admin", in alphabetical order.
     */
    public List<String> getKnownRoles() {
        Set<String> roles = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (PrefixPreset preset : presets) {
            String role = preset.style().value().trim();
            if (!role.isEmpty()) {
                roles.add(role);
            }
        }
        for (PrefixStyleData style : playerPrefixes.values()) {
            String role = style.value().trim();
            if (!role.isEmpty()) {
                roles.add(role);
            }
        }
        roles.addAll(blockedCraftsByRole.keySet());
        return List.copyOf(roles);
    }

    public UUID getFounderId() {
        return founderId;
    }

    public boolean hasFounder() {
        return founderId != null;
    }

    public boolean isFounder(UUID playerId) {
        return founderId != null && founderId.equals(playerId);
    }

    /**
     * The founder counts as authorized without being in authorizedUsers, since authorize refuses
     * to add them.
     */
    public boolean isAuthorized(UUID playerId) {
        return isFounder(playerId) || authorizedUsers.contains(playerId);
    }

    public Set<UUID> getAuthorizedUsers() {
        return Set.copyOf(authorizedUsers);
    }

    /**
     * Access to the mod as a whole is the PREFIX permission.
     */
    public boolean canUseMod(UUID playerId, boolean hasFullServerPerms) {
        return canUseCommand(playerId, CommandPermission.PREFIX, hasFullServerPerms);
    }

    /**
     * Full server permissions bypass the stored keys; otherwise the player needs the permission's
     * key in their set. Founder and authorized status are not consulted.
     */
    public boolean canUseCommand(UUID playerId, CommandPermission permission, boolean hasFullServerPerms) {
        if (hasFullServerPerms) {
            return true;
        }
        Set<String> permissions = commandPermissions.get(playerId);
        return permissions != null && permissions.contains(permission.key());
    }

    public Map<UUID, Set<String>> getCommandPermissions() {
        Map<UUID, Set<String>> copy = new LinkedHashMap<>();
        commandPermissions.forEach((playerId, permissions) -> copy.put(playerId, Set.copyOf(permissions)));
        return copy;
    }

    public Set<String> getPermissionsForPlayer(UUID playerId) {
        return Set.copyOf(commandPermissions.getOrDefault(playerId, Set.of()));
    }

    /**
     * Creates the set first so add has somewhere to go, then removes it if it ends up empty;
     * revoking a key the player lacks creates and drops an empty set and does not flag a save.
     */
    public void setCommandPermission(UUID playerId, CommandPermission permission, boolean allowed) {
        Set<String> permissions = commandPermissions.computeIfAbsent(playerId, ignored -> new LinkedHashSet<>());
        boolean changed = allowed ? permissions.add(permission.key()) : permissions.remove(permission.key());
        if (permissions.isEmpty()) {
            commandPermissions.remove(playerId);
        }
        if (changed) {
            m_77762_();
        }
    }

    public void claimFounder(UUID playerId) {
        // Only the first claim takes effect; later calls leave the founder unchanged and do not
        // flag a save.
        if (founderId == null) {
            founderId = playerId;
            m_77762_();
        }
    }

    public void authorize(UUID playerId) {
        // Needs an existing founder, skips the founder themself and ignores players already
        // present; only a real addition flags a save.
        if (founderId != null && !founderId.equals(playerId) && authorizedUsers.add(playerId)) {
            m_77762_();
        }
    }

    public void revoke(UUID playerId) {
        if (authorizedUsers.remove(playerId)) {
            m_77762_();
        }
    }

    /**
     * A null or blank style clears the player's prefix; in either case the data is flagged for
     * saving.
     */
    public void setPrefix(UUID playerId, PrefixStyleData style) {
        if (style == null || style.isEmpty()) {
            playerPrefixes.remove(playerId);
        } else {
            playerPrefixes.put(playerId, style);
        }
        m_77762_();
    }

    /**
     * Replaces the preset that has the same id in place, or appends a new one, then sorts again so
     * the name order holds.
     */
    public void upsertPreset(PrefixPreset preset) {
        for (int i = 0; i < presets.size(); i++) {
            if (presets.get(i).id().equals(preset.id())) {
                presets.set(i, preset);
                sortPresets();
                m_77762_();
                return;
            }
        }
        presets.add(preset);
        sortPresets();
        m_77762_();
    }

    public void deletePreset(UUID presetId) {
        // Flags a save even when no preset had that id.
        presets.removeIf(preset -> preset.id().equals(presetId));
        m_77762_();
    }

    /**
     * Reuses an existing role spelling through resolveRoleKey, so blocking under "admin" once
     * "Admin" exists adds to the "Admin" set. Item ids are trimmed but keep their case.
     */
    public void setCraftBlocked(String role, String itemId, boolean blocked) {
        String normalizedRole = resolveRoleKey(role);
        String normalizedItemId = itemId == null ? "" : itemId.trim();
        if (normalizedRole.isEmpty() || normalizedItemId.isEmpty()) {
            return;
        }

        Set<String> blockedItems = blockedCraftsByRole.computeIfAbsent(normalizedRole, ignored -> new LinkedHashSet<>());
        boolean changed = blocked ? blockedItems.add(normalizedItemId) : blockedItems.remove(normalizedItemId);
        if (blockedItems.isEmpty()) {
            blockedCraftsByRole.remove(normalizedRole);
        }
        if (changed) {
            m_77762_();
        }
    }

    /**
     * Matches the role ignoring case and the item id exactly, both after trimming: with
     * "minecraft:tnt" blocked for "Admin", (" admin ", "minecraft:tnt") returns true but ("Admin",
     * "Minecraft:TNT") returns false.
     */
    public boolean isCraftBlocked(String role, String itemId) {
        String normalizedRole = role == null ? "" : role.trim();
        String normalizedItemId = itemId == null ? "" : itemId.trim();
        if (normalizedRole.isEmpty() || normalizedItemId.isEmpty()) {
            return false;
        }

        // The first role key that matches ignoring case decides the answer; later keys are not
        // checked.
        for (Map.Entry<String, Set<String>> entry : blockedCraftsByRole.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(normalizedRole)) {
                return entry.getValue().contains(normalizedItemId);
            }
        }
        return false;
    }

    private void sortPresets() {
        presets.sort(Comparator.comparing(PrefixPreset::name, String.CASE_INSENSITIVE_ORDER));
    }

    // Reuses the stored spelling of a role that matches case-insensitively
    private String resolveRoleKey(String role) {
        // With "Admin" already stored, " admin " resolves to "Admin"; a new role comes back
        // trimmed, and blank input gives "".
        String normalizedRole = role == null ? "" : role.trim();
        if (normalizedRole.isEmpty()) {
            return "";
        }
        for (String existingRole : blockedCraftsByRole.keySet()) {
            if (existingRole.equalsIgnoreCase(normalizedRole)) {
                return existingRole;
            }
        }
        return normalizedRole;
    }
}
