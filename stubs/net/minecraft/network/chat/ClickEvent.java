// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    /**
     * Only SUGGEST_COMMAND exists here; the game has more actions.
     */
    public enum Action {
        SUGGEST_COMMAND
    }
}
