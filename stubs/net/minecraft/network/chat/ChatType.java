// Stand-in for Minecraft 1.20.1's ChatType.
package net.minecraft.network.chat;

public class ChatType {
    public record Bound(String chatType) {
    }
}
