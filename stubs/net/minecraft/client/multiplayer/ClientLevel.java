// Stand-in for Minecraft 1.20.1's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ClientLevel {
    private final ResourceKey<ClientLevel> dimension;

    /**
     * Real ClientLevel isn't built from a name.
     */
    public ClientLevel(String dimension) {
        this.dimension = new ResourceKey<>(new ResourceLocation(dimension));
    }

    public ResourceKey<ClientLevel> m_46472_() {
        return dimension;
    }
}
