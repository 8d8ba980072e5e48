// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A list of rows between y0 and y1, itemHeight apart, centred on the list; not scrolled here. */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements Renderable, GuiEventListener {
    protected final Minecraft minecraft;
    public int f_93388_;
    protected final int height;
    protected final int y0;
    protected final int y1;
    protected final int itemHeight;
    private int x0;
    private int x1;
    /**
     * Both flags are stored but never read in this stub; Minecraft's list uses them to decide
     * whether to draw its background and its top and bottom edges.
     */
    private boolean renderBackground = true;
    private boolean renderTopAndBottom = true;
    private final List<E> entries = new ArrayList<>();
    private E selected;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.minecraft = minecraft;
        this.f_93388_ = width;
        this.height = height;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
        this.x1 = width;
    }

    public void m_93507_(int x) {
        this.x0 = x;
        this.x1 = x + f_93388_;
    }

    public void m_93488_(boolean renderBackground) {
        this.renderBackground = renderBackground;
    }

    public void m_93496_(boolean renderTopAndBottom) {
        this.renderTopAndBottom = renderTopAndBottom;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    public int getRight() {
        return x1;
    }

    protected void m_5988_(Collection<E> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
        selected = null;
    }

    /** The rows that fit between y0 and y1. */
    public List<E> visibleEntries() {
        // Only whole rows count: with y0 32, y1 100 and itemHeight 20, (100 - 32 - 4) / 20 gives 3
        // rows, while Minecraft's list also draws a row cut off at the edge.
        int fit = Math.max(0, (y1 - y0 - 4) / itemHeight);
        return entries.subList(0, Math.min(fit, entries.size()));
    }

    public int rowLeft() {
        return x0 + f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    public int rowTop(int index) {
        return y0 + 4 + index * itemHeight;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        List<E> visible = visibleEntries();
        for (int index = 0; index < visible.size(); index++) {
            int top = rowTop(index);
            boolean hovered = mouseX >= rowLeft() && mouseX < rowLeft() + m_5759_() && mouseY >= top && mouseY < top + itemHeight;
            visible.get(index).m_6311_(guiGraphics, index, top, rowLeft(), m_5759_(), itemHeight - 4, mouseX, mouseY, hovered, partialTick);
        }
    }

    /** A click on a row hands it to that entry, which becomes the selected one when it takes it. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (mouseX < rowLeft() || mouseX >= rowLeft() + m_5759_() || mouseY < y0 + 4 || mouseY >= y1) {
            return false;
        }
        int index = (int) Math.floor((mouseY - y0 - 4) / itemHeight);
        List<E> visible = visibleEntries();
        if (index < visible.size() && visible.get(index).m_6375_(mouseX, mouseY, button)) {
            selected = visible.get(index);
            return true;
        }
        return false;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract Component m_142172_();
    }
}
