// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

/** The client's particles, made by the providers registered per type. */
public class ParticleEngine {
	private static final Pattern QUOTED = Pattern.compile("\"([^\"]+)\"");
	private final Minecraft minecraft;
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
	/** The live particles. */
	public final List<Particle> particles = new ArrayList<>();

	public ParticleEngine(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Registers the provider made from the type's sprite set, read from its definition; each sprite must be there. */
	public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
		ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
		ResourceLocation definition = new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json");
		List<ResourceLocation> sprites = new ArrayList<>();
		try (InputStream in = minecraft.resource(definition).openStream()) {
			String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Matcher m = QUOTED.matcher(json.substring(json.indexOf('[') + 1, json.indexOf(']')));
			while (m.find()) {
				ResourceLocation sprite = new ResourceLocation(m.group(1));
				minecraft.resource(new ResourceLocation(sprite.m_135827_(), "textures/particle/" + sprite.m_135815_() + ".png"));
				sprites.add(sprite);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + definition, e);
		}
		if (sprites.isEmpty())
			throw new IllegalStateException(definition + " names no textures");
		providers.put(type, registration.create(new SpriteSet(sprites)));
	}

	/** setLevel: the particles of the old level are gone */
	public void m_107342_(ClientLevel level) {
		particles.clear();
	}

	/** createParticle: made by the type's provider, if it has one, and added */
	@SuppressWarnings("unchecked")
	public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
		ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
		Particle particle = provider == null || minecraft.f_91073_ == null ? null : provider.m_6966_(options, minecraft.f_91073_, x, y, z, xd, yd, zd);
		if (particle != null)
			particles.add(particle);
		return particle;
	}

	/**
	 * The particles a server level sent (a particle command or sendParticles), when this client's player is there:
	 * count 0 makes one moving by (dx, dy, dz) * speed; else count spread by dx, dy, dz with random speeds of that size.
	 */
	public void handleParticles(ServerLevel from, String id, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		if (minecraft.f_91074_ == null || minecraft.f_91074_.server.m_9236_() != from || !(ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(id)) instanceof ParticleOptions options))
			return;
		if (count == 0) {
			m_107370_(options, x, y, z, speed * dx, speed * dy, speed * dz);
			return;
		}
		RandomSource r = minecraft.f_91073_.m_213780_();
		for (int i = 0; i < count; i++)
			m_107370_(options, x + r.m_188583_() * dx, y + r.m_188583_() * dy, z + r.m_188583_() * dz, r.m_188583_() * speed, r.m_188583_() * speed, r.m_188583_() * speed);
	}

	/** tick: every particle, then the dead ones go */
	public void m_107388_() {
		for (Particle p : new ArrayList<>(particles))
			p.m_5989_();
		particles.removeIf(p -> !p.m_107276_());
	}

	@FunctionalInterface
	public interface SpriteParticleRegistration<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}
}
