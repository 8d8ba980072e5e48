/*
 * Provides a two-tab client screen for editing chat prefixes. On the Prefixes tab, a player is
 * picked from a filtered grid, the text, colour and bold/italic flags are edited, and an
 * ApplyPrefixPacket is sent. On the Banque tab, named presets are edited and sent with
 * SavePresetPacket or DeletePresetPacket. Every widget is rebuilt by m_7856_, which recomputes the
 * Layout and reads the shared selection and style fields. Click handlers update those fields and
 * then call m_7856_ again. Each frame, m_88315_ recomputes the same Layout and paints panels,
 * labels and a live preview from the current field and box values before calling the superclass
 * render.
 */
package com.evravan.client.screen;

import com.evravan.data.PlayerSummary;
import com.evravan.data.PrefixPaletteColor;
import com.evravan.data.PrefixPreset;
import com.evravan.data.PrefixStyleData;
import com.evravan.network.NetworkHandler;
import com.evravan.network.packet.ApplyPrefixPacket;
import com.evravan.network.packet.DeletePresetPacket;
import com.evravan.network.packet.PrefixStatePacket;
import com.evravan.network.packet.SavePresetPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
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

/**
 * Holds its own sorted copy of the player list and an index-based selection into it. Every widget
 * is discarded and recreated whenever the tab or a selection changes.
 */
public class PrefixManagerScreen extends Screen {
    private static final ResourceLocation LOGO_TEXTURE = ResourceLocation.fromNamespaceAndPath("harmodomod", "textures/gui/logo.png");
    /**
     * Packed 0xAARRGGBB colours. The high byte is opacity, so SCREEN_OVERLAY, with a high byte of
     * 0x15, only lightly tints what lies behind it.
     */
    private static final int SCREEN_OVERLAY = 0x15000000;
    private static final int FRAME_OUTER = 0x78121419;
    private static final int FRAME_INNER = 0x821E232B;
    private static final int PANEL_FILL = 0x6A303844;
    private static final int PANEL_FILL_INNER = 0x64272F39;
    private static final int BORDER_DARK = 0xE0120F0C;
    private static final int BORDER_METAL = 0xD0312C27;
    private static final int BORDER_WOOD = 0xB54A3424;
    private static final int INPUT_FILL = 0xC220252C;
    private static final int INPUT_SHADE = 0x8A090A0D;
    private static final int PREVIEW_GOLD = 0xC29F7A2E;
    private static final int PREVIEW_GOLD_BRIGHT = 0xE0D9B46D;
    private static final int PREVIEW_PLATE = 0xA5493726;
    private static final int TAB_ACTIVE = 0xD44E3527;
    private static final int TAB_IDLE = 0xA5312420;
    private static final int TEXT_MAIN = 0xFFF2F2F2;
    private static final int TEXT_SOFT = 0xFFCFCFD3;
    private static final int TEXT_DIM = 0xFFAAAAB0;

    /**
     * buildPlayerButtons shows at most GRID_COLS * GRID_ROWS = 16 tiles. Players beyond the first
     * 16 visible ones can be reached only by narrowing the player search.
     */
    private static final int GRID_COLS = 4;
    private static final int GRID_ROWS = 4;

    /**
     * Sorted case-insensitively by name in the constructor. selectedPlayerIndex and the tile click
     * handlers index into this sorted order, not the packet's order.
     */
    private final List<PlayerSummary> players;
    /**
     * Looked up by player UUID in currentStyle. A missing entry is treated as
     * PrefixStyleData.EMPTY.
     */
    private final Map<UUID, PrefixStyleData> playerPrefixes;
    /**
     * selectedPresetIndex always indexes this full list, never the filtered view from
     * visiblePresets.
     */
    private final List<PrefixPreset> presets;
    private final UUID selfId;
    /**
     * When false, only the entry whose id equals selfId can be applied to; see
     * canEditSelectedPlayer.
     */
    private final boolean canEditOthers;

    /**
     * Chooses which widgets m_7856_ builds and where buildLayout places the preview.
     */
    private Tab currentTab = Tab.PREFIXES;
    /**
     * Index into players, or -1 when the list is empty. selectedPlayer returns null for any
     * out-of-range value.
     */
    private int selectedPlayerIndex;
    private int selectedPresetIndex;
    /**
     * Editor state shared by both tabs. Switching tabs keeps the colour and flags, so a style set
     * on one tab carries over to the other.
     */
    private PrefixPaletteColor selectedColor = PrefixPaletteColor.WHITE;
    private boolean bold;
    private boolean italic;

    /**
     * All four editor boxes and the player search box are replaced with new EditBox instances on
     * every m_7856_ call. References to them must be re-read after a rebuild.
     */
    private EditBox presetSearchBox;
    private EditBox prefixValueBox;
    private EditBox presetNameBox;
    private EditBox presetValueBox;
    private EditBox playerSearchBox;

    /**
     * Starts on the local player when present. For example, if selfId matches the second entry of
     * the sorted list, index 1 is selected and that player's stored style seeds the colour and
     * flags.
     */
    public PrefixManagerScreen(PrefixStatePacket state) {
        super(Component.m_237113_("HarModoMod"));
        this.players = new ArrayList<>(state.players());
        this.playerPrefixes = state.playerPrefixes();
        this.presets = new ArrayList<>(state.presets());
        this.selfId = state.selfId();
        this.canEditOthers = state.canEditOthers();
        // Sorting must come before findPlayerIndex, because the index it returns is only
        // meaningful in the sorted order.
        this.players.sort(Comparator.comparing(PlayerSummary::name, String.CASE_INSENSITIVE_ORDER));
        this.selectedPlayerIndex = this.findPlayerIndex(this.selfId);
        // Starts on the first preset, or -1 for none; getSelectedPreset later clamps any stale
        // value.
        this.selectedPresetIndex = this.presets.isEmpty() ? -1 : 0;
        // At this point no boxes exist yet. The prefix text itself is seeded in m_7856_, which
        // falls back to currentStyle().value() while prefixValueBox is null.
        PrefixStyleData style = this.currentStyle();
        this.selectedColor = style.color();
        this.bold = style.bold();
        this.italic = style.italic();
    }

