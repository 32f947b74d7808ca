// Stand-in for the Fabric API's received-message events: game messages and player chat.
package net.fabricmc.fabric.api.client.message.v1;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

public final class ClientReceiveMessageEvents {

    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) ->
            listeners.forEach(l -> l.onReceiveGameMessage(message, overlay)));

    public static final Event<Chat> CHAT = new Event<>(listeners -> (message, signedMessage, sender, params, timestamp) ->
            listeners.forEach(l -> l.onReceiveChatMessage(message, signedMessage, sender, params, timestamp)));

    @FunctionalInterface
    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }

    /** The signed message, sender and message parameters are not read by the mod; the start passes null. */
    @FunctionalInterface
    public interface Chat {
        void onReceiveChatMessage(class_2561 message, Object signedMessage, Object sender, Object params,
                Instant receptionTimestamp);
    }
}
