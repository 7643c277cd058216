/*
 * A Monster that, besides its constructors and attribute defaults, only runs Railgun2pProcedure at
 * the end of every m_6075_ call.
 */
package net.mcreator.lazer.entity;

import net.mcreator.lazer.init.LazerModEntities;
import net.mcreator.lazer.procedures.Railgun2pProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

/**
 * An invisible skill entity; a skill spawns it and its procedure flies, hits and damages.
 */
public class Com2Entity extends Monster {
	/**
	 * The packet's contents go unused; the type is read from LazerModEntities.COM_2.
	 */
	public Com2Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(LazerModEntities.COM_2.get(), world);
	}

	public Com2Entity(EntityType<Com2Entity> type, Level world) {
		super(type, world);
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		// Follows the superclass step, passing the level from m_9236_ and the entity itself.
		Railgun2pProcedure.execute(this.m_9236_(), this);
	}

	public static void init() {
	}

	/**
	 * Mob.m_21552_ with four values chained on: f_22279_ 0.3, f_22276_ 10, f_22284_ 0, f_22281_ 3.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 10);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 3);
		return builder;
	}
}
