// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    public static void m_280354_(GuiGraphics guiGraphics, ResourceLocation skin, int x, int y, int size) {
        // The skin is not read.
        guiGraphics.record(x, y, -1, "[face]");
    }
}
