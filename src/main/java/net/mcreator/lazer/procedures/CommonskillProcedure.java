/*
 * Runs the skill logic of four entity types on each call, keeping all progress as numbers and
 * flags in the entity's persistent data. execute drops calls where no skill can run or start,
 * works out whether a long-range skill may begin, and hands off to an executor for the entity's
 * type. Each executor picks a branch by the stored skills value. Long-range shots use status and
 * compensate: startLong writes a start status, and the shot acts only while status lies in a
 * window just below that value. Close moves use status2 and compensate2 through shared helpers in
 * the same way, and start only while status is below 90.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.MiloEntity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Has no fields; every value read or written lives in the entity's persistent data, so any code
 * using the same keys sees the same progress.
 */
public class CommonskillProcedure {
	/**
	 * Quits on a null entity or a failed guard, reads the shared distance and flag values once,
	 * and passes them to the executor for the entity's runtime type; an entity of any other type
	 * is left alone.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Continues only if status2 is at least 0, status is at least 100, or aattack exceeds 4.
		// With status2 = -5, status = 0 and aattack = 2, all three fail and the call returns, so
		// no skill can start from that state.
		if (!((entity.getPersistentData().m_128459_("status2") >= 0) || (entity.getPersistentData().m_128459_("status") >= 100) || (entity.getPersistentData().m_128459_("aattack") > 4)))
			return;
		double dis2 = entity.getPersistentData().m_128459_("dis2");
		double distancesafe = entity.getPersistentData().m_128459_("_distancesafe");
		boolean target = entity.getPersistentData().m_128471_("_target");
		boolean longrangeshut = entity.getPersistentData().m_128471_("_longrangeshut");
		// True only when dis2 exceeds _distancesafe, status2 is below -3 and _longrangeshut is
		// false; e.g. dis2 20, _distancesafe 12 and status2 -5 give true. Because status2 < -3
		// fails the first guard test, a true value here means status >= 100 or aattack > 4 let the
		// call through.
		boolean canuselong = dis2 > distancesafe && entity.getPersistentData().m_128459_("status2") < -3 && !longrangeshut;

		// The executor for Milo receives no target flag because none of its branches use one.
		if (entity instanceof AaEntity)
			executeAnna(world, entity, dis2, distancesafe, target, canuselong);
		else if (entity instanceof MiloEntity)
			executeMilo(world, entity, dis2, distancesafe, canuselong);
		else if (entity instanceof KassiaEntity)
			executeKassia(world, entity, dis2, distancesafe, target, canuselong);
		else if (entity instanceof LiaEntity)
			executeLia(world, entity, dis2, distancesafe, target, canuselong);
	}

	/**
	 * Values -10 through 2 are long-range shots built on startLong and a status window; values 3
	 * through 10 go to the shared close-range helpers with this type's own limits.
	 */
	private static void executeAnna(LevelAccessor world, Entity entity, double dis2, double distancesafe, boolean target, boolean canuselong) {
		// skills is compared by exact double equality, and each value appears in only one branch,
		// so at most one branch acts per call; a value such as 11 or 2.5 does nothing.
		double skill = entity.getPersistentData().m_128459_("skills");
		double status = entity.getPersistentData().m_128459_("status");
		if (skill == -10) {
			// A start writes status 136 and compensate 10, but the window below needs 102 < status
			// < 135, so the start call never fires the shot; it fires only on calls where status
			// lies strictly inside that window.
			startLong(entity, canuselong, 136, 10, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 135)) {
				Railgun9Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 60, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -9) {
			startLong(entity, canuselong, 143, 10, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 142)) {
				Railgun7Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 60, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -8) {
			startLong(entity, canuselong, 142, 4, false);
			// Re-read because startLong may have just overwritten status, and the cutoff test
			// below relies on the new value.
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 141)) {
				// Railgun6 stops once status passes 130, while the slowdown, compensate and
				// animation steps continue through 131..140.
				if (status <= 130)
					Railgun6Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 70, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -7) {
			startLong(entity, canuselong, 140, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				// Of the whole numbers in the window 103..139, only 120 is a multiple of 20, so
				// Railgun5 fires at most once there.
				if (status % 20 == 0)
					Railgun5Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 80, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -6) {
			// The true flag makes startLong also store punchvar as 0 or 1 from a rounded random
			// draw.
			startLong(entity, canuselong, 140, 4, true);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				// Fires at status 110, 120 and 130, the multiples of 10 inside the window.
				if (status % 10 == 0)
					RailgunProcedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 65, 3);
				// voidslash3 is set only above 112; from 103 to 112 this branch leaves the current
				// animation, such as the empty one set at start.
				if (status > 112)
					setAnimation(entity, "voidslash3");
			}
		}
		if (skill == -5) {
			startLong(entity, canuselong, 155, 4, true);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 154)) {
				if (status <= 145)
					Railgun4Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 65, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -4) {
			startLong(entity, canuselong, 152, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 151)) {
				CannonProcedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 120, 4);
			}
		}
		if (skill == -3) {
			startLong(entity, canuselong, 140, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				AirbastProcedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 80, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -2) {
			startLong(entity, canuselong, 140, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				// Together the tests pick 108, 114, 120, 126 and 132.
				if (status < 133 && status % 6 == 0)
					Railgun3Procedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 70, 3);
			}
		}
		if (skill == -1) {
			startLong(entity, canuselong, 150, 10, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 149)) {
				// Fires at 115, 120, 125, 130 and 135; the window reaches 148, but the cap of 135
				// ends firing earlier.
				if ((status % 5 == 0) && (status > 111) && (status <= 135))
					Railgun2Procedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 80, 3);
			}
		}
		if (skill == 0) {
			startLong(entity, canuselong, 160, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 159)) {
				if (status < 150)
					Lazer2Procedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 65, 3);
			}
		}
		if (skill == 1) {
			startLong(entity, canuselong, 145, 12, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 144)) {
				// Multiples of 10 below 131 in the window: 110, 120 and 130.
				if (status % 10 == 0 && status < 131)
					Railgun8Procedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 110, 4);
			}
		}
		if (skill == 2) {
			startLong(entity, canuselong, 157, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 156)) {
				LazerProcedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 125, 4);
			}
		}
		if (skill == 3) {
			executeMelee(world, entity, dis2, distancesafe);
		}
		if (skill == 4) {
			executeAttack02Combo(world, entity, dis2, distancesafe);
		}
		if (skill == 5) {
			executeAttack03Combo(world, entity, dis2, distancesafe);
		}
		if (skill == 6) {
			// A ban6Max of 0 means ban6 must be negative to start; executeFromStatus2 of 2 makes
			// Lightsaber strike through the whole 2..19 span.
			executeLightsaber(world, entity, dis2, distancesafe, 0, 2);
		}
		if (skill == 7) {
			// The reach is reduced by 2.5, so with _distancesafe 10 this move starts only at dis2
			// <= 7.5.
			executeAttack04(world, entity, dis2, distancesafe - 2.5, 0);
		}
		if (skill == 9) {
			executeAttack05(world, entity, dis2, distancesafe, target);
		}
		if (skill == 10) {
			executeAttack06(world, entity, target);
		}
		if (skill == 8) {
			// The band form applies: with _distancesafe 10 a wind blast starts only for dis2 from
			// 7 to 15, and only while ban6 is negative.
			executeWindblast(world, entity, dis2, distancesafe, 0, true);
		}
	}

	/**
	 * Long-range shots on -10, -8, -2, -1 and 0, and close moves on 3, 6, 7 and 8; the close
	 * helpers get a looser ban6 limit and a fixed melee reach.
	 */
	private static void executeMilo(LevelAccessor world, Entity entity, double dis2, double distancesafe, boolean canuselong) {
		double skill = entity.getPersistentData().m_128459_("skills");
		double status = entity.getPersistentData().m_128459_("status");
		if (skill == -10) {
			startLong(entity, canuselong, 135, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 134)) {
				// Only two status values fire here, 125 and 110.
				if ((status == 125) || (status == 110))
					Railgun8Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 120, 4);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == 0) {
			startLong(entity, canuselong, 152, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 151)) {
				Lazer2Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 60, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -8) {
			startLong(entity, canuselong, 142, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 141)) {
				if (status <= 130)
					Railgun6Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 50, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -2) {
			startLong(entity, canuselong, 140, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				// Within the window, the multiples of 6 that meet these limits are 108, 114, 120,
				// 126 and 132.
				if ((status % 6 == 0) && (status > 103) && (status <= 136))
					Railgun3Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 80, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -1) {
			startLong(entity, canuselong, 150, 10, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 149)) {
				// The floor of 116 skips 108 and 114, leaving 120, 126 and 132.
				if ((status % 6 == 0) && (status >= 116) && (status <= 136))
					Railgun2Procedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 120, 3);
			}
		}
		if (skill == 8) {
			// ban6 only needs to be under 25, and without the band any dis2 up to _distancesafe +
			// 5 can start the move.
			executeWindblast(world, entity, dis2, distancesafe, 25, false);
		}
		if (skill == 6) {
			// Lightsaber begins only at status2 7, so at status2 2..6 the voidslash animation and
			// slowdown play without the strike.
			executeLightsaber(world, entity, dis2, distancesafe, 20, 7);
		}
		if (skill == 7) {
			executeAttack04(world, entity, dis2, distancesafe - 4, 25);
		}
		if (skill == 3) {
			// Melee reach is fixed at 8 here instead of using _distancesafe.
			executeMelee(world, entity, dis2, 8);
		}
	}

	/**
	 * Long-range shots on -12, -11, -10, -8 to -3, 0 and 2, and close moves on 3, 4, 5, 8 and 9
	 * with the same helper limits as Anna.
	 */
	private static void executeKassia(LevelAccessor world, Entity entity, double dis2, double distancesafe, boolean target, boolean canuselong) {
		double skill = entity.getPersistentData().m_128459_("skills");
		double status = entity.getPersistentData().m_128459_("status");
		if (skill == -12) {
			startLong(entity, canuselong, 136, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 135)) {
				Railgun9Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 62, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -11) {
			startLong(entity, canuselong, 143, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 142)) {
				Railgun7Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 62, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -6) {
			startLong(entity, canuselong, 140, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				if (status % 10 == 0)
					RailgunProcedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 62, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -3) {
			startLong(entity, canuselong, 140, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				AirbastProcedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 80, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -4) {
			startLong(entity, canuselong, 152, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 151)) {
				CannonProcedure.execute(world, entity);
				// Unlike Anna's -4 and -5 branches, this resets punchvar to 0 on each call in the
				// window.
				entity.getPersistentData().m_128347_("punchvar", 0);
				slow(entity);
				addCompensate(entity, 120, 4);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -5) {
			startLong(entity, canuselong, 152, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 151)) {
				Railgun4Procedure.execute(world, entity);
				entity.getPersistentData().m_128347_("punchvar", 0);
				slow(entity);
				addCompensate(entity, 70, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == 0) {
			startLong(entity, canuselong, 152, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 151)) {
				Lazer2Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 60, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -8) {
			startLong(entity, canuselong, 142, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 141)) {
				if (status <= 130)
					Railgun6Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 50, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -7) {
			startLong(entity, canuselong, 140, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				if (status % 20 == 0)
					Railgun5Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 80, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == 2) {
			startLong(entity, canuselong, 157, 10, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 156)) {
				LazerProcedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 120, 4);
			}
		}
		if (skill == -10) {
			startLong(entity, canuselong, 150, 10, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 149)) {
				// Fires at 110, 120 and 130; the limits of > 103 and <= 136 exclude no multiple of
				// 10 in the window.
				if ((status % 10 == 0) && (status > 103) && (status <= 136))
					Railgun8Procedure.execute(world, entity);
				slow(entity);
				setAnimation(entity, "railgun");
				addCompensate(entity, 120, 4);
			}
		}
		if (skill == 3) {
			executeMelee(world, entity, dis2, distancesafe);
		}
		if (skill == 4) {
			executeAttack02Combo(world, entity, dis2, distancesafe);
		}
		if (skill == 5) {
			executeAttack03Combo(world, entity, dis2, distancesafe);
		}
		if (skill == 9) {
			executeAttack05(world, entity, dis2, distancesafe, target);
		}
		if (skill == 8) {
			executeWindblast(world, entity, dis2, distancesafe, 0, true);
		}
	}

	/**
	 * Long-range shots on -12, -11, -10, -7, -6, -3, -2 and 0; its close moves include Anna's 9
	 * and 10 but use Milo's looser limits for 6, 7 and 8 and the fixed melee reach.
	 */
	private static void executeLia(LevelAccessor world, Entity entity, double dis2, double distancesafe, boolean target, boolean canuselong) {
		double skill = entity.getPersistentData().m_128459_("skills");
		double status = entity.getPersistentData().m_128459_("status");
		if (skill == -12) {
			startLong(entity, canuselong, 136, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 135)) {
				Railgun9Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 60, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -11) {
			startLong(entity, canuselong, 143, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 142)) {
				Railgun7Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 60, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -6) {
			startLong(entity, canuselong, 140, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				if (status % 10 == 0)
					RailgunProcedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 110, 4);
				// Unlike Anna's -6, voidslash3 is set for the whole window and no random punchvar
				// is drawn at start.
				setAnimation(entity, "voidslash3");
			}
		}
		if (skill == -10) {
			startLong(entity, canuselong, 140, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				if (status % 10 == 0)
					Railgun8Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 110, 4);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -7) {
			startLong(entity, canuselong, 140, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				if (status % 20 == 0)
					Railgun5Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 90, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -3) {
			startLong(entity, canuselong, 140, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 139)) {
				// Six firings: 108, 114, 120, 126, 132 and 138.
				if (status % 6 == 0)
					Railgun3Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 90, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == 0) {
			startLong(entity, canuselong, 152, 6, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 151)) {
				Lazer2Procedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 60, 3);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == -2) {
			// The start value of 151 equals the exclusive upper bound, so here too the start call
			// falls outside the window.
			startLong(entity, canuselong, 151, 4, false);
			status = entity.getPersistentData().m_128459_("status");
			if (statusBetween(entity, 102, 151)) {
				CannonProcedure.execute(world, entity);
				slow(entity);
				addCompensate(entity, 80, 4);
				setAnimation(entity, "railgun");
			}
		}
		if (skill == 8) {
			executeWindblast(world, entity, dis2, distancesafe, 25, false);
		}
		if (skill == 6) {
			executeLightsaber(world, entity, dis2, distancesafe, 20, 7);
		}
		if (skill == 7) {
			executeAttack04(world, entity, dis2, distancesafe - 4, 25);
		}
		if (skill == 9) {
			executeAttack05(world, entity, dis2, distancesafe, target);
		}
		if (skill == 10) {
			executeAttack06(world, entity, target);
		}
		if (skill == 3) {
			executeMelee(world, entity, dis2, 8);
		}
	}

	/**
	 * Sets status2 to 10 to start, then plays one of four strikes while status2 is 2..9 and hits
	 * with Attack01 from 7 to 9. The status < 90 test keeps it from starting while status is in a
	 * long-range window, which lies above 102.
	 */
	private static void executeMelee(LevelAccessor world, Entity entity, double dis2, double startDistance) {
		// compensate2 below 2 serves as the close-range cooldown, just as compensate does for
		// startLong.
		if ((entity.getPersistentData().m_128459_("compensate2") < 2) && dis2 <= startDistance && entity.getPersistentData().m_128459_("status") < 90) {
			entity.getPersistentData().m_128347_("status2", 10);
			entity.getPersistentData().m_128347_("compensate2", 4);
			setAnimation(entity, "empty");
		}
		// On the start call status2 is already 10, so the strike type is drawn at once; it stays
		// fixed until status2 is 10 again.
		if (entity.getPersistentData().m_128459_("status2") == 10) {
			entity.getPersistentData().m_128347_("punchvar", Math.random());
		}
		if (entity.getPersistentData().m_128459_("status2") > 1 && entity.getPersistentData().m_128459_("status2") <= 9) {
			addCompensate2(entity, 9, 3);
			double punchvar = entity.getPersistentData().m_128459_("punchvar");
			// punchvar is split into quarters: below 0.25 gives punch1, 0.25 to under 0.5 punch2,
			// above 0.75 kick1, and 0.5 to 0.75 kick2; e.g. 0.6 gives kick2.
			if (punchvar < 0.5) {
				if (punchvar < 0.25) {
					setAnimation(entity, "punch1");
				} else {
					setAnimation(entity, "punch2");
				}
			} else {
				if (punchvar > 0.75) {
					setAnimation(entity, "kick1");
				} else {
					setAnimation(entity, "kick2");
				}
			}
			// Only status2 7, 8 and 9 deal the hit.
			if (entity.getPersistentData().m_128459_("status2") >= 7) {
				Attack01Procedure.execute(world, entity);
			}
		}
	}

	/**
	 * Starts at status2 28. Steps 4..27 animate and raise compensate2 toward 10, even steps from
	 * 10 to 26 call Attack02, and step 4 finishes with Attack01.
	 */
	private static void executeAttack02Combo(LevelAccessor world, Entity entity, double dis2, double distancesafe) {
		if ((entity.getPersistentData().m_128459_("compensate2") < 2) && dis2 <= distancesafe && entity.getPersistentData().m_128459_("status") < 90) {
			entity.getPersistentData().m_128347_("status2", 28);
			entity.getPersistentData().m_128347_("compensate2", 4);
			setAnimation(entity, "empty");
		}
		if (entity.getPersistentData().m_128459_("status2") >= 4 && entity.getPersistentData().m_128459_("status2") <= 27) {
			addCompensate2(entity, 10, 3);
			setAnimation(entity, "consecutiveattack");
		}
		// Nine calls: 10, 12, and so on up to 26.
		if (entity.getPersistentData().m_128459_("status2") > 8 && entity.getPersistentData().m_128459_("status2") <= 27) {
			if (entity.getPersistentData().m_128459_("status2") % 2 == 0) {
				Attack02Procedure.execute(world, entity);
			}
		}
		// Runs after the animation block of the same call, so step 4 both animates and hits.
		if (entity.getPersistentData().m_128459_("status2") == 4) {
			Attack01Procedure.execute(world, entity);
		}
	}

	/**
	 * Starts at status2 17 and calls Attack03 on every step from 2 to 16, animating and raising
	 * compensate2 toward 8.
	 */
	private static void executeAttack03Combo(LevelAccessor world, Entity entity, double dis2, double distancesafe) {
		if ((entity.getPersistentData().m_128459_("compensate2") < 2) && dis2 <= distancesafe && entity.getPersistentData().m_128459_("status") < 90) {
			entity.getPersistentData().m_128347_("status2", 17);
			entity.getPersistentData().m_128347_("compensate2", 4);
			setAnimation(entity, "empty");
		}
		if (entity.getPersistentData().m_128459_("status2") >= 2 && entity.getPersistentData().m_128459_("status2") <= 16) {
			addCompensate2(entity, 8, 3);
			setAnimation(entity, "consecutiveattack2");
		}
		if (entity.getPersistentData().m_128459_("status2") >= 2 && entity.getPersistentData().m_128459_("status2") <= 16) {
			Attack03Procedure.execute(world, entity);
		}
	}

	private static void executeWindblast(LevelAccessor world, Entity entity, double dis2, double distancesafe, double ban6Max, boolean requireBand) {
		// With requireBand the start range is _distancesafe - 3 to _distancesafe + 5; e.g. with 10
		// that is 7 to 15. ban6 must also be under ban6Max.
		if ((entity.getPersistentData().m_128459_("compensate2") < 2) && dis2 <= distancesafe + 5 && entity.getPersistentData().m_128459_("status") < 90
				&& entity.getPersistentData().m_128459_("ban6") < ban6Max && (!requireBand || dis2 >= distancesafe - 3)) {
			entity.getPersistentData().m_128347_("status2", 21);
			entity.getPersistentData().m_128347_("compensate2", 4);
			entity.getPersistentData().m_128347_("punchvar", Math.random());
			setAnimation(entity, "empty");
		}
		if (entity.getPersistentData().m_128459_("status2") > 2 && entity.getPersistentData().m_128459_("status2") <= 20) {
			if (entity.getPersistentData().m_128459_("punchvar") < 0.5) {
				setAnimation(entity, "punch1");
			} else {
				setAnimation(entity, "punch2");
			}
		}
		// Windblast runs for status2 0..20, but the punch animation only covers values above 2, so
		// steps 0 to 2 fire with no animation set here.
		if (entity.getPersistentData().m_128459_("status2") >= 0 && entity.getPersistentData().m_128459_("status2") <= 20) {
			addCompensate2(entity, 12, 3);
			WindblastProcedure.execute(world, entity);
		}
	}

	/**
	 * Starts at status2 20, slows the entity and shows voidslash from 2 to 19, and strikes with
	 * Lightsaber from executeFromStatus2 to 19.
	 */
	private static void executeLightsaber(LevelAccessor world, Entity entity, double dis2, double distancesafe, double ban6Max, double executeFromStatus2) {
		if ((entity.getPersistentData().m_128459_("compensate2") < 2) && dis2 <= distancesafe && entity.getPersistentData().m_128459_("status") < 90
				&& entity.getPersistentData().m_128459_("ban6") < ban6Max) {
			entity.getPersistentData().m_128347_("status2", 20);
			entity.getPersistentData().m_128347_("compensate2", 4);
			setAnimation(entity, "empty");
		}
		if (entity.getPersistentData().m_128459_("status2") >= 2 && entity.getPersistentData().m_128459_("status2") <= 19) {
			slow(entity);
			setAnimation(entity, "voidslash");
			addCompensate2(entity, 11, 3);
		}
		// executeFromStatus2 sets the first striking step: 2 matches the animation span, and 7
		// leaves 2..6 as wind-up only.
		if (entity.getPersistentData().m_128459_("status2") >= executeFromStatus2 && entity.getPersistentData().m_128459_("status2") <= 19) {
			LightsaberProcedure.execute(world, entity);
		}
	}

	/**
	 * Starts at status2 32 when dis2 is within the reach the caller has already reduced; steps
	 * 1..31 show voidslash2, raise compensate2 toward 11 and call Attack04.
	 */
	private static void executeAttack04(LevelAccessor world, Entity entity, double dis2, double startDistance, double ban6Max) {
		if ((entity.getPersistentData().m_128459_("compensate2") < 2) && dis2 <= startDistance && entity.getPersistentData().m_128459_("status") < 90
				&& entity.getPersistentData().m_128459_("ban6") < ban6Max) {
			entity.getPersistentData().m_128347_("status2", 32);
			entity.getPersistentData().m_128347_("compensate2", 4);
			setAnimation(entity, "empty");
		}
		if (entity.getPersistentData().m_128459_("status2") >= 1 && entity.getPersistentData().m_128459_("status2") <= 31) {
			setAnimation(entity, "voidslash2");
		}
		if (entity.getPersistentData().m_128459_("status2") >= 1 && entity.getPersistentData().m_128459_("status2") <= 31) {
			addCompensate2(entity, 11, 3);
			Attack04Procedure.execute(world, entity);
		}
	}

	private static void executeAttack05(LevelAccessor world, Entity entity, double dis2, double distancesafe, boolean target) {
		// Beyond the usual cooldown, reach and status tests, it needs _target true, ban5 negative
		// and ban6 under 10. The two Attack05Procedure checks are evaluated last, and canStart
		// only when hasPreparedStart returned true.
		if ((entity.getPersistentData().m_128459_("compensate2") < 2) && target && dis2 <= distancesafe && entity.getPersistentData().m_128459_("status") < 90
				&& entity.getPersistentData().m_128459_("ban5") < 0 && entity.getPersistentData().m_128459_("ban6") < 10
				&& Attack05Procedure.hasPreparedStart(entity) && Attack05Procedure.canStart(entity)) {
			entity.getPersistentData().m_128347_("status2", 12);
			entity.getPersistentData().m_128347_("compensate2", 4);
			setAnimation(entity, "empty");
		}
		// On status2 12, including the start call, a new punchvar is drawn and Attack05 runs once
		// before the animated steps.
		if (entity.getPersistentData().m_128459_("status2") == 12) {
			entity.getPersistentData().m_128347_("punchvar", Math.random());
			Attack05Procedure.execute(world, entity);
		}
		if (entity.getPersistentData().m_128459_("status2") >= 1 && entity.getPersistentData().m_128459_("status2") <= 11) {
			// Here punchvar above 0.5 picks punch1, the reverse of the wind blast split.
			if (entity.getPersistentData().m_128459_("punchvar") > 0.5) {
				setAnimation(entity, "punch1");
			} else {
				setAnimation(entity, "punch2");
			}
			addCompensate2(entity, 12, 3);
			Attack05Procedure.execute(world, entity);
		}
	}

	private static void executeAttack06(LevelAccessor world, Entity entity, boolean target) {
		// No reach test. prepareStart is called only when every earlier test passes and
		// hasPreparedStart is false, and its result decides whether the move starts.
		if ((entity.getPersistentData().m_128459_("compensate2") < 2) && target && entity.getPersistentData().m_128459_("status") < 90
				&& entity.getPersistentData().m_128459_("ban5") < 0 && entity.getPersistentData().m_128459_("ban6") < 10 && Attack06Procedure.canStart(entity)
				&& (Attack06Procedure.hasPreparedStart(entity) || Attack06Procedure.prepareStart(world, entity))) {
			entity.getPersistentData().m_128347_("status2", 90);
			entity.getPersistentData().m_128347_("compensate2", 4);
			setAnimation(entity, "empty");
		}
		if (entity.getPersistentData().m_128459_("status2") == 90) {
			Attack06Procedure.execute(world, entity);
		}
		// status2 of 1 is excluded here, unlike the >= 1 used by Attack04, so Attack06 runs on 90
		// and on 2..89.
		if (entity.getPersistentData().m_128459_("status2") > 1 && entity.getPersistentData().m_128459_("status2") <= 89) {
			setAnimation(entity, "voidslash2");
			addCompensate2(entity, 12, 3);
			Attack06Procedure.execute(world, entity);
		}
	}

	// Begins a long-range skill when the cooldown allows it and the target is far enough away.
	private static void startLong(Entity entity, boolean canuselong, double status, double compensate, boolean randomPunchvar) {
		// The start status both places the shot window just below it and keeps the start call
		// outside that window. Math.round of the draw makes punchvar 0 or 1.
		if ((entity.getPersistentData().m_128459_("compensate") < 2) && canuselong) {
			entity.getPersistentData().m_128347_("status", status);
			if (randomPunchvar) {
				entity.getPersistentData().m_128347_("punchvar", Math.round(Math.random()));
			}
			entity.getPersistentData().m_128347_("compensate", compensate);
			setAnimation(entity, "empty");
		}
	}

	/**
	 * Both bounds are exclusive: with 102 and 135, status 103 and 134 pass while 102 and 135 fail.
	 * It reads status itself, so it sees a value startLong has just written.
	 */
	private static boolean statusBetween(Entity entity, double minExclusive, double maxExclusive) {
		double status = entity.getPersistentData().m_128459_("status");
		return status > minExclusive && status < maxExclusive;
	}

	private static void slow(Entity entity) {
		// Applies the MobEffects effect for 2 ticks at amplifier 20 with the ambient and visible
		// flags off, only for a LivingEntity and only when the check on its level is false;
		// calling again on each pass keeps it applied.
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 20, false, false));
	}

	/**
	 * Adds add and clamps the sum to 0..max: 58 + 3 with max 60 stores 60, and -5 + 3 stores 0.
	 * Repeated calls in a window hold compensate at max, which keeps the compensate < 2 test in
	 * startLong failing.
	 */
	private static void addCompensate(Entity entity, double max, double add) {
		entity.getPersistentData().m_128347_("compensate", Math.min(max, Math.max(entity.getPersistentData().m_128459_("compensate") + add, 0)));
	}

	/**
	 * Same clamp for compensate2; the close-range helpers pass their own caps from 8 to 12.
	 */
	private static void addCompensate2(Entity entity, double max, double add) {
		entity.getPersistentData().m_128347_("compensate2", Math.min(max, Math.max(entity.getPersistentData().m_128459_("compensate2") + add, 0)));
	}

	/**
	 * Forwards to the setAnimation of whichever of the four types the entity is; any other entity
	 * is left unchanged.
	 */
	private static void setAnimation(Entity entity, String animation) {
		if (entity instanceof AaEntity aa)
			aa.setAnimation(animation);
		else if (entity instanceof MiloEntity milo)
			milo.setAnimation(animation);
		else if (entity instanceof KassiaEntity kassia)
			kassia.setAnimation(animation);
		else if (entity instanceof LiaEntity lia)
			lia.setAnimation(animation);
	}
}
