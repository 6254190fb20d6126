// Stand-in for Minecraft's CreativeModeTab: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Builder builder) {
        displayItemsGenerator = builder.displayItemsGenerator;
    }

    /** builder */
    public static Builder m_257815_(Row row, int column) { return new Builder(); }

    /** Host-side: the tab's stacks, from its own generator and then from extra (where Forge's contents event goes). */
    public List<ItemStack> buildContents(Consumer<Output> extra) {
        List<ItemStack> items = new ArrayList<>();
        displayItemsGenerator.m_257865_(new ItemDisplayParameters(), items::add);
        extra.accept(items::add);
        return items;
    }

    /**
     * Only TOP exists here; the game also has BOTTOM.
     */
    public enum Row {
        TOP
    }

    public static final class ItemDisplayParameters {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        /** accept */
        void m_246342_(ItemStack stack);

        /** accept */
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    /**
     * This Builder drops the title and icon, and builder ignores row and column; the game's tab
     * keeps all four.
     */
    public static class Builder {
        private DisplayItemsGenerator displayItemsGenerator;

        /** title */
        public Builder m_257941_(Component title) { return this; }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
