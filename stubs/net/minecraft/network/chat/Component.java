// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text of this component and its siblings. */
    String getString();

    Style getStyle();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
