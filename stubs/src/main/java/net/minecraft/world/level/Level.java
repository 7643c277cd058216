// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A flat level: grass at y -1, dirt, stone, bedrock at -64, air above, plus the blocks set since. Entities by
 * UUID; sounds, particles and level events are recorded, not played.
 */
public abstract class Level implements LevelAccessor {
	private final boolean isClientSide;
	private final LevelData levelData;
	@Nullable
	private final MinecraftServer server;
	private final RandomSource random = RandomSource.m_216327_();
	private final Map<BlockPos, BlockState> placed = new HashMap<>();
	protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
	protected long gameTime;
	/** Sounds played, as "id x y z". */
	public final List<String> sounds = new ArrayList<>();
	/** Particles sent, as "id x y z count". */
	public final List<String> particles = new ArrayList<>();
	/** Level events, as "event x y z data". */
	public final List<String> levelEvents = new ArrayList<>();

	protected Level(boolean isClientSide, LevelData levelData, @Nullable MinecraftServer server) {
		this.isClientSide = isClientSide;
		this.levelData = levelData;
		this.server = server;
	}

	@Override
	public boolean m_5776_() {
		return isClientSide;
	}

	@Override
	@Nullable
	public MinecraftServer m_7654_() {
		return server;
	}

	@Override
	public LevelData m_6106_() {
		return levelData;
	}

	@Override
	public RandomSource m_213780_() {
		return random;
	}

	@Override
	public Difficulty m_46791_() {
		return levelData.m_5472_();
	}

	/** getCurrentDifficultyAt */
	public DifficultyInstance m_6436_(BlockPos pos) {
		return new DifficultyInstance(m_46791_());
	}

	@Override
	public long m_46467_() {
		return gameTime;
	}

	@Override
	public RegistryAccess m_9598_() {
		return RegistryAccess.INSTANCE;
	}

	// blocks

	@Override
	public BlockState m_8055_(BlockPos pos) {
		BlockState s = placed.get(pos);
		if (s != null)
			return s;
		int y = pos.m_123342_();
		if (y >= 0 || y < -64)
			return Blocks.f_50016_.m_49966_();
		if (y == -64)
			return Blocks.f_50752_.m_49966_();
		if (y == -1)
			return Blocks.f_50440_.m_49966_();
		return y >= -3 ? Blocks.f_50493_.m_49966_() : Blocks.f_50069_.m_49966_();
	}

