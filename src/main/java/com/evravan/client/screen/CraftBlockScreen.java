/*
 * Client screen for editing which crafting items are blocked for each role. It starts from a state
 * packet's roles, item summaries and role-to-item block sets, lets the user pick roles and one
 * item, and sends block or unblock requests to the server. It also updates its own copy, so the
 * display changes at once. m_7856_ rebuilds all widgets, and the sort and filter toggles call it
 * again to add or drop their dropdown buttons. refreshItemList recomputes the item list from the
 * search text, sort mode, view mode and selected roles, while rows and the selection panel read
 * selectedRoles and selectedItemId each time they draw.
 */
package com.evravan.client.screen;

import com.evravan.data.CraftItemSummary;
import com.evravan.network.NetworkHandler;
import com.evravan.network.packet.CraftBlockStatePacket;
import com.evravan.network.packet.UpdateCraftBlocksPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * State lives in plain fields shared with the nested list entries, which are inner classes, so
 * their draw and click code reads and changes selectedRoles and selectedItemId directly.
 */
public class CraftBlockScreen extends Screen {

    /**
     * Colour values shared by the frame, panel, input and button drawing helpers; the TEXT ones
     * are passed as font colours.
     */
    private static final int SCREEN_OVERLAY = 0x17000000;
    private static final int FRAME_OUTER = 0x88121419;
    private static final int FRAME_INNER = 0x8A1E232B;
    private static final int PANEL_FILL = 0x7A303844;
    private static final int PANEL_FILL_INNER = 0x6C272F39;
    private static final int BORDER_DARK = 0xE0120F0C;
    private static final int BORDER_METAL = 0xD0312C27;
    private static final int INPUT_FILL = 0xC220252C;
    private static final int INPUT_SHADE = 0x8A090A0D;
    private static final int TEXT_MAIN = 0xFFF2F2F2;
    private static final int TEXT_SOFT = 0xFFCFCFD3;
    private static final int TEXT_DIM = 0xFFAAAAB0;

    /**
     * Chosen from the Tri dropdown; BY_MOD makes filteredItems sort by mod id first.
     */
    private enum SortMode {
        ALPHABETICAL, BY_MOD
    }

    /**
     * Chosen from the Filtre dropdown; label is the text shown after "Filtre : " in the render
     * method, and matchesViewMode applies each mode per item.
     */
    private enum ViewMode {
        ALL("Tous"),
        BLOCKED_ONLY("Bloques"),
        UNBLOCKED_ONLY("Libres"),
        BY_ROLE("Par role");

        private final String label;

        ViewMode(String label) {
            this.label = label;
        }
    }

    /**
     * Role names are sorted case-insensitively in the constructor, and the role list shows them in
     * this order.
     */
    private final List<String> roles;
    /**
     * Every item the packet sent, in packet order; filteredItems only reads it and builds a new
     * list on each refresh.
     */
    private final List<CraftItemSummary> allItems;
    /**
     * Local copy of role to blocked item ids, kept in step with what updateBlockState sends;
     * lookups treat an absent role as having an empty set.
     */
    private final Map<String, Set<String>> blockedCrafts;
    /**
     * Roles the user has toggled on, in the order they were toggled; the selection panel joins
     * them in that order, and block updates apply to all of them.
     */
    private final Set<String> selectedRoles = new LinkedHashSet<>();

    /**
     * Blank means no item is selected; updateBlockState then returns early and selectedItem finds
     * no match.
     */
    private String selectedItemId = "";

    private EditBox searchBox;
    private RoleList roleList;
    private ItemList itemList;

    /**
     * At most one dropdown is open at a time: each toggle closes the other menu, and each mode
     * choice closes its own.
     */
    private boolean sortMenuOpen;
    private boolean filterMenuOpen;
    private SortMode sortMode = SortMode.ALPHABETICAL;
    private ViewMode viewMode = ViewMode.ALL;

