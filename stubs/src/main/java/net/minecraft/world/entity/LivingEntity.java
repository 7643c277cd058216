// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** Attributes, health, hurt through the Forge events, death, effects, gravity and friction. */
public abstract class LivingEntity extends Entity {
	private final Map<Attribute, AttributeInstance> attributes;
	private float health;
	private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
	private boolean discardFriction;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;
	@Nullable
	private LivingEntity lastHurtByMob;
	/** deathTime */
	public int f_20919_;
	/** hurtTime */
	public int f_20916_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = DefaultAttributes.m_22297_(type).createInstances();
		this.health = m_21233_();
	}

	/** createLivingAttributes */
	public static AttributeSupplier.Builder m_21183_() {
		return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_)
				.m_22266_(Attributes.f_22285_);
	}

	/** getAttributeValue */
	public double m_21133_(Attribute attribute) {
		AttributeInstance inst = attributes.get(attribute);
		if (inst == null)
			throw new IllegalArgumentException("Can't find attribute " + attribute);
		return inst.m_22135_();
	}

	public float m_21223_() {
		return health;
	}

	public float m_21233_() {
		return (float) m_21133_(Attributes.f_22276_);
	}

	public void m_21153_(float value) {
		health = Math.max(0, Math.min(value, m_21233_()));
	}

	/** isDeadOrDying */
	public boolean m_21224_() {
		return health <= 0;
	}

	@Override
	public boolean m_6084_() {
		return super.m_6084_() && health > 0;
	}

	public InteractionHand m_7655_() {
		return usedHand;
	}

	public void m_147244_(boolean v) {
		discardFriction = v;
	}

	@Nullable
	public LivingEntity m_21188_() {
		return lastHurtByMob;
	}

	/** hurt: LivingAttackEvent, then LivingHurtEvent (both cancellable), Resistance, health taken, death at 0 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Unlike the real class, this stub applies no armor, no absorption, no invulnerability
		// ticks and no knockback, and posts no LivingDamageEvent. Only Resistance lowers the
		// amount, by 20% per level.
		if (m_9236_().m_5776_() || m_213877_() || m_21224_())
			return false;
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)).isCanceled())
			return false;
		LivingHurtEvent hurt = MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount));
		if (hurt.isCanceled())
			return false;
		amount = hurt.getAmount();
		MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
		if (resistance != null)
			amount = Math.max(0, amount * (1 - 0.2f * (resistance.m_19564_() + 1)));
		if (source.m_7639_() instanceof LivingEntity attacker)
			lastHurtByMob = attacker;
		f_20916_ = 10;
		m_21153_(health - amount);
		// The die hook is empty in this stub, so nothing drops and no LivingDeathEvent is posted,
		// unlike the real class.
		if (m_21224_())
			m_6667_(source);
		return true;
	}

	/** die */
	public void m_6667_(DamageSource source) {
	}

	// effects

	public boolean m_7292_(MobEffectInstance instance) {
		MobEffectInstance old = effects.get(instance.m_19544_());
		if (old != null && (old.m_19564_() > instance.m_19564_() || old.m_19564_() == instance.m_19564_() && old.m_19557_() >= instance.m_19557_()))
			return false;
		effects.put(instance.m_19544_(), instance);
		return true;
	}

	public boolean m_21023_(MobEffect effect) {
		return effects.containsKey(effect);
	}

	@Nullable
	public MobEffectInstance m_21124_(MobEffect effect) {
		return effects.get(effect);
	}

	/** tickEffects: each effect's hook, countdown, removal at the end */
	protected void tickEffects() {
		for (MobEffectInstance inst : new ArrayList<>(effects.values()))
			if (!inst.m_19552_(this))
				effects.remove(inst.m_19544_(), inst);
	}

	// ticking

	@Override
	public void m_8119_() {
		if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)).isCanceled())
			return;
		super.m_8119_();
		m_8107_();
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		if (f_20916_ > 0)
			f_20916_--;
		tickEffects();
		if (m_21224_())
			m_6153_();
	}

	/** tickDeath: gone 20 ticks after death */
	protected void m_6153_() {
		if (++f_20919_ >= 20)
			m_146870_();
	}

	/** aiStep: the mob's own step, then gravity, motion and friction */
	public void m_8107_() {
		if (!m_21224_())
			serverAiStep();
		Vec3 v = m_20184_();
		if (!m_20068_())
			v = v.m_82520_(0, -0.08, 0);
		m_20256_(v);
		move(v);
		v = m_20184_();
		// Ground friction is fixed here at 0.546, which the real class uses only for blocks of
		// ordinary slipperiness (0.6 × 0.91). Ice and slime blocks keep their own values there.
		double friction = discardFriction ? 1 : m_20096_() ? 0.546 : 0.91;
		m_20334_(v.f_82479_ * friction, v.f_82480_ * 0.98, v.f_82481_ * friction);
	}

	protected void serverAiStep() {
	}
}