    /**
     * Rebuilds the whole widget set from the current fields, so every state change that affects
     * which buttons exist or are enabled ends with a call here.
     */
    @Override
    protected void m_7856_() {
        // Box texts are captured before m_169413_ and passed into the new boxes, so typed text and
        // search filters survive a tab switch or selection click. On the first call all boxes are
        // null, so the filters start empty.
        String presetFilter = this.presetSearchBox != null ? this.presetSearchBox.m_94155_() : "";
        String playerFilter = this.playerSearchBox != null ? this.playerSearchBox.m_94155_() : "";
        String prefixText = this.prefixValueBox != null ? this.prefixValueBox.m_94155_() : this.currentStyle().value();
        String presetNameText = this.presetNameBox != null ? this.presetNameBox.m_94155_() : "";
        String presetValueText = this.presetValueBox != null ? this.presetValueBox.m_94155_() : "";
        // Layout is recomputed after currentTab is read, because previewY and the dependent rows
        // differ between tabs.
        this.m_169413_();
        Layout layout = this.buildLayout();

        // Each tab's active flag is fixed when it is created, so the handler must rerun m_7856_
        // for both tabs' look and the tab's widgets to change.
        this.m_142416_(new BookmarkTab(layout.frameX + 10, layout.tabY, 92, 26, Component.m_237113_("Prefixes"), this.currentTab == Tab.PREFIXES, button -> {
            this.currentTab = Tab.PREFIXES;
            this.m_7856_();
        }));
        this.m_142416_(new BookmarkTab(layout.frameX + 106, layout.tabY, 108, 26, Component.m_237113_("Banque"), this.currentTab == Tab.PRESETS, button -> {
            this.currentTab = Tab.PRESETS;
            this.m_7856_();
        }));

        // The preset search box is passed to m_142416_ on both tabs, because the preset list panel
        // is shared.
        this.presetSearchBox = this.createEditBox(layout.leftX + 12, layout.leftY + 36, layout.leftWidth - 24, presetFilter, 40);
        this.m_142416_(this.presetSearchBox);

        // All four boxes are created on every build, even those the current tab does not pass to
        // m_142416_. This keeps them non-null after the first build, so handlers such as
        // useSelectedPreset and drawMainPanel can read them without null checks.
        this.prefixValueBox = this.createEditBox(layout.mainX + 16, layout.mainY + 48, layout.mainWidth - 32, prefixText, 32);
        this.presetNameBox = this.createEditBox(layout.mainX + 16, layout.mainY + 48, layout.mainWidth - 32, presetNameText, 32);
        this.presetValueBox = this.createEditBox(layout.mainX + 16, layout.mainY + 98, layout.mainWidth - 32, presetValueText, 32);
        this.playerSearchBox = this.createEditBox(layout.mainX + 16, layout.playerSearchY, layout.mainWidth - 32, playerFilter, 40);

        // The prefix editor and the preset editor occupy the same coordinates, mainY + 48. Only
        // the current tab's boxes and buttons are passed to m_142416_, so the two never overlap.
        if (this.currentTab == Tab.PREFIXES) {
            this.m_142416_(this.prefixValueBox);
            this.m_142416_(this.playerSearchBox);
            this.m_142416_(this.actionButton(layout.mainX + 16, layout.actionsY, 92, 20, "Charger", button -> this.loadSelectedPresetIntoEditor()));
            this.m_142416_(this.actionButton(layout.mainX + 112, layout.actionsY, 64, 20, "Clear", button -> this.clearPrefix()));
            Button applyButton = this.actionButton(layout.mainRight() - 80, layout.actionsY, 64, 20, "Appliquer", button -> this.applyPrefix());
            // With f_93623_ false, OakButton draws the dim fill and TEXT_DIM label. Apply
            // therefore shows as unavailable when no player is selected, or when another player is
            // selected without canEditOthers.
            applyButton.f_93623_ = this.canEditSelectedPlayer();
            this.m_142416_(applyButton);
        } else {
            this.m_142416_(this.presetNameBox);
            this.m_142416_(this.presetValueBox);
            this.m_142416_(this.actionButton(layout.mainX + 16, layout.actionsY, 88, 20, "Utiliser", button -> this.useSelectedPreset()));
            this.m_142416_(this.actionButton(layout.mainRight() - 138, layout.actionsY, 58, 20, "Save", button -> this.savePreset()));
            Button deleteButton = this.actionButton(layout.mainRight() - 76, layout.actionsY, 58, 20, "Suppr.", button -> this.deletePreset());
            // Delete is only available while getSelectedPreset returns a preset, which also
            // requires that preset to pass the current search filter.
            deleteButton.f_93623_ = this.getSelectedPreset() != null;
            this.m_142416_(deleteButton);
        }

        // Palette swatches and style toggles are rebuilt on both tabs; they write the shared
        // selectedColor, bold and italic fields.
        this.buildPalette(layout);
        this.buildPresetButtons(layout);
        // The player grid exists only on the Prefixes tab; on Banque, that area holds the second
        // preset box and a lower preview.
        if (this.currentTab == Tab.PREFIXES) {
            this.buildPlayerButtons(layout);
        }
        // Passes the prefix box on the Prefixes tab, and the preset search box otherwise, to
        // m_264313_.
        this.m_264313_(this.currentTab == Tab.PREFIXES ? this.prefixValueBox : this.presetSearchBox);
    }