    /**
     * Copies the packet's collections: roles are sorted case-insensitively, and each blocked set
     * goes into a new LinkedHashSet so updateBlockState can change it. The first sorted role and
     * the first item in packet order start selected, so Bloquer works at once when both lists are
     * non-empty.
     */
    public CraftBlockScreen(CraftBlockStatePacket state) {
        super(Component.m_237113_("HarModoMod - CraftBlock"));
        this.roles = new ArrayList<>(state.roles());
        this.roles.sort(String.CASE_INSENSITIVE_ORDER);

        this.allItems = new ArrayList<>(state.items());
        this.blockedCrafts = new LinkedHashMap<>();
        state.blockedCrafts().forEach((role, itemIds) -> this.blockedCrafts.put(role, new LinkedHashSet<>(itemIds)));

        if (!roles.isEmpty()) {
            selectedRoles.add(roles.get(0));
        }
        if (!allItems.isEmpty()) {
            selectedItemId = allItems.get(0).itemId();
        }
    }

    @Override
    protected void m_7856_() {
        // Reads the text of the previous search box before the rebuild so the new box starts with
        // the same search; on the first call there is no box yet and the search is empty.
        String search = searchBox != null ? searchBox.m_94155_() : "";
        this.m_169413_();

        // Positions are recomputed on every rebuild from the current screen size.
        Layout layout = this.buildLayout();

        this.searchBox = new EditBox(this.f_96547_, layout.centerX + 16, layout.frameY + 60, layout.centerWidth - 32, 18, Component.m_237119_());
        this.searchBox.m_94182_(false);
        this.searchBox.m_94202_(TEXT_MAIN);
        this.searchBox.m_94205_(TEXT_MAIN);
        // The responder is attached only after the text is set, so restoring the text does not run
        // refreshItemList before the lists are rebuilt later in this method.
        this.searchBox.m_94144_(search);
        // Each edit of the search text refilters the item list without a rebuild.
        this.searchBox.m_94151_(value -> this.refreshItemList());
        this.m_142416_(this.searchBox);

        // Toggling a menu rebuilds all widgets, since the dropdown buttons exist only while their
        // menu flag is set.
        this.m_142416_(new OakButton(layout.centerRight() - 96, layout.frameY + 86, 80, 20, Component.m_237113_("Tri"), button -> {
            this.sortMenuOpen = !this.sortMenuOpen;
            this.filterMenuOpen = false;
            this.m_7856_();
        }));
        // The open sort menu lies over Filtre, which is added first and would take its clicks, so
        // Filtre is inactive while that menu is open.
        this.m_142416_(new OakButton(layout.centerRight() - 96, layout.frameY + 110, 80, 20, Component.m_237113_("Filtre"), button -> {
            this.filterMenuOpen = !this.filterMenuOpen;
            this.sortMenuOpen = false;
            this.m_7856_();
        })).f_93623_ = !this.sortMenuOpen;

        this.addDropdownButtons(layout);

        // Both lists are recreated empty on every rebuild and filled just below; the role list
        // spans the left column and the item list sits in the centre column under the search and
        // sort controls.
        this.roleList = this.m_142416_(new RoleList(this.f_96541_, layout.leftWidth - 20, layout.frameHeight - 88, layout.frameY + 44, layout.frameBottom() - 24, 22, layout.leftX + 10));
        this.itemList = this.m_142416_(new ItemList(this.f_96541_, layout.centerWidth - 20, layout.frameHeight - 164, layout.frameY + 144, layout.frameBottom() - 24, 22, layout.centerX + 10));

        // These calls must come after the lists are created, because both refresh methods return
        // early while their list field is null.
        this.refreshRoleList();
        this.refreshItemList();

        // Block and unblock act on whatever selectedRoles and selectedItemId hold at the time of
        // the click.
        this.m_142416_(new OakButton(layout.rightX + 16, layout.frameBottom() - 94, layout.rightWidth - 32, 20, Component.m_237113_("Bloquer"), button -> updateBlockState(true)));
        this.m_142416_(new OakButton(layout.rightX + 16, layout.frameBottom() - 68, layout.rightWidth - 32, 20, Component.m_237113_("Debloquer"), button -> updateBlockState(false)));
        this.m_142416_(new OakButton(layout.frameRight() - 84, layout.frameBottom() - 28, 68, 20, Component.m_237113_("Fermer"), button -> this.m_7379_()));

        this.m_264313_(this.searchBox);
    }

