/*
 * Drives a timed burst attack from the entity's persistent-data clock status2, which is read here
 * and never advanced. While status2 is between 0 and 18, every multiple of 6 snapshots a fire
 * origin and direction, marks the entity unstoppedable and plays thunder, flash and custom sounds.
 * Each call inside that window spawns five projectile entities, each carrying the owner's UUID,
 * the snapshot origin and a slightly randomized unit direction.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.init.LazerModEntities;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class WindbalstProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null) return;
	double dotpro = 0;
	double z1 = 0;
	double y1 = 0;
	double x1 = 0;
	double normal = 0;
	double it = 0;
	double at = 0;
	double time = 0;
		// Status2 acts as the tick index into the attack, and a value outside 0 to 18 makes the
		// call do nothing.
		time = entity.getPersistentData().getDouble("status2");
		// Bursts fire at 0, 6, 12 and 18, so there are four per attack. Between bursts the spawns
		// reuse the last snapshot.
		if(time >= 0 && time <= 18){
			if(time % 6 == 0){
				// The unstoppedable flag stops the stun handling in NhProcedure from forcing
				// status2 to -1 and cancelling this attack.
				entity.getPersistentData().putBoolean("unstoppedable",true);
				entity.getPersistentData().putDouble("ban6",50);
				entity.getPersistentData().putDouble("oldx" , entity.getX());
				// The origin height is offset by the entity's posture value.
				entity.getPersistentData().putDouble("oldy" , entity.getY()+entity.getPersistentData().getDouble("posture"));
				entity.getPersistentData().putDouble("oldz" , entity.getZ());

				// The fire vector is copied at each burst so that spawns until the next burst
				// share one direction.
				entity.getPersistentData().putDouble("lookvx" , entity.getPersistentData().getDouble("firex"));
				entity.getPersistentData().putDouble("lookvy" , entity.getPersistentData().getDouble("firey"));
				entity.getPersistentData().putDouble("lookvz" , entity.getPersistentData().getDouble("firez"));

				if (world instanceof Level _level)
							_level.playSound(null, BlockPos.containing((entity.getPersistentData().getDouble("oldx")), (entity.getPersistentData().getDouble("oldy")), (entity.getPersistentData().getDouble("oldz"))), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) 3,
									(float) 1);
						// Running the particle command from a source at the origin makes ~ ~ ~
						// resolve there; the source has permission level 4 and its output is
						// suppressed, and the command runs only on a server level.
						if (world instanceof ServerLevel _level)
							_level.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL,
											new Vec3((entity.getPersistentData().getDouble("oldx")), (entity.getPersistentData().getDouble("oldy")), (entity.getPersistentData().getDouble("oldz"))), Vec2.ZERO, _level, 4, "",
											Component.literal(""), _level.getServer(), null)
											.withSuppressedOutput(),
									"particle minecraft:flash ~ ~ ~ .1 .1 .1 0 1 force");
						if (world instanceof Level _level)
							_level.playSound(null, BlockPos.containing((entity.getPersistentData().getDouble("oldx")), (entity.getPersistentData().getDouble("oldy")), (entity.getPersistentData().getDouble("oldz"))),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("lazer:ff3")), SoundSource.NEUTRAL, (float) 3, (float) 1);
			}
			// Five projectiles are spawned on every call within the window, not only on burst
			// ticks.
			for(int index0 = 0; index0 < 5; index0++){
				if (world instanceof ServerLevel _level) {
					// Spawns appear at the entity's current position, while the stored oldx and
					// posx keys hold the burst origin, which can differ if the entity has moved.
					Entity entityToSpawn = LazerModEntities.COM_9.get().create(_level, null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), MobSpawnType.MOB_SUMMONED, false, false);
					if (entityToSpawn != null) {
						entityToSpawn.setYRot(world.getRandom().nextFloat() * 360F);
						entityToSpawn.getPersistentData().putString("owner", entity.getStringUUID());
						entityToSpawn.getPersistentData().putDouble("grifing", entity.getPersistentData().getDouble("grifing"));
						entityToSpawn.getPersistentData().putBoolean("Freedman" , true);
                        entityToSpawn.getPersistentData().putBoolean("fedmissile" , true);
						entityToSpawn.getPersistentData().putDouble("oldx", entity.getPersistentData().getDouble("oldx"));
						entityToSpawn.getPersistentData().putDouble("oldy", entity.getPersistentData().getDouble("oldy"));
						entityToSpawn.getPersistentData().putDouble("oldz", entity.getPersistentData().getDouble("oldz"));

						entityToSpawn.getPersistentData().putDouble("posx", entity.getPersistentData().getDouble("oldx"));
						entityToSpawn.getPersistentData().putDouble("posy", entity.getPersistentData().getDouble("oldy"));
						entityToSpawn.getPersistentData().putDouble("posz", entity.getPersistentData().getDouble("oldz"));

						// jitter the stored look direction slightly and normalize it
						x1 = 0.2*(0.5-Math.random());
     					// Math.random() is in [0, 1), so each jitter component lies in (-0.1,
     					// 0.1].
     					y1 = 0.2*(0.5-Math.random());
      					z1 = 0.2*(0.5-Math.random());
						dotpro = ( (entity.getPersistentData().getDouble("lookvx") + x1) * entity.getPersistentData().getDouble("lookvx") + (entity.getPersistentData().getDouble("lookvz") + z1) * entity.getPersistentData().getDouble("lookvz") + (entity.getPersistentData().getDouble("lookvy") + y1) * entity.getPersistentData().getDouble("lookvy") ) / Math.min(9999,Math.max( Math.sqrt(  Math.pow(( entity.getPersistentData().getDouble("lookvx") + x1 ), 2) + Math.pow(( entity.getPersistentData().getDouble("lookvz") + z1 ), 2) + Math.pow(( entity.getPersistentData().getDouble("lookvy") + y1 ), 2) ) * Math.sqrt( Math.pow((entity.getPersistentData().getDouble("lookvx")), 2)+ Math.pow((entity.getPersistentData().getDouble("lookvy")), 2)+ Math.pow((entity.getPersistentData().getDouble("lookvz")), 2) ) ,0.01 ));
								        
						// The squared length is clamped to 0.01 to 999, so a zero look vector
						// divides by 0.1 instead of 0. For a look of (1,0,0) with jitter
						// (0.05,-0.02,0.01), the squared length is about 1.103 and the normal
						// about 1.050, giving roughly (1.0, -0.019, 0.010).
						normal = Math.sqrt( Math.min(999,Math.max(  Math.pow((entity.getPersistentData().getDouble("lookvx") + x1),2) + Math.pow((entity.getPersistentData().getDouble("lookvz") + z1),2) + Math.pow((entity.getPersistentData().getDouble("lookvy") + y1),2) ,0.01 )) );
						// Vectors longer than about 31.6 (the square root of 999) hit the clamp
						// and are not fully scaled to unit length.
						entityToSpawn.getPersistentData().putDouble("lookvectorx", (entity.getPersistentData().getDouble("lookvx") + x1)/normal);
						entityToSpawn.getPersistentData().putDouble("lookvectory", (entity.getPersistentData().getDouble("lookvy") + y1)/normal);
						entityToSpawn.getPersistentData().putDouble("lookvectorz", (entity.getPersistentData().getDouble("lookvz") + z1)/normal);	
								
						// All persistent data is written before the entity enters the world, so
						// its first tick already sees the owner and direction.
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
		}


	}
}
