// Stand-in for Forge 47's ContainerScreenEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public class ContainerScreenEvent {
    public static class Render extends ContainerScreenEvent {
        public static class Foreground extends Render {
            private final AbstractContainerScreen<?> containerScreen;

            /**
             * Forge's also passes the graphics context and mouse position.
             */
            public Foreground(AbstractContainerScreen<?> containerScreen) {
                this.containerScreen = containerScreen;
            }

            public AbstractContainerScreen<?> getContainerScreen() {
                return containerScreen;
            }
        }
    }
}
