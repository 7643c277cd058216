/*
 * Checks how the four companions are set up when they join and how the player's use toggles them.
 * Each kind starts with its own flags, magicpower and cooldowns, and summon returns null for a
 * second entity of a kind already present. Any entity that joins has hurty reset to -999. One tick
 * later, only some of them are flagged Freedman. Using Anna toggles following, tames her and
 * stores the player's and her UUIDs on each other. Using Kassia, Lia or Milo toggles followPlayer
 * instead. Chat lines report each toggle.
 */
package net.mcreator.lazer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.init.LazerModMobEffects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

class CompanionsTest {
	private final TestWorld world = new TestWorld();

	/**
	 * Starting magicpower differs by kind: 360 for Anna, 340 for Kassia, 234 for Milo and 270 for
	 * Lia. Lia also starts with GREY_LUNG, whose m_19564_ is 1. The second Anna is refused even at
	 * another position, and the loop at the end asks the same of the other three kinds.
	 */
	@Test
	void aCompanionJoinsSetUpAndASecondOfTheSameKindIsRefused() {
		AaEntity aa = world.summon("lazer:aa", 3, 0, 3);
		CompoundTag data = aa.getPersistentData();
		assertTrue(data.m_128471_("Freedman") && data.m_128471_("kisatsutai") && data.m_128471_("isLeader"));
		assertEquals(360, data.m_128459_("magicpower"));
		assertEquals(3.5, data.m_128459_("shorex"));
		assertEquals(0, data.m_128459_("shorey"));
		assertEquals(10, data.m_128459_("flashdrive_cd"));
		// Only the sum is checked, so this holds whenever status and status2 add up to 0.
		assertEquals(0, data.m_128459_("status") + data.m_128459_("status2"));
		assertNull(world.summon("lazer:aa", 6, 0, 6));
		assertEquals(340, ((Entity) world.summon("lazer:kassia", 3, 0, 5)).getPersistentData().m_128459_("magicpower"));
		assertEquals(234, ((Entity) world.summon("lazer:milo", 3, 0, 7)).getPersistentData().m_128459_("magicpower"));
		LivingEntity lia = world.summon("lazer:lia", 3, 0, 9);
		assertEquals(270, lia.getPersistentData().m_128459_("magicpower"));
		assertEquals(1, lia.m_21124_(LazerModMobEffects.GREY_LUNG.get()).m_19564_());
		for (String id : List.of("lazer:kassia", "lazer:milo", "lazer:lia"))
			assertNull(world.summon(id, 8, 0, 8), id);
	}

	/**
	 * hurty becomes -999 during the join itself, before any tick. This holds both for an entity
	 * that already had 5 written and for a plainly summoned zombie. Freedman appears only after
	 * one tick, and only on the item and the Pirate-tagged zombie, never on the plain zombie.
	 */
	@Test
	void everyJoinResetsHurtyAndOneTickLaterTaggedOnesAreFreedmen() {
		Entity item = world.summon("minecraft:item", 2, 0, 2);
		Entity zombie = world.summon("minecraft:zombie", 30, 0, 30);
		// This entity is built from the zombie's type rather than summoned, so its data can be
		// written before m_7967_ adds it to the level.
		Entity tagged = zombie.m_6095_().m_20615_(world.level);
		tagged.getPersistentData().m_128379_("Pirate", true);
		tagged.getPersistentData().m_128347_("hurty", 5);
		tagged.m_6034_(30, 0, 20);
		world.level.m_7967_(tagged);
		assertEquals(-999, tagged.getPersistentData().m_128459_("hurty"));
		assertEquals(-999, zombie.getPersistentData().m_128459_("hurty"));
		assertFalse(item.getPersistentData().m_128471_("Freedman"));
		world.tick(1);
		assertTrue(item.getPersistentData().m_128471_("Freedman"));
		assertTrue(tagged.getPersistentData().m_128471_("Freedman"));
		assertFalse(zombie.getPersistentData().m_128471_("Freedman"));
	}

	/**
	 * The first use must do all of the following: post the follow line, set following, tame Anna
	 * with the player as m_269323_, store the player's UUID under owner and Anna's under the
	 * player's Annaf, give her f_19597_ with m_19557_ 40 and m_19564_ 200, and play wave. The
	 * second use only posts the stop line and clears following.
	 */
	@Test
	void useOnAnnaTogglesFollowingAndLinksHerToThePlayer() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		world.player.useOn(aa);
		assertEquals("Follow me, Anna", world.player.chat.get(world.player.chat.size() - 1));
		assertTrue(aa.getPersistentData().m_128471_("following"));
		assertTrue(aa.m_21824_());
		assertSame(world.player, aa.m_269323_());
		assertEquals(world.player.m_20149_(), aa.getPersistentData().m_128461_("owner"));
		assertEquals(aa.m_20149_(), world.player.getPersistentData().m_128461_("Annaf"));
		MobEffectInstance slow = aa.m_21124_(MobEffects.f_19597_);
		assertEquals(40, slow.m_19557_());
		assertEquals(200, slow.m_19564_());
		assertEquals("wave", aa.animationprocedure);
		world.player.useOn(aa);
		assertEquals("Don't follow me, Anna", world.player.chat.get(world.player.chat.size() - 1));
		assertFalse(aa.getPersistentData().m_128471_("following"));
	}

	/**
	 * Two uses that must both be ignored: one while Anna targets the player, and one after that
	 * target is cleared but the player's Ring is 10. No chat line is added, and Anna ends up
	 * neither following nor tamed.
	 */
	@Test
	void annaIgnoresThePlayerSheTargetsOrOneWithAHighRing() {
		AaEntity aa = world.summon("lazer:aa", 2, 0, 2);
		int lines = world.player.chat.size();
		aa.m_6710_(world.player);
		world.player.useOn(aa);
		aa.m_6710_(null);
		world.player.getPersistentData().m_128347_("Ring", 10);
		world.player.useOn(aa);
		assertEquals(lines, world.player.chat.size());
		assertFalse(aa.getPersistentData().m_128471_("following"));
		assertFalse(aa.m_21824_());
	}

	/**
	 * All three are summoned at 4 0 4, one of each kind. The first use posts the follow line and
	 * sets followPlayer, and only Kassia waves. The second use posts the go-back line and clears
	 * followPlayer, but the owner link is still present.
	 */
	@Test
	void useOnTheOtherThreeTogglesFollowPlayerAndKassiaWaves() {
		for (String[] c : new String[][] { { "lazer:kassia", "Kassia" }, { "lazer:lia", "Lia" }, { "lazer:milo", "Milo" } }) {
			TamableAnimal companion = world.summon(c[0], 4, 0, 4);
			world.player.useOn(companion);
			assertEquals("Follow me, " + c[1], world.player.chat.get(world.player.chat.size() - 1));
			assertTrue(companion.getPersistentData().m_128471_("followPlayer"));
			if (companion instanceof KassiaEntity kassia)
				assertEquals("wave", kassia.animationprocedure);
			world.player.useOn(companion);
			assertEquals("Go back to Anna, " + c[1], world.player.chat.get(world.player.chat.size() - 1));
			assertFalse(companion.getPersistentData().m_128471_("followPlayer"));
			assertNotNull(companion.m_269323_());
		}
	}
}
