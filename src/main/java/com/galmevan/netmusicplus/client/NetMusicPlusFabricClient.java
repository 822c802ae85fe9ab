/*
 * Client startup registers keys, screens, the HUD and amplifier tooltips, and runs
 * Mp3Client.onClientTick at the end of every client tick. It also turns incoming play and stop
 * packets into Mp3Client.startSound and stopSound calls.
 */
package com.galmevan.netmusicplus.client;

import com.galmevan.netmusicplus.AmplifierTooltip;
import com.galmevan.netmusicplus.net.Mp3PlayPayload;
import com.galmevan.netmusicplus.net.Mp3StopPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class NetMusicPlusFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Mp3Client.registerKeys();
        Mp3Client.registerScreens();
        Mp3Hud.register();
        AmplifierTooltip.register();
        ClientTickEvents.END_CLIENT_TICK.register(client -> Mp3Client.onClientTick());
        // Each payload is decoded from buf inside the receiver, and only the sound call is passed
        // to client.execute to run on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(Mp3PlayPayload.ID, (client, handler, buf, sender) -> {
            Mp3PlayPayload payload = Mp3PlayPayload.read(buf);
            client.execute(() -> Mp3Client.startSound(payload));
        });
        ClientPlayNetworking.registerGlobalReceiver(Mp3StopPayload.ID, (client, handler, buf, sender) -> {
            Mp3StopPayload payload = Mp3StopPayload.read(buf);
            client.execute(() -> Mp3Client.stopSound(payload.playerId()));
        });
    }
}
