/*
 * Covers the E key call toggle and how companions take damage. Key events go through the test
 * client. The call flag is read by call() from PLAYER_VARIABLES_CAPABILITY, on both the server
 * player and the client player, and the client copy trails the server by a tick. hitBy() builds a
 * DamageSource of type f_268566_ credited to an attacker, so damage can be dealt without that
 * attacker acting.
 */
package net.mcreator.lazer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.lazer.init.LazerModGameRules;
import net.mcreator.lazer.init.LazerModKeyMappings;
import net.mcreator.lazer.network.LazerModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;

class EKeyTest {
	private final TestWorld world = new TestWorld();

	private boolean call(Entity player) {
		return player.getCapability(LazerModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).call;
	}

	private DamageSource hitBy(Entity attacker) {
		return new DamageSource(world.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268566_), attacker);
	}

	/**
	 * Two key-down events for key code 69 (E) and one key-up must count as one press: the flag
	 * turns on, there is exactly one lever click, and the on line appears in chat. The second
	 * press goes through the E mapping's m_7249_ and, after two ticks, turns the flag off on both
	 * copies with the stop line.
	 */
	@Test
	void pressingETogglesTheCallOnTheServerAndItsClientCopyOncePerPress() {
		Minecraft.m_91087_().key(69, true);
		Minecraft.m_91087_().key(69, true); // a key repeat while held
		Minecraft.m_91087_().key(69, false);
		world.tick(1); // the server reads the message; the client reads the server's values a tick later
		world.tick(1);
		assertTrue(call(world.player));
		assertTrue(call(Minecraft.m_91087_().f_91074_));
		assertEquals("Call reinforcement when attacked", world.player.chat.get(world.player.chat.size() - 1));
		assertEquals(1, world.level.sounds.stream().filter(s -> s.startsWith("minecraft:block.lever.click")).count());
		LazerModKeyMappings.E.m_7249_(true);
		LazerModKeyMappings.E.m_7249_(false);
		world.tick(2);
		assertFalse(call(world.player));
		assertFalse(call(Minecraft.m_91087_().f_91074_));
		assertEquals("stop call reinforcement when attacked", world.player.chat.get(world.player.chat.size() - 1));
	}

	/**
	 * The zombie is 60 blocks away, so only the hurt event can link it to Anna. A hit while the
	 * call is off leaves her target unset. After one press and one tick, the same hit makes the
	 * zombie her target.
	 */
	@Test
	void withTheCallOnTheLinkedCompanionTargetsWhoeverHurtsThePlayer() {
		Mob aa = world.summon("lazer:aa", 2, 0, 2);
		world.player.useOn(aa);
		Zombie zombie = world.summon("minecraft:zombie", 60, 0, 60);
		world.tick(16); // retarget falls below -15
		world.player.m_6469_(hitBy(zombie), 1);
		assertNull(aa.m_5448_());
		Minecraft.m_91087_().key(69, true);
		Minecraft.m_91087_().key(69, false);
		world.tick(1);
		world.player.m_6469_(hitBy(zombie), 1);
		assertSame(zombie, aa.m_5448_());
	}

	/**
	 * The health checks use a 1e-4 tolerance. For the other three, magicpower is set to half their
	 * starting value. A hit equal to that value must cost nothing, and a hit 40 above it must cost
	 * exactly 10.
	 */
	@Test
	void companionsTakeOnlyWhatBeatsTheDamageWindow() {
		LivingEntity aa = world.summon("lazer:aa", 2, 0, 2);
		Zombie zombie = world.summon("minecraft:zombie", 60, 0, 60);
		aa.getPersistentData().m_128347_("magicpower", 180);
		float health = aa.m_21223_();
		// The worked figures: hits of 200, 250 and 150 at magicpower 180 cost 5, 12.5 and 0.
		for (double[] hit : new double[][] { { 200, 5 }, { 250, 12.5 }, { 150, 0 } }) {
			aa.m_6469_(hitBy(zombie), (float) hit[0]);
			assertEquals(health - hit[1], aa.m_21223_(), 1e-4);
			health = aa.m_21223_();
		}
		for (String[] c : new String[][] { { "lazer:kassia", "340" }, { "lazer:milo", "234" }, { "lazer:lia", "270" } }) {
			LivingEntity companion = world.summon(c[0], 4, 0, 4);
			double mp = Double.parseDouble(c[1]) / 2;
			companion.getPersistentData().m_128347_("magicpower", mp);
			companion.m_6469_(hitBy(zombie), (float) mp);
			assertEquals(companion.m_21233_(), companion.m_21223_(), c[0]);
			companion.m_6469_(hitBy(zombie), (float) mp + 40);
			assertEquals(companion.m_21233_() - 10, companion.m_21223_(), 1e-4, c[0]);
		}
	}

	/**
	 * With ARCHEONCHEATMODE false, the 7 damage must take exactly 7 health.
	 */
	@Test
	void withTheRuleOffCompanionsTakeNormalDamage() {
		world.level.m_6106_().m_5470_().m_46170_(LazerModGameRules.ARCHEONCHEATMODE).set(false);
		LivingEntity aa = world.summon("lazer:aa", 2, 0, 2);
		Zombie zombie = world.summon("minecraft:zombie", 60, 0, 60);
		world.tick(6); // the Resistance given on joining has run out
		aa.m_6469_(hitBy(zombie), 7);
		assertEquals(aa.m_21233_() - 7, aa.m_21223_(), 1e-4);
	}
}
