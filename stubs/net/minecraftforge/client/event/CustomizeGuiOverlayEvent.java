// Stand-in for Forge 47's CustomizeGuiOverlayEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.LerpingBossEvent;

public class CustomizeGuiOverlayEvent {
    public static class BossEventProgress extends CustomizeGuiOverlayEvent {
        private final LerpingBossEvent bossEvent;
        private final int x;
        private final int y;

        /**
         * Forge's adds window, graphics, tick and increment, and is cancelable.
         */
        public BossEventProgress(LerpingBossEvent bossEvent, int x, int y) {
            this.bossEvent = bossEvent;
            this.x = x;
            this.y = y;
        }

        public LerpingBossEvent getBossEvent() {
            return bossEvent;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
