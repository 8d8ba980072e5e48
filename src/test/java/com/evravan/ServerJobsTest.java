/*
 * Checks each server command and background rule end to end. Console lines join players, run
 * commands, move players, tick the server and print state with "show" or "menu". Most tests split
 * the output on a player's "at" line, so shows[n] is the text after the n-th show: that show's
 * state and the steps that follow. Tests that call Host.run twice on one world check what survives
 * a stop.
 */
package com.evravan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test per server job, through the host console with the mod loaded as the start
 * loads it. The mod keeps vanish, freeze and chat state in static memory, so each test uses names
 * of its own.
 */
class ServerJobsTest {
    @TempDir
    Path world;

    @Test
    void harmohelpSendsTitleAndTenCommandLines() throws Exception {
        String out = Host.run(world, "join helga op", "helga /harmohelp");
        String help = Host.after(out, "[helga] HarModoHelp\n");
        // The list starts with the /prefix line, right after the title.
        assertTrue(help.startsWith("[helga]  - /prefix : ouvre le gestionnaire de prefixes\n"), out);
        // Exactly ten command lines follow the title.
        assertEquals(10, help.lines().filter(line -> line.startsWith("[helga]  - /")).count(), out);
        assertTrue(help.contains("[helga]  - /panic <distance> : freeze tout le monde autour\n"), out);
    }

    @Test
    void commandGateRefusesUntilAnOpGrantsTheCommand() throws Exception {
        // gabe tries /vanish without a grant. gina then grants him #8 on his row, and he tries
        // /vanish and /harmoperm again.
        String out = Host.run(world, "join gina op", "join gabe", "gabe /vanish",
                "gina /harmoperm", "click gabe", "click #8", "gabe /vanish", "gabe /harmoperm");
        // Cutting at the first screen line keeps only gabe's first attempt.
        String before = out.substring(0, out.indexOf("[client] screen"));
        assertTrue(before.contains("[gabe] Unknown or incomplete command"), out);
        assertTrue(out.contains("[gabe] <- Commands vanish\n"), out);
        assertTrue(Host.after(out, "<- Commands vanish").contains("[gabe] Mode vanish active."), out);
        // The grant covers vanish only, so /harmoperm stays unknown to gabe.
        assertTrue(Host.after(out, "Mode vanish active.").contains("[gabe] Unknown or incomplete command"), out);
    }

    @Test
    void vanishHidesFromOthersAndIsReappliedUntilToggledOff() throws Exception {
        // vic vanishes and time passes. wes starts tracking vic, and vic leaves and rejoins. xan
        // is moved 500 blocks away before vanish is turned off.
        String out = Host.run(world, "join vic op", "join wes", "vic /vanish", "tick 30", "show vic",
                "track wes vic", "leave vic", "join vic", "show vic", "join xan", "tp xan 500 64 0", "vic /vanish", "show vic");
        String[] shows = out.split("\\[console\\] vic at ");
        // Vanish removes vic from wes's player list and world before vic gets the confirmation.
        assertTrue(shows[0].contains("[wes] <- PlayerInfoRemove vic\n[wes] <- RemoveEntities vic\n[vic] Mode vanish active."), out);
        assertTrue(shows[1].contains("vic invisible=true silent=true nogravity=true nophysics=true mayfly=true flying=true"), out);
        // After 30 ticks the invisibility effect still shows 40 ticks left.
        assertTrue(shows[1].contains("vic effects: invisibility 40 ticks"), out);
        // The pattern appears twice after the first show: once when wes tracks vic, and once when
        // vic rejoins.
        assertEquals(2, shows[1].split("\\[wes\\] <- PlayerInfoRemove vic\n\\[wes\\] <- RemoveEntities vic", -1).length - 1, "tracking and re-join hide vic\n" + out);
        assertTrue(shows[2].contains("vic invisible=true silent=true nogravity=true nophysics=true mayfly=true flying=true"), out);
        // Turning vanish off re-adds vic to both player lists, but the entity only for wes.
        assertTrue(shows[2].contains("[wes] <- PlayerInfoUpdate vic\n[xan] <- PlayerInfoUpdate vic\n[wes] <- AddEntity vic\n[vic] Mode vanish desactive."), out);
        assertFalse(shows[2].contains("[xan] <- AddEntity"), "no entity for a player out of range\n" + out);
        // Every flag vanish set is cleared, and no effect is left.
        assertTrue(shows[3].contains("vic invisible=false silent=false nogravity=false nophysics=false mayfly=false flying=false"), out);
        assertTrue(shows[3].contains("vic effects: none"), out);
    }

