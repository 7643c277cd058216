package net.mcreator.lazer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.lazer.procedures.Attack05Procedure;
import net.mcreator.lazer.procedures.CommonskillProcedure;
import net.mcreator.lazer.procedures.Lazer2Procedure;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each skill family cast through CommonskillProcedure by a companion whose target is a zombie ahead (+z); the test
 * does what the companion's tick does before that call, in place of it, so that the tick picks no other skill.
 */
class SkillsTest {
	private TestWorld world;
	private Mob companion;
	private Mob zombie;

	/** A new world: the companion at 60 0 60, locked on a zombie `ahead` blocks along +z (a lock needs Ring above 16); a charging zombie walks at her. */
	private void place(String id, double ahead, boolean charging) {
		world = new TestWorld();
		companion = world.summon(id, 60, 0, 60);
		zombie = world.summon("minecraft:zombie", 60, 0, 60 + ahead);
		zombie.getPersistentData().m_128347_("Ring", 18);
		companion.m_6710_(zombie);
		if (charging)
			zombie.m_6710_(companion);
	}

	/**
	 * `ticks` server ticks, each first writing what the companion tick (Anna1Procedure and its target helpers) writes
	 * before it calls CommonskillProcedure: counters down by 1, grifing toward mobGriefing, posture, aattack, the
	 * lock on the target (whose Ring rises by 2), the aim at the target's middle, the edge gap dis2 and the safe
	 * distance. A dead target drops the skill, as target management does. Returns the entities that appeared.
	 */
	private List<Entity> cast(double skill, int ticks) {
		CompoundTag d = companion.getPersistentData();
		d.m_128347_("skills", skill);
		boolean griefing = world.level.m_6106_().m_5470_().m_46207_(GameRules.f_46132_);
		List<Entity> appeared = new ArrayList<>();
		for (int t = 0; t < ticks; t++) {
			for (String key : List.of("status", "status2", "ban5", "ban6"))
				d.m_128347_(key, d.m_128459_(key) - 1);
			for (String key : List.of("compensate", "compensate2"))
				d.m_128347_(key, Math.max(d.m_128459_(key) - 1, -50));
			d.m_128347_("grifing", Math.min(10, Math.max(d.m_128459_("grifing") + (griefing ? 1 : -1), 0)));
			d.m_128347_("posture", 1.25);
			d.m_128347_("aattack", Math.min(10, d.m_128459_("aattack") + 1));
			d.m_128379_("_target", zombie.m_6084_());
			d.m_128379_("_longrangeshut", false);
			d.m_128347_("_distancesafe", 4.5);
			if (!zombie.m_6084_() && d.m_128459_("status2") < 0 && d.m_128459_("status") < 100)
				d.m_128347_("skills", 999);
			zombie.getPersistentData().m_128347_("Ring", zombie.getPersistentData().m_128459_("Ring") + 2);
			Vec3 from = companion.m_20182_().m_82520_(0, companion.m_20206_() / 2, 0);
			Vec3 to = zombie.m_20182_().m_82520_(0, zombie.m_20206_() / 2, 0);
			Vec3 fire = to.m_82546_(from).m_82541_();
			d.m_128347_("firex", fire.f_82479_);
			d.m_128347_("firey", fire.f_82480_);
			d.m_128347_("firez", fire.f_82481_);
			double gapX = Math.max(Math.abs(to.f_82479_ - from.f_82479_) - zombie.m_20205_() / 2, 0);
			double gapZ = Math.max(Math.abs(to.f_82481_ - from.f_82481_) - zombie.m_20205_() / 2, 0);
			d.m_128347_("dis2", Math.max(Math.sqrt(gapX * gapX + gapZ * gapZ), 0.01));
			companion.m_7618_(EntityAnchorArgument.Anchor.EYES, zombie.m_20299_(1f));
			CommonskillProcedure.execute(world.level, companion);
			tickAllButTheCompanion();
			for (Entity e : world.level.allEntities())
				if (e != companion && e != zombie && e != world.player && !appeared.contains(e))
					appeared.add(e);
		}
		return appeared;
	}

