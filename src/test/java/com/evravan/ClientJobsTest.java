/*
 * Drives the local client through each mod screen by console lines and checks what the host
 * printed. Each test hands Host.run a temporary world and a list of steps. "join" lines add
 * players, "name /cmd" runs a command, "click" and "type" act on widgets by label or by #index,
 * and "screen" prints the current layout with widget numbers and positions. A step can also be a
 * Consumer run in the game's process, whose queued work Host.run then delivers. The assertions cut
 * the output with Host.after, or split it on show or showing lines, so each check reads only one
 * step's slice.
 */
package com.evravan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.network.NetworkHandler;
import com.evravan.network.packet.RequestStatePacket;
import com.evravan.network.packet.UpdatePlayerPermissionPacket;

import java.nio.file.Path;
import java.util.function.Consumer;

import host.HostConsole;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test per client job: the first player to join is the local client's, who
 * clicks and types on the screens as a user does.
 */
class ClientJobsTest {
    /** Prefix screen: #4 the prefix box (or preset name), #5 the player search (or preset value), #9-#24 swatches, #25 B, #26 I. */
    private static final String RED = "#21";

    /**
     * JUnit gives each test its own empty folder, so saved data never carries from one test to the
     * next.
     */
    @TempDir
    Path world;

    @Test
    void prefixScreenListsSortedPlayersPresetsPaletteAndPreview() throws Exception {
        // alice is an operator, so /prefix opens for her. The Banque steps save a preset named
        // Chef before the screen dump.
        String out = Host.run(world, "join alice op", "join Zed", "join bob", "alice /prefix", "click Banque", "type #4 Chef", "click Save",
                "screen");
        // Takes the text after the first prefix screen title. All checks below read from there on.
        String screen = Host.after(out, "[client] showing: HarModoMod\n");
        assertTrue(screen.contains("#27 button 'Chef' @"), out);
        // Player buttons sort without regard to case: alice, bob, Zed, even though Zed joined
        // first. Each button sits 100 pixels right of the last: 251, 351, 451.
        assertTrue(screen.contains("#28 button 'alice' @251,220\n[client] #29 button 'bob' @351,220\n[client] #30 button 'Zed' @451,220"), out);
        // The palette lists each swatch's ARGB colour and code. A named entry such as "F - Blanc"
        // also appears.
        assertTrue(screen.contains("#00FF4A4A C\n") && screen.contains("F - Blanc"), out);
        // A player with no stored prefix previews with the "[No prefix]" placeholder.
        assertTrue(screen.contains("[No prefix] alice"), out);
    }

    @Test
    void applyClearLoadAndSearchOnThePrefixesTab() throws Exception {
        // amy picks bea, types Mineur, and applies red, bold and italic. She then clears bea,
        // saves the preset Chef/Boss, loads it with Charger, and filters players by "ci".
        String out = Host.run(world, "join amy op", "join bea", "join cid", "amy /prefix", "click bea", "type #4 Mineur", "click " + RED,
                "click B", "click I", "click Appliquer", "show bea", "click bea", "screen",
                "click Clear", "show bea", "click Banque", "type #4 Chef", "type #5 Boss", "click Save", "click Charger", "screen",
                "type #5 ci", "click Prefixes", "screen");
        // shows[0] is everything before the first "show bea", shows[1] runs up to the second one,
        // and shows[2] is the rest.
        String[] shows = out.split("\\[console\\] bea at ");
        // The Apply click resends the state to bea and then to cid before the first show.
        assertTrue(shows[0].contains("[bea] <- PrefixStatePacket\n[cid] <- PrefixStatePacket"), out);
        // The applied prefix gets a trailing space ("Mineur "), and bea joins the team that
        // Host.team derives from her UUID.
        assertTrue(shows[1].contains("bea team: " + Host.team("bea") + " prefix 'Mineur ' color=red bold=true italic=true"), out);
        assertTrue(shows[1].contains("Mineur bea"), out);
        // After Clear, bea is in no team at all.
        assertTrue(shows[2].contains("bea team: none"), out);
        String charged = Host.after(shows[2], "[client] showing");
        // Charger copies the preset's value Boss into box #4 of the Prefixes tab.
        assertTrue(charged.contains("#4 edit 'Boss'"), out);
        String searched = Host.after(charged, "[client] showing");
        // Typing "ci" into #5 keeps only cid's button, so bea and amy drop out.
        assertTrue(searched.contains("button 'cid'") && !searched.contains("button 'bea'") && !searched.contains("button 'amy'"), out);
    }

