/*
 * Shows an amplifier tier line in Jade tooltips for music player blocks. On the server, the data
 * provider reads the tier from the block entity and writes it into the synced tag. On the client,
 * the component provider reads it back and adds a translated line showing the tier as a roman
 * numeral and its range. Both providers return the same UID, and that shared UID is how Jade pairs
 * the server data with the client component.
 */
package com.galmevan.netmusicplus.compat;

import com.github.tartaricacid.netmusic.block.BlockMusicPlayer;
import com.galmevan.netmusicplus.AmplifierData;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin("netmusicplus")
public class JadeAmplifierPlugin implements IWailaPlugin {

    private static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("netmusicplus", "amplifier_tier");
    /**
     * Key shared by the server writer and the client reader; both sides must use the same string.
     */
    private static final String NBT_KEY = "netmusicplus_tier";

    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(ServerDataProvider.INSTANCE, BlockMusicPlayer.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(ClientComponentProvider.INSTANCE, BlockMusicPlayer.class);
    }

    private enum ServerDataProvider implements IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            int tier = AmplifierData.getTier(accessor.getBlockEntity());
            // Tiers of zero or below are left out of the tag, so blocks without an amplifier send
            // nothing extra.
            if (tier > 0) {
                data.putInt(NBT_KEY, tier);
            }
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }
    }

    private enum ClientComponentProvider implements IComponentProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // A missing key reads as 0, so the check below also covers blocks whose tier was never
            // written.
            int tier = accessor.getServerData().getInt(NBT_KEY);
            if (tier <= 0) {
                return;
            }
            // The translation receives two arguments in order: the roman numeral for the tier and
            // AmplifierData.range for that tier.
            tooltip.add(Component.translatable("jade.netmusicplus.tier",
                            AmplifierData.roman(tier), AmplifierData.range(tier))
                    .withStyle(ChatFormatting.AQUA));
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }
    }
}