	/** One server tick in which the companion's own tick does not run: the test stands in for it. */
	private void tickAllButTheCompanion() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
		world.level.tick(e -> e != companion);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
	}

	/** The direction the spawner stored on a skill entity (vel*, lookvector* or lookv*), made unit. */
	private static Vec3 direction(Entity shot) {
		CompoundTag d = shot.getPersistentData();
		for (String key : List.of("vel", "lookvector", "lookv"))
			if (d.m_128441_(key + "x"))
				return new Vec3(d.m_128459_(key + "x"), d.m_128459_(key + "y"), d.m_128459_(key + "z")).m_82541_();
		return Vec3.f_82478_;
	}

	/** The zombie was hurt on the companion's behalf. */
	private void assertZombieHurt(String what) {
		assertTrue(zombie.m_21223_() < zombie.m_21233_(), what);
		assertSame(companion, zombie.m_21188_(), what);
	}

	/**
	 * Casts the skill for `ticks` ticks, past the life of its skill entities: only entities of that id appeared, owned
	 * by the companion, the first aimed at the zombie; the zombie was hurt, and by the end all are gone.
	 */
	private void assertShots(double skill, int ticks, String id) {
		List<Entity> shots = cast(skill, ticks);
		assertFalse(shots.isEmpty(), id);
		for (Entity shot : shots) {
			assertSame(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)), shot.m_6095_(), id);
			assertEquals(companion.m_20149_(), shot.getPersistentData().m_128461_("owner"), id);
		}
		assertTrue(direction(shots.get(0)).f_82481_ > 0.5, id + " aims at the zombie");
		assertZombieHurt(id);
		assertTrue(shots.stream().allMatch(Entity::m_213877_), id + " gone after its life");
	}

	@Test
	void railgunShotsFlyFromTheCompanionAtTheZombieAndExpire() {
		// skills -> Railgun (laser dart), Railgun2, Railgun3, Railgun5 (nuke), Railgun6, Railgun7 (frost anchor), Railgun8;
		// the zombie charges, so the anchored frost and the weakly homing nuke meet it too
		Object[][] cases = { { -6.0, 140, "lazer:com_7" }, { -1.0, 220, "lazer:com_2" }, { -2.0, 310, "lazer:com_3" }, { -7.0, 290, "lazer:com" },
				{ -8.0, 70, "lazer:com_4" }, { -9.0, 170, "lazer:com_6" }, { 1.0, 70, "lazer:com_12" } };
		for (Object[] c : cases) {
			place("lazer:aa", 10, true);
			assertShots((double) c[0], (int) c[1], (String) c[2]);
			if (c[2].equals("lazer:com_6")) // the first shot's frost blows along its direction: "particle lazer:ice ~ ~ ~ dx dy dz ..."
				assertTrue(Double.parseDouble(world.server.m_129892_().ran.stream().map(r -> r.command()).filter(r -> r.startsWith("particle lazer:ice ")).findFirst().get().split(" ")[7]) > 0.5);
		}
		place("lazer:aa", 10, true);
		assertTrue(cast(-5, 60).isEmpty(), "Railgun4 hits directly");
		assertZombieHurt("Railgun4");
	}

	@Test
	void bothLasersHitTheZombieDirectly() {
		for (double skill : new double[] { 0, 2 }) {
			place("lazer:aa", 8, false);
			assertTrue(cast(skill, 60).isEmpty());
			assertZombieHurt("skill " + skill);
		}
	}

	@Test
	void theBouncingLaserCountsEachEnemyOnceSoItsChainReachesTheFourthInARow() {
		place("lazer:aa", 4, false);
		List<Mob> row = new ArrayList<>(List.of(zombie));
		for (int i = 2; i <= 4; i++) {
			row.add(world.summon("minecraft:zombie", 60, 0, 60 + 4 * i));
			row.get(i - 1).getPersistentData().m_128347_("Ring", 18);
		}
		CompoundTag d = companion.getPersistentData();
		d.m_128347_("status", 110);
		d.m_128347_("posture", 1);
		d.m_128347_("firez", 1);
		Lazer2Procedure.execute(world.level, companion);
		for (Mob hit : row)
			assertTrue(hit.m_21223_() < hit.m_21233_());
	}

	@Test
	void theLightSaberSweepsWithShortLivedBlades() {
		place("lazer:aa", 3, false);
		assertShots(6, 40, "lazer:com_5");
	}

	@Test
	void theCannonFiresShellsAtTheZombie() {
		place("lazer:aa", 8, false);
		assertShots(-4, 80, "lazer:com_8");
	}

	@Test
	void theWindBlastSendsGustsAtTheZombie() {
		place("lazer:aa", 5, false);
		assertShots(8, 40, "lazer:com_9");
	}

	@Test
	void theAirBlastSendsFireBlastsAtTheZombie() {
		place("lazer:aa", 8, false);
		assertShots(-3, 60, "lazer:com_11");
	}

	@Test
	void meleeCombosHitTheZombieWithoutSkillEntities() {
		// skills -> Attack01, Attack02 combo, Attack03 combo, Attack04, Attack05 dash, Attack06 dashes
		for (double skill : new double[] { 3, 4, 5, 7, 9, 10 }) {
			place("lazer:aa", 2, false);
			List<Entity> appeared = new ArrayList<>(cast(skill, 2));
			if (skill == 9) // target management prepares the dash when it picks skill 9
				assertTrue(Attack05Procedure.prepareStart(world.level, companion));
			appeared.addAll(cast(skill, 30));
			assertTrue(appeared.isEmpty(), "skill " + skill);
			assertZombieHurt("skill " + skill);
		}
	}

	@Test
	void theBlackHoleFliesToTheZombieAndCollapses() {
		place("lazer:aa", 8, false);
		assertShots(-10, 280, "lazer:blackhole");
	}
}
