/*
 * Tests the "lazer:aa" companion and its effects on zombies in a TestWorld. Each test summons
 * mobs, sets persistent-data keys, deals damage through source() and advances ticks before
 * checking health, effects, particles, sounds and counters. Tests that expect feedback never set
 * ARCHEONCHEATMODE, so they assume it starts on; two tests switch it off.
 */
package net.mcreator.lazer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.mcreator.lazer.init.LazerModMobEffects;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;

class AttacksTest {
	/**
	 * JUnit Jupiter makes a new test instance per test method by default, so each test gets a
	 * fresh world and no state carries over.
	 */
	private final TestWorld world = new TestWorld();

	/**
	 * Looks up the DamageType for the key in the level's registry and credits the damage to
	 * attacker.
	 */
	private DamageSource source(ResourceKey<DamageType> type, Entity attacker) {
		return new DamageSource(world.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), attacker);
	}

	@Test
	void freedmenAndTheOwnerCannotHurtACompanionButOthersCan() {
		world.level.m_6106_().m_5470_().m_46170_(LazerModGameRules.ARCHEONCHEATMODE).set(false);
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		// The "Freedman" flag alone makes the player's hit fail, before any link between player
		// and aa exists.
		world.player.getPersistentData().m_128379_("Freedman", true);
		assertFalse(aa.m_6469_(source(DamageTypes.f_268464_, world.player), 5));
		world.player.getPersistentData().m_128379_("Freedman", false);
		// With the flag now cleared, the second refused hit shows that this link by itself also
		// blocks the player.
		aa.m_21828_(world.player);
		assertFalse(aa.m_6469_(source(DamageTypes.f_268464_, world.player), 5));
		// Neither refused hit took anything, so aa is still at its maximum health.
		assertEquals(aa.m_21233_(), aa.m_21223_());
		Zombie zombie = world.summon("minecraft:zombie", 4, 0, 4);
		world.tick(6); // the Resistance given on joining has run out
		// A hostile zombie's hit of 5 lands and takes exactly 5, so no reduction applies to other
		// attackers.
		assertTrue(aa.m_6469_(source(DamageTypes.f_268566_, zombie), 5));
		assertEquals(aa.m_21233_() - 5, aa.m_21223_());
	}

	@Test
	void aCompanionsHardHitPlaysFeedbackAndStunsFromTheHealthLostATickLater() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		Zombie zombie = world.summon("minecraft:zombie", 60, 0, 60);
		zombie.getPersistentData().m_128347_("damagelevel", 1);
		zombie.m_6469_(source(DamageTypes.f_268566_, aa), 6);
		assertTrue(world.level.particles.stream().anyMatch(p -> p.startsWith("minecraft:poof")));
		assertTrue(world.level.sounds.stream().anyMatch(s -> s.startsWith("minecraft:entity.generic.explode")));
		// The stun is not set at hit time, only on the next tick, from the health lost in between.
		assertEquals(0, zombie.getPersistentData().m_128459_("stunlevel"));
		world.tick(1);
		// Health 20 to 14 of 20: (1.6 - 0.7) * 0.3 = 0.27, so stunlevel 162 and Slowness for 102 ticks at amplifier 1.
		assertEquals(0.27, zombie.getPersistentData().m_128459_("stundelta2"), 1e-9);
		assertEquals(162, zombie.getPersistentData().m_128459_("stunlevel"), 1e-9);
		MobEffectInstance slow = zombie.m_21124_(MobEffects.f_19597_);
		assertEquals(1, slow.m_19564_());
		// Only a lower bound is checked here, not the exact 102.
		assertTrue(slow.m_19557_() >= 100);
	}

	@Test
	void aSmallHitOrAHitWithTheRuleOffPlaysNoFeedback() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		Zombie zombie = world.summon("minecraft:zombie", 60, 0, 60);
		zombie.getPersistentData().m_128347_("damagelevel", 1);
		// A hit of 3 plays nothing while the rule is on, unlike the 6 in the previous test. The
		// second 6 is dealt with the rule off, so the particle list must stay empty.
		zombie.m_6469_(source(DamageTypes.f_268566_, aa), 3);
		world.level.m_6106_().m_5470_().m_46170_(LazerModGameRules.ARCHEONCHEATMODE).set(false);
		zombie.m_6469_(source(DamageTypes.f_268566_, aa), 6);
		assertTrue(world.level.particles.isEmpty());
	}

	@Test
	void damagemode8FreezesAndTheFreezeHurtsLessAsItRunsOut() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		Zombie zombie = world.summon("minecraft:zombie", 60, 0, 60);
		zombie.getPersistentData().m_128347_("damagelevel", 1);
		zombie.getPersistentData().m_128347_("damagemode", 8);
		zombie.m_6469_(source(DamageTypes.f_268566_, aa), 6);
		// The int cast truncates, so the expected duration is written as the same floating-point
		// expression rather than a rounded constant.
		assertEquals((int) (450 * (4.1 * 1)), zombie.m_21124_(LazerModMobEffects.FROZEN.get()).m_19557_());
		float before = zombie.m_21223_();
		world.tick(1);
		// One tick of the fresh freeze costs exactly 4 health.
		assertEquals(4, before - zombie.m_21223_(), 1e-4);
		assertEquals(5, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
		assertTrue(world.level.particles.stream().anyMatch(p -> p.startsWith("lazer:ice")));
		Zombie other = world.summon("minecraft:zombie", 70, 0, 60);
		other.m_7292_(new MobEffectInstance(LazerModMobEffects.FROZEN.get(), 35, 0, false, false));
		world.tick(1);
		// This zombie's freeze has only 35 ticks left, and it loses 4 times the square root of one
		// half, about 2.83, so the damage shrinks as the freeze runs out.
		assertEquals(4 * Math.sqrt(0.5), other.m_21233_() - other.m_21223_(), 1e-4);
	}

	@Test
	void knockbackPushesOnceCappedAt18AndTheCounterRunsDown() {
		Zombie zombie = world.summon("minecraft:zombie", 100, 0, 100);
		// Sets the counter to 2 and a push of 5 along x, then expects x to go from 100.5 to 102.3
		// after one tick.
		zombie.getPersistentData().m_128347_("hitbylazer", 2);
		zombie.getPersistentData().m_128347_("attvelx", 5);
		world.tick(1);
		assertEquals(100.5 + 1.8, zombie.m_20185_(), 1e-6);
		assertEquals(1, zombie.getPersistentData().m_128459_("hitbylazer"));
		double speed = zombie.m_20184_().f_82479_;
		world.tick(1);
		// No second push: the x speed only falls, and the counter reaches 0.
		assertTrue(zombie.m_20184_().f_82479_ < speed);
		assertEquals(0, zombie.getPersistentData().m_128459_("hitbylazer"));
	}

	@Test
	void theStunCountersFallByExactlyOneATick() {
		Zombie zombie = world.summon("minecraft:zombie", 100, 0, 100);
		for (String key : new String[] { "blocklock", "invinctick", "attacklock", "retarget" })
			zombie.getPersistentData().m_128347_(key, 10);
		// 10 minus 3 ticks gives 7 for every key, so each counter falls by one per tick.
		world.tick(3);
		for (String key : new String[] { "blocklock", "invinctick", "attacklock", "retarget" })
			assertEquals(7, zombie.getPersistentData().m_128459_(key), key);
	}
}
