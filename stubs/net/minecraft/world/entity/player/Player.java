// Stand-in for Minecraft 1.20.1's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public class Player {
    private final Component name;
    private final Inventory inventory = new Inventory();
    private double x;
    private double y;
    private double z;
    private float health = 20.0F;

    /**
     * Minecraft's Player is abstract and built from a level, position and profile.
     */
    public Player(String name) {
        this.name = Component.m_237113_(name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Component m_7755_() {
        return name;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_21223_() {
        return health;
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
