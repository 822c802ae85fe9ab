// Stand-in for Minecraft's Level: blocks, block entities, players and entities of one dimension.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_nether"));
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final List<Entity> entities;
    private final ResourceKey<Level> dimension;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks, Map<BlockPos, BlockEntity> blockEntities,
                    List<Entity> entities) {
        this.dimension = dimension;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
        this.entities = entities;
    }

    /** A view of another level that shares its blocks, block entities and entities. */
    protected Level(Level shared) {
        this(shared.dimension, shared.blocks, shared.blockEntities, shared.entities);
    }

    public abstract boolean isClientSide();

    public MinecraftServer getServer() {
        return null;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.GAME;
    }

    /**
     * An unset position gives null here, whereas Minecraft's getBlockState gives air.
     */
    public BlockState getBlockState(BlockPos pos) {
        return blocks.get(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * The flags are ignored and the result is always true, with no neighbour updates, whereas
     * Minecraft returns false when the state does not change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity entity = block.newBlockEntity(pos, state);
            entity.setLevel(this);
            blockEntities.put(pos, entity);
        }
        return true;
    }

    /** Removes the block; with drops, its item drops as vanilla's loot does, through BlockDropsEvent. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        // The block is removed from the map rather than replaced by air, and the drop is one stack
        // of the block's item rather than a loot table's result.
        BlockState state = blocks.remove(pos);
        BlockEntity entity = blockEntities.remove(pos);
        if (state == null) {
            return false;
        }
        if (drop && !isClientSide()) {
            List<ItemEntity> drops = new ArrayList<>(List.of(
                    new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.getBlock().asItem()))));
            BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(this, entity, drops));
            if (!event.isCanceled()) {
                event.getDrops().forEach(this::addFreshEntity);
            }
        }
        return true;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // The client reads this level's block entities directly, as an integrated server shares memory.
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<Player> players() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public Player getPlayerByUUID(UUID id) {
        return players().stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }
}