    @Test
    void presetBankSavesFillsDeletesAndSearches() throws Exception {
        // The first Save runs with an empty name box. Chef/Boss is saved with swatch #17, then
        // Admin/Adm. The preset filter #3 later narrows to "adm" before deleting.
        String out = Host.run(world, "join ari op", "join bo", "ari /prefix", "click Banque", "type #5 Nobody", "click Save",
                "type #4 Chef", "type #5 Boss", "click #17", "click Save", "click Banque", "type #4 Admin", "type #5 Adm", "click Save",
                "click Banque", "click Chef", "screen", "type #4 x", "type #5 y", "click Utiliser", "screen",
                "type #3 adm", "click Suppr.", "click Banque", "screen", "click Admin", "click Suppr.", "click Banque", "screen");
        // screens[0] holds everything before the first dump, and each later entry holds one dump
        // plus the steps up to the next.
        String[] screens = out.split("\\[client\\] showing: ");
        // With limit -1 the split keeps trailing pieces. Three pieces mean bo got two
        // PrefixStatePacket lines: one per real save, none for the blank name.
        assertEquals(3, screens[0].split("\\[bo\\] <- PrefixStatePacket", -1).length, "a blank name sends nothing\n" + out);
        assertTrue(screens[1].contains("button 'Admin'") && screens[1].contains("button 'Chef'"), out);
        // Picking Chef in the bank fills both boxes and shows the colour from swatch #17.
        assertTrue(screens[1].contains("#4 edit 'Chef'") && screens[1].contains("#5 edit 'Boss'") && screens[1].contains("8 - Gris fonce"), out);
        // Utiliser on the selected Chef preset leaves Chef and Boss in the boxes, not the typed x
        // and y.
        assertTrue(screens[2].contains("#4 edit 'Chef'") && screens[2].contains("#5 edit 'Boss'"), out);
        // The "adm" filter hides the selected Chef, and Suppr. then removes nothing.
        assertTrue(screens[3].contains("button 'Admin'") && !screens[3].contains("button 'Chef'"), "a filter hiding the selection deletes nothing\n" + out);
        // Selecting Admin and pressing Suppr. removes only Admin.
        assertTrue(screens[4].contains("button 'Chef'") && !screens[4].contains("button 'Admin'"), out);
    }

    @Test
    void craftBlockScreenListsRolesAndItemsAndSavesBlocks() throws Exception {
        // dan gets the Mineur prefix and Chef is saved as a preset, so both show up as roles. TNT
        // is then blocked, crafted, unblocked and crafted again.
        String out = Host.run(world, "join cal op", "join dan", "cal /prefix", "click dan", "type #4 Mineur", "click Appliquer",
                "click Banque", "type #4 Chef", "type #5 Chef", "click Save", "cal /craftblock", "screen",
                "click Mineur", "click TNT", "click Bloquer", "click TNT", "screen", "craft dan minecraft:tnt", "tick", "show dan",
                "click Mineur", "click TNT", "click Debloquer", "craft dan minecraft:tnt", "tick", "show dan");
        String screen = Host.after(out, "[client] showing: HarModoMod - CraftBlock\n");
        // The role list merges preset names with prefixes in use.
        assertTrue(screen.contains("entry 'Chef' @") && screen.contains("entry 'Mineur' @"), out);
        // Items are listed by display name, so Bread comes before Torch.
        assertTrue(screen.contains("entry 'Bread'") && screen.indexOf("entry 'Bread'") < screen.indexOf("entry 'Torch'"), out);
        // Takes the second CraftBlock dump, the one after Bloquer.
        String blocked = Host.after(screen, "[client] showing: HarModoMod - CraftBlock\n");
        // The second dump draws TNT at 602,124 with a count of one blocking role.
        assertTrue(blocked.contains("602,124 #FFF2F2F2 TNT") && blocked.contains("Bloque pour 1 role(s)"), "the refreshed screen shows the block for Chef\n" + out);
        // While blocked, dan's crafting result is empty. After Debloquer the same craft yields one
        // TNT.
        assertTrue(out.contains("[console] dan menu: inventory, result empty\n"), out);
        assertTrue(out.contains("[console] dan menu: inventory, result minecraft:tnt x1\n"), out);
    }

