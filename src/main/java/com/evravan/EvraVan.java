/*
 * Registers the mod's network channel and event handlers, then builds a set of staff commands in
 * French on the Brigadier dispatcher. Most commands pass through canUse twice: once in requires,
 * which hides the command from sources that fail, and again inside executes for the player running
 * it. canUse reads PrefixSavedData, keyed by the player's UUID, and passes it the player's level-4
 * check result. Command bodies hand state changes to VanishRuntime, ModerationRuntime,
 * PrefixRuntime or NetworkHandler, open chest menus over another player's inventory or ender
 * chest, or print clickable help lines.
 */
package com.evravan;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.evravan.data.CommandPermission;
import com.evravan.data.PrefixSavedData;
import com.evravan.inventory.PlayerInventoryViewContainer;
import com.evravan.network.NetworkHandler;
import com.evravan.runtime.CraftBlockRuntime;
import com.evravan.runtime.ModerationRuntime;
import com.evravan.runtime.PrefixRuntime;
import com.evravan.runtime.VanishRuntime;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(EvraVan.MOD_ID)
public class EvraVan {
    public static final String MOD_ID = "harmodomod";

    /**
     * Each runtime handler is registered as a fresh instance, so its instance event methods are
     * the ones called. Registering this instance is what lets onRegisterCommands receive
     * RegisterCommandsEvent.
     */
    public EvraVan() {
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new PrefixRuntime());
        MinecraftForge.EVENT_BUS.register(new CraftBlockRuntime());
        MinecraftForge.EVENT_BUS.register(new VanishRuntime());
        MinecraftForge.EVENT_BUS.register(new ModerationRuntime());
    }

    /**
     * Public entry to the same PrefixSavedData the permission checks below read; it is resolved
     * from the given level rather than held in a field.
     */
    public static PrefixSavedData getData(Level level) {
        return PrefixSavedData.get(level.m_7654_());
    }

    /**
     * Registers eleven commands. Each returns 0 after sending an error message when the body's
     * permission check fails, and 1 otherwise.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.m_82127_("prefix")
                .requires(source -> canUse(source, CommandPermission.PREFIX))
                .executes(ctx -> {
                    // The requires filter lets any level-4 source through outright. The body
                    // re-checks with the player overload, which instead hands the level-4 result
                    // to canUseCommand as an argument, so the outcome depends on how the stored
                    // data treats that flag.
                    ServerPlayer player = ctx.getSource().m_81375_();
                    if (!canUse(player, CommandPermission.PREFIX)) {
                        ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser cette commande."));
                        return 0;
                    }
                    // Nothing changes server-side here; it only sends this player's current prefix
                    // state through NetworkHandler.
                    NetworkHandler.sendPrefixState(player);
                    return 1;
                })
        );
        event.getDispatcher().register(
            Commands.m_82127_("vanish")
                .requires(source -> canUse(source, CommandPermission.VANISH))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    if (!canUse(player, CommandPermission.VANISH)) {
                        ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /vanish."));
                        return 0;
                    }
                    // toggle returns the new state, so true means the player has just become
                    // vanished and the reply reads accordingly.
                    boolean enabled = VanishRuntime.toggle(player);
                    ctx.getSource().m_288197_(() -> Component.m_237113_(enabled ? "Mode vanish active." : "Mode vanish desactive."), false);
                    return 1;
                })
        );
        event.getDispatcher().register(
            Commands.m_82127_("craftblock")
                .requires(source -> canUse(source, CommandPermission.CRAFTBLOCK))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    if (!canUse(player, CommandPermission.CRAFTBLOCK)) {
                        ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /craftblock."));
                        return 0;
                    }
                    // As with /prefix, the command only sends the craft-block state to the player.
                    NetworkHandler.sendCraftBlockState(player);
                    return 1;
                })
        );
        // Unlike the other commands, this one never consults CommandPermission: both the filter
        // and the body require the level-4 check, so stored permissions cannot grant it.
        event.getDispatcher().register(
            Commands.m_82127_("harmoperm")
                .requires(source -> source.m_6761_(4))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    if (!player.m_20310_(4)) {
                        ctx.getSource().m_81352_(Component.m_237113_("Seuls les fondateurs OP peuvent utiliser /harmoperm."));
                        return 0;
                    }
                    NetworkHandler.sendPermissionState(player);
                    return 1;
                })
        );
        event.getDispatcher().register(
            Commands.m_82127_("harmohelp")
                .requires(source -> canUse(source, CommandPermission.HARMOHELP))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    if (!canUse(player, CommandPermission.HARMOHELP)) {
                        ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /harmohelp."));
                        return 0;
                    }
                    // The help text is the same for every caller, whatever commands that caller
                    // may actually use.
                    sendHelp(player);
                    return 1;
                })
        );
        event.getDispatcher().register(
            Commands.m_82127_("invsee")
                .requires(source -> canUse(source, CommandPermission.INVSEE))
                .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        if (!canUse(player, CommandPermission.INVSEE)) {
                            ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /invsee."));
                            return 0;
                        }
                        // The target comes from the joueur argument, fetched only after the caller
                        // has passed the check.
                        ServerPlayer target = EntityArgument.m_91474_(ctx, "joueur");
                        openInventoryView(player, target);
                        return 1;
                    }))
        );
        event.getDispatcher().register(
            Commands.m_82127_("endersee")
                .requires(source -> canUse(source, CommandPermission.ENDERSEE))
                .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        if (!canUse(player, CommandPermission.ENDERSEE)) {
                            ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /endersee."));
                            return 0;
                        }
                        ServerPlayer target = EntityArgument.m_91474_(ctx, "joueur");
                        openEnderView(player, target);
                        return 1;
                    }))
        );
        event.getDispatcher().register(
            Commands.m_82127_("freeze")
                .requires(source -> canUse(source, CommandPermission.FREEZE))
                .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        if (!canUse(player, CommandPermission.FREEZE)) {
                            ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /freeze."));
                            return 0;
                        }
                        ServerPlayer target = EntityArgument.m_91474_(ctx, "joueur");
                        // toggleFreeze returns the target's new state. The reply names the target
                        // by profile name, so /freeze on an already frozen player unfreezes them
                        // and reports it.
                        boolean frozen = ModerationRuntime.toggleFreeze(target);
                        ctx.getSource().m_288197_(() -> Component.m_237113_(frozen
                            ? target.m_36316_().getName() + " est maintenant freeze."
                            : target.m_36316_().getName() + " n'est plus freeze."), false);
                        return 1;
                    }))
        );
        event.getDispatcher().register(
            Commands.m_82127_("staffchat")
                .requires(source -> canUse(source, CommandPermission.STAFFCHAT))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    if (!canUse(player, CommandPermission.STAFFCHAT)) {
                        ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /staffchat."));
                        return 0;
                    }
                    // Bare /staffchat flips a per-player mode and reports the resulting state.
                    boolean enabled = ModerationRuntime.toggleStaffChat(player);
                    ctx.getSource().m_288197_(() -> Component.m_237113_(enabled ? "Staff chat active." : "Staff chat desactive."), false);
                    return 1;
                })
                .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        if (!canUse(player, CommandPermission.STAFFCHAT)) {
                            ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /staffchat."));
                            return 0;
                        }
                        // With a message, the greedy argument takes the whole rest of the line,
                        // spaces included, and hands it to sendStaffChat instead of toggling.
                        ModerationRuntime.sendStaffChat(player, StringArgumentType.getString(ctx, "message"));
                        return 1;
                    }))
        );
        event.getDispatcher().register(
            Commands.m_82127_("fakeleave")
                .requires(source -> canUse(source, CommandPermission.FAKELEAVE))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    if (!canUse(player, CommandPermission.FAKELEAVE)) {
                        ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /fakeleave."));
                        return 0;
                    }
                    // toggleFakeLeave returns the new state: true starts the simulated departure,
                    // false ends it.
                    boolean fakeLeaving = ModerationRuntime.toggleFakeLeave(player);
                    if (fakeLeaving) {
                        // Simulated disconnect: vanish, broadcast the vanilla leave message and leave the team
                        if (!VanishRuntime.isVanished(player)) {
                            // Guarded so enable is only called when the player is not already
                            // vanished.
                            VanishRuntime.enable(player);
                        }
                        player.f_8924_.m_6846_().m_240416_(
                            Component.m_237110_("multiplayer.player.left", player.m_5446_())
                                .m_130940_(ChatFormatting.YELLOW),
                            false
                        );
                        // Removes the player from their team by running the "team leave" command
                        // with the player's name as text through the server's command handling.
                        player.f_8924_.m_129892_().m_230957_(
                            player.m_20203_().m_81325_(4).m_81324_(),
                            "team leave " + player.m_6302_()
                        );
                    } else {
                        // On return the player is made visible unconditionally, even if they were
                        // already vanished before /fakeleave started.
                        VanishRuntime.disable(player);
                        // Mirrors the leave broadcast with the joined message in yellow, so other
                        // players see an ordinary reconnect.
                        player.f_8924_.m_6846_().m_240416_(
                            Component.m_237110_("multiplayer.player.joined", player.m_5446_())
                                .m_130940_(ChatFormatting.YELLOW),
                            false
                        );
                        // Prefixes are refreshed for the whole server afterward; the team left on
                        // the way out is not rejoined by name here.
                        PrefixRuntime.refreshAll(player.f_8924_);
                    }
                    return 1;
                })
        );
        event.getDispatcher().register(
            Commands.m_82127_("panic")
                .requires(source -> canUse(source, CommandPermission.PANIC))
                .then(Commands.m_82129_("distance", IntegerArgumentType.integer(1, 256))
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        if (!canUse(player, CommandPermission.PANIC)) {
                            ctx.getSource().m_81352_(Component.m_237113_("Tu n'es pas autorise a utiliser /panic."));
                            return 0;
                        }
                        // The parser enforces 1 to 256, so /panic 0 or /panic 300 is rejected
                        // before this body runs.
                        int distance = IntegerArgumentType.getInteger(ctx, "distance");
                        // freezeAround returns how many players it froze. For /panic 20 with three
                        // players in range, the reply reads "3 joueur(s) freeze dans un rayon de
                        // 20 blocs.".
                        int frozen = ModerationRuntime.freezeAround(player, distance);
                        ctx.getSource().m_288197_(() -> Component.m_237113_(frozen + " joueur(s) freeze dans un rayon de " + distance + " blocs."), false);
                        return 1;
                    }))
        );
    }

    /**
     * Sends a bold gold header, then one clickable line per command through sendHelpLine, each in
     * its own color.
     */
    private static void sendHelp(ServerPlayer player) {
        player.m_213846_(
            Component.m_237113_("HarModoHelp")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
        );
        sendHelpLine(player, "/prefix", "ouvre le gestionnaire de prefixes", ChatFormatting.AQUA);
        sendHelpLine(player, "/vanish", "active ou desactive l'invisibilite staff", ChatFormatting.LIGHT_PURPLE);
        sendHelpLine(player, "/craftblock", "gere les crafts bloques par role", ChatFormatting.YELLOW);
        sendHelpLine(player, "/harmohelp", "affiche cette aide rapide", ChatFormatting.GREEN);
        sendHelpLine(player, "/invsee <joueur>", "voir l'inventaire d'un joueur", ChatFormatting.BLUE);
        sendHelpLine(player, "/endersee <joueur>", "voir son ender chest", ChatFormatting.DARK_AQUA);
        sendHelpLine(player, "/freeze <joueur>", "bloque ses mouvements", ChatFormatting.RED);
        sendHelpLine(player, "/staffchat [message]", "chat reserve au staff", ChatFormatting.DARK_GREEN);
        sendHelpLine(player, "/fakeleave", "simule une deco staff", ChatFormatting.GRAY);
        sendHelpLine(player, "/panic <distance>", "freeze tout le monde autour", ChatFormatting.DARK_RED);
    }

    /**
     * The container wrapping the target's inventory is built once, before the menu opens, and
     * captured by the factory lambda. The viewer's chest menu is therefore backed by the target's
     * inventory through PlayerInventoryViewContainer.
     */
    private static void openInventoryView(ServerPlayer viewer, ServerPlayer target) {
        PlayerInventoryViewContainer container = new PlayerInventoryViewContainer(target.m_150109_());
        // The menu title carries the target's profile name, for example "Invsee - " followed by
        // that name.
        viewer.m_5893_(new SimpleMenuProvider(
            (id, inv, player) -> ChestMenu.m_39246_(id, inv, container),
            Component.m_237113_("Invsee - " + target.m_36316_().getName())
        ));
    }

    /**
     * No wrapper here: the target's ender chest container goes straight to ChestMenu, fetched
     * inside the lambda when the menu is created.
     */
    private static void openEnderView(ServerPlayer viewer, ServerPlayer target) {
        viewer.m_5893_(new SimpleMenuProvider(
            (id, inv, player) -> ChestMenu.m_39237_(id, inv, target.m_36327_()),
            Component.m_237113_("EnderSee - " + target.m_36316_().getName())
        ));
    }

    /**
     * Builds one line of the form " - /command : description". Only the command part is colored,
     * bold and interactive; the separators are gray and the description is white.
     */
    private static void sendHelpLine(ServerPlayer player, String command, String description, ChatFormatting color) {
        // Clicking suggests the exact command text into the chat box without sending it. For
        // "/invsee <joueur>" that includes the placeholder, which the player must replace before
        // sending.
        Component commandComponent = Component.m_237113_(command).m_6270_(Style.f_131099_
            .m_131140_(color)
            .m_131136_(true)
            .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command))
            .m_131144_(new HoverEvent(
                HoverEvent.Action.f_130831_,
                Component.m_237113_("Cliquer pour ecrire " + command)
            )));

        // Parts are appended in display order to a dark gray " - " prefix; each part keeps its own
        // color rather than inheriting the prefix's.
        Component line = Component.m_237113_(" - ")
            .m_130940_(ChatFormatting.DARK_GRAY)
            .m_7220_(commandComponent)
            .m_7220_(Component.m_237113_(" : ").m_130940_(ChatFormatting.GRAY))
            .m_7220_(Component.m_237113_(description).m_130940_(ChatFormatting.WHITE));

        player.m_213846_(line);
    }

    /**
     * The decision belongs to PrefixSavedData, looked up by the player's UUID, with the player's
     * level-4 check passed in for it to weigh.
     */
    private static boolean canUse(ServerPlayer player, CommandPermission permission) {
        PrefixSavedData data = getData(player.m_9236_());
        return data.canUseCommand(player.m_20148_(), permission, player.m_20310_(4));
    }

    /**
     * Used by the requires filters. A level-4 source passes without consulting stored data;
     * otherwise only a source whose entity is a ServerPlayer is checked further, and any other
     * source is refused.
     */
    private static boolean canUse(CommandSourceStack source, CommandPermission permission) {
        if (source.m_6761_(4)) {
            return true;
        }
        if (source.m_81373_() instanceof ServerPlayer player) {
            return canUse(player, permission);
        }
        return false;
    }
}