    @Test
    void freezePinsThePlayerUntilFrozenAgain() throws Exception {
        // fred is frozen, moved and ticked. He is then unfrozen and moved again, then frozen, and
        // he rejoins before the last move.
        String out = Host.run(world, "join fiona op", "join fred", "fiona /freeze fred", "tp fred 10 64 10", "tick", "show fred",
                "fiona /freeze fred", "tp fred 10 64 10", "tick", "show fred", "fiona /freeze nobody",
                "fiona /freeze fred", "leave fred", "join fred", "tp fred 7 64 7", "tick", "show fred");
        String[] shows = out.split("\\[console\\] fred at ");
        assertTrue(shows[0].contains("[fred] Tu es freeze par le staff.\n[fiona] fred est maintenant freeze."), out);
        // Moved to 10,64,10, the frozen fred is back at 0,64,0 after one tick.
        assertTrue(shows[1].startsWith("0.0 64.0 0.0"), out);
        assertTrue(shows[1].contains("[fred] Tu n'es plus freeze.\n[fiona] fred n'est plus freeze."), out);
        // Once unfrozen, the move holds.
        assertTrue(shows[2].startsWith("10.0 64.0 10.0"), out);
        // An unknown target fails in argument parsing, so nothing is toggled.
        assertTrue(shows[2].contains("[fiona] No player was found"), out);
        // The freeze outlives leaving and rejoining: fred is pinned at 0,64,0 again.
        assertTrue(shows[3].startsWith("0.0 64.0 0.0"), out);
    }

    @Test
    void panicFreezesOthersWithinTheDistance() throws Exception {
        // near stands 5 blocks away and far stands 50 blocks away when paula runs /panic with a
        // radius of 10. Then everyone is moved.
        String out = Host.run(world, "join paula op", "join near", "tp near 5 64 0", "join far", "tp far 50 64 0",
                "paula /panic 10", "tp near 6 64 0", "tp far 60 64 0", "tp paula 1 64 1", "tick",
                "show near", "show far", "show paula", "paula /panic 0");
        // Only near is inside the radius, so the count is 1.
        assertTrue(out.contains("[near] Tu es freeze par une commande panic.\n[paula] 1 joueur(s) freeze dans un rayon de 10 blocs.\n"), out);
        assertFalse(out.contains("[far] Tu es freeze"), out);
        // The frozen near is pulled back to 5,64,0. far and paula keep their new spots.
        assertTrue(out.contains("[console] near at 5.0 64.0 0.0"), out);
        assertTrue(out.contains("[console] far at 60.0 64.0 0.0"), out);
        assertTrue(out.contains("[console] paula at 1.0 64.0 1.0"), out);
        // The distance argument has a minimum of 1.
        assertTrue(out.contains("[paula] Integer must not be less than 1, found 0"), out);
    }

    @Test
    void staffChatReachesStaffOnlyAndTogglesChat() throws Exception {
        // sam and oscar are operators and nina is not. sam sends one message, toggles staff chat,
        // chats, then toggles it off and chats.
        String out = Host.run(world, "join sam op", "join oscar op", "join nina", "sam /staffchat salut",
                "sam /staffchat", "sam hello", "sam /staffchat", "sam bye");
        // With an argument, /staffchat sends one message to operators only.
        assertTrue(out.contains("[sam] [Staff] sam : salut\n[oscar] [Staff] sam : salut\n[sam]"), out);
        // Without an argument it toggles, and sam's plain chat then goes to staff.
        assertTrue(out.contains("[sam] Staff chat active.\n[sam] [Staff] sam : hello\n[oscar] [Staff] sam : hello\n[sam] Staff chat desactive."), out);
        assertFalse(out.contains("[nina] [Staff]"), out);
        // Routed lines never reach public chat.
        assertFalse(out.contains("<sam> hello"), out);
        // After the toggle off, chat reaches all three players again.
        assertTrue(out.contains("[sam] <sam> bye\n[oscar] <sam> bye\n[nina] <sam> bye"), out);
    }

