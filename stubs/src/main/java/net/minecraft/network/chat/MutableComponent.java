// Stand-in for Minecraft's MutableComponent: a Component whose style can be set.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final boolean translate;

    MutableComponent(String text, Object[] args, boolean translate) {
        this.text = text;
        this.args = args;
        this.translate = translate;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // The format is ignored and no style is kept, unlike Minecraft, which applies the format
        // to the component's style.
        return this;
    }

    @Override
    public String getString() {
        if (!translate) {
            return text;
        }
        Object[] strings = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        String pattern = Language.getInstance().getOrDefault(text);
        try {
            return String.format(Locale.ROOT, pattern, strings);
        } catch (RuntimeException badFormat) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
