// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Owner UUID and tame flag; the owner is looked up in the level. */
public abstract class TamableAnimal extends Animal {
	@Nullable
	private UUID ownerUUID;
	private boolean tame;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	/** tame */
	public void m_21828_(Player owner) {
		tame = true;
		ownerUUID = owner.m_20148_();
	}

	public boolean m_21824_() {
		return tame;
	}

	/** getOwner */
	@Nullable
	public LivingEntity m_269323_() {
		if (ownerUUID == null)
			return null;
		return m_9236_().getEntityByUUID(ownerUUID) instanceof LivingEntity owner ? owner : null;
	}
}
