// Stand-in for Minecraft's Level: plain replacement so the mod runs without the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A level: block states by position (absent = air), block entities with their tickers, entities,
 * time, weather, difficulty and game rules. Build height -64..319, sea level 63.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = dimension("overworld");
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = dimension("the_nether");
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static final int SEA_LEVEL = 63;

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    /** Host-side: every sound played in this level, in order. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    private long gameTime;
    private long dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    protected boolean raining;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        f_46443_ = clientSide;
    }

    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.m_135785_(ResourceKey.<Level>m_135788_(new ResourceLocation("dimension")), new ResourceLocation(id));
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getServer: none on the client. */
    public MinecraftServer m_7654_() { return null; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    public void setGameTime(long time) { gameTime = time; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    /** setDayTime */
    public void m_8615_(long time) { dayTime = time; }

    /** getDifficulty */
    public Difficulty m_46791_() { return difficulty; }

    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /** getGameRules */
    public GameRules m_46469_() { return gameRules; }

    /** isDay: only where time passes (the overworld), while the sun is up. */
    public boolean m_46461_() { return dimension == f_46428_ && sunUp(); }

    /** isNight */
    public boolean m_46462_() { return dimension == f_46428_ && !m_46461_(); }

    /**
     * The sun is up from tick 23460 to 12541 of the 24000-tick day, and from 23992 to 12009 while
     * it rains: the game's figures for when its sky is bright enough to count as day.
     */
    private boolean sunUp() {
        long tick = Math.floorMod(dayTime, 24000L);
        return raining ? tick >= 23992 || tick < 12009 : tick >= 23460 || tick < 12541;
    }

    /** canSeeSky: no block at or above the position. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_(); y < MAX_Y; y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return false;
        }
        return true;
    }

    /** canSeeSkyFromBelowWater: below sea level, water between the position and the surface does not count. */
    public boolean m_46861_(BlockPos pos) {
        if (pos.m_123342_() >= SEA_LEVEL) return m_45527_(pos);
        BlockPos surface = new BlockPos(pos.m_123341_(), SEA_LEVEL, pos.m_123343_());
        if (!m_45527_(surface)) return false;
        for (BlockPos p = surface.m_7495_(); p.m_123342_() > pos.m_123342_(); p = p.m_7495_()) {
            BlockState state = m_8055_(p);
            if (!state.m_60795_() && state.m_60734_() != Blocks.WATER && state.m_60734_() != Blocks.LAVA) return false;
        }
        return true;
    }

    /** isRainingAt: rain falls where the sky is open. */
    public boolean m_46758_(BlockPos pos) { return raining && m_45527_(pos); }

    /** isLoaded: every chunk is loaded; only the build height limits. */
    public boolean m_46805_(BlockPos pos) { return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** setBlock: flags 16 skips the neighbours' shape updates, 64 marks a move. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    private boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        BlockState old = m_8055_(pos);
        if (old == state || !m_46805_(pos)) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        placeBlockEntity(pos, state);
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction direction : Direction.values()) {
                BlockPos near = pos.m_121945_(direction);
                BlockState nearState = m_8055_(near);
                BlockState updated = nearState.m_60734_().m_7417_(nearState, direction.m_122424_(), state, this, near, pos);
                if (updated != nearState) setBlock(near, updated, updated.m_60795_() ? 3 : flags & ~32, recursionLeft - 1);
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void placeBlockEntity(BlockPos pos, BlockState state) {
        if (!(state.m_60734_() instanceof EntityBlock block)) return;
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity == null) {
            blockEntity = block.m_142194_(pos, state);
            if (blockEntity == null) return;
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        } else {
            blockEntity.setBlockState(state);
        }
        BlockEntityTicker<BlockEntity> ticker = block.m_142354_(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
        if (ticker != null) tickers.put(pos, ticker);
        else tickers.remove(pos);
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
        tickers.remove(pos);
    }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean moved) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moved ? 64 : 0));
    }

    /** blockUpdated: tells the neighbours; no stand-in block reacts to a neighbour change. */
    public void m_46672_(BlockPos pos, Block block) {}

    /** playSound */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** playSound at a point */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** Host-side: the live entities (players included), in the order they joined. */
    public final List<Entity> entities() { return entities; }

    /** addFreshEntity: EntityJoinLevelEvent may cancel it; a UUID already present is refused; players start tracking it. */
    public boolean m_7967_(Entity entity) {
        for (Entity other : entities) if (live(other) && other.m_20148_().equals(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        // Every player in a level tracks every entity in it.
        for (Player player : m_6907_()) if (player != entity) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
        if (entity instanceof Player player) for (Entity other : List.copyOf(entities)) if (other != entity && live(other)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
        return true;
    }

    /** getEntity by id */
    public Entity m_6815_(int id) {
        for (Entity entity : entities) if (entity.m_19879_() == id && live(entity)) return entity;
        return null;
    }

    /** players */
    public List<? extends Player> m_6907_() { return players(Player.class); }

    protected <P extends Player> List<P> players(Class<P> type) {
        List<P> players = new ArrayList<>();
        for (Entity entity : entities) if (type.isInstance(entity) && live(entity)) players.add(type.cast(entity));
        return players;
    }

    /** getPlayerByUUID */
    public Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) if (player.m_20148_().equals(uuid)) return player;
        return null;
    }

    /** getNearestPlayer: the closest non-spectator within the distance (any distance when negative). */
    public Player m_45930_(Entity entity, double distance) {
        Player nearest = null;
        double best = -1;
        for (Player player : m_6907_()) {
            if (player.m_5833_()) continue;
            double d = player.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if ((distance < 0 || d < distance * distance) && (best == -1 || d < best)) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    /** getEntitiesOfClass: spectators are left out. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { return m_6443_(type, area, e -> !e.m_5833_()); }

    /** getEntitiesOfClass with a filter: entities whose box meets the area. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && live(entity) && entity.m_20191_().intersects(area) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    /** noCollision: no block's collision shape meets the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : m_8055_(pos).m_60812_(this, pos).boxes) if (part.move(x, y, z).intersects(box)) return false;
                }
        return true;
    }

    /** noCollision at the entity's own box */
    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    /**
     * Host-side: one tick of the entities (each one's own tick, then the blocks it stands inside),
     * then the block-entity tickers. Removed entities leave the level.
     */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!live(entity)) continue;
            entity.m_8119_();
            if (live(entity)) insideBlocks(entity);
        }
        entities.removeIf(entity -> !live(entity));
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> entry : new ArrayList<>(tickers.entrySet())) {
            BlockEntity blockEntity = blockEntities.get(entry.getKey());
            if (blockEntity != null) entry.getValue().m_155252_(this, entry.getKey(), m_8055_(entry.getKey()), blockEntity);
        }
    }

    /** Removed entities, and those gone to another level, stay listed only until the next tick. */
    private boolean live(Entity entity) { return !entity.m_213877_() && entity.m_9236_() == this; }

    private void insideBlocks(Entity entity) {
        AABB box = entity.m_20191_().m_82400_(-1.0E-7);
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = m_8055_(pos);
                    if (!state.m_60795_()) state.m_60734_().m_7892_(state, this, pos, entity);
                }
    }
}
