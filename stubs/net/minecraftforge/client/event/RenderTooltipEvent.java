// Stand-in for Forge 47's RenderTooltipEvent.
package net.minecraftforge.client.event;

import java.util.List;

import com.mojang.datafixers.util.Either;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;

public class RenderTooltipEvent {
    /** The right side of an element stands for a non-text tooltip component. */
    public static class GatherComponents extends RenderTooltipEvent {
        private final ItemStack itemStack;
        private final List<Either<FormattedText, Object>> tooltipElements;

        /**
         * Forge's also takes screen size and max width; its right side is TooltipComponent.
         */
        public GatherComponents(ItemStack itemStack, List<Either<FormattedText, Object>> tooltipElements) {
            this.itemStack = itemStack;
            this.tooltipElements = tooltipElements;
        }

        public ItemStack getItemStack() {
            return itemStack;
        }

        public List<Either<FormattedText, Object>> getTooltipElements() {
            return tooltipElements;
        }
    }
}
