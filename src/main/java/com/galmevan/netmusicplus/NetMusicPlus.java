/*
 * The mod entry point. It registers the MP3 player and expander items, the mp3_state data
 * component and the MP3 menu type, loads the common config, and hooks up the playback, tooltip and
 * network handlers. The component is saved with the item and synced to clients using Mp3State's
 * two codecs. Client listeners are added only on the client distribution. Creative entries go into
 * NetMusic's existing tab.
 */
package com.galmevan.netmusicplus;

import com.mojang.logging.LogUtils;
import com.galmevan.netmusicplus.client.Mp3Client;
import com.galmevan.netmusicplus.client.Mp3Hud;
import com.galmevan.netmusicplus.net.Mp3ControlPayload;
import com.galmevan.netmusicplus.net.Mp3OpenData;
import com.galmevan.netmusicplus.net.Mp3PlayPayload;
import com.galmevan.netmusicplus.net.Mp3StopPayload;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(NetMusicPlus.MOD_ID)
public class NetMusicPlus {
    public static final String MOD_ID = "netmusicplus";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Only a key. It is looked up in the enchantment registry when the creative tab is filled, and
     * if it is absent no books are added.
     */
    public static final ResourceKey<Enchantment> AMPLIFIER =
            ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(MOD_ID, "amplifier"));

    /**
     * NetMusic's creative tab, referred to by its id so this mod can add entries to it.
     */
    private static final ResourceKey<CreativeModeTab> NET_MUSIC_TAB = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB,
            ResourceLocation.fromNamespaceAndPath("netmusic", "netmusic"));

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MOD_ID);

    /**
     * A stack size of 1 gives each MP3 its own state component.
     */
    public static final DeferredItem<Mp3PlayerItem> MP3 = ITEMS.registerItem(
            "mp3_player", Mp3PlayerItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> EXPANDER = ITEMS.registerSimpleItem(
            "mp3_expander", new Item.Properties().stacksTo(16));

    /**
     * persistent saves the state with the item through CODEC, and networkSynchronized sends it to
     * clients through STREAM_CODEC.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Mp3State>> MP3_STATE =
            COMPONENTS.registerComponentType("mp3_state", builder -> builder
                    .persistent(Mp3State.CODEC)
                    .networkSynchronized(Mp3State.STREAM_CODEC));

    public static final DeferredHolder<MenuType<?>, MenuType<Mp3Menu>> MP3_MENU =
            MENUS.register("mp3", () -> IMenuTypeExtension.create(
                    (containerId, inventory, buffer) -> {
                        // The buffer written when the menu was opened is read as Mp3OpenData to
                        // get the player slot and capacity.
                        Mp3OpenData data = Mp3OpenData.read(buffer);
                        return new Mp3Menu(containerId, inventory, data.playerSlot(), data.capacity());
                    }));

    public NetMusicPlus(IEventBus modBus, ModContainer container) {
        // The deferred registers are attached to the mod bus so that their entries get registered.
        ITEMS.register(modBus);
        COMPONENTS.register(modBus);
        MENUS.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, NetMusicPlusConfig.SPEC);

        modBus.addListener(NetMusicPlus::registerPayloads);
        modBus.addListener(NetMusicPlus::addCreativeItems);

        // Game-bus listeners for playback ticks, logout and dimension changes, plus tooltips.
        NeoForge.EVENT_BUS.addListener(Mp3ServerPlayback::onServerTick);
        NeoForge.EVENT_BUS.addListener(Mp3ServerPlayback::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(Mp3ServerPlayback::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(AmplifierTooltip::onTooltip);

        // Client classes are referenced only inside this check, so the listeners are never added
        // on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(Mp3Client::registerKeys);
            modBus.addListener(Mp3Client::registerScreens);
            modBus.addListener(Mp3Hud::register);
            NeoForge.EVENT_BUS.addListener(Mp3Client::onClientTick);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Payload protocol version "1".
        PayloadRegistrar registrar = event.registrar("1");
        // Play and stop payloads travel from server to client; the control payload travels from
        // client to server.
        registrar.playToClient(Mp3PlayPayload.TYPE, Mp3PlayPayload.STREAM_CODEC,
                (packet, context) -> Mp3PlayPayload.handle(packet, context));
        registrar.playToClient(Mp3StopPayload.TYPE, Mp3StopPayload.STREAM_CODEC,
                (packet, context) -> Mp3StopPayload.handle(packet, context));
        registrar.playToServer(Mp3ControlPayload.TYPE, Mp3ControlPayload.STREAM_CODEC,
                (packet, context) -> Mp3ControlPayload.handle(packet, context));
    }

    /**
     * Fires for every tab but adds only to NetMusic's. Each entry is skipped when the parent
     * entries already contain it, and PARENT_TAB_ONLY keeps it out of the search tab.
     */
    private static void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        if (!event.getTabKey().equals(NET_MUSIC_TAB)) {
            return;
        }

        ItemStack player = new ItemStack(MP3.get());
        if (!event.getParentEntries().contains(player)) {
            event.accept(player, CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
        }

        ItemStack expander = new ItemStack(EXPANDER.get());
        if (!event.getParentEntries().contains(expander)) {
            event.accept(expander, CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
        }

        event.getParameters().holders().lookup(Registries.ENCHANTMENT)
                .flatMap(lookup -> lookup.get(AMPLIFIER))
                .ifPresent(enchantment -> {
                    // Adds one amplifier book for each level from 1 to AmplifierData.MAX_TIER.
                    for (int level = 1; level <= AmplifierData.MAX_TIER; level++) {
                        ItemStack book = AmplifierData.book(enchantment, level);
                        if (!event.getParentEntries().contains(book)) {
                            event.accept(book, CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
                        }
                    }
                });
    }
}
