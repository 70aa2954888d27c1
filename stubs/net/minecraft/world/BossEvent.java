// Stand-in for Minecraft 1.20.1's BossEvent.
package net.minecraft.world;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class BossEvent {
    private final UUID id;
    private final Component name;
    private float progress;
    private final BossBarColor color;
    private final BossBarOverlay overlay;
    private final boolean darkenScreen;
    private final boolean playMusic;
    private final boolean worldFog;

    /**
     * Minecraft's takes only id, name, color and overlay; progress starts full, flags off.
     */
    public BossEvent(UUID id, Component name, float progress, BossBarColor color, BossBarOverlay overlay,
            boolean darkenScreen, boolean playMusic, boolean worldFog) {
        this.id = id;
        this.name = name;
        this.progress = progress;
        this.color = color;
        this.overlay = overlay;
        this.darkenScreen = darkenScreen;
        this.playMusic = playMusic;
        this.worldFog = worldFog;
    }

    public UUID m_18860_() {
        return id;
    }

    public Component m_18861_() {
        return name;
    }

    public float m_142717_() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public BossBarColor m_18862_() {
        return color;
    }

    public BossBarOverlay m_18863_() {
        return overlay;
    }

    public boolean m_18864_() {
        return darkenScreen;
    }

    public boolean m_18865_() {
        return playMusic;
    }

    public boolean m_18866_() {
        return worldFog;
    }

    public enum BossBarColor {
        /**
         * Minecraft adds blue, red, green, yellow, white.
         */
        PINK, PURPLE;

        public String m_18886_() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum BossBarOverlay {
        /**
         * Minecraft adds NOTCHED_10, NOTCHED_12, NOTCHED_20.
         */
        PROGRESS, NOTCHED_6;

        public String m_18902_() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
