// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/** Literal text, or a translation key with its arguments when args is not null. */
public class MutableComponent implements Component {
    /** The game's English text for the keys the mod uses. */
    private static final Map<String, String> LANGUAGE = Map.of(
            "multiplayer.player.left", "%s left the game",
            "multiplayer.player.joined", "%s joined the game");

    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder();
        if (args == null) {
            builder.append(text);
        } else {
            Object[] plain = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
            // Only the two keys in LANGUAGE resolve to English text; any other translation key
            // prints as the key itself, where the game looks the key up in its full language
            // table.
            builder.append(String.format(LANGUAGE.getOrDefault(text, text), plain));
        }
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        return m_6270_(change.apply(style));
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        return m_6270_(style.applyFormat(formatting));
    }

    public MutableComponent m_130944_(ChatFormatting... formattings) {
        for (ChatFormatting formatting : formattings) {
            m_130940_(formatting);
        }
        return this;
    }
}