    /**
     * Adds buttons only for the open menu, stacked 20 pixels apart. Choosing one goes through
     * setSortMode or setViewMode, which close the menu and rebuild.
     */
    private void addDropdownButtons(Layout layout) {
        if (sortMenuOpen) {
            int x = layout.centerRight() - 180;
            int y = layout.frameY + 110;
            this.m_142416_(new DropdownButton(x, y, 148, 18, Component.m_237113_("Alphabetique"), button -> setSortMode(SortMode.ALPHABETICAL)));
            this.m_142416_(new DropdownButton(x, y + 20, 148, 18, Component.m_237113_("Par mod"), button -> setSortMode(SortMode.BY_MOD)));
        }

        if (filterMenuOpen) {
            int x = layout.centerRight() - 180;
            int y = layout.frameY + 134;
            this.m_142416_(new DropdownButton(x, y, 148, 18, Component.m_237113_("Tous"), button -> setViewMode(ViewMode.ALL)));
            this.m_142416_(new DropdownButton(x, y + 20, 148, 18, Component.m_237113_("Bloques"), button -> setViewMode(ViewMode.BLOCKED_ONLY)));
            this.m_142416_(new DropdownButton(x, y + 40, 148, 18, Component.m_237113_("Libres"), button -> setViewMode(ViewMode.UNBLOCKED_ONLY)));
            this.m_142416_(new DropdownButton(x, y + 60, 148, 18, Component.m_237113_("Par role"), button -> setViewMode(ViewMode.BY_ROLE)));
        }
    }

    /**
     * Closing the menu before the rebuild removes its dropdown buttons; the new mode reaches the
     * item list through the refreshItemList call in that rebuild.
     */
    private void setSortMode(SortMode mode) {
        this.sortMode = mode;
        this.sortMenuOpen = false;
        this.m_7856_();
    }

    /**
     * Same pattern as setSortMode, for the view filter.
     */
    private void setViewMode(ViewMode mode) {
        this.viewMode = mode;
        this.filterMenuOpen = false;
        this.m_7856_();
    }

    /**
     * Returns while the list is not built yet; otherwise replaces every row with one entry per
     * role, in sorted order.
     */
    private void refreshRoleList() {
        if (roleList == null) {
            return;
        }
        roleList.setEntries(roles.stream().map(RoleEntry::new).toList());
    }

    /**
     * Keeps the selected item if it is still visible, otherwise moves the selection to the first
     * visible item or to none. For example, with items "Iron Ingot" and "Gold Ingot" and the
     * search "iron", a selected Gold Ingot is replaced by Iron Ingot; with the search "xyz" the
     * selection becomes blank and Bloquer does nothing.
     */
    private void refreshItemList() {
        if (itemList == null) {
            return;
        }

        List<CraftItemSummary> filtered = filteredItems();
        if (filtered.stream().noneMatch(item -> item.itemId().equals(selectedItemId))) {
            selectedItemId = filtered.isEmpty() ? "" : filtered.get(0).itemId();
        }
        itemList.setEntries(filtered.stream().map(ItemEntry::new).toList());
    }