    /**
     * Every box is 18 px high and uses TEXT_MAIN for both colour setters. maxLength comes from the
     * caller: 40 for the two search boxes and 32 for prefix and preset text.
     */
    private EditBox createEditBox(int x, int y, int width, String value, int maxLength) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 18, Component.m_237119_());
        box.m_94182_(false);
        box.m_94190_(true);
        box.m_94202_(TEXT_MAIN);
        box.m_94205_(TEXT_MAIN);
        box.m_94199_(maxLength);
        box.m_94144_(value);
        return box;
    }

    /**
     * Lays the colours out row by row, four per row, centred in the palette panel. The bold and
     * italic toggles sit below four rows.
     */
    private void buildPalette(Layout layout) {
        int swatchSize = 24;
        int gap = 6;
        int cols = 4;
        // 4 * 24 + 3 * 6 = 114 px. Subtracting this from paletteWidth and halving gives equal side
        // margins; with a 154 px palette, each margin is 20 px.
        int totalWidth = cols * swatchSize + (cols - 1) * gap;
        int swatchX = layout.paletteX + (layout.paletteWidth - totalWidth) / 2;
        int swatchY = layout.paletteY + 34;
        PrefixPaletteColor[] colors = PrefixPaletteColor.values();
        // Placement follows the enum's declaration order. Index 5, for example, gives col 1 and
        // row 1, which lands 30 px right of and 30 px below the first swatch.
        for (int i = 0; i < colors.length; i++) {
            int col = i % cols;
            int row = i / cols;
            int x = swatchX + col * (swatchSize + gap);
            int y = swatchY + row * (swatchSize + gap);
            PrefixPaletteColor color = colors[i];
            // color is a per-iteration local, so each lambda captures its own constant. The
            // selected check is evaluated at draw time, so the highlight moves without a rebuild.
            this.m_142416_(new ColorSwatchButton(x, y, swatchSize, swatchSize, color, () -> this.selectedColor = color, () -> this.selectedColor == color));
        }
        // Four rows of 30 px plus 4 px puts the toggles 124 px below the first swatch row,
        // matching the four rows that colorLabel's 16 colours fill.
        int styleY = swatchY + 4 * (swatchSize + gap) + 4;
        int centerX = layout.paletteX + layout.paletteWidth / 2;
        this.m_142416_(new StyleToggleButton(centerX - 26, styleY, 22, 18, "B", () -> this.bold = !this.bold, () -> this.bold));
        this.m_142416_(new StyleToggleButton(centerX + 4, styleY, 22, 18, "I", () -> this.italic = !this.italic, () -> this.italic));
    }

    /**
     * Lists up to 10 presets passing the search filter, 22 px apart starting 64 px into the left
     * panel. The list reflects the filter text as of this build and is recomputed on the next
     * m_7856_ call.
     */
    private void buildPresetButtons(Layout layout) {
        List<PrefixPreset> visiblePresets = this.visiblePresets();
        int max = Math.min(10, visiblePresets.size());
        for (int i = 0; i < max; i++) {
            PrefixPreset preset = visiblePresets.get(i);
            // At 22 px per row, ten rows need 64 + 220 = 284 px below leftY.
            int y = layout.leftY + 64 + i * 22;
            this.m_142416_(new ListEntryButton(layout.leftX + 12, y, layout.leftWidth - 24, 18, Component.m_237113_(preset.name()), () -> {
                // indexOf maps the filtered entry back to its position in the full presets list,
                // which is what selectedPresetIndex expects.
                this.selectedPresetIndex = this.presets.indexOf(preset);
                // The preset is only copied into the editor on the Banque tab. On the Prefixes
                // tab, a click just selects it, and Charger copies it into the prefix editor.
                if (this.currentTab == Tab.PRESETS) {
                    this.presetNameBox.m_94144_(preset.name());
                    this.presetValueBox.m_94144_(preset.style().value());
                    this.selectedColor = preset.style().color();
                    this.bold = preset.style().bold();
                    this.italic = preset.style().italic();
                }
                // Rebuilt so that the delete button's state follows the new selection.
                this.m_7856_();
            }, () -> this.getSelectedPreset() != null && this.getSelectedPreset().id().equals(preset.id())));
        }
    }

    /**
     * Fills a 4-column grid of 24 px tiles, 30 px apart vertically, with the filtered players.
     */
    private void buildPlayerButtons(Layout layout) {
        List<PlayerSummary> visiblePlayers = this.visiblePlayers();
        int max = Math.min(GRID_COLS * GRID_ROWS, visiblePlayers.size());
        // The 18 subtracted covers the three 6 px gaps between four tiles. For example, mainWidth
        // 500 gives (500 - 50) / 4 = 112 px tiles, placed every 118 px.
        int tileWidth = (layout.mainWidth - 32 - 18) / GRID_COLS;
        for (int i = 0; i < max; i++) {
            PlayerSummary player = visiblePlayers.get(i);
            int col = i % GRID_COLS;
            int row = i / GRID_COLS;
            int x = layout.mainX + 16 + col * (tileWidth + 6);
            int y = layout.playerGridY + row * 30;
            this.m_142416_(new PlayerTileButton(x, y, tileWidth, 24, player, () -> {
                // Selecting a player loads that player's stored prefix into the editor, replacing
                // unsaved edits, and rebuilds.
                this.selectedPlayerIndex = this.players.indexOf(player);
                PrefixStyleData style = this.currentStyle();
                if (this.prefixValueBox != null) {
                    this.prefixValueBox.m_94144_(style.value());
                }
                this.selectedColor = style.color();
                this.bold = style.bold();
                this.italic = style.italic();
                // Rebuilt so that Apply's state follows the new selection.
                this.m_7856_();
            }, () -> this.selectedPlayer() != null && this.selectedPlayer().id().equals(player.id())));
        }
    }

    /**
     * Every action button uses OakButton, so its look follows f_93623_ as set by m_7856_.
     */
    private Button actionButton(int x, int y, int width, int height, String text, Button.OnPress onPress) {
        return new OakButton(x, y, width, height, Component.m_237113_(text), onPress);
    }

    /**
     * Copies the selected preset's text, colour and flags into the prefix editor without sending
     * anything. Nothing happens when no visible preset is selected.
     */
    private void loadSelectedPresetIntoEditor() {
        PrefixPreset preset = this.getSelectedPreset();
        if (preset == null || this.prefixValueBox == null) {
            return;
        }
        this.prefixValueBox.m_94144_(preset.style().value());
        this.selectedColor = preset.style().color();
        this.bold = preset.style().bold();
        this.italic = preset.style().italic();
    }

    /**
     * Resets the editor to empty white text with no flags. When a player is selected, it also
     * sends PrefixStyleData.EMPTY for that player straight away, with no separate Apply step.
     */
    private void clearPrefix() {
        if (this.prefixValueBox != null) {
            this.prefixValueBox.m_94144_("");
        }
        this.selectedColor = PrefixPaletteColor.WHITE;
        this.bold = false;
        this.italic = false;
        PlayerSummary player = this.selectedPlayer();
        if (player != null) {
            NetworkHandler.CHANNEL.sendToServer(new ApplyPrefixPacket(player.id(), PrefixStyleData.EMPTY));
        }
    }

    /**
     * Sends the trimmed box text with the current colour and flags. The screen's own
     * playerPrefixes map is not updated here.
     */
    private void applyPrefix() {
        PlayerSummary player = this.selectedPlayer();
        if (player == null || this.prefixValueBox == null) {
            return;
        }
        // Trimming means text of only spaces is sent as an empty value; buildPreview shows that
        // case as "[No prefix]".
        NetworkHandler.CHANNEL.sendToServer(new ApplyPrefixPacket(player.id(), new PrefixStyleData(this.prefixValueBox.m_94155_().trim(), this.selectedColor, this.bold, this.italic)));
    }

    /**
     * Same copy as a preset-list click on the Banque tab, but driven by the Utiliser button for
     * the already selected preset.
     */
    private void useSelectedPreset() {
        PrefixPreset preset = this.getSelectedPreset();
        if (preset == null) {
            return;
        }
        this.presetNameBox.m_94144_(preset.name());
        this.presetValueBox.m_94144_(preset.style().value());
        this.selectedColor = preset.style().color();
        this.bold = preset.style().bold();
        this.italic = preset.style().italic();
    }

    /**
     * A name that is blank after trimming sends nothing.
     */
    private void savePreset() {
        String name = this.presetNameBox.m_94155_().trim();
        if (name.isEmpty()) {
            return;
        }
        // A fresh random UUID is generated on each press, so the client sends a new id rather than
        // the id of the selected preset.
        NetworkHandler.CHANNEL.sendToServer(new SavePresetPacket(
                new PrefixPreset(UUID.randomUUID(), "", name, new PrefixStyleData(this.presetValueBox.m_94155_().trim(), this.selectedColor, this.bold, this.italic))
        ));
    }

    /**
     * Only a preset that is both selected and visible under the current filter can be deleted.
     */
    private void deletePreset() {
        PrefixPreset preset = this.getSelectedPreset();
        if (preset != null) {
            NetworkHandler.CHANNEL.sendToServer(new DeletePresetPacket(preset.id()));
        }
    }

    /**
     * Returns PrefixStyleData.EMPTY when no player is selected or the map has no entry for that
     * player. Callers can therefore read value(), color() and the flags without null checks.
     */
    private PrefixStyleData currentStyle() {
        PlayerSummary player = this.selectedPlayer();
        return player == null ? PrefixStyleData.EMPTY : this.playerPrefixes.getOrDefault(player.id(), PrefixStyleData.EMPTY);
    }

    /**
     * Guards every index use. The list is empty or the index is -1 only when no players were
     * received.
     */
    private PlayerSummary selectedPlayer() {
        if (this.players.isEmpty() || this.selectedPlayerIndex < 0 || this.selectedPlayerIndex >= this.players.size()) {
            return null;
        }
        return this.players.get(this.selectedPlayerIndex);
    }

    /**
     * Linear search over the sorted list. For example, a selfId absent from three players gives 0,
     * and an empty list gives -1.
     */
    private int findPlayerIndex(UUID playerId) {
        for (int i = 0; i < this.players.size(); i++) {
            if (this.players.get(i).id().equals(playerId)) {
                return i;
            }
        }
        return this.players.isEmpty() ? -1 : 0;
    }

    /**
     * True for the local player's own entry, or for any player when canEditOthers is set. It is
     * false when nothing is selected.
     */
    private boolean canEditSelectedPlayer() {
        PlayerSummary player = this.selectedPlayer();
        return player != null && (this.canEditOthers || player.id().equals(this.selfId));
    }

    /**
     * Case-insensitive substring match on the trimmed filter, with Locale.ROOT so results do not
     * depend on the system language. For example, "gold" matches "Gold Tag". An empty filter
     * returns the presets list itself rather than a copy.
     */
    private List<PrefixPreset> visiblePresets() {
        String filter = this.presetSearchBox == null ? "" : this.presetSearchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (filter.isEmpty()) {
            return this.presets;
        }
        return this.presets.stream().filter(preset -> preset.name().toLowerCase(Locale.ROOT).contains(filter)).toList();
    }

    /**
     * Same matching rule as visiblePresets, applied to player names.
     */
    private List<PlayerSummary> visiblePlayers() {
        String filter = this.playerSearchBox == null ? "" : this.playerSearchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (filter.isEmpty()) {
            return this.players;
        }
        return this.players.stream().filter(player -> player.name().toLowerCase(Locale.ROOT).contains(filter)).toList();
    }

    // Falls back to the first visible preset when the selection is out of range; a selection hidden
    // by the filter gives null, so no action reaches a preset that was not clicked.
    private PrefixPreset getSelectedPreset() {
        List<PrefixPreset> visible = this.visiblePresets();
        if (visible.isEmpty()) {
            return null;
        }
        // Example: presets [A, B, C], a filter matching only B and C, and an index of -1. The
        // index is reset to indexOf(B) = 1, and B is returned. With index 0, A is out of the
        // filter, so null is returned instead.
        if (this.selectedPresetIndex < 0 || this.selectedPresetIndex >= this.presets.size()) {
            this.selectedPresetIndex = this.presets.indexOf(visible.get(0));
        }
        // The clamp keeps get() in range even if the index passed the check above but presets is
        // empty. That case cannot reach here, because visible would also be empty.
        PrefixPreset selected = this.presets.get(Math.max(0, Math.min(this.selectedPresetIndex, this.presets.size() - 1)));
        if (!visible.contains(selected)) {
            return null;
        }
        return selected;
    }

    /**
     * Draws back to front: background, overlay, frame, panels, panel contents, logo, then the
     * superclass render. Layout is rebuilt each frame from the current screen size and tab.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Layout layout = this.buildLayout();
        // Passed to every draw helper as a vertical offset. It is fixed at 0 here, so all panels
        // draw at their Layout positions.
        int slide = 0;

        this.m_280273_(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, SCREEN_OVERLAY);

        this.drawFrame(guiGraphics, layout, slide);
        this.drawPanel(guiGraphics, layout.leftX, layout.leftY + slide, layout.leftWidth, layout.leftHeight, "Presets");
        this.drawPanel(guiGraphics, layout.mainX, layout.mainY + slide, layout.mainWidth, layout.mainHeight, this.currentTab == Tab.PREFIXES ? "Editeur de prefixe" : "Gestion des presets");
        this.drawPanel(guiGraphics, layout.paletteX, layout.paletteY + slide, layout.paletteWidth, layout.paletteHeight, "Palette");

        this.drawLeftPanel(guiGraphics, layout, slide);
        this.drawMainPanel(guiGraphics, layout, slide);
        this.drawPaletteLabels(guiGraphics, layout, slide);
        this.drawLogo(guiGraphics, layout, slide);

        // Called after the custom fills, so its output is layered on top of the panels and insets.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Outer fill, inner fill inset by 3 px, border, then grain inset by 4 px so the grain stays
     * inside the 3 px border strips.
     */
    private void drawFrame(GuiGraphics guiGraphics, Layout layout, int slide) {
        guiGraphics.m_280509_(layout.frameX, layout.frameY + slide, layout.frameRight(), layout.frameBottom() + slide, FRAME_OUTER);
        guiGraphics.m_280509_(layout.frameX + 3, layout.frameY + 3 + slide, layout.frameRight() - 3, layout.frameBottom() - 3 + slide, FRAME_INNER);
        this.drawForgedBorder(guiGraphics, layout.frameX, layout.frameY + slide, layout.frameWidth, layout.frameHeight);
        this.drawGrain(guiGraphics, layout.frameX + 4, layout.frameY + 4 + slide, layout.frameWidth - 8, layout.frameHeight - 8);
    }

    /**
     * Four 3 px dark edges, then 6 px dashes every 12 px along the top (metal) and bottom (wood).
     * Math.min clips the last dash at the right edge when the width is not a multiple of 12.
     */
    private void drawForgedBorder(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.m_280509_(x, y, x + width, y + 3, BORDER_DARK);
        guiGraphics.m_280509_(x, y + height - 3, x + width, y + height, BORDER_DARK);
        guiGraphics.m_280509_(x, y, x + 3, y + height, BORDER_DARK);
        guiGraphics.m_280509_(x + width - 3, y, x + width, y + height, BORDER_DARK);
        for (int i = 0; i < width; i += 12) {
            guiGraphics.m_280509_(x + i, y + 1, Math.min(x + i + 6, x + width), y + 2, BORDER_METAL);
            guiGraphics.m_280509_(x + i, y + height - 2, Math.min(x + i + 6, x + width), y + height - 1, BORDER_WOOD);
        }
    }

    // Thin translucent black lines with varying alpha to suggest a wood grain.
    private void drawGrain(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // One 1 px line every 3 rows. Alpha = 8 + (row * 17 mod 20), so rows 0, 3 and 6 get 8, 19
        // and 10. Values stay between 8 and 27 and shift to the top byte, giving very faint black
        // lines.
        for (int row = 0; row < height; row += 3) {
            int alpha = 8 + (Math.floorMod(row * 17, 20));
            guiGraphics.m_280509_(x, y + row, x + width, y + row + 1, alpha << 24);
        }
    }

    /**
     * Shared by the three panels; the title sits 10 px in from the panel's top-left corner.
     */
    private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, String title) {
        guiGraphics.m_280509_(x, y, x + width, y + height, PANEL_FILL);
        guiGraphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, PANEL_FILL_INNER);
        this.drawForgedBorder(guiGraphics, x, y, width, height);
        guiGraphics.m_280056_(this.f_96547_, title, x + 10, y + 10, TEXT_MAIN, false);
    }

    /**
     * The inset is drawn from the box's own coordinates, so it follows wherever m_7856_ placed
     * presetSearchBox.
     */
    private void drawLeftPanel(GuiGraphics guiGraphics, Layout layout, int slide) {
        guiGraphics.m_280056_(this.f_96547_, "Recherche preset", layout.leftX + 12, layout.leftY + 24 + slide, TEXT_SOFT, false);
        this.drawInsetInput(guiGraphics, this.presetSearchBox, slide);
    }

    /**
     * Draws labels and insets only for the boxes the current tab uses. Label offsets (30 and 88)
     * sit 18 and 10 px above their boxes at mainY + 48 and mainY + 98.
     */
    private void drawMainPanel(GuiGraphics guiGraphics, Layout layout, int slide) {
        if (this.currentTab == Tab.PREFIXES) {
            guiGraphics.m_280056_(this.f_96547_, "Texte du prefixe", layout.mainX + 16, layout.mainY + 30 + slide, TEXT_SOFT, false);
            this.drawInsetInput(guiGraphics, this.prefixValueBox, slide);
            guiGraphics.m_280056_(this.f_96547_, "Recherche joueur", layout.mainX + 16, layout.playerSearchY - 12 + slide, TEXT_SOFT, false);
            this.drawInsetInput(guiGraphics, this.playerSearchBox, slide);
        } else {
            guiGraphics.m_280056_(this.f_96547_, "Nom du preset", layout.mainX + 16, layout.mainY + 30 + slide, TEXT_SOFT, false);
            guiGraphics.m_280056_(this.f_96547_, "Valeur du preset", layout.mainX + 16, layout.mainY + 88 + slide, TEXT_SOFT, false);
            this.drawInsetInput(guiGraphics, this.presetNameBox, slide);
            this.drawInsetInput(guiGraphics, this.presetValueBox, slide);
        }

        // The preview reflects unsaved edits on every frame. It is built from the live box text
        // and the shared colour and flags, not from stored data.
        this.drawPreview(guiGraphics, layout, slide, this.currentTab == Tab.PREFIXES ?
                new PrefixStyleData(this.prefixValueBox.m_94155_(), this.selectedColor, this.bold, this.italic) :
                new PrefixStyleData(this.presetValueBox.m_94155_(), this.selectedColor, this.bold, this.italic));
    }

    /**
     * A 40 px plate with a 2 px gold frame, brighter on top, and the "Apercu" caption 12 px above
     * it.
     */
    private void drawPreview(GuiGraphics guiGraphics, Layout layout, int slide, PrefixStyleData style) {
        int x = layout.mainX + 16;
        int y = layout.previewY + slide;
        int width = layout.mainWidth - 32;
        int height = 40;
        guiGraphics.m_280056_(this.f_96547_, "Apercu", x, y - 12, TEXT_MAIN, false);
        guiGraphics.m_280509_(x, y, x + width, y + height, PREVIEW_PLATE);
        guiGraphics.m_280509_(x, y, x + width, y + 2, PREVIEW_GOLD_BRIGHT);
        guiGraphics.m_280509_(x, y + height - 2, x + width, y + height, PREVIEW_GOLD);
        guiGraphics.m_280509_(x, y, x + 2, y + height, PREVIEW_GOLD);
        guiGraphics.m_280509_(x + width - 2, y, x + width, y + height, PREVIEW_GOLD);
        // Falls back to the literal name "Joueur" when no player is selected, for example on an
        // empty player list.
        guiGraphics.m_280614_(this.f_96547_, this.buildPreview(this.selectedPlayer() == null ? "Joueur" : this.selectedPlayer().name(), style), x + 14, y + 15, TEXT_MAIN, false);
    }

    /**
     * Three nested rectangles drawn behind the box: a shade 4 px out, a metal rim 2 px out, and
     * the fill exactly under the box.
     */
    private void drawInsetInput(GuiGraphics guiGraphics, EditBox box, int slide) {
        int x = box.m_252754_();
        int y = box.m_252907_() + slide;
        guiGraphics.m_280509_(x - 4, y - 4, x + box.m_5711_() + 4, y + box.m_93694_() + 4, INPUT_SHADE);
        guiGraphics.m_280509_(x - 2, y - 2, x + box.m_5711_() + 2, y + box.m_93694_() + 2, BORDER_METAL);
        guiGraphics.m_280509_(x, y, x + box.m_5711_(), y + box.m_93694_(), INPUT_FILL);
    }

    /**
     * Shows the active colour as a swatch bar between 14 and 16 px insets, followed by a caption.
     */
    private void drawPaletteLabels(GuiGraphics guiGraphics, Layout layout, int slide) {
        guiGraphics.m_280137_(this.f_96547_, "Couleurs", layout.paletteX + layout.paletteWidth / 2, layout.paletteY + 18 + slide, TEXT_SOFT);
        guiGraphics.m_280056_(this.f_96547_, "Active", layout.paletteX + 14, layout.paletteY + 146 + slide, TEXT_SOFT, false);
        guiGraphics.m_280509_(layout.paletteX + 14, layout.paletteY + 158 + slide, layout.paletteX + layout.paletteWidth - 14, layout.paletteY + 176 + slide, BORDER_METAL);
        guiGraphics.m_280509_(layout.paletteX + 16, layout.paletteY + 160 + slide, layout.paletteX + layout.paletteWidth - 16, layout.paletteY + 174 + slide, this.selectedColor.displayColor());
        // Caption format is the upper-cased colour code, a dash, then the French name from
        // colorLabel.
        String label = Character.toString(Character.toUpperCase(this.selectedColor.code())) + " - " + this.colorLabel(this.selectedColor);
        guiGraphics.m_280137_(this.f_96547_, label, layout.paletteX + layout.paletteWidth / 2, layout.paletteY + 180 + slide, TEXT_MAIN);
    }

    /**
     * The logo is 30 px in compact layouts and 38 px otherwise, anchored 12 px from the frame's
     * right and 8 px from its bottom.
     */
    private void drawLogo(GuiGraphics guiGraphics, Layout layout, int slide) {
        int size = layout.compact ? 30 : 38;
        int x = layout.frameRight() - size - 12;
        int y = layout.frameBottom() - size - 8 + slide;
        guiGraphics.m_280163_(LOGO_TEXTURE, x, y, 0.0F, 0.0F, size, size, size, size);
    }

    /**
     * A blank value renders a gray "[No prefix]" placeholder. Otherwise the value is styled with
     * toChatStyle. The player name follows after a space, always in white, so only the prefix
     * takes the chosen style.
     */
    private Component buildPreview(String playerName, PrefixStyleData style) {
        Component prefix = style.value().isBlank()
                ? Component.m_237113_("[No prefix]").m_130940_(ChatFormatting.GRAY)
                : Component.m_237113_(style.value()).m_6270_(style.toChatStyle());
        return Component.m_237119_().m_7220_(prefix).m_7220_(Component.m_237113_(" " + playerName).m_130940_(ChatFormatting.WHITE));
    }

    /**
     * A switch expression without a default must cover every PrefixPaletteColor constant, so
     * adding a colour requires a label here.
     */
    private String colorLabel(PrefixPaletteColor color) {
        return switch (color) {
            case BLACK -> "Noir";
            case DARK_BLUE -> "Bleu fonce";
            case DARK_GREEN -> "Vert fonce";
            case DARK_AQUA -> "Cyan fonce";
            case DARK_RED -> "Rouge fonce";
            case DARK_PURPLE -> "Violet";
            case GOLD -> "Or";
            case GRAY -> "Gris";
            case DARK_GRAY -> "Gris fonce";
            case BLUE -> "Bleu";
            case GREEN -> "Vert";
            case AQUA -> "Cyan";
            case RED -> "Rouge";
            case LIGHT_PURPLE -> "Rose";
            case YELLOW -> "Jaune";
            case WHITE -> "Blanc";
        };
    }

    /**
     * Uses the default skin for the player's UUID when f_96541_ or its m_91403_ is null, or when
     * no PlayerInfo is found for that id.
     */
    private ResourceLocation playerSkin(PlayerSummary player) {
        if (this.f_96541_ == null || this.f_96541_.m_91403_() == null) {
            return DefaultPlayerSkin.m_118627_(player.id());
        }
        PlayerInfo info = this.f_96541_.m_91403_().m_104949_(player.id());
        return info != null ? info.m_105337_() : DefaultPlayerSkin.m_118627_(player.id());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Example at 960 × 540: margin max(8, 28) = 28, frameY max(10, 20) = 20, frame 904 × 502,
     * inner 884 × 466, so not compact. Main width is then 884 - 210 - 154 - 20 = 500.
     */
    private Layout buildLayout() {
        int frameMargin = Math.max(8, this.f_96543_ / 34);
        int frameX = frameMargin;
        int frameY = Math.max(10, this.f_96544_ / 26);
        int frameWidth = this.f_96543_ - frameMargin * 2;
        int frameHeight = this.f_96544_ - frameY - Math.max(8, this.f_96544_ / 30);
        int innerX = frameX + 10;
        int innerY = frameY + 28;
        int innerWidth = frameWidth - 20;
        int innerHeight = frameHeight - 36;
        // At 854 × 480, the margin is 25 and the inner width is 784, which is under 800, so the
        // narrower 190 and 146 px side panels are used.
        boolean compact = innerWidth < 800 || innerHeight < 360;

        int gap = 10;
        int leftWidth = compact ? 190 : 210;
        int paletteWidth = compact ? 146 : 154;
        // Main panel takes whatever width the side panels and two 10 px gaps leave, so it shrinks
        // with the screen.
        int mainWidth = innerWidth - leftWidth - paletteWidth - gap * 2;
        int leftX = innerX;
        int leftY = innerY;
        int leftHeight = innerHeight;
        int mainX = leftX + leftWidth + gap;
        int mainY = innerY;
        int mainHeight = innerHeight;
        int paletteX = mainX + mainWidth + gap;
        int paletteY = innerY;
        int paletteHeight = 198;

        // On Banque the preview moves down to 146, below the second box at mainY + 98. The player
        // search and grid rows follow the preview at +60 and +88.
        int previewY = mainY + (this.currentTab == Tab.PREFIXES ? 86 : 146);
        int playerSearchY = previewY + 60;
        int playerGridY = playerSearchY + 28;
        // Action buttons sit 28 px above the panel's bottom edge, independent of the preview and
        // grid rows.
        int actionsY = mainY + mainHeight - 28;
        // Tabs start 12 px above the frame top, so they overhang it.
        int tabY = frameY - 12;

        return new Layout(frameX, frameY, frameWidth, frameHeight, tabY, compact, leftX, leftY, leftWidth, leftHeight, mainX, mainY, mainWidth, mainHeight, paletteX, paletteY, paletteWidth, paletteHeight, previewY, playerSearchY, playerGridY, actionsY);
    }

    /**
     * Read by m_7856_, buildLayout and drawMainPanel to pick widgets, offsets and labels.
     */
    private enum Tab {
        PREFIXES,
        PRESETS
    }

    /**
     * Absolute pixel positions for one screen size and tab. It is recomputed by buildLayout on
     * every build and every frame rather than stored.
     */
    private record Layout(
            int frameX,
            int frameY,
            int frameWidth,
            int frameHeight,
            int tabY,
            boolean compact,
            int leftX,
            int leftY,
            int leftWidth,
            int leftHeight,
            int mainX,
            int mainY,
            int mainWidth,
            int mainHeight,
            int paletteX,
            int paletteY,
            int paletteWidth,
            int paletteHeight,
            int previewY,
            int playerSearchY,
            int playerGridY,
            int actionsY
    ) {
        /**
         * Right and bottom edges derived from origin plus size, as used for drawing and for
         * anchoring the logo and right-aligned buttons.
         */
        int frameRight() {
            return this.frameX + this.frameWidth;
        }

        int frameBottom() {
            return this.frameY + this.frameHeight;
        }

        int mainRight() {
            return this.mainX + this.mainWidth;
        }
    }

    /**
     * Tab button whose look depends on a flag fixed at construction. It reflects the tab chosen at
     * the last rebuild.
     */
    private static class BookmarkTab extends Button {
        private final boolean active;

        protected BookmarkTab(int x, int y, int width, int height, Component message, boolean active, Button.OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
            this.active = active;
        }

        /**
         * Draws a filled block above a 6 px bottom strip. The strip's left half uses the tab's
         * fill and its right half is always TAB_IDLE, under a 2 px dark top edge and a centred
         * label.
         */
        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int fill = this.active ? TAB_ACTIVE : TAB_IDLE;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_ - 6, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 6, this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + this.f_93619_ - 6, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, TAB_IDLE);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 2, BORDER_DARK);
            guiGraphics.m_280653_(font(), this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 7, TEXT_MAIN);
        }
    }

    /**
     * Action button with three fills, chosen from f_93623_ and m_198029_. When f_93623_ is false,
     * the label switches to TEXT_DIM.
     */
    private static class OakButton extends Button {
        protected OakButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int fill = this.f_93623_ ? (this.m_198029_() ? 0xB65A3B2A : 0xA5493225) : 0x6A2D2421;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 2, BORDER_METAL);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 2, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, BORDER_DARK);
            guiGraphics.m_280653_(font(), this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, this.f_93623_ ? TEXT_MAIN : TEXT_DIM);
        }
    }

    /**
     * Preset list row that is highlighted while its StateSupplier returns true. The supplier is
     * re-evaluated every frame, so the highlight tracks the selection without a rebuild.
     */
    private static class ListEntryButton extends Button {
        private final Runnable onClick;
        private final StateSupplier selected;

        protected ListEntryButton(int x, int y, int width, int height, Component message, Runnable onClick, StateSupplier selected) {
            // The same Runnable is given as OnPress and also run by the m_5691_ override.
            super(x, y, width, height, message, button -> onClick.run(), f_252438_);
            this.onClick = onClick;
            this.selected = selected;
        }

        @Override
        public void m_5691_() {
            this.onClick.run();
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int fill = this.selected.get() ? 0x995A3B2A : 0x66333A43;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, BORDER_METAL);
            guiGraphics.m_280614_(font(), this.m_6035_(), this.m_252754_() + 6, this.m_252907_() + 5, TEXT_MAIN, false);
        }
    }

    /**
     * Inner, non-static class because drawing needs the enclosing screen's playerSkin lookup.
     */
    private class PlayerTileButton extends Button {
        private final PlayerSummary player;
        private final Runnable onClick;
        private final StateSupplier selected;

        protected PlayerTileButton(int x, int y, int width, int height, PlayerSummary player, Runnable onClick, StateSupplier selected) {
            super(x, y, width, height, Component.m_237113_(player.name()), button -> onClick.run(), f_252438_);
            this.player = player;
            this.onClick = onClick;
            this.selected = selected;
        }

        @Override
        public void m_5691_() {
            this.onClick.run();
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int fill = this.selected.get() ? 0x9F5A3B2A : 0x6A2D3139;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, BORDER_METAL);
            PlayerFaceRenderer.m_280354_(guiGraphics, PrefixManagerScreen.this.playerSkin(this.player), this.m_252754_() + 4, this.m_252907_() + 4, 16);
            // Names longer than 10 characters are cut to their first 10. The name is centred 8 px
            // right of the tile's middle to clear the 16 px face drawn at x + 4.
            String name = this.player.name().length() > 10 ? this.player.name().substring(0, 10) : this.player.name();
            guiGraphics.m_280137_(font(), name, this.m_252754_() + this.f_93618_ / 2 + 8, this.m_252907_() + 8, TEXT_MAIN);
        }
    }

    /**
     * Toggle whose highlight comes from enabledState at draw time. The click runs toggle, which
     * flips bold or italic in the screen.
     */
    private static class StyleToggleButton extends Button {
        private final Runnable toggle;
        private final StateSupplier enabledState;

        protected StyleToggleButton(int x, int y, int width, int height, String label, Runnable toggle, StateSupplier enabledState) {
            super(x, y, width, height, Component.m_237113_(label), button -> toggle.run(), f_252438_);
            this.toggle = toggle;
            this.enabledState = enabledState;
        }

        @Override
        public void m_5691_() {
            this.toggle.run();
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int fill = this.enabledState.get() ? 0xD78A6534 : 0x7C2D3139;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, BORDER_METAL);
            // Only a label of exactly "B" gets m_131136_. Any other label is drawn as "I" with
            // m_131155_, so only the two labels passed by buildPalette render correctly.
            Component styled = this.m_6035_().getString().equals("B")
                    ? Component.m_237113_("B").m_130938_(style -> style.m_131136_(true))
                    : Component.m_237113_("I").m_130938_(style -> style.m_131155_(true));
            guiGraphics.m_280653_(font(), styled, this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 5, TEXT_MAIN);
        }
    }

    /**
     * Colour swatch drawn as a dark tile with a 2 px outer border, white when selected and metal
     * otherwise, a light top strip, a dark bottom strip and the colour code letter in the colour
     * itself.
     */
    private static class ColorSwatchButton extends Button {
        private final PrefixPaletteColor color;
        private final Runnable onClick;
        private final StateSupplier selected;

        protected ColorSwatchButton(int x, int y, int width, int height, PrefixPaletteColor color, Runnable onClick, StateSupplier selected) {
            super(x, y, width, height, Component.m_237119_(), button -> onClick.run(), f_252438_);
            this.color = color;
            this.onClick = onClick;
            this.selected = selected;
        }

        @Override
        public void m_5691_() {
            this.onClick.run();
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int border = this.selected.get() ? 0xFFFFFFFF : BORDER_METAL;
            guiGraphics.m_280509_(this.m_252754_() - 2, this.m_252907_() - 2, this.m_252754_() + this.f_93618_ + 2, this.m_252907_() + this.f_93619_ + 2, border);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0xFF252932);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 2, 0x55FFFFFF);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 2, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0x66000000);
            guiGraphics.m_280137_(font(), Character.toString(Character.toUpperCase(this.color.code())), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 8, this.color.displayColor());
        }
    }

    /**
     * Boolean callback for the selected or enabled state of custom buttons. It is called on each
     * draw, so button looks follow screen fields that change after the button was created.
     */
    private interface StateSupplier {
        boolean get();
    }

    /**
     * Static nested buttons cannot reach the screen's f_96547_, so they fetch a font through the
     * Minecraft class on each draw.
     */
    private static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }
}
