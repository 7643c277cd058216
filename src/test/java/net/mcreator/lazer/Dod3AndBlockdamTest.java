/*
 * Exercises Dod3Procedure and Blockdam4Procedure by passing a caller whose persistent data holds
 * owner, the posx, posy and posz centre, range, power, grifing and blocklock, then checking health
 * and blocks. The two frost tests tick the world instead, so skill entities run on their own.
 * zombie() places zombies at ground level with a chosen Ring, Freedman flag and target.
 * skillEntity() supplies a Com10 whose only role is to carry those keys.
 */
package net.mcreator.lazer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.procedures.Blockdam4Procedure;
import net.mcreator.lazer.procedures.Dod3Procedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The rules under the skills: whom Dod3Procedure hits for a skill entity's owner, which blocks Blockdam4Procedure breaks,
 * and what a frost anchor freezes.
 */
class Dod3AndBlockdamTest {
	private final TestWorld world = new TestWorld();

	/** A zombie at x 0 z on the ground with that Ring, flag Freedman and target. */
	private Mob zombie(double x, double z, double ring, boolean freedman, LivingEntity target) {
		Mob zombie = world.summon("minecraft:zombie", x, 0, z);
		zombie.getPersistentData().m_128347_("Ring", ring);
		zombie.getPersistentData().m_128379_("Freedman", freedman);
		zombie.m_6710_(target);
		return zombie;
	}

	/** A plain skill entity (Com10, no procedure of its own) set up as a caller: owner, centre, range and power. */
	private Entity skillEntity(String owner, double x, double y, double z, double range, double power) {
		// It is summoned at 90 0 90, far from the area under test, so only the centre written into
		// its data decides what it reaches.
		Entity shot = world.summon("lazer:com_10", 90, 0, 90);
		CompoundTag d = shot.getPersistentData();
		d.m_128359_("owner", owner);
		d.m_128347_("posx", x);
		d.m_128347_("posy", y);
		d.m_128347_("posz", z);
		d.m_128347_("range", range);
		d.m_128347_("power", power);
		return shot;
	}

	/**
	 * The blast is centred on 70.5 1 70.5 with range 8, power 5, and Anna as owner. The marked
	 * zombie (Ring 20, not Freedman) loses exactly 5, leaving 15, with Anna as its m_21188_.
	 * Freedman zombies that attack Anna or the player are hurt, and so is Anna's own target.
	 * Spared: the Ring 10 attacker, the idle Freedman, and the marked zombie 6 blocks off along x.
	 */
	@Test
	void dod3HitsMarkedEnemiesAndWhoeverFightsTheOwnersSideAndSparesTheRest() {
		AaEntity anna = world.summon("lazer:aa", 60, 0, 60);
		world.player.useOn(anna); // tamed: the player is her owner
		Mob marked = zombie(70.5, 70.5, 20, false, null);
		Mob unmarkedAttacker = zombie(71.5, 70.5, 10, false, anna);
		Mob idleFreedman = zombie(69.5, 70.5, 20, true, null);
		Mob freedmanAttacker = zombie(70.5, 71.5, 20, true, anna);
		Mob freedmanOnThePlayer = zombie(70.5, 69.5, 20, true, world.player);
		Mob annasTarget = zombie(71.5, 71.5, 20, true, null);
		Mob markedFarOff = zombie(76.5, 70.5, 20, false, null);
		anna.m_6710_(annasTarget);
		Dod3Procedure.execute(world.level, skillEntity(anna.m_20149_(), 70.5, 1, 70.5, 8, 5));
		assertEquals(15, marked.m_21223_()); // power 5, full falloff in the centre, no earlier Com10 hits on it
		assertSame(anna, marked.m_21188_());
		for (Mob hit : List.of(freedmanAttacker, freedmanOnThePlayer, annasTarget))
			assertTrue(hit.m_21223_() < 20);
		for (Mob spared : List.of(unmarkedAttacker, idleFreedman, markedFarOff))
			assertEquals(20, spared.m_21223_());
		// Ring below 16 shields only from an owner flagged Freedman
		anna.getPersistentData().m_128379_("Freedman", false);
		// A second blast after Anna loses her Freedman flag. The Ring 10 attacker, spared before,
		// must now be hurt.
		Dod3Procedure.execute(world.level, skillEntity(anna.m_20149_(), 70.5, 1, 70.5, 8, 5));
		assertTrue(unmarkedAttacker.m_21223_() < 20);
	}

