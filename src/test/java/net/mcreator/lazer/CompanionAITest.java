/*
 * Drives Anna (lazer:aa) through her combat and follow behaviour in a TestWorld. Each test summons
 * her, sets her persistent data, her target or the player's input, then either ticks the world or
 * calls one procedure directly. It then checks health, position, target and the persistent-data
 * counters. JUnit builds a new instance for each test method, so each test gets its own world
 * field and nothing carries over. The direct calls to BackjumpEvasiveTeleportProcedure,
 * CommontargetmanagementProcedure and CommonenemylockProcedure skip her tick, so they depend on
 * the keys those procedures read being written by hand.
 */
package net.mcreator.lazer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.mcreator.lazer.procedures.BackjumpEvasiveTeleportProcedure;
import net.mcreator.lazer.procedures.CommonenemylockProcedure;
import net.mcreator.lazer.procedures.CommontargetmanagementProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class CompanionAITest {
	private final TestWorld world = new TestWorld();

	/** A zombie that stays where it is put. */
	private Zombie still(double x, double z) {
		Zombie zombie = world.summon("minecraft:zombie", x, 0, z);
		zombie.m_21557_(true);
		return zombie;
	}

	/**
	 * The expected value is 50 + 40 * 0.0025 = 50.1: the starting 50 plus 0.0025 for each of the
	 * 40 ticks, within 1e-3. The upward velocity of 3 must have been cut below 1.8. With no enemy
	 * nearby, no target is set.
	 */
	@Test
	void anIdleCompanionRegeneratesSlowlyAndIsSlowedBelowTheCap() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		aa.m_21153_(50);
		aa.m_20256_(new Vec3(0, 3, 0));
		world.tick(40);
		assertEquals(50 + 40 * 0.0025, aa.m_21223_(), 1e-3);
		assertTrue(aa.m_20184_().m_82553_() < 1.8);
		assertNull(aa.m_5448_());
	}

	/**
	 * Two uses toggle following on and then off. After each use, the player's f_8906_ gets a 30 in
	 * a different argument and 60 ticks run. The first time Anna must get within 9 of the player;
	 * the second time she must stay within 2 of where she stood.
	 */
	@Test
	void annaFollowsThePlayerAfterUseAndStaysAfterASecondUse() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		world.player.useOn(aa);
		world.player.f_8906_.m_9774_(30, 0, 0, 0, 0);
		world.tick(60);
		assertTrue(aa.m_20280_(world.player) < 9, "Anna reached the player");
		world.player.useOn(aa);
		world.player.f_8906_.m_9774_(0, 0, 30, 0, 0);
		Vec3 where = aa.m_20182_();
		world.tick(60);
		assertTrue(aa.m_20182_().m_82554_(where) < 2, "Anna stayed");
	}

	/**
	 * The loop stops after 200 ticks or as soon as the zombie dies. On every tick Anna holds the
	 * zombie as her target, its Ring must already exceed 16. A skill counts as run once status2 is
	 * at least 0 or status reaches 100.
	 */
	@Test
	void aCompanionLocksAZombieCastsSkillsUntilItDiesThenDropsIt() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		world.player.useOn(aa);
		Zombie zombie = world.summon("minecraft:zombie", 12, 0, 2);
		boolean locked = false, skillRan = false;
		for (int t = 0; t < 200 && zombie.m_6084_(); t++) {
			world.tick(1);
			if (aa.m_5448_() == zombie) {
				locked = true;
				assertTrue(zombie.getPersistentData().m_128459_("Ring") > 16);
			}
			// a melee skill hits at once; a ranged one spawns its skill entity
			skillRan |= aa.getPersistentData().m_128459_("status2") >= 0 || aa.getPersistentData().m_128459_("status") >= 100;
		}
		assertTrue(locked);
		assertTrue(skillRan);
		assertFalse(zombie.m_6084_());
		// The zombie is dead here, but the target is only expected to clear after two more ticks.
		world.tick(2);
		assertNull(aa.m_5448_());
	}

	/**
	 * The zombie stands 2 blocks from Anna along x and status2 is -5. The teleport must succeed
	 * and leave the root of m_20280_ at 12 or more.
	 */
	@Test
	void theEvasiveTeleportMovesAwayFromTheThreatOrStaysWhereNoSpotIsFree() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		Zombie zombie = still(4, 2);
		aa.m_6710_(zombie);
		aa.getPersistentData().m_128347_("status2", -5);
		assertTrue(BackjumpEvasiveTeleportProcedure.execute(world.level, aa));
		assertTrue(Math.sqrt(aa.m_20280_(zombie)) >= 12);
		// walled is the same entity as aa, moved back to 2.5 0 2.5 for the blocked case.
		AaEntity walled = aa;
		walled.m_6021_(2.5, 0, 2.5);
		// Stone fills a 46 by 46 area over 8 layers, from y -4 to 3. Only two columns are left
		// open: x 2 z 2, where Anna stands, and x 4 z 2, where the zombie stands. With no free
		// spot left, the procedure must return false and leave her position exactly unchanged.
		for (int x = -20; x <= 25; x++)
			for (int z = -20; z <= 25; z++)
				for (int y = -4; y < 4; y++)
					if (Math.abs(x - 2) + Math.abs(z - 2) > 0 && !(x == 4 && z == 2))
						world.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
		assertFalse(BackjumpEvasiveTeleportProcedure.execute(world.level, walled));
		assertEquals(new Vec3(2.5, 0, 2.5), walled.m_20182_());
	}

	/**
	 * The still zombie is 20 blocks off along x. Each attempt first resets what the picker checks
	 * (status2 -5, status 0, ban5 -1, ban6 0, compensate2 0), so every call makes a fresh choice.
	 * The loop retries until skills reads 10 and fails only if 200 picks never give it.
	 */
	@Test
	void annaAlsoPicksTheDashSlashesAgainstATargetBeyondTheSafeDistance() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		aa.m_6710_(still(22, 2));
		CompoundTag d = aa.getPersistentData();
		d.m_128379_("_target", true);
		boolean dash = false;
		for (int i = 0; i < 200 && !dash; i++) {
			d.m_128347_("status2", -5);
			d.m_128347_("status", 0);
			d.m_128347_("ban5", -1);
			d.m_128347_("ban6", 0);
			d.m_128347_("compensate2", 0);
			CommontargetmanagementProcedure.execute(world.level, aa);
			dash = d.m_128459_("skills") == 10;
		}
		assertTrue(dash);
	}

	/**
	 * Health is set to 0 while skill 3 runs at status 120. One tick must switch the animation to
	 * death, set skills to 999 and reset status to 0. After 20 more ticks m_213877_ is true, and
	 * looking up her m_20148_ in the level finds nothing.
	 */
	@Test
	void aDyingCompanionPlaysDeathStopsItsSkillsAndLeaves() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		aa.getPersistentData().m_128347_("skills", 3);
		aa.getPersistentData().m_128347_("status", 120);
		aa.m_21153_(0);
		world.tick(1);
		assertEquals("death", aa.animationprocedure);
		assertEquals(999, aa.getPersistentData().m_128459_("skills"));
		assertEquals(0, aa.getPersistentData().m_128459_("status"));
		world.tick(20);
		assertTrue(aa.m_213877_());
		assertNull(world.level.m_8791_(aa.m_20148_()));
	}

	/**
	 * Three candidates: ahead at 50 along +x, straight in view; aside at 50 along z, about 90
	 * degrees off; near at 20 10, whose Ring of 0 keeps it out until it is raised later.
	 */
	@Test
	void theLockRangeFallsWithTheAngleAndTheNearestEnemyIsChosen() {
		AaEntity aa = world.summon("lazer:aa", 0, 0, 0);
		aa.m_146922_(-90); // looking along +x
		aa.m_146926_(0);
		Zombie ahead = still(50, 0), aside = still(0.5, 50), near = still(20, 10);
		for (Zombie z : new Zombie[] { ahead, aside, near })
			z.getPersistentData().m_128347_("Ring", 20);
		near.getPersistentData().m_128347_("Ring", 0);
		CommonenemylockProcedure.execute(world.level, aa);
		assertSame(ahead, aa.m_5448_(), "50 blocks straight ahead is within 72");
		// The target is cleared and ahead removed. That leaves only aside, which the limit at that
		// angle rules out.
		aa.m_6710_(null);
		ahead.m_146870_();
		CommonenemylockProcedure.execute(world.level, aa);
		assertNull(aa.m_5448_(), "50 blocks at 90 degrees is beyond 30");
		// near is now eligible at about 22.4 blocks, and nearer is added at 10 straight ahead. The
		// lock must go to nearer, the closer of the two.
		near.getPersistentData().m_128347_("Ring", 20);
		Zombie nearer = still(10, 0);
		nearer.getPersistentData().m_128347_("Ring", 20);
		CommonenemylockProcedure.execute(world.level, aa);
		assertSame(nearer, aa.m_5448_());
	}

	/**
	 * With ARCHEONCHEATMODE false, 60 ticks of following pass with a zombie 10 blocks away. skills
	 * must stay at -999 and magicpower at 0. No entity whose type string starts with "com" may
	 * exist within 80 of Anna, and the zombie must keep some health.
	 */
	@Test
	void withArcheoncheatmodeOffNoSkillIsPicked() {
		world.level.m_6106_().m_5470_().m_46170_(LazerModGameRules.ARCHEONCHEATMODE).set(false);
		Mob aa = world.summon("lazer:aa", 2, 0, 2);
		world.player.useOn(aa);
		Zombie zombie = world.summon("minecraft:zombie", 12, 0, 2);
		world.tick(60);
		assertEquals(-999, aa.getPersistentData().m_128459_("skills"));
		assertEquals(0, aa.getPersistentData().m_128459_("magicpower"));
		assertTrue(world.level.m_6443_(Entity.class, aa.m_20191_().m_82400_(80), e -> e.m_6095_().toString().startsWith("com")).isEmpty());
		assertTrue(zombie.m_21223_() > 0);
	}
}