    @Test
    void fakeLeaveVanishesLeavesTheTeamAndComesBack() throws Exception {
        // No player is clicked, and Appliquer gives fay, the viewer, the Staff prefix.
        String out = Host.run(world, "join fay op", "join gus", "fay /prefix", "type #4 Staff", "click Appliquer", "show fay",
                "fay /fakeleave", "show fay", "fay /fakeleave", "show fay");
        String[] shows = out.split("\\[console\\] fay at ");
        assertTrue(shows[1].contains("fay team: " + Host.team("fay") + " prefix 'Staff '"), out);
        // The first /fakeleave sends a fake leave message to everyone.
        assertTrue(shows[1].contains("[fay] fay left the game\n[gus] fay left the game"), out);
        assertTrue(shows[2].contains("fay invisible=true"), out);
        // While fake-left, fay is invisible and in no team.
        assertTrue(shows[2].contains("fay team: none"), out);
        // The second /fakeleave announces a join.
        assertTrue(shows[2].contains("[fay] fay joined the game\n[gus] fay joined the game"), out);
        assertTrue(shows[3].contains("fay invisible=false"), out);
        // Coming back restores the same team and prefix.
        assertTrue(shows[3].contains("fay team: " + Host.team("fay") + " prefix 'Staff '"), out);
    }

    @Test
    void invseeShowsAndEditsTheTargetsLiveInventory() throws Exception {
        // ivy views ian's inventory, takes 2 of the 5 stone from slot 0, and puts a diamond in
        // slot 40.
        String out = Host.run(world, "join ivy op", "join ian", "give ian minecraft:stone 5", "ivy /invsee ian", "menu ivy",
                "menu ivy 0 take 2", "menu ivy 40 put minecraft:diamond 1", "show ian");
        assertTrue(out.contains("[ivy] <- OpenScreen 'Invsee - ian' 54 slots"), out);
        assertTrue(out.contains("[console] menu 'Invsee - ian' 54 slots: 0 minecraft:stone x5\n"), out);
        // The edits reach ian's inventory: 5 − 2 = 3 stone, plus the diamond at 40.
        assertTrue(out.contains("[console] ian inventory: 0 minecraft:stone x3, 40 minecraft:diamond x1"), out);
    }

    @Test
    void enderseeShowsAndEditsTheTargetsEnderChest() throws Exception {
        // The "ender" flag puts the TNT in ed's ender chest, which eve then edits at slot 3.
        String out = Host.run(world, "join eve op", "join ed", "give ed minecraft:tnt 1 ender", "eve /endersee ed", "menu eve",
                "menu eve 3 put minecraft:diamond 2", "show ed");
        assertTrue(out.contains("[eve] <- OpenScreen 'EnderSee - ed' 27 slots"), out);
        assertTrue(out.contains("[console] menu 'EnderSee - ed' 27 slots: 0 minecraft:tnt x1\n"), out);
        // The chest keeps the TNT and gains 2 diamonds at slot 3.
        assertTrue(out.contains("[console] ed ender chest: 0 minecraft:tnt x1, 3 minecraft:diamond x2"), out);
    }

    @Test
    void storedPrefixPutsThePlayerInHisTeamOnJoinAndRespawn() throws Exception {
        // The first run stores tom's prefix and saves it when the run ends.
        Host.run(world, "join pam op", "join tom", "pam /prefix", "click tom", "type #4 Mineur", "click #21", "click B", "click I", "click Appliquer");
        // In the second run, tom leaves his team by hand and respawns. Then his prefix is cleared
        // while he is offline, and he rejoins.
        String out = Host.run(world, "join pam op", "join tom", "show tom", "/team leave tom", "show tom", "respawn tom", "show tom",
                "pam /prefix", "leave tom", "click tom", "click Clear", "join tom", "show tom");
        String[] shows = out.split("\\[console\\] tom at ");
        String team = "tom team: " + Host.team("tom") + " prefix 'Mineur ' color=red bold=true italic=true";
        // Joining puts tom back in his team with the stored style.
        assertTrue(shows[1].contains(team), out);
        assertTrue(shows[2].contains("tom team: none"), out);
        // Respawning restores the team that "/team leave" removed.
        assertTrue(shows[3].contains(team), out);
        assertTrue(shows[4].contains("tom team: none"), "a prefix cleared while offline leaves no team\n" + out);
    }

