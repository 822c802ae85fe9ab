// Stand-in for Jade itself: keeps the plugins' providers by block class and runs them when a player looks at a block.
package snownee.jade;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.*;

/**
 * Keeps registered providers by block class and, in lookAt, runs the matching server providers
 * into one shared tag, then the matching client providers on that tag in the same call, whereas
 * Jade itself sends server data to the client over the network.
 */
public final class Jade implements IWailaCommonRegistration, IWailaClientRegistration {
    private static final Jade INSTANCE = new Jade();
    private final List<Registered<IServerDataProvider<BlockAccessor>>> serverProviders = new ArrayList<>();
    private final List<Registered<IComponentProvider<BlockAccessor>>> clientProviders = new ArrayList<>();

    public static void load(IWailaPlugin plugin) {
        plugin.register(INSTANCE);
        plugin.registerClient(INSTANCE);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends Block> block) {
        serverProviders.add(new Registered<>(provider, block));
    }

    @Override
    public void registerBlockComponent(IComponentProvider<BlockAccessor> provider, Class<? extends Block> block) {
        clientProviders.add(new Registered<>(provider, block));
    }

    /** Looks at a block: the server providers fill the data, then the client providers build the tooltip lines. */
    public static List<Component> lookAt(Level serverLevel, Level clientLevel, BlockPos pos) {
        Block block = serverLevel.getBlockState(pos).getBlock();
        CompoundTag data = new CompoundTag();
        BlockEntity serverEntity = serverLevel.getBlockEntity(pos);
        INSTANCE.serverProviders.stream().filter(entry -> entry.block().isInstance(block))
                .forEach(entry -> entry.provider().appendServerData(data, accessor(serverEntity, data)));
        List<Component> lines = new ArrayList<>();
        BlockEntity clientEntity = clientLevel.getBlockEntity(pos);
        INSTANCE.clientProviders.stream().filter(entry -> entry.block().isInstance(block))
                .forEach(entry -> entry.provider().appendTooltip(lines::add, accessor(clientEntity, data), new snownee.jade.api.config.IPluginConfig() {
                }));
        return lines;
    }

    private static BlockAccessor accessor(BlockEntity entity, CompoundTag data) {
        return new BlockAccessor() {
            @Override
            public BlockEntity getBlockEntity() {
                return entity;
            }

            @Override
            public CompoundTag getServerData() {
                return data;
            }
        };
    }

    private record Registered<P>(P provider, Class<? extends Block> block) {
    }
}