    /**
     * Builds a new sorted list from allItems in three steps: text match, view-mode match, then
     * sort.
     */
    private List<CraftItemSummary> filteredItems() {
        String filter = searchBox == null ? "" : searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        // A leading "@" restricts the search to the mod id
        boolean modQuery = filter.startsWith("@");
        String normalizedFilter = modQuery ? filter.substring(1) : filter;

        Comparator<CraftItemSummary> comparator;
        // A mod query sorts by mod even when the sort mode is alphabetical; ties fall back to
        // display name and then item id, so items with equal names still get a fixed order.
        if (modQuery || sortMode == SortMode.BY_MOD) {
            comparator = Comparator.comparing(CraftItemSummary::modId, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(CraftItemSummary::displayName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(CraftItemSummary::itemId, String.CASE_INSENSITIVE_ORDER);
        } else {
            comparator = Comparator.comparing(CraftItemSummary::displayName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(CraftItemSummary::itemId, String.CASE_INSENSITIVE_ORDER);
        }

        // Without "@", the text may appear in the display name, item id or mod id. With "@mek",
        // only items whose mod id contains "mek" pass; a bare "@" leaves the filter empty, so
        // every item passes but the mod sort still applies.
        return allItems.stream()
                .filter(item -> normalizedFilter.isEmpty()
                        || (modQuery
                        ? item.modId().toLowerCase(Locale.ROOT).contains(normalizedFilter)
                        : item.displayName().toLowerCase(Locale.ROOT).contains(normalizedFilter)
                        || item.itemId().toLowerCase(Locale.ROOT).contains(normalizedFilter)
                        || item.modId().toLowerCase(Locale.ROOT).contains(normalizedFilter)))
                .filter(this::matchesViewMode)
                .sorted(comparator)
                .toList();
    }

    /**
     * With no selected roles, nothing can count as blocked, so BLOCKED_ONLY shows nothing and
     * UNBLOCKED_ONLY shows everything. BY_ROLE shows every item in that case and otherwise matches
     * BLOCKED_ONLY.
     */
    private boolean matchesViewMode(CraftItemSummary item) {
        return switch (viewMode) {
            case ALL -> true;
            case BLOCKED_ONLY -> isBlockedForAnySelectedRole(item.itemId());
            case UNBLOCKED_ONLY -> !isBlockedForAnySelectedRole(item.itemId());
            case BY_ROLE -> selectedRoles.isEmpty() || isBlockedForAnySelectedRole(item.itemId());
        };
    }

    /**
     * True when at least one selected role lists the item; false for an empty selection.
     */
    private boolean isBlockedForAnySelectedRole(String itemId) {
        for (String role : selectedRoles) {
            if (blockedCrafts.getOrDefault(role, Set.of()).contains(itemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both a selected item and at least one role. The roles are copied before sending so
     * later toggles cannot change the set handed to the packet. The local map is then updated the
     * same way, so rows and labels show the new state without waiting for the server.
     */
    private void updateBlockState(boolean blocked) {
        if (selectedItemId.isBlank() || selectedRoles.isEmpty()) {
            return;
        }

        Set<String> rolesToUpdate = new LinkedHashSet<>(selectedRoles);
        NetworkHandler.CHANNEL.sendToServer(new UpdateCraftBlocksPacket(rolesToUpdate, selectedItemId, blocked));

        for (String role : rolesToUpdate) {
            // computeIfAbsent also runs on unblock, creating an empty set that the branch below
            // removes again, so an unblock leaves no empty set behind for that role.
            Set<String> items = blockedCrafts.computeIfAbsent(role, key -> new LinkedHashSet<>());
            if (blocked) {
                items.add(selectedItemId);
            } else {
                items.remove(selectedItemId);
                if (items.isEmpty()) {
                    blockedCrafts.remove(role);
                }
            }
        }
        // Refreshes the list so the BLOCKED_ONLY, UNBLOCKED_ONLY and BY_ROLE views drop or gain
        // the item right away.
        refreshItemList();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Layout layout = this.buildLayout();

        this.m_280273_(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, SCREEN_OVERLAY);

        this.drawFrame(guiGraphics, layout);
        this.drawPanel(guiGraphics, layout.leftX, layout.panelY, layout.leftWidth, layout.panelHeight, "Roles");
        this.drawPanel(guiGraphics, layout.centerX, layout.panelY, layout.centerWidth, layout.panelHeight, "Items de craft");
        this.drawPanel(guiGraphics, layout.rightX, layout.panelY, layout.rightWidth, layout.panelHeight, "Selection");

        guiGraphics.m_280056_(this.f_96547_, "Recherche item", layout.centerX + 16, layout.frameY + 36, TEXT_SOFT, false);
        this.drawInsetInput(guiGraphics, searchBox);
        // These labels show the current modes on the rows of the Tri and Filtre buttons, 6 pixels
        // below each button's top.
        guiGraphics.m_280056_(this.f_96547_, "Tri : " + (sortMode == SortMode.ALPHABETICAL ? "Alphabetique" : "Par mod"), layout.centerX + 16, layout.frameY + 92, TEXT_SOFT, false);
        guiGraphics.m_280056_(this.f_96547_, "Filtre : " + viewMode.label, layout.centerX + 16, layout.frameY + 116, TEXT_SOFT, false);

        // Backdrop for the dropdown rows, starting a few pixels up and left of them; it is filled
        // before the superclass call.
        if (sortMenuOpen) {
            int x = layout.centerRight() - 184;
            int y = layout.frameY + 108;
            guiGraphics.m_280509_(x - 4, y - 4, x + 152, y + 44, 0xD11C2027);
            this.drawForgedBorder(guiGraphics, x - 4, y - 4, 152, 44);
        }

        if (filterMenuOpen) {
            int x = layout.centerRight() - 184;
            int y = layout.frameY + 132;
            guiGraphics.m_280509_(x - 4, y - 4, x + 152, y + 84, 0xD11C2027);
            this.drawForgedBorder(guiGraphics, x - 4, y - 4, 152, 84);
        }

        this.drawSelectionPanel(guiGraphics, layout);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Fills the right column top-down: the selected roles, then the selected item's icon, name, id
     * and mod, then a status counted over the selected roles. For example, with roles A and B
     * selected and the item blocked only for B, blockedCount is 1 and the line reads "Bloque pour
     * 1 role(s)".
     */
    private void drawSelectionPanel(GuiGraphics guiGraphics, Layout layout) {
        CraftItemSummary item = selectedItem();
        int x = layout.rightX + 16;
        int y = layout.frameY + 44;

        guiGraphics.m_280056_(this.f_96547_, "Roles choisis", x, y, TEXT_SOFT, false);
        guiGraphics.m_280056_(this.f_96547_, selectedRoles.isEmpty() ? "Aucun role" : String.join(", ", selectedRoles), x, y + 14, TEXT_MAIN, false);

        guiGraphics.m_280056_(this.f_96547_, "Item selectionne", x, y + 44, TEXT_SOFT, false);
        // With no item selected, only the placeholder is drawn and the rest of the panel stays
        // empty.
        if (item == null) {
            guiGraphics.m_280056_(this.f_96547_, "Aucun item", x, y + 58, TEXT_DIM, false);
            return;
        }

        Item minecraftItem = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(item.itemId()));
        // An id with no registered item gets no icon, but its text lines still appear.
        if (minecraftItem != null) {
            guiGraphics.m_280480_(minecraftItem.m_7968_(), x, y + 58);
        }
        guiGraphics.m_280056_(this.f_96547_, item.displayName(), x + 22, y + 60, TEXT_MAIN, false);
        guiGraphics.m_280056_(this.f_96547_, item.itemId(), x, y + 84, TEXT_DIM, false);
        guiGraphics.m_280056_(this.f_96547_, "Mod : " + item.modId(), x, y + 98, TEXT_SOFT, false);

        int blockedCount = 0;
        for (String role : selectedRoles) {
            if (blockedCrafts.getOrDefault(role, Set.of()).contains(item.itemId())) {
                blockedCount++;
            }
        }
        guiGraphics.m_280056_(this.f_96547_,
                blockedCount > 0 ? "Bloque pour " + blockedCount + " role(s)" : "Libre pour les roles choisis",
                x, y + 126, blockedCount > 0 ? 0xFFFF8A8A : 0xFF83E08A, false);
    }

    /**
     * Searches allItems rather than the filtered list, and returns null when no item has that id.
     */
    private CraftItemSummary selectedItem() {
        return allItems.stream().filter(item -> item.itemId().equals(selectedItemId)).findFirst().orElse(null);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * The side columns are a fixed 200 and 250 pixels; the centre column takes the rest of the
     * frame width less four gaps. For an 854 by 480 screen: margin max(8, 26) = 26, frameY max(10,
     * 20) = 20, frameWidth 802, frameHeight 480 - 20 - 16 = 444, centerWidth 802 - 200 - 250 - 48
     * = 304, leftX 36, centerX 248, rightX 564.
     */
    private Layout buildLayout() {
        int frameMargin = Math.max(8, this.f_96543_ / 32);
        int frameX = frameMargin;
        int frameY = Math.max(10, this.f_96544_ / 24);
        int frameWidth = this.f_96543_ - frameMargin * 2;
        int frameHeight = this.f_96544_ - frameY - Math.max(8, this.f_96544_ / 30);
        int gap = 12;
        int leftWidth = 200;
        int rightWidth = 250;
        int centerWidth = frameWidth - leftWidth - rightWidth - gap * 4;
        int leftX = frameX + 10;
        int centerX = leftX + leftWidth + gap;
        int rightX = centerX + centerWidth + gap;
        return new Layout(frameX, frameY, frameWidth, frameHeight, frameY + 18, frameHeight - 28, leftX, leftWidth, centerX, centerWidth, rightX, rightWidth);
    }

    /**
     * Outer fill, then a second fill inset by 3, then the border on the outer edge.
     */
    private void drawFrame(GuiGraphics guiGraphics, Layout layout) {
        guiGraphics.m_280509_(layout.frameX, layout.frameY, layout.frameRight(), layout.frameBottom(), FRAME_OUTER);
        guiGraphics.m_280509_(layout.frameX + 3, layout.frameY + 3, layout.frameRight() - 3, layout.frameBottom() - 3, FRAME_INNER);
        this.drawForgedBorder(guiGraphics, layout.frameX, layout.frameY, layout.frameWidth, layout.frameHeight);
    }

    /**
     * Two fills, the inner one inset by 2, then the border; the title sits 10 pixels in from the
     * panel's top left.
     */
    private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, String title) {
        guiGraphics.m_280509_(x, y, x + width, y + height, PANEL_FILL);
        guiGraphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, PANEL_FILL_INNER);
        this.drawForgedBorder(guiGraphics, x, y, width, height);
        guiGraphics.m_280056_(this.f_96547_, title, x + 10, y + 10, TEXT_MAIN, false);
    }

    /**
     * Three nested rectangles around the box's own bounds: 4 pixels outward, 2 pixels outward,
     * then flush with the box.
     */
    private void drawInsetInput(GuiGraphics guiGraphics, EditBox box) {
        int x = box.m_252754_();
        int y = box.m_252907_();
        guiGraphics.m_280509_(x - 4, y - 4, x + box.m_5711_() + 4, y + box.m_93694_() + 4, INPUT_SHADE);
        guiGraphics.m_280509_(x - 2, y - 2, x + box.m_5711_() + 2, y + box.m_93694_() + 2, BORDER_METAL);
        guiGraphics.m_280509_(x, y, x + box.m_5711_(), y + box.m_93694_(), INPUT_FILL);
    }

    /**
     * Draws four 3-pixel dark edges, then 6-pixel dashes every 12 pixels along the second row of
     * the top edge, each clipped at the right edge. For a width of 30, the dashes cover 0-6, 12-18
     * and 24-30.
     */
    private void drawForgedBorder(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.m_280509_(x, y, x + width, y + 3, BORDER_DARK);
        guiGraphics.m_280509_(x, y + height - 3, x + width, y + height, BORDER_DARK);
        guiGraphics.m_280509_(x, y, x + 3, y + height, BORDER_DARK);
        guiGraphics.m_280509_(x + width - 3, y, x + width, y + height, BORDER_DARK);
        for (int i = 0; i < width; i += 12) {
            guiGraphics.m_280509_(x + i, y + 1, Math.min(x + i + 6, x + width), y + 2, BORDER_METAL);
        }
    }

    /**
     * Rebuilt on each call to buildLayout; the helper methods give the right and bottom edges as
     * origin plus size.
     */
    private record Layout(
            int frameX,
            int frameY,
            int frameWidth,
            int frameHeight,
            int panelY,
            int panelHeight,
            int leftX,
            int leftWidth,
            int centerX,
            int centerWidth,
            int rightX,
            int rightWidth
    ) {
        int frameRight() {
            return frameX + frameWidth;
        }

        int frameBottom() {
            return frameY + frameHeight;
        }

        int centerRight() {
            return centerX + centerWidth;
        }
    }

    /**
     * Built with the same arguments and settings as ItemList; only the entry type differs, and the
     * screen fills it through setEntries.
     */
    private class RoleList extends ObjectSelectionList<RoleEntry> {
        protected RoleList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight, int x) {
            super(minecraft, width, height, y0, y1, itemHeight);
            this.m_93507_(x);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        public int m_5759_() {
            return this.f_93388_ - 12;
        }

        @Override
        protected int m_5756_() {
            return this.getRight() - 6;
        }

        /**
         * refreshRoleList calls this with a fresh entry list each time.
         */
        private void setEntries(List<RoleEntry> entries) {
            this.m_5988_(entries);
        }
    }

    /**
     * refreshItemList refills it through setEntries after search, mode, role and block changes.
     */
    private class ItemList extends ObjectSelectionList<ItemEntry> {
        protected ItemList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight, int x) {
            super(minecraft, width, height, y0, y1, itemHeight);
            this.m_93507_(x);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        public int m_5759_() {
            return this.f_93388_ - 12;
        }

        @Override
        protected int m_5756_() {
            return this.getRight() - 6;
        }

        private void setEntries(List<ItemEntry> entries) {
            this.m_5988_(entries);
        }
    }

    /**
     * Reads the shared selectedRoles set on every draw, so toggling a role needs no rebuild of the
     * role list.
     */
    private class RoleEntry extends ObjectSelectionList.Entry<RoleEntry> {
        private final String role;

        private RoleEntry(String role) {
            this.role = role;
        }

        @Override
        public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            boolean selected = selectedRoles.contains(role);
            guiGraphics.m_280509_(left, top, left + rowWidth, top + rowHeight - 2, selected ? 0x995A3B2A : 0x66333A43);
            guiGraphics.m_280509_(left, top, left + rowWidth, top + 1, BORDER_METAL);
            guiGraphics.m_280137_(font(), role, left + rowWidth / 2, top + 7, TEXT_MAIN);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (selectedRoles.contains(role)) {
                selectedRoles.remove(role);
            } else {
                selectedRoles.add(role);
            }
            refreshItemList();
            return true;
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(role);
        }
    }

    /**
     * Row for one item; its highlight and its Bloque or Libre label are worked out at draw time
     * from selectedItemId and the selected roles.
     */
    private class ItemEntry extends ObjectSelectionList.Entry<ItemEntry> {
        private final CraftItemSummary item;

        private ItemEntry(CraftItemSummary item) {
            this.item = item;
        }

        @Override
        public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            boolean selected = item.itemId().equals(selectedItemId);
            boolean blocked = isBlockedForAnySelectedRole(item.itemId());

            guiGraphics.m_280509_(left, top, left + rowWidth, top + rowHeight - 2, selected ? 0x995A3B2A : 0x66333A43);
            guiGraphics.m_280509_(left, top, left + rowWidth, top + 1, BORDER_METAL);

            Item mcItem = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(item.itemId()));
            if (mcItem != null) {
                guiGraphics.m_280480_(mcItem.m_7968_(), left + 4, top + 3);
            }

            // Names longer than 32 characters are cut to their first 32; this counts characters,
            // not pixels.
            String title = item.displayName().length() > 32 ? item.displayName().substring(0, 32) : item.displayName();
            guiGraphics.m_280056_(font(), title, left + 24, top + 3, TEXT_MAIN, false);
            guiGraphics.m_280056_(font(), item.modId(), left + 24, top + 12, TEXT_DIM, false);
            // The status text is placed 44 pixels in from the row's right end.
            guiGraphics.m_280056_(font(), blocked ? "Bloque" : "Libre", left + rowWidth - 44, top + 7,
                    blocked ? 0xFFFF8A8A : 0xFF83E08A, false);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            selectedItemId = item.itemId();
            return true;
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(item.displayName());
        }
    }

    /**
     * Button drawn with flat fills. When active, it picks between two fills by m_198029_; when
     * inactive, such as Filtre while the sort menu is open, it uses a dim fill and dim text.
     */
    private static class OakButton extends Button {
        protected OakButton(int x, int y, int width, int height, Component message, OnPress onPress) {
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
     * Flat, left-aligned menu row with a ">" marker at its right end; it has no separate inactive
     * look.
     */
    private static class DropdownButton extends Button {
        protected DropdownButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int fill = this.m_198029_() ? 0xC34B3428 : 0xA53A2E26;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + 1, BORDER_METAL);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 1, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, BORDER_DARK);
            guiGraphics.m_280614_(font(), this.m_6035_(), this.m_252754_() + 8, this.m_252907_() + 5, TEXT_MAIN, false);
            guiGraphics.m_280056_(font(), ">", this.m_252754_() + this.f_93618_ - 10, this.m_252907_() + 5, TEXT_SOFT, false);
        }
    }

    /**
     * Static so the static button classes, which have no screen instance, can reach the client
     * font; the entry classes use it too.
     */
    private static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }
}
