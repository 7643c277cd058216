// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Position, motion, rotation, box, persistent data and removal; moves by its motion with block collisions. */
public abstract class Entity {
	private final EntityType<?> type;
	private Level level;
	private UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private float yRot, xRot;
	private AABB bb;
	private final CompoundTag persistentData = new CompoundTag();
	private Map<ResourceLocation, ICapabilityProvider> capabilities;
	private boolean removed;
	private boolean onGround;
	private boolean sprinting, shiftKeyDown, invisible, noGravity;
	private float maxUpStep = 0.6f;
	private int ticksFrozen;
	/** fallDistance */
	public float f_19789_;
	/** tickCount */
	public int f_19797_;
	/** horizontalCollision */
	public boolean f_19862_;
	/** verticalCollision */
	public boolean f_19863_;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		m_6034_(0, 0, 0);
	}

	public EntityType<?> m_6095_() {
		return type;
	}

	/** level */
	public Level m_9236_() {
		return level;
	}

	public UUID m_20148_() {
		return uuid;
	}

	/** getStringUUID */
	public String m_20149_() {
		return uuid.toString();
	}

	/** getCapability: from the providers attached when first asked (AttachCapabilitiesEvent) */
	public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
		// Providers are gathered on the first getCapability call in this stub, while Forge's
		// Entity gathers them once when the entity is constructed, so an AttachCapabilitiesEvent
		// handler runs later here than in the game.
		if (capabilities == null) {
			capabilities = new LinkedHashMap<>();
			MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent<Entity>(this, capabilities));
		}
		for (ICapabilityProvider provider : capabilities.values()) {
			LazyOptional<T> found = provider.getCapability(cap, side);
			if (found.isPresent())
				return found;
		}
		return LazyOptional.empty();
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public MinecraftServer getServer() {
		return level.m_7654_();
	}

	/**
	 * This stub always names the entity by the bare path of its type id, or "entity" when the type
	 * is unregistered; the real method returns a custom name when one is set and otherwise the
	 * type's translated description.
	 */
	public Component getName() {
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
		return Component.m_237113_(id == null ? "entity" : id.m_135815_());
	}

	public Component getDisplayName() {
		return getName();
	}

	// position and motion

	public double m_20185_() {
		return x;
	}

	public double m_20186_() {
		return y;
	}

	public double m_20189_() {
		return z;
	}

	/** position */
	public Vec3 m_20182_() {
		return new Vec3(x, y, z);
	}

	public Vec3 position() {
		return m_20182_();
	}

	/** blockPosition */
	public BlockPos m_20183_() {
		return BlockPos.m_274561_(x, y, z);
	}

	/** setPos: moves the box with the entity */
	public void m_6034_(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		float w = m_20205_() / 2;
		this.bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
	}

	/** moveTo with rotations */
	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		m_6034_(x, y, z);
		m_146922_(yRot);
		m_146926_(xRot);
	}

	/** teleportTo */
	public void m_6021_(double x, double y, double z) {
		m_6034_(x, y, z);
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	public void m_20256_(Vec3 v) {
		deltaMovement = v;
	}

	public void m_20334_(double x, double y, double z) {
		m_20256_(new Vec3(x, y, z));
	}

	public float m_146908_() {
		return yRot;
	}

	public float m_146909_() {
		return xRot;
	}

	public void m_146922_(float yaw) {
		yRot = yaw;
	}

	public void m_146926_(float pitch) {
		xRot = pitch;
	}

	/** getRotationVector: (xRot, yRot) */
	public Vec2 getRotationVector() {
		return new Vec2(xRot, yRot);
	}

	/** calculateViewVector from pitch and yaw in degrees */
	protected static Vec3 viewVector(float pitch, float yaw) {
		double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
		return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
	}

	/** getViewVector */
	public Vec3 m_20252_(float partialTick) {
		// partialTick is ignored here; the real Entity interpolates between the previous and
		// current rotation unless partialTick is 1.
		return viewVector(xRot, yRot);
	}

	/** getLookAngle */
	public Vec3 m_20154_() {
		return m_20252_(1f);
	}

	/** getEyePosition */
	public Vec3 m_20299_(float partialTick) {
		return new Vec3(x, y + m_20192_(), z);
	}

	/** lookAt: turn to face the point from the eyes or the feet */
	public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
		Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_20299_(1f) : m_20182_();
		double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
		m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
	}

	// size and distance

	public float m_20205_() {
		return type.m_20678_();
	}

	public float m_20206_() {
		return type.m_20679_();
	}

	/** getEyeHeight */
	public float m_20192_() {
		return m_20206_() * 0.85f;
	}

	public AABB m_20191_() {
		return bb;
	}

	public double m_20238_(Vec3 p) {
		return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_);
	}

	public double m_20275_(double px, double py, double pz) {
		double dx = x - px, dy = y - py, dz = z - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double m_20280_(Entity other) {
		return m_20275_(other.x, other.y, other.z);
	}

	// state

	/** isAlive */
	public boolean m_6084_() {
		return !removed;
	}

	/** isRemoved */
	public boolean m_213877_() {
		return removed;
	}

	/** discard */
	public void m_146870_() {
		// Only sets the flag in this stub; the real discard removes the entity with the discarded
		// reason, which takes it out of its level.
		removed = true;
	}

	public boolean m_20096_() {
		return onGround;
	}

	public boolean m_20069_() {
		return isIn(Blocks.f_49990_);
	}

	public boolean m_20077_() {
		return isIn(Blocks.f_49991_);
	}

	private boolean isIn(net.minecraft.world.level.block.Block liquid) {
		for (BlockPos p : level.blocksIn(bb))
			if (level.m_8055_(p).m_60734_() == liquid)
				return true;
		return false;
	}

	public boolean m_20142_() {
		return sprinting;
	}

	public void m_6858_(boolean v) {
		sprinting = v;
	}

	public boolean m_6144_() {
		return shiftKeyDown;
	}

	public void m_20260_(boolean v) {
		shiftKeyDown = v;
	}

	public void m_6842_(boolean v) {
		invisible = v;
	}

	public boolean m_20068_() {
		return noGravity;
	}

	public void m_20242_(boolean v) {
		noGravity = v;
	}

	public void m_274367_(float v) {
		maxUpStep = v;
	}

	public int m_146888_() {
		return ticksFrozen;
	}

	public void m_146917_(int v) {
		ticksFrozen = v;
	}

	/** hurt: a plain entity takes no damage */
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	/** interact: a right-click by a player with that hand */
	public InteractionResult m_6096_(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	// ticking

	/** tick */
	public void m_8119_() {
		m_6075_();
	}

	/** baseTick */
	public void m_6075_() {
		// Only the tick counter changes here; the real baseTick also updates fire and fluid state.
		f_19797_++;
	}

	/** move: motion applied to the position, stopped by solid blocks axis by axis */
	public void move(Vec3 motion) {
		// Unlike the real Entity.move, which takes a mover type, this one never steps up by
		// maxUpStep, so a block edge of any height stops horizontal motion.
		AABB box = bb;
		List<AABB> solids = level.collisionBoxes(box.m_82363_(motion.f_82479_, motion.f_82480_, motion.f_82481_));
		double dy = motion.f_82480_;
		for (AABB s : solids)
			if (s.f_82288_ < box.f_82291_ && s.f_82291_ > box.f_82288_ && s.f_82290_ < box.f_82293_ && s.f_82293_ > box.f_82290_) {
				if (dy > 0 && box.f_82292_ <= s.f_82289_)
					dy = Math.min(dy, s.f_82289_ - box.f_82292_);
				else if (dy < 0 && box.f_82289_ >= s.f_82292_)
					dy = Math.max(dy, s.f_82292_ - box.f_82289_);
			}
		box = box.m_82386_(0, dy, 0);
		double dx = motion.f_82479_;
		for (AABB s : solids)
			if (s.f_82289_ < box.f_82292_ && s.f_82292_ > box.f_82289_ && s.f_82290_ < box.f_82293_ && s.f_82293_ > box.f_82290_) {
				if (dx > 0 && box.f_82291_ <= s.f_82288_)
					dx = Math.min(dx, s.f_82288_ - box.f_82291_);
				else if (dx < 0 && box.f_82288_ >= s.f_82291_)
					dx = Math.max(dx, s.f_82291_ - box.f_82288_);
			}
		box = box.m_82386_(dx, 0, 0);
		double dz = motion.f_82481_;
		for (AABB s : solids)
			if (s.f_82289_ < box.f_82292_ && s.f_82292_ > box.f_82289_ && s.f_82288_ < box.f_82291_ && s.f_82291_ > box.f_82288_) {
				if (dz > 0 && box.f_82293_ <= s.f_82290_)
					dz = Math.min(dz, s.f_82290_ - box.f_82293_);
				else if (dz < 0 && box.f_82290_ >= s.f_82293_)
					dz = Math.max(dz, s.f_82293_ - box.f_82290_);
			}
		f_19862_ = dx != motion.f_82479_ || dz != motion.f_82481_;
		f_19863_ = dy != motion.f_82480_;
		onGround = f_19863_ && motion.f_82480_ < 0;
		if (onGround)
			f_19789_ = 0;
		else if (dy < 0)
			f_19789_ -= dy;
		m_6034_(x + dx, y + dy, z + dz);
		deltaMovement = new Vec3(dx != motion.f_82479_ ? 0 : deltaMovement.f_82479_, f_19863_ ? 0 : deltaMovement.f_82480_, dz != motion.f_82481_ ? 0 : deltaMovement.f_82481_);
	}

	/** setLevel, when the entity is added */
	public void setLevel(Level level) {
		this.level = level;
	}

	@Override
	public String toString() {
		return getName().getString() + String.format("[%.2f, %.2f, %.2f]", x, y, z);
	}
}
