// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The hostile mob to fight: hunts the nearest player in range, walks to it and hits it once a second. */
public class Zombie extends Monster {
	private int attackCooldown;

	public Zombie(EntityType<? extends Zombie> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3).m_22268_(Attributes.f_22284_, 2);
	}

	@Override
	protected void serverAiStep() {
		super.serverAiStep();
		if (m_5448_() == null) {
			double range = m_21133_(Attributes.f_22277_);
			Player nearest = null;
			for (Player p : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(range), p -> p.m_6084_() && !p.isCreative()))
				if (nearest == null || m_20280_(p) < m_20280_(nearest))
					nearest = p;
			m_6710_(nearest);
		}
		if (attackCooldown > 0)
			attackCooldown--;
		if (m_5448_() == null)
			return;
		m_21573_().m_26519_(m_5448_().m_20185_(), m_5448_().m_20186_(), m_5448_().m_20189_(), 1.0);
		double reach = m_20205_() * 2 * m_20205_() * 2 + m_5448_().m_20205_();
		if (attackCooldown == 0 && m_20280_(m_5448_()) <= reach) {
			attackCooldown = 20;
			m_5448_().m_6469_(new DamageSource(m_9236_().m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_).m_246971_(DamageTypes.f_268566_), this),
					(float) m_21133_(Attributes.f_22281_));
		}
	}
}
