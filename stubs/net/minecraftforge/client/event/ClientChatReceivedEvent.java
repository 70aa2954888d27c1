// Stand-in for Forge 47's ClientChatReceivedEvent.
package net.minecraftforge.client.event;

import java.util.UUID;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;

/**
 * Forge's event is cancelable and its message can be replaced with setMessage; neither is here.
 */
public class ClientChatReceivedEvent {
    private final ChatType.Bound boundChatType;
    private final Component message;
    private final UUID sender;

    public ClientChatReceivedEvent(ChatType.Bound boundChatType, Component message, UUID sender) {
        this.boundChatType = boundChatType;
        this.message = message;
        this.sender = sender;
    }

    public boolean isSystem() {
        return this instanceof System;
    }

    public Component getMessage() {
        return message;
    }

    public UUID getSender() {
        return sender;
    }

    public ChatType.Bound getBoundChatType() {
        return boundChatType;
    }

    public static class System extends ClientChatReceivedEvent {
        private final boolean overlay;

        public System(Component message, boolean overlay) {
            super(null, message, null);
            this.overlay = overlay;
        }

        public boolean isOverlay() {
            return overlay;
        }
    }
}
