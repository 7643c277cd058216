package net.mcreator.lazer;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** The mod loaded once into the host stand-in; each test gets a new server with one player logged in. */
public class TestWorld {
	public final MinecraftServer server;
	public final ServerLevel level;
	public final ServerPlayer player;

	public TestWorld() {
		ModLoader.load(Path.of("target/classes"));
		server = new MinecraftServer();
		level = server.m_129783_();
		player = server.login("Dev", 0.5, 0, 0.5);
	}

	/** Spawns an entity as the game does: created at the block, its spawn hook run, then added; null when refused. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> T summon(String id, double x, double y, double z) {
		EntityType<T> type = (EntityType<T>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
		T entity = type.m_262451_(level, null, null, BlockPos.m_274561_(x, y, z), MobSpawnType.MOB_SUMMONED, false, false);
		return level.m_7967_(entity) ? entity : null;
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			server.tickServer();
			net.minecraft.client.Minecraft.m_91087_().tick();
		}
	}
}