    @Test
    void craftBlockEmptiesTheResultForTheBlockedRoleOnly() throws Exception {
        // bob gets Mineur and carl gets no prefix. TNT is blocked, then crafted in the inventory
        // and at a table. Stone is crafted too.
        String out = Host.run(world, "join cora op", "join bob", "join carl", "cora /prefix", "click bob", "type #4 Mineur", "click Appliquer",
                "cora /craftblock", "click TNT", "click Bloquer",
                "craft bob minecraft:tnt", "tick", "show bob", "craft bob minecraft:tnt table", "tick", "show bob",
                "craft bob minecraft:stone", "tick", "show bob", "craft carl minecraft:tnt", "tick", "show carl");
        assertTrue(out.contains("[console] bob menu: inventory, result empty\n"), out);
        // The crafting table is blocked as well as the inventory grid.
        assertTrue(out.contains("[console] bob menu: crafting table, result empty\n"), out);
        assertTrue(out.contains("[console] bob menu: inventory, result minecraft:stone x1\n"), out);
        // carl, with no blocked role, still gets TNT.
        assertTrue(out.contains("[console] carl menu: inventory, result minecraft:tnt x1\n"), out);
    }

    @Test
    void savedDataComesBackAfterARestart() throws Exception {
        // The first run stores a prefix, a preset, a craft block and ben's #8 grant, then stops.
        Host.run(world, "join alma op", "join ben", "alma /prefix", "click ben", "type #4 Mineur", "click Appliquer",
                "click Banque", "type #4 Chef", "type #5 Boss", "click Save",
                "alma /craftblock", "click TNT", "click Bloquer", "alma /harmoperm", "click ben", "click #8", "stop");
        // The second run checks each of those on the same world.
        String out = Host.run(world, "join alma op", "join ben", "show ben", "ben /vanish", "craft ben minecraft:tnt", "tick", "show ben",
                "alma /prefix", "screen");
        assertTrue(out.contains("ben team: " + Host.team("ben") + " prefix 'Mineur '"), out);
        assertTrue(out.contains("[ben] Mode vanish active."), out);
        assertTrue(out.contains("[console] ben menu: inventory, result empty\n"), out);
        assertTrue(out.contains("button 'Chef'"), out);
    }

    @Test
    void legacyAuthorizedUserGetsEveryGrantOnLoad() throws Exception {
        // Builds a tag with an "authorized_users" list holding lea's UUID, made the same way
        // Host.id makes it.
        CompoundTag legacy = new CompoundTag();
        CompoundTag entry = new CompoundTag();
        entry.m_128362_("player", UUID.nameUUIDFromBytes("OfflinePlayer:lea".getBytes(StandardCharsets.UTF_8)));
        ListTag authorized = new ListTag();
        authorized.add(entry);
        legacy.m_128365_("authorized_users", authorized);
        // The file is written before the first run, so the mod loads it at start.
        Files.createDirectories(world.resolve("data"));
        try (ObjectOutputStream file = new ObjectOutputStream(Files.newOutputStream(world.resolve("data/evravan_data.dat")))) {
            file.writeObject(legacy);
        }
        String out = Host.run(world, "join lea", "lea /harmohelp", "lea /panic 5", "join leo", "leo /harmohelp");
        assertTrue(out.contains("[lea] HarModoHelp"), out);
        // lea is alone, so her panic freezes 0 players.
        assertTrue(out.contains("[lea] 0 joueur(s) freeze dans un rayon de 5 blocs."), out);
        // leo is not in the list and gets no grant.
        assertTrue(out.contains("[leo] Unknown or incomplete command"), out);
    }
}
