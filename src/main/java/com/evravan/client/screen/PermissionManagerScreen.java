/*
 * Shows the players from a PermissionStatePacket on the left and per-command Oui/Non toggles for
 * the selected player on the right, sending each change to the server as an
 * UpdatePlayerPermissionPacket. The screen never edits its own permission data. It displays the
 * packet's snapshot and relies on ClientState to replace it with a fresh screen when the server
 * answers. m_7856_ removes and recreates every widget from buildLayout, visiblePlayers and
 * selectedPlayer, and it runs again on each search keystroke and each player click. Operators
 * always show every permission as granted, and their toggles are disabled.
 */
package com.evravan.client.screen;

import com.evravan.data.CommandPermission;
import com.evravan.data.PlayerSummary;
import com.evravan.network.NetworkHandler;
import com.evravan.network.packet.PermissionStatePacket;
import com.evravan.network.packet.UpdatePlayerPermissionPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class PermissionManagerScreen extends Screen {
    /**
     * Colours are ARGB ints handed to the fill and text calls below.
     */
    private static final int SCREEN_OVERLAY = 0x17000000;
    private static final int FRAME_OUTER = 0x88121419;
    private static final int FRAME_INNER = 0x8A1E232B;
    private static final int PANEL_FILL = 0x7A303844;
    private static final int PANEL_FILL_INNER = 0x6C272F39;
    private static final int BORDER_DARK = 0xE0120F0C;
    private static final int BORDER_METAL = 0xD0312C27;
    private static final int INPUT_FILL = 0xC202252C;
    private static final int INPUT_SHADE = 0x8A090A0D;
    private static final int TEXT_MAIN = 0xFFF2F2F2;
    private static final int TEXT_SOFT = 0xFFCFCFD3;
    private static final int TEXT_DIM = 0xFFAAAAB0;

    /**
     * players is this screen's own sorted list; the permission map and operator set come straight
     * from the packet and are only read here.
     */
    private final List<PlayerSummary> players;
    private final Map<UUID, Set<String>> commandPermissions;
    private final Set<UUID> operators;

    /**
     * Indexes the full sorted players list, not the filtered one; selectedPlayer clamps and
     * repairs it whenever it is read.
     */
    private int selectedPlayerIndex = 0;
    /**
     * Null until either the constructor receives non-empty search text or m_7856_ builds the real
     * box.
     */
    private EditBox searchBox;

    public PermissionManagerScreen(PermissionStatePacket state) {
        this(state, null, "");
    }

    public PermissionManagerScreen(PermissionStatePacket state, UUID selectedPlayerId, String search) {
        super(Component.m_237113_("HarModoMod - Permissions"));
        this.players = new ArrayList<>(state.players());
        // Case-insensitive ordering puts "alice" before "Bob", and row order follows this sort.
        this.players.sort(Comparator.comparing(PlayerSummary::name, String.CASE_INSENSITIVE_ORDER));
        this.commandPermissions = state.commandPermissions();
        this.operators = state.operatorPlayers();
        // If the id is no longer among the players, the index stays 0 and the first player is
        // selected.
        if (selectedPlayerId != null) {
            for (int i = 0; i < this.players.size(); i++) {
                if (this.players.get(i).id().equals(selectedPlayerId)) {
                    this.selectedPlayerIndex = i;
                    break;
                }
            }
        }
        // This unpositioned box only holds the text until m_7856_ reads it back through m_94155_
        // and builds the visible box with that text.
        if (search != null && !search.isEmpty()) {
            this.searchBox = new EditBox(Minecraft.m_91087_().f_91062_, 0, 0, 0, 0, Component.m_237119_());
            this.searchBox.m_94144_(search);
        }
    }

    @Override
    protected void m_7856_() {
        // The text is read before m_169413_ runs and the box is replaced, so a rebuild keeps
        // whatever was typed.
        String search = this.searchBox != null ? this.searchBox.m_94155_() : "";
        this.m_169413_();
        Layout layout = buildLayout();

        this.searchBox = new EditBox(this.f_96547_, layout.leftX + 12, layout.frameY + 62, layout.leftWidth - 24, 18, Component.m_237119_());
        this.searchBox.m_94182_(false);
        this.searchBox.m_94202_(TEXT_MAIN);
        this.searchBox.m_94205_(TEXT_MAIN);
        this.searchBox.m_94144_(search);
        // Set after the text above, so typing rebuilds the rows and toggles for the new matches.
        this.searchBox.m_94151_(value -> this.m_7856_());
        this.m_142416_(this.searchBox);

        // At most 12 rows are created, so with 20 matches only the first 12 alphabetically can be
        // clicked; narrowing the search reaches the rest.
        int maxRows = Math.min(12, visiblePlayers().size());
        for (int i = 0; i < maxRows; i++) {
            PlayerSummary player = visiblePlayers().get(i);
            // Rows start 92 below the frame top at a 24-pixel pitch, so row 3 sits at frameY +
            // 164.
            int y = layout.frameY + 92 + i * 24;
            this.m_142416_(new PlayerButton(layout.leftX + 12, y, layout.leftWidth - 24, 20, player));
        }

        PlayerSummary selected = selectedPlayer();
        // Operators cannot be edited, so both bulk buttons are disabled for them and when nobody
        // is selected.
        boolean canEdit = selected != null && !isOperator(selected.id());
        // Oui sits 124 and Non 64 in from the panel's right edge; each is 52 wide, which leaves an
        // 8-pixel gap and a 12-pixel right margin.
        this.m_142416_(new ToggleButton(layout.rightX + layout.rightWidth - 124, layout.rightY + 82, 52, 20, Component.m_237113_("All Oui"), canEdit, () -> setAllPermissions(true), false));
        this.m_142416_(new ToggleButton(layout.rightX + layout.rightWidth - 64, layout.rightY + 82, 52, 20, Component.m_237113_("All Non"), canEdit, () -> setAllPermissions(false), false));

        int y = layout.rightY + 112;
        // Rows start at rightY + 112, the same y that drawRightPanel uses for its labels (startY +
        // 82 = rightY + 30 + 82), so each label lines up with its buttons.
        for (CommandPermission permission : CommandPermission.all()) {
            boolean editable = selected != null && !isOperator(selected.id());
            // The selected flag highlights the button matching the current state: Oui when the
            // permission is held, Non when it is not or no one is selected.
            this.m_142416_(new ToggleButton(layout.rightX + layout.rightWidth - 124, y, 52, 20, Component.m_237113_("Oui"), editable, () -> setPermission(permission, true), selected != null && hasPermission(selected.id(), permission)));
            this.m_142416_(new ToggleButton(layout.rightX + layout.rightWidth - 64, y, 52, 20, Component.m_237113_("Non"), editable, () -> setPermission(permission, false), selected == null || !hasPermission(selected.id(), permission)));
            y += 24;
        }

        this.m_142416_(new OakButton(layout.frameRight() - 84, layout.frameBottom() - 28, 68, 20, Component.m_237113_("Fermer"), button -> this.m_7379_()));
        this.m_264313_(this.searchBox);
    }

    private void setPermission(CommandPermission permission, boolean allowed) {
        PlayerSummary selected = selectedPlayer();
        // Guards again against a missing selection or an operator.
        if (selected == null || isOperator(selected.id())) {
            return;
        }
        // Nothing changes locally; the toggles only move once the server sends a new
        // PermissionStatePacket and ClientState rebuilds the screen.
        NetworkHandler.CHANNEL.sendToServer(new UpdatePlayerPermissionPacket(selected.id(), permission.key(), allowed));
    }

    private void setAllPermissions(boolean allowed) {
        PlayerSummary selected = selectedPlayer();
        if (selected == null || isOperator(selected.id())) {
            return;
        }
        // The key "*" is sent in place of a single permission key, to set every command at once.
        NetworkHandler.CHANNEL.sendToServer(new UpdatePlayerPermissionPacket(selected.id(), "*", allowed));
    }

    /**
     * ClientState reads this to carry the selection into a rebuilt screen; it is null when the
     * search matches no one.
     */
    public UUID selectedPlayerId() {
        PlayerSummary selected = selectedPlayer();
        return selected == null ? null : selected.id();
    }

    public String searchText() {
        return this.searchBox == null ? "" : this.searchBox.m_94155_();
    }

    private boolean hasPermission(UUID playerId, CommandPermission permission) {
        // Operators count as holding every permission whatever the map says, and a player missing
        // from the map falls back to an empty set, giving false.
        return isOperator(playerId) || commandPermissions.getOrDefault(playerId, Set.of()).contains(permission.key());
    }

    private boolean isOperator(UUID playerId) {
        return operators.contains(playerId);
    }

    private List<PlayerSummary> visiblePlayers() {
        // Trimming and lowercasing with Locale.ROOT make this a case-insensitive substring match,
        // so " ali" matches both "Alice" and "Kalin".
        String search = this.searchBox == null ? "" : this.searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (search.isEmpty()) {
            // Returns the field itself with no filter; callers only read the result.
            return players;
        }
        return players.stream()
                .filter(player -> player.name().toLowerCase(Locale.ROOT).contains(search))
                .toList();
    }

    private PlayerSummary selectedPlayer() {
        List<PlayerSummary> visible = visiblePlayers();
        if (visible.isEmpty()) {
            return null;
        }
        // Resets an index that is out of range for the current list back to 0.
        if (selectedPlayerIndex < 0 || selectedPlayerIndex >= players.size()) {
            selectedPlayerIndex = 0;
        }
        PlayerSummary selected = players.get(Math.max(0, Math.min(selectedPlayerIndex, players.size() - 1)));
        // When the filter hides the stored player, the first visible match becomes the selection
        // and the index is updated to it. This means even rendering can change
        // selectedPlayerIndex.
        if (!visible.contains(selected)) {
            selected = visible.get(0);
            selectedPlayerIndex = players.indexOf(selected);
        }
        return selected;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Layout layout = buildLayout();
        // Everything painted here sits underneath, because the widgets are drawn last by super, so
        // the panel fills never cover the buttons.
        this.m_280273_(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, SCREEN_OVERLAY);
        drawFrame(guiGraphics, layout);
        drawPanel(guiGraphics, layout.leftX, layout.frameY + 18, layout.leftWidth, layout.frameHeight - 28, "Joueurs");
        drawPanel(guiGraphics, layout.rightX, layout.rightY, layout.rightWidth, layout.rightHeight, "HarModoPerm");
        guiGraphics.m_280056_(this.f_96547_, "Recherche joueur", layout.leftX + 12, layout.frameY + 40, TEXT_SOFT, false);
        // Depends on m_7856_ having already set searchBox.
        drawInsetInput(guiGraphics, this.searchBox);
        drawRightPanel(guiGraphics, layout);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void drawRightPanel(GuiGraphics guiGraphics, Layout layout) {
        PlayerSummary selected = selectedPlayer();
        int startX = layout.rightX + 18;
        int startY = layout.rightY + 30;
        if (selected == null) {
            guiGraphics.m_280056_(this.f_96547_, "Aucun joueur selectionne.", startX, startY, TEXT_DIM, false);
            return;
        }

        guiGraphics.m_280056_(this.f_96547_, "Joueur selectionne", startX, startY, TEXT_SOFT, false);
        PlayerFaceRenderer.m_280354_(guiGraphics, playerSkin(selected), startX, startY + 16, 20);
        guiGraphics.m_280056_(this.f_96547_, selected.name(), startX + 26, startY + 22, TEXT_MAIN, false);
        // Operators are labelled "Fondateur OP" in a separate colour; everyone else shows "Joueur
        // configure".
        guiGraphics.m_280056_(this.f_96547_, isOperator(selected.id()) ? "Fondateur OP" : "Joueur configure", startX + 26, startY + 34, isOperator(selected.id()) ? 0xFFFFD37A : TEXT_DIM, false);

        guiGraphics.m_280056_(this.f_96547_, "Tout autoriser / tout retirer", startX, startY + 56, TEXT_SOFT, false);

        // Starts at rightY + 112, matching the toggle rows built in m_7856_.
        int y = startY + 82;
        for (CommandPermission permission : CommandPermission.all()) {
            guiGraphics.m_280056_(this.f_96547_, permission.commandLabel(), startX, y + 6, TEXT_MAIN, false);
            // The shown state comes from the packet snapshot via hasPermission, so operators read
            // "Etat : Oui" on every row.
            guiGraphics.m_280056_(this.f_96547_, hasPermission(selected.id(), permission) ? "Etat : Oui" : "Etat : Non", startX + 98, y + 6, hasPermission(selected.id(), permission) ? 0xFF7BE07B : 0xFFFF8686, false);
            y += 24;
        }

        if (isOperator(selected.id())) {
            // The footer sits 42 pixels above the right panel's bottom edge.
            guiGraphics.m_280056_(this.f_96547_, "Les OP ont toujours acces a toutes les commandes.", startX, layout.rightY + layout.rightHeight - 42, TEXT_DIM, false);
        } else {
            guiGraphics.m_280056_(this.f_96547_, "Boutons Oui / Non pour gerer chaque commande.", startX, layout.rightY + layout.rightHeight - 42, TEXT_DIM, false);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private Layout buildLayout() {
        // Example at 640×360: margin 20, frameY 15, frameWidth 600, and frameHeight 360 − 15 − 12
        // = 333.
        int margin = Math.max(8, this.f_96543_ / 32);
        int frameX = margin;
        int frameY = Math.max(10, this.f_96544_ / 24);
        int frameWidth = this.f_96543_ - margin * 2;
        int frameHeight = this.f_96544_ - frameY - Math.max(8, this.f_96544_ / 30);
        int leftWidth = 230;
        int gap = 12;
        int leftX = frameX + 10;
        int rightX = leftX + leftWidth + gap;
        // The left panel has a fixed width of 230, and the right panel takes the rest minus the
        // gap and 10 pixels of padding on each side. At a width of 640 this gives leftX 30, rightX
        // 272 and rightWidth 338.
        int rightWidth = frameWidth - leftWidth - gap - 20;
        // The right panel uses the same top (frameY + 18) and height (frameHeight − 28) as the
        // left panel drawn in m_88315_.
        return new Layout(frameX, frameY, frameWidth, frameHeight, leftX, leftWidth, rightX, frameY + 18, rightWidth, frameHeight - 28);
    }

    private void drawFrame(GuiGraphics guiGraphics, Layout layout) {
        guiGraphics.m_280509_(layout.frameX, layout.frameY, layout.frameRight(), layout.frameBottom(), FRAME_OUTER);
        guiGraphics.m_280509_(layout.frameX + 3, layout.frameY + 3, layout.frameRight() - 3, layout.frameBottom() - 3, FRAME_INNER);
        drawForgedBorder(guiGraphics, layout.frameX, layout.frameY, layout.frameWidth, layout.frameHeight);
    }

    private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, String title) {
        guiGraphics.m_280509_(x, y, x + width, y + height, PANEL_FILL);
        guiGraphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, PANEL_FILL_INNER);
        drawForgedBorder(guiGraphics, x, y, width, height);
        guiGraphics.m_280056_(this.f_96547_, title, x + 10, y + 10, TEXT_MAIN, false);
    }

    private void drawInsetInput(GuiGraphics guiGraphics, EditBox box) {
        int x = box.m_252754_();
        int y = box.m_252907_();
        // Three nested fills: a 4-pixel shade, a 2-pixel metal ring, then the field itself, all
        // centred on the box's own bounds.
        guiGraphics.m_280509_(x - 4, y - 4, x + box.m_5711_() + 4, y + box.m_93694_() + 4, INPUT_SHADE);
        guiGraphics.m_280509_(x - 2, y - 2, x + box.m_5711_() + 2, y + box.m_93694_() + 2, BORDER_METAL);
        guiGraphics.m_280509_(x, y, x + box.m_5711_(), y + box.m_93694_(), INPUT_FILL);
    }

    /**
     * Draws 3-pixel dark edges on all four sides, then a dashed metal line along row y + 1.
     */
    private void drawForgedBorder(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.m_280509_(x, y, x + width, y + 3, BORDER_DARK);
        guiGraphics.m_280509_(x, y + height - 3, x + width, y + height, BORDER_DARK);
        guiGraphics.m_280509_(x, y, x + 3, y + height, BORDER_DARK);
        guiGraphics.m_280509_(x + width - 3, y, x + width, y + height, BORDER_DARK);
        // Dashes are 6 on and 6 off, and Math.min trims the last one at the edge; for width 20 the
        // dashes cover 0–6 and 12–18.
        for (int i = 0; i < width; i += 12) {
            guiGraphics.m_280509_(x + i, y + 1, Math.min(x + i + 6, x + width), y + 2, BORDER_METAL);
        }
    }

    /**
     * The geometry is recomputed on every render and rebuild, so resizing the window moves
     * everything consistently.
     */
    private record Layout(int frameX, int frameY, int frameWidth, int frameHeight, int leftX, int leftWidth, int rightX, int rightY, int rightWidth, int rightHeight) {
        int frameRight() {
            return frameX + frameWidth;
        }

        int frameBottom() {
            return frameY + frameHeight;
        }
    }

    private class PlayerButton extends Button {
        private final PlayerSummary player;

        protected PlayerButton(int x, int y, int width, int height, PlayerSummary player) {
            super(x, y, width, height, Component.m_237113_(player.name()), button -> {
                // Stores the index in the full list, then rebuilds so the right-hand toggles
                // reflect the newly chosen player.
                PermissionManagerScreen.this.selectedPlayerIndex = PermissionManagerScreen.this.players.indexOf(player);
                PermissionManagerScreen.this.m_7856_();
            }, f_252438_);
            this.player = player;
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Highlights the row whose id matches the current selection, which may be the first
            // match when the stored player is filtered out.
            boolean selected = selectedPlayer() != null && selectedPlayer().id().equals(player.id());
            int fill = selected ? 0x995A3B2A : 0x66333A43;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, BORDER_METAL);
            PlayerFaceRenderer.m_280354_(guiGraphics, playerSkin(player), this.m_252754_() + 4, this.m_252907_() + 2, 16);
            guiGraphics.m_280614_(font(), this.m_6035_(), this.m_252754_() + 24, this.m_252907_() + 6, TEXT_MAIN, false);
            // Operators get an "OP" tag at the row's right edge.
            if (PermissionManagerScreen.this.isOperator(player.id())) {
                guiGraphics.m_280056_(font(), "OP", this.m_252754_() + this.f_93618_ - 18, this.m_252907_() + 5, 0xFFFFD37A, false);
            }
        }
    }

    /**
     * Clicks run onClick only when the button is enabled. The selected flag only picks the fill
     * and is fixed at construction, so a change appears only after the screen is rebuilt.
     */
    private static class ToggleButton extends Button {
        private final boolean enabled;
        private final boolean selected;
        private final Runnable onClick;

        protected ToggleButton(int x, int y, int width, int height, Component message, boolean enabled, Runnable onClick, boolean selected) {
            super(x, y, width, height, message, button -> onClick.run(), f_252438_);
            this.enabled = enabled;
            this.onClick = onClick;
            this.selected = selected;
            // enabled is copied into f_93623_ and also kept here, where m_5691_ checks it.
            this.f_93623_ = enabled;
        }

        @Override
        public void m_5691_() {
            if (enabled) {
                onClick.run();
            }
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Three fills: one for disabled, one for selected and one for an enabled but
            // unselected button.
            int fill = !enabled ? 0x55333333 : selected ? 0xAA5E7A34 : 0xAA6A2D2D;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 2, BORDER_METAL);
            guiGraphics.m_280653_(font(), this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, enabled ? TEXT_MAIN : TEXT_DIM);
        }
    }

    private static class OakButton extends Button {
        protected OakButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Three fill states, chosen from f_93623_ and m_198029_.
            int fill = this.f_93623_ ? (this.m_198029_() ? 0xB65A3B2A : 0xA5493225) : 0x6A2D2421;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 2, BORDER_METAL);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 2, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, BORDER_DARK);
            guiGraphics.m_280653_(font(), this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, this.f_93623_ ? TEXT_MAIN : TEXT_DIM);
        }
    }

    /**
     * Static nested buttons have no screen instance, so they reach the font through Minecraft.
     */
    private static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }

    private ResourceLocation playerSkin(PlayerSummary player) {
        // Falls back to the default skin derived from the player's id when f_96541_, m_91403_ or
        // the player's entry is null.
        if (this.f_96541_ != null && this.f_96541_.m_91403_() != null) {
            PlayerInfo info = this.f_96541_.m_91403_().m_104949_(player.id());
            if (info != null) {
                return info.m_105337_();
            }
        }
        return DefaultPlayerSkin.m_118627_(player.id());
    }
}