    @Test
    void permissionScreenGrantsAndResendsToTheTargetAndOps() throws Exception {
        // Sends, from the client, a vanish update for odo, who is an operator.
        Consumer<HostConsole> grantToAnOp = host -> NetworkHandler.CHANNEL.sendToServer(new UpdatePlayerPermissionPacket(Host.id("odo"), "vanish", false));
        // pia grants rex every command, then none, testing /panic after each change. She then
        // clicks #9 on rex's row.
        String out = Host.run(world, "join pia op", "join odo op", "join rex", "pia /harmoperm", "screen", "click rex", "click All Oui", "rex /panic 3",
                "click All Non", "rex /panic 3", "click #9", grantToAnOp);
        String screen = Host.after(out, "[client] showing: HarModoMod - Permissions\n");
        // Operator rows are tagged "OP" in a separate colour at x 236.
        assertTrue(screen.contains("72,118 #FFF2F2F2 odo") && screen.contains("236,117 #FFFFD37A OP"), out);
        // All Oui sends rex every command key in alphabetical order. Right after that, odo,
        // another operator, gets a PermissionStatePacket.
        assertTrue(out.contains("[rex] <- Commands craftblock endersee fakeleave freeze harmohelp invsee panic prefix staffchat vanish\n[odo] <- PermissionStatePacket\n"), out);
        // rex gets only his Commands list, never the permission screen state.
        assertFalse(out.contains("[rex] <- PermissionStatePacket"), out);
        // With every grant, rex's panic of radius 3 freezes the two operators who joined near him.
        assertTrue(out.contains("[rex] 2 joueur(s) freeze dans un rayon de 3 blocs."), out);
        // All Non sends rex an empty command list, and his next /panic is refused.
        assertTrue(Host.after(out, "[rex] <- Commands \n").contains("[rex] Unknown or incomplete command"), out);
        // Clicking #9 on rex's row leaves him with vanish alone.
        assertTrue(out.contains("[rex] <- Commands vanish\n"), out);
        // The update aimed at odo, an operator, is answered with a notice that operators keep
        // every command.
        assertTrue(out.contains("[pia] Les joueurs OP gardent toutes les commandes."), out);
    }

    @Test
    void stateRequestIsAnsweredWhenTheSenderMayUsePrefix() throws Exception {
        // A client action that sends the request with no screen open.
        Consumer<HostConsole> request = host -> NetworkHandler.CHANNEL.sendToServer(new RequestStatePacket());
        // ria is an operator, so the server replies and the client opens the prefix screen.
        String answered = Host.run(world, "join ria op", request, "screen");
        assertTrue(answered.contains("[client] screen: HarModoMod\n[client] showing: HarModoMod"), answered);
        // A second run on the same world: sol is neither an operator nor granted PREFIX, so no
        // screen opens.
        String ignored = Host.run(world, "join sol", request);
        assertFalse(ignored.contains("[client] screen"), ignored);
    }
}
