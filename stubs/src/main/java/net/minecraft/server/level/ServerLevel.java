// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.server.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level implements ServerLevelAccessor {
	public ServerLevel(MinecraftServer server, LevelData levelData) {
		super(false, levelData, server);
	}

	/** getEntity by UUID */
	@Nullable
	public Entity m_8791_(UUID id) {
		return getEntityByUUID(id);
	}

	/** getAllEntities */
	public Iterable<Entity> m_8583_() {
		return allEntities();
	}

	/** sendParticles: recorded */
	public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		var id = ForgeRegistries.PARTICLE_TYPES.getKey(particle.m_6012_());
		addParticle(id == null ? particle.m_6012_().toString() : id.toString(), x, y, z, count, dx, dy, dz, speed);
		return count;
	}

	/** Recorded, and sent to the client, whose engine makes the particles it has providers for. */
	@Override
	public void addParticle(String id, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		super.addParticle(id, x, y, z, count, dx, dy, dz, speed);
		Minecraft.m_91087_().f_91061_.handleParticles(this, id, x, y, z, count, dx, dy, dz, speed);
	}
}
