// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private final int x;
    private final int y;
    public int f_93618_;
    public int f_93619_;
    public boolean f_93623_ = true;
    protected boolean isHovered;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public int m_5711_() {
        return f_93618_;
    }

    public int m_93694_() {
        return f_93619_;
    }

    public Component m_6035_() {
        return message;
    }

    public boolean m_198029_() {
        return isHovered;
    }

    protected boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No visibility flag is checked here; Minecraft's widget skips its hover update and
        // drawing while it is not visible.
        isHovered = contains(mouseX, mouseY);
        m_87963_(guiGraphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    /** An inactive widget ignores the mouse. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Any mouse button counts here; Minecraft's widget takes only the left button and plays a
        // click sound.
        if (f_93623_ && contains(mouseX, mouseY)) {
            onClick();
            return true;
        }
        return false;
    }

    protected void onClick() {
    }
}