	/**
	 * Four blasts, each of which must do nothing: an owner UUID not in the level, power 0, power
	 * 9000, and range 0.1. The marked zombie therefore keeps all 20.
	 */
	@Test
	void dod3HitsNothingWithoutItsOwnerInTheLevelOrWithPowerOrRangeOutOfBounds() {
		AaEntity anna = world.summon("lazer:aa", 60, 0, 60);
		Mob marked = zombie(70.5, 70.5, 20, false, null);
		// owners and rangeAndPower are paired by index, one case per blast.
		String[] owners = { UUID.randomUUID().toString(), anna.m_20149_(), anna.m_20149_(), anna.m_20149_() };
		double[][] rangeAndPower = { { 8, 5 }, { 8, 0 }, { 8, 9000 }, { 0.1, 5 } };
		for (int i = 0; i < owners.length; i++)
			Dod3Procedure.execute(world.level, skillEntity(owners[i], 70.5, 1, 70.5, rangeAndPower[i][0], rangeAndPower[i][1]));
		assertEquals(20, marked.m_21223_());
	}

	/**
	 * Gives the block type at a position, so it can be compared by identity with the Blocks
	 * constants.
	 */
	private Block at(int x, int y, int z) {
		return world.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
	}

	@Test
	void blockdam4BreaksOnlyLooseSoftBlocksAndOnlyWhileGrifingIsOnAndNoLockHolds() {
		// around 60.5 0.5 60.5, radius 2: stone lying loose on the grass, obsidian and bedrock floating
		world.level.m_7731_(new BlockPos(60, 0, 60), Blocks.f_50069_.m_49966_(), 3);
		world.level.m_7731_(new BlockPos(61, 1, 60), Blocks.f_50080_.m_49966_(), 3);
		world.level.m_7731_(new BlockPos(59, 1, 60), Blocks.f_50752_.m_49966_(), 3);
		Entity caller = zombie(80, 80, 0, false, null); // not a skill entity: the weakest blast divisor, 145
		CompoundTag d = caller.getPersistentData();
		d.m_128347_("posx", 60.5);
		d.m_128347_("posy", 0.5);
		d.m_128347_("posz", 60.5);
		d.m_128347_("range", 4);
		d.m_128347_("power", 145);
		// Neither pairing may break the stone: grifing 4 with blocklock -1, or grifing 10 with
		// blocklock 0. The loop leaves grifing at 10 for the breaking call after it.
		for (double[] grifingAndLock : new double[][] { { 4, -1 }, { 10, 0 } }) {
			d.m_128347_("grifing", grifingAndLock[0]);
			d.m_128347_("blocklock", grifingAndLock[1]);
			Blockdam4Procedure.execute(world.level, caller);
			assertSame(Blocks.f_50069_, at(60, 0, 60));
		}
		d.m_128347_("blocklock", -1);
		// Only grifing 10 with blocklock -1 breaks the stone. The break is recorded as level event
		// 2001 at 60 0 60, carrying the stone state's id from Block.m_49956_.
		Blockdam4Procedure.execute(world.level, caller);
		assertSame(Blocks.f_50016_, at(60, 0, 60));
		assertTrue(world.level.levelEvents.contains("2001 60 0 60 " + Block.m_49956_(Blocks.f_50069_.m_49966_())));
		assertSame(Blocks.f_50080_, at(61, 1, 60)); // too hard
		assertSame(Blocks.f_50752_, at(59, 1, 60)); // unbreakable
		assertSame(Blocks.f_50440_, at(60, -1, 60)); // the ground: backed by its neighbours
		assertSame(Blocks.f_50440_, at(61, -1, 60));
	}

