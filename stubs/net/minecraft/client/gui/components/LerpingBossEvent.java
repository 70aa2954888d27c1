// Stand-in for Minecraft 1.20.1's LerpingBossEvent.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/**
 * Progress isn't interpolated here, unlike the real class.
 */
public class LerpingBossEvent extends BossEvent {
    public LerpingBossEvent(UUID id, Component name, float progress, BossBarColor color, BossBarOverlay overlay,
            boolean darkenScreen, boolean playMusic, boolean worldFog) {
        super(id, name, progress, color, overlay, darkenScreen, playMusic, worldFog);
    }
}
