/*
 * Tests the client screens' list, search, sort and toggle rules through the same console steps as
 * the job tests. Most tests split the output on "showing" lines and look at one screen dump at a
 * time. entries counts list rows in a dump, so filter results can be checked by number.
 */
package com.evravan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.network.packet.UpdatePlayerPermissionPacket;

import java.nio.file.Path;
import java.util.function.Consumer;

import host.HostConsole;
import net.minecraft.client.Minecraft;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The screen rules the client jobs rest on, through clicks and typing on the local client. */
class ScreenRulesTest {
    @TempDir
    Path world;

    /**
     * Roles are entries too, which is why the counts below strip "entry 'Chef'" first.
     */
    private static long entries(String screen) {
        return screen.lines().filter(line -> line.contains(" entry '")).count();
    }

    @Test
    void craftSearchMatchesNameIdOrModAndOnlyTheModAfterAnAt() throws Exception {
        // Search box #1 gets "tnt", then "@tnt", then "@mine", with a dump after each.
        String out = Host.run(world, "join cy op", "cy /craftblock", "type #1 tnt", "screen", "type #1 @tnt", "screen", "type #1 @mine", "screen");
        String[] screens = out.split("\\[client\\] showing: ");
        // A plain term matches by name, id or mod. "tnt" finds only TNT.
        assertEquals(1, entries(screens[1]), out);
        assertTrue(screens[1].contains("entry 'TNT'"), out);
        // After "@" only the mod name is matched, and no mod is called "tnt", so the list shows
        // "Aucun item".
        assertEquals(0, entries(screens[2]), out);
        assertTrue(screens[2].contains("Aucun item"), out);
        // "@mine" matches the minecraft mod, so all ten items come back.
        assertEquals(10, entries(screens[3]), out);
    }

    @Test
    void craftSortAndViewModesFollowTheSelectedRoles() throws Exception {
        // The right part of Alphabetique (372,130 148x18), where it lies over Filtre (456,130 80x20).
        Consumer<HostConsole> clickOverFiltre = host -> Minecraft.m_91087_().f_91080_.m_6375_(510, 139, 0);
        // Preset Chef becomes a role, and Stone is blocked. The test then cycles the Filtre modes
        // and switches Tri, ending with a click where two buttons overlap.
        String out = Host.run(world, "join di op", "di /prefix", "click Banque", "type #4 Chef", "type #5 Chef", "click Save",
                "di /craftblock", "click Stone", "click Bloquer",
                "click Filtre", "click Bloques", "screen", "click Filtre", "click Libres", "screen",
                "click Filtre", "click Par role", "click Chef", "screen", "click Tri", "click Par mod", "screen", "click Tri", clickOverFiltre, "screen");
        String[] screens = out.split("\\[client\\] showing: ");
        // The Bloques filter keeps one item, Stone.
        assertEquals(1, entries(screens[1].replace("entry 'Chef'", "")), out);
        assertTrue(screens[1].contains("entry 'Stone'") && screens[1].contains("Filtre : Bloques"), out);
        // Libres keeps the other nine of the ten.
        assertEquals(9, entries(screens[2].replace("entry 'Chef'", "")), out);
        assertFalse(screens[2].contains("entry 'Stone'"), out);
        // The Chef click leaves no role selected, so Par role shows all ten items and the text
        // "Aucun role".
        assertEquals(10, entries(screens[3].replace("entry 'Chef'", "")), "no role chosen: every item\n" + out);
        assertTrue(screens[3].contains("Aucun role"), out);
        assertTrue(screens[4].contains("Tri : Par mod"), out);
        // The open Tri menu takes the overlapping click, so the sort becomes Alphabetique and the
        // Filtre menu does not open.
        assertTrue(screens[5].contains("Tri : Alphabetique") && !screens[5].contains("button 'Bloques'"), "the open menu takes its click\n" + out);
    }

    @Test
    void operatorRowsSendNothingAndARefreshKeepsSelectionAndSearch() throws Exception {
        // pat opens an operator's row and clicks toggles on it. She filters by "r", then grants
        // ray one command with #7.
        String out = Host.run(world, "join pat op", "join oli op", "join ray", "pat /harmoperm", "click oli", "screen", "click #7", "click All Oui",
                "type #1 r", "screen", "click ray", "click #7", "screen");
        String[] screens = out.split("\\[client\\] showing: ");
        // An operator's toggles are drawn inactive.
        assertTrue(screens[1].contains("#7 button 'Oui' inactive") && screens[1].contains("Fondateur OP"), out);
        // No packet line appears between the first and second dumps.
        assertFalse(screens[1].contains("<-"), "no packet for an operator's rows\n" + out);
        // This slice runs to the next dump, so it includes the grant sent by clicking #7 on ray's
        // row.
        assertTrue(screens[2].contains("[ray] <- Commands vanish\n"), out);
        // The filter "r" leaves ray as row #2 and drops oli.
        assertTrue(screens[2].contains("#2 button 'ray'") && !screens[2].contains("button 'oli'") && screens[2].contains("322,90 #FFF2F2F2 ray"), "typing narrows the rows\n" + out);
        // The refresh after the grant keeps the search text and ray's selection.
        assertTrue(screens[3].contains("#1 edit 'r'") && screens[3].contains("#2 button 'ray'") && !screens[3].contains("button 'oli'"), out);
        assertTrue(screens[3].contains("322,90 #FFF2F2F2 ray"), out);
    }

    @Test
    void applyIsOnlyForTheViewerOnceThePrefixGrantIsGone() throws Exception {
        // Calls the server handler directly with oz as sender, as if oz's client had sent it. The
        // change to ty's grant makes the server resend state to the open screens.
        Consumer<HostConsole> anotherOpUpdatesGrants = host -> UpdatePlayerPermissionPacket.handle(new UpdatePlayerPermissionPacket(Host.id("ty"), "vanish", true),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, host.server().m_6846_().getPlayerByName("oz")));
        // nia opens /prefix and loses operator status. The grant update then refreshes her screen,
        // and she tries to apply a prefix to oz.
        String out = Host.run(world, "join nia op", "join oz op", "nia /prefix", "deop nia", anotherOpUpdatesGrants, "screen",
                "click oz", "click Prefixes", "screen", "click Appliquer");
        String[] screens = out.split("\\[client\\] showing: ");
        // While nia is an operator, Appliquer is active.
        assertTrue(screens[1].contains("#8 button 'Appliquer' @"), out);
        // After the refresh, without operator status or a PREFIX grant, Appliquer is inactive with
        // oz selected.
        assertTrue(screens[2].contains("#8 button 'Appliquer' inactive"), out);
        assertFalse(screens[2].contains("[oz] <- PrefixStatePacket"), "an inactive Apply sends nothing\n" + out);
    }
}