	/**
	 * At power 900, above the 812 in the test name, a Com10 owned by the player must break the
	 * stone with grifing 10 and blocklock -1.
	 */
	@Test
	void aCom10BlastOnlyGrowsStrongerWithPowerBeyond812() {
		Entity blast = skillEntity(world.player.m_20149_(), 60.5, 0.5, 60.5, 4, 900);
		blast.getPersistentData().m_128347_("grifing", 10);
		blast.getPersistentData().m_128347_("blocklock", -1);
		world.level.m_7731_(new BlockPos(60, 0, 60), Blocks.f_50069_.m_49966_(), 3);
		Blockdam4Procedure.execute(world.level, blast);
		assertSame(Blocks.f_50016_, at(60, 0, 60));
	}

	/**
	 * The same stone is placed again each round. The lazer:com caller breaks it in round 0. After
	 * one tick it must leave the replacement standing in round 1. After the second tick, blocklock
	 * reads 2.
	 */
	@Test
	void aNukeShotThatBrokeBlocksLocksItselfFromTheNextTickOn() {
		Entity nuke = world.summon("lazer:com", 80, 0, 80);
		CompoundTag d = nuke.getPersistentData();
		d.m_128347_("posx", 60.5);
		d.m_128347_("posy", 0.5);
		d.m_128347_("posz", 60.5);
		d.m_128347_("range", 4);
		d.m_128347_("power", 145);
		d.m_128347_("grifing", 10);
		d.m_128347_("blocklock", -1);
		for (int round = 0; round < 2; round++) {
			world.level.m_7731_(new BlockPos(60, 0, 60), Blocks.f_50069_.m_49966_(), 3);
			Blockdam4Procedure.execute(world.level, nuke);
			assertSame(round == 0 ? Blocks.f_50016_ : Blocks.f_50069_, at(60, 0, 60));
			world.tick(1);
		}
		assertEquals(2, d.m_128459_("blocklock"));
	}

	/**
	 * Each round places water at 41 0 40 and lava at 40 0 39, both next to an anchor at 40 0 40,
	 * then runs one tick. With grifing 4 both stay. With grifing 5 the water becomes f_50126_ and
	 * the lava becomes stone. The anchor is removed at the end of each round, so only one acts per
	 * round.
	 */
	@Test
	void aFrostAnchorTurnsWaterBesideItToIceAndLavaToStoneOnlyWhileGrifingIsAbove4() {
		for (double grifing : new double[] { 4, 5 }) {
			world.level.m_7731_(new BlockPos(41, 0, 40), Blocks.f_49990_.m_49966_(), 3);
			world.level.m_7731_(new BlockPos(40, 0, 39), Blocks.f_49991_.m_49966_(), 3);
			Entity anchor = world.summon("lazer:com_6", 40, 0, 40);
			anchor.getPersistentData().m_128359_("owner", world.player.m_20149_());
			anchor.getPersistentData().m_128347_("grifing", grifing);
			world.tick(1);
			assertSame(grifing > 4 ? Blocks.f_50126_ : Blocks.f_49990_, at(41, 0, 40));
			assertSame(grifing > 4 ? Blocks.f_50069_ : Blocks.f_49991_, at(40, 0, 39));
			anchor.m_146870_();
		}
	}

	/**
	 * velx 1.5 sets the nuke moving, and ipX0, ipY0 and ipZ0 give its first trail point. Water is
	 * placed on that point at tick 12, after the point was laid on tick 3. It must be f_50126_ by
	 * tick 24, which is past the twenty-tick mark at tick 23.
	 */
	@Test
	void aNukesTrailPointFreezesWaterBesideItTwentyTicksAfterItWasLaid() {
		Entity nuke = world.summon("lazer:com", 40, 60, 40);
		CompoundTag d = nuke.getPersistentData();
		d.m_128359_("owner", world.player.m_20149_());
		d.m_128347_("velx", 1.5);
		d.m_128347_("grifing", 10);
		world.tick(4); // the first trail point is laid on the third tick
		BlockPos first = BlockPos.m_274561_(d.m_128459_("ipX0"), d.m_128459_("ipY0"), d.m_128459_("ipZ0"));
		world.tick(8);
		world.level.m_7731_(first, Blocks.f_49990_.m_49966_(), 3);
		world.tick(12);
		assertSame(Blocks.f_50126_, world.level.m_8055_(first).m_60734_());
	}
}