	@Override
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		placed.put(pos, state);
		return true;
	}

	/** getBlockFloorHeight: top of the collision shape in the cell, or of the one below less 1 */
	@Override
	public double m_45573_(BlockPos pos) {
		VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
		if (!shape.m_83281_())
			return shape.m_83215_().f_82292_;
		VoxelShape below = m_8055_(pos.m_7495_()).m_60812_(this, pos.m_7495_());
		double top = below.m_83281_() ? 0 : below.m_83215_().f_82292_;
		return top >= 1.0 ? top - 1.0 : Double.NEGATIVE_INFINITY;
	}

	/** The block cells a box touches. */
	public List<BlockPos> blocksIn(AABB box) {
		List<BlockPos> out = new ArrayList<>();
		for (int x = (int) Math.floor(box.f_82288_); x <= (int) Math.floor(box.f_82291_ - 1e-7); x++)
			for (int y = (int) Math.floor(box.f_82289_); y <= (int) Math.floor(box.f_82292_ - 1e-7); y++)
				for (int z = (int) Math.floor(box.f_82290_); z <= (int) Math.floor(box.f_82293_ - 1e-7); z++)
					out.add(new BlockPos(x, y, z));
		return out;
	}

	/** Solid block boxes, in world coordinates, that a box touches. */
	public List<AABB> collisionBoxes(AABB box) {
		List<AABB> out = new ArrayList<>();
		for (VoxelShape s : m_186434_(null, box))
			out.addAll(s.m_83299_());
		return out;
	}

	@Override
	public Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
		List<VoxelShape> out = new ArrayList<>();
		for (BlockPos p : blocksIn(box.m_82400_(1e-7))) {
			VoxelShape shape = m_8055_(p).m_60812_(this, p);
			if (!shape.m_83281_())
				out.add(shape.m_83216_(p.m_123341_(), p.m_123342_(), p.m_123343_()));
		}
		return out;
	}

	/** noCollision: no block box overlaps it */
	@Override
	public boolean m_45756_(@Nullable Entity entity, AABB box) {
		for (AABB b : collisionBoxes(box))
			if (b.m_82381_(box))
				return false;
		return true;
	}

	/** clip: walks the cells along the segment and stops in the first block with a shape */
	@Override
	public BlockHitResult m_45547_(ClipContext ctx) {
		Vec3 from = ctx.from, to = ctx.to;
		Vec3 d = to.m_82546_(from);
		double len = d.m_82553_();
		int steps = Math.max(1, (int) Math.ceil(len * 8));
		BlockPos last = null;
		for (int i = 0; i <= steps; i++) {
			BlockPos cell = BlockPos.m_274446_(from.m_82549_(d.m_82490_((double) i / steps)));
			if (cell.equals(last))
				continue;
			last = cell;
			VoxelShape shape = m_8055_(cell).m_60812_(this, cell);
			for (AABB b : shape.m_83216_(cell.m_123341_(), cell.m_123342_(), cell.m_123343_()).m_83299_()) {
				var hit = b.m_82371_(from, to);
				if (hit.isPresent())
					return new BlockHitResult(hit.get(), Direction.UP, cell, false);
			}
		}
		return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
	}

	// entities

	@Nullable
	public Entity getEntityByUUID(UUID id) {
		return entities.get(id);
	}

	public Iterable<Entity> allEntities() {
		return new ArrayList<>(entities.values());
	}

	/** addFreshEntity: EntityJoinLevelEvent first; the entity stays out when that is cancelled */
	@Override
	public boolean m_7967_(Entity entity) {
		entity.setLevel(this);
		if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled())
			return false;
		entities.put(entity.m_20148_(), entity);
		return true;
	}

	@Override
	public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities.values())
			if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e)))
				out.add(cls.cast(e));
		return out;
	}

	@Override
	public List<Entity> m_45933_(@Nullable Entity except, AABB box) {
		return m_6443_(Entity.class, box, e -> e != except);
	}

	/** tick: every entity, then the dead and discarded ones leave */
	public void tick() {
		tick(e -> true);
	}

	/** tick, leaving out the entities the filter refuses (a test may stand in for one entity's own tick) */
	public void tick(Predicate<Entity> which) {
		gameTime++;
		for (Entity e : allEntities())
			if (!e.m_213877_() && which.test(e)) {
				e.m_8119_();
				if (e instanceof software.bernie.geckolib.core.animatable.GeoAnimatable animatable)
					animatable.getAnimatableInstanceCache().tick();
			}
		entities.values().removeIf(Entity::m_213877_);
	}

	// sounds, particles, level events: recorded

	@Override
	public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
	}

	public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		if (sound == null)
			throw new NullPointerException("sound");
		sounds.add(String.format("%s %.2f %.2f %.2f", sound, x, y, z));
	}

	/** playLocalSound: client side only */
	public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		if (isClientSide)
			m_6263_(null, x, y, z, sound, source, volume, pitch);
	}

	@Override
	public void m_46796_(int eventId, BlockPos pos, int data) {
		levelEvents.add(eventId + " " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " " + data);
	}

	public void addParticle(String id, double x, double y, double z, int count) {
		addParticle(id, x, y, z, count, 0, 0, 0, 0);
	}

	/** With the spread dx dy dz and the speed; count 0 means one particle moving by (dx, dy, dz) * speed. */
	public void addParticle(String id, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particles.add(String.format("%s %.2f %.2f %.2f %d", id, x, y, z, count));
	}
}
