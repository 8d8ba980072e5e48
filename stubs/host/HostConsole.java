// Stand-in for the game's launcher and the player at the keyboard, written for this project: the
// host console that loads the mod into the stand-in Minecraft/Forge of stubs/ and runs one action
// a line from standard input (see README.md).
package host;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

public class HostConsole {
    /** A widget or list row of the client's screen, as the console numbers them. */
    private record Target(String kind, String label, boolean active, int x, int y, int clickX, int clickY, Object widget) {
    }

    private final MinecraftServer server;
    private final Minecraft client;
    private final Set<String> ops = new HashSet<>();
    private boolean stopped;

    /** Constructs the @Mod class as Forge does, starts the server on the world and registers commands. */
    public HostConsole(String modClass, File world, PrintStream out) throws ReflectiveOperationException, IOException {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        Class<?> type = Class.forName(modClass);
        Mod mod = type.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass + " is not a @Mod class");
        }
        try (InputStream toml = type.getResourceAsStream("/META-INF/mods.toml")) {
            if (toml == null || !new String(toml.readAllBytes(), StandardCharsets.UTF_8).contains("modId=\"" + mod.value() + "\"")) {
                throw new IllegalStateException("META-INF/mods.toml does not declare the mod " + mod.value());
            }
        }
        type.getConstructor().newInstance();
        server = new MinecraftServer(world, out);
        client = new Minecraft(server);
        // Commands are registered once, here. The game posts this event again whenever data packs
        // are reloaded, which this console never does.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        server.say("console", "loaded " + mod.value());
    }

    public static void main(String[] args) throws Exception {
        HostConsole host = new HostConsole(args.length > 0 ? args[0] : "com.evravan.EvraVan",
                new File(args.length > 1 ? args[1] : "run/world"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.stopped && (line = in.readLine()) != null) {
            host.line(line);
        }
        host.stop();
    }

    public MinecraftServer server() {
        return server;
    }

    /** Runs one console line, then delivers what it queued (packets, client tasks) until none is left. */
    public void line(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#") || stopped) {
            return;
        }
        try {
            if (!action(trimmed)) {
                server.say("console", "? " + trimmed);
            }
            deliver();
        } catch (RuntimeException exception) {
            server.say("console", "error: " + exception);
        }
    }

    /** Delivers queued packets and client tasks, in order, until none is left. */
    public void deliver() {
        client.runTasks();
    }

    /** Saves every dirty saved data; the console reads no more lines. */
    public void stop() {
        if (!stopped) {
            server.saveAll();
            stopped = true;
            server.say("console", "saved");
        }
    }

    private boolean action(String line) {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(server.createCommandSourceStack(), line.substring(1));
            return true;
        }
        switch (words[0]) {
            case "join":
                return words.length >= 2 && join(words[1], words.length > 2 && words[2].equals("op"));
            case "leave":
                // Drops the player from the list without posting a logged-out event, which Forge
                // posts when a real player leaves.
                return words.length == 2 && player(words[1]) != null && server.m_6846_().m_11314_().remove(player(words[1]));
            case "op":
            case "deop":
                return words.length == 2 && op(words[1], words[0].equals("op"));
            case "stop":
                stop();
                return true;
            case "tick":
                return tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "tp":
                return words.length == 5 && player(words[1]) != null && teleport(player(words[1]), words);
            case "respawn":
                // Posts only the event and keeps the same player object. The game's respawn builds
                // a new ServerPlayer and copies data onto it before this event fires.
                return words.length == 2 && player(words[1]) != null && post(new PlayerEvent.PlayerRespawnEvent(player(words[1])));
            case "track":
                return words.length == 3 && player(words[1]) != null && player(words[2]) != null
                        && post(new PlayerEvent.StartTracking(player(words[1]), player(words[2])));
            case "give":
                return words.length >= 3 && player(words[1]) != null && give(player(words[1]), words);
            case "craft":
                return words.length >= 3 && player(words[1]) != null && craft(player(words[1]), words);
            case "menu":
                return words.length >= 2 && player(words[1]) != null && menu(player(words[1]), words);
            case "show":
                return words.length == 2 && player(words[1]) != null && show(player(words[1]));
            case "screen":
                return screen();
            case "click":
                return words.length >= 2 && click(line.substring(line.indexOf(' ') + 1));
            case "type":
                return words.length >= 2 && type(words[1], line.substring(line.indexOf(words[1]) + words[1].length()).trim());
            case "close":
                if (client.f_91080_ != null) {
                    client.f_91080_.m_7379_();
                }
                return true;
            default:
                ServerPlayer player = player(words[0]);
                if (player == null || words.length < 2) {
                    return false;
                }
                String rest = line.substring(words[0].length()).trim();
                if (rest.startsWith("/")) {
                    server.m_129892_().m_230957_(player.m_20203_(), rest.substring(1));
                } else if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, rest))) {
                    server.m_6846_().m_240416_(Component.m_237113_("<" + player.m_6302_() + "> " + rest), false);
                }
                return true;
        }
    }

    private static boolean post(net.minecraftforge.eventbus.api.Event event) {
        MinecraftForge.EVENT_BUS.post(event);
        return true;
    }

    private ServerPlayer player(String name) {
        return server.m_6846_().getPlayerByName(name);
    }

    private boolean join(String name, boolean op) {
        if (player(name) != null) {
            return false;
        }
        if (op) {
            ops.add(name);
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, new GameProfile(id, name), ops.contains(name) ? 4 : 0);
        server.m_6846_().m_11314_().add(player);
        if (client.localPlayerId() == null) {
            client.setLocalPlayerId(id);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return true;
    }

    private boolean op(String name, boolean op) {
        if (op) {
            ops.add(name);
        } else {
            ops.remove(name);
        }
        if (player(name) != null) {
            player(name).setPermissionLevel(op ? 4 : 0);
        }
        return true;
    }

    /**
     * Each player tick here is only the START event, effect ticking and the END event, for each
     * player in list order. The game's tick also moves and updates the player and ticks the world,
     * and none of that happens here.
     */
    private boolean tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.tickEffects();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
        return true;
    }

    private boolean teleport(ServerPlayer player, String[] words) {
        player.m_6021_(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        return true;
    }

    private static Item item(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        Item item = ForgeRegistries.ITEMS.getValue(key);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    private static String describe(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " x" + stack.getCount();
    }

    /** give <name> <item> [count] [ender]: the first empty slot of the inventory (or ender chest). */
    private boolean give(ServerPlayer player, String[] words) {
        // The whole count goes into a single empty slot, even past the item's maximum stack size,
        // and matching stacks are not topped up. For example, "give alice minecraft:tnt 100" makes
        // one stack of 100. The game's /give merges into existing stacks and splits the rest into
        // full stacks.
        int count = words.length > 3 && !words[3].equals("ender") ? Integer.parseInt(words[3]) : 1;
        boolean ender = words[words.length - 1].equals("ender");
        ItemStack stack = new ItemStack(item(words[2]), count);
        if (ender) {
            Container chest = player.m_36327_();
            for (int slot = 0; slot < chest.m_6643_(); slot++) {
                if (chest.m_8020_(slot).m_41619_()) {
                    chest.m_6836_(slot, stack);
                    server.say("console", "gave " + describe(stack) + " to " + player.m_6302_() + " (ender chest slot " + slot + ")");
                    return true;
                }
            }
        } else {
            NonNullList<ItemStack> items = player.m_150109_().f_35974_;
            for (int slot = 0; slot < items.size(); slot++) {
                if (items.get(slot).m_41619_()) {
                    items.set(slot, stack);
                    server.say("console", "gave " + describe(stack) + " to " + player.m_6302_() + " (slot " + slot + ")");
                    return true;
                }
            }
        }
        server.say("console", "no empty slot");
        return true;
    }

    /** craft <name> <item> [table]: the grid (or an opened crafting table) shows the item as its result. */
    private boolean craft(ServerPlayer player, String[] words) {
        if (words.length > 3 && words[3].equals("table")) {
            player.f_36096_ = new CraftingMenu(1);
        } else {
            player.f_36096_ = player.inventoryMenu;
        }
        RecipeBookMenu<?> menu = (RecipeBookMenu<?>) player.f_36096_;
        // Sets the result slot directly, with no recipe and an empty grid; in the game the result
        // follows from the grid contents by recipe.
        menu.m_38853_(menu.m_6636_()).m_5852_(new ItemStack(item(words[2]), 1));
        return true;
    }

    /** menu <name> | menu <name> <slot> take <n> | menu <name> <slot> put <item> <count> */
    private boolean menu(ServerPlayer player, String[] words) {
        AbstractContainerMenu menu = player.f_36096_;
        if (words.length == 2) {
            List<Slot> slots = menu.getSlots();
            List<String> filled = new ArrayList<>();
            for (int index = 0; index < slots.size(); index++) {
                if (!slots.get(index).m_7993_().m_41619_()) {
                    filled.add(index + " " + describe(slots.get(index).m_7993_()));
                }
            }
            server.say("console", "menu '" + menuName(player) + "' " + slots.size() + " slots: " + (filled.isEmpty() ? "empty" : String.join(", ", filled)));
            return true;
        }
        Slot slot = menu.m_38853_(Integer.parseInt(words[2]));
        if (words.length == 5 && words[3].equals("take")) {
            server.say("console", player.m_6302_() + " took " + describe(slot.remove(Integer.parseInt(words[4]))));
            return true;
        }
        if (words.length == 6 && words[3].equals("put")) {
            slot.m_5852_(new ItemStack(item(words[4]), Integer.parseInt(words[5])));
            server.say("console", player.m_6302_() + " put " + describe(slot.m_7993_()) + " in slot " + words[2]);
            return true;
        }
        return false;
    }

    private static String menuName(ServerPlayer player) {
        if (player.f_36096_ == player.inventoryMenu) {
            return "inventory";
        }
        if (player.f_36096_ instanceof CraftingMenu) {
            return "crafting table";
        }
        return player.getMenuTitle() == null ? "?" : player.getMenuTitle().getString();
    }

    private boolean show(ServerPlayer player) {
        String name = player.m_6302_();
        server.say("console", name + " at " + player.m_20182_() + (player.m_20310_(4) ? " (op)" : ""));
        server.say("console", name + " invisible=" + player.isInvisible() + " silent=" + player.isSilent()
                + " nogravity=" + player.isNoGravity() + " nophysics=" + player.f_19794_
                + " mayfly=" + player.m_150110_().f_35936_ + " flying=" + player.m_150110_().f_35935_);
        server.say("console", name + " effects: " + (player.getActiveEffects().isEmpty() ? "none"
                : player.getActiveEffects().stream().map(Object::toString).collect(Collectors.joining(", "))));
        PlayerTeam team = server.m_129896_().getPlayersTeam(name);
        if (team == null) {
            server.say("console", name + " team: none");
        } else {
            Style style = team.getPlayerPrefix().getStyle();
            server.say("console", name + " team: " + team.m_5758_() + " prefix '" + team.getPlayerPrefix().getString()
                    + "' color=" + style.getColor() + " bold=" + style.isBold() + " italic=" + style.isItalic());
        }
        String result = player.f_36096_ instanceof RecipeBookMenu<?> recipe && !recipe.m_38853_(recipe.m_6636_()).m_7993_().m_41619_()
                ? describe(recipe.m_38853_(recipe.m_6636_()).m_7993_()) : "empty";
        server.say("console", name + " menu: " + menuName(player) + (player.f_36096_ instanceof RecipeBookMenu<?> ? ", result " + result : ""));
        server.say("console", name + " inventory: " + slots(player.m_150109_().f_35974_, player.m_150109_().f_35975_, player.m_150109_().f_35976_));
        List<ItemStack> ender = new ArrayList<>();
        for (int slot = 0; slot < player.m_36327_().m_6643_(); slot++) {
            ender.add(player.m_36327_().m_8020_(slot));
        }
        server.say("console", name + " ender chest: " + slots(ender));
        return true;
    }

    @SafeVarargs
    private static String slots(List<ItemStack>... lists) {
        List<String> filled = new ArrayList<>();
        int index = 0;
        for (List<ItemStack> list : lists) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) {
                    filled.add(index + " " + describe(stack));
                }
                index++;
            }
        }
        return filled.isEmpty() ? "empty" : String.join(", ", filled);
    }

    /** The widgets of the client's screen in order; a list stands for its rows. */
    private List<Target> targets() {
        List<Target> targets = new ArrayList<>();
        Screen screen = client.f_91080_;
        if (screen == null) {
            return targets;
        }
        for (GuiEventListener child : screen.children()) {
            if (child instanceof EditBox box) {
                targets.add(new Target("edit", box.m_94155_(), box.f_93623_, box.m_252754_(), box.m_252907_(),
                        box.m_252754_() + box.m_5711_() / 2, box.m_252907_() + box.m_93694_() / 2, box));
            } else if (child instanceof AbstractWidget widget) {
                targets.add(new Target("button", widget.m_6035_().getString(), widget.f_93623_, widget.m_252754_(), widget.m_252907_(),
                        widget.m_252754_() + widget.m_5711_() / 2, widget.m_252907_() + widget.m_93694_() / 2, widget));
            } else if (child instanceof ObjectSelectionList<?> list) {
                List<? extends ObjectSelectionList.Entry<?>> rows = list.visibleEntries();
                for (int index = 0; index < rows.size(); index++) {
                    targets.add(new Target("entry", rows.get(index).m_142172_().getString(), true, list.rowLeft(), list.rowTop(index),
                            list.rowLeft() + list.m_5759_() / 2, list.rowTop(index) + 4, rows.get(index)));
                }
            }
        }
        return targets;
    }

    /** The title, the numbered widgets, then the text one render draws, by y then x. */
    private boolean screen() {
        Screen screen = client.f_91080_;
        server.say("client", "showing: " + (screen == null ? "none" : screen.getTitle().getString()));
        if (screen == null) {
            return true;
        }
        List<Target> targets = targets();
        for (int index = 0; index < targets.size(); index++) {
            Target target = targets.get(index);
            server.say("client", "#" + (index + 1) + " " + target.kind + " '" + target.label + "'" + (target.active ? "" : " inactive") + " @" + target.x + "," + target.y);
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 0.0F);
        graphics.drawn().stream()
                .sorted(Comparator.comparingInt(GuiGraphics.Drawn::y).thenComparingInt(GuiGraphics.Drawn::x))
                .forEach(drawn -> server.say("client", drawn.x() + "," + drawn.y() + " " + (drawn.color() == -1 ? "" : String.format("#%08X ", drawn.color())) + drawn.text()));
        return true;
    }

    private Target find(String label) {
        List<Target> targets = targets();
        if (label.matches("#\\d+")) {
            int index = Integer.parseInt(label.substring(1)) - 1;
            return index >= 0 && index < targets.size() ? targets.get(index) : null;
        }
        return targets.stream().filter(target -> target.label.equals(label)).findFirst().orElse(null);
    }

    /** Clicks the middle of the widget or row, as the mouse would. */
    private boolean click(String label) {
        Target target = find(label);
        if (target == null) {
            server.say("client", "no widget " + label);
            return true;
        }
        client.f_91080_.m_6375_(target.clickX, target.clickY, 0);
        return true;
    }

    private boolean type(String label, String text) {
        Target target = find(label);
        if (target == null || !(target.widget instanceof EditBox box)) {
            server.say("client", "no edit box " + label);
            return true;
        }
        // No focus is given or checked before the whole text goes to the box in a single call; a
        // player's keys reach only the focused box, one character at a time.
        box.m_94144_(text);
        return true;
    }
}
