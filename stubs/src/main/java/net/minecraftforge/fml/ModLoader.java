// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraftforge.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The host's part of the start: finds the @Mod class and the @Mod.EventBusSubscriber classes among the mod's
 * classes, constructs the mod, registers the subscribers on their bus, then fires the loading events in order.
 */
public class ModLoader {
	private static Object mod;

	/** The mod ids that META-INF/mods.toml declares under [[mods]]. */
	private static List<String> declaredModIds(Path classesRoot) {
		List<String> ids = new ArrayList<>();
		try {
			// A regex takes the first modId in each [[mods]] section, while Forge parses mods.toml
			// as TOML.
			for (String section : Files.readString(classesRoot.resolve("META-INF/mods.toml")).split("\\[\\["))
				if (section.startsWith("mods]]")) {
					Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(section);
					if (m.find())
						ids.add(m.group(1));
				}
		} catch (IOException e) {
			throw new IllegalStateException("The mod has no readable META-INF/mods.toml", e);
		}
		return ids;
	}

	/** Loads the mod whose compiled classes lie under the folder; once per JVM. */
	public static synchronized Object load(Path classesRoot) {
		if (mod != null)
			return mod;
		Bootstrap.m_135870_();
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(classesRoot)) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = classesRoot.relativize(p).toString().replace('\\', '/').replace('/', '.');
				classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Cannot read the mod's classes under " + classesRoot, e);
		}
		IEventBus modBus = FMLJavaModLoadingContext.newModBus();
		try {
			for (Class<?> c : classes)
				if (c.isAnnotationPresent(Mod.class)) {
					if (!declaredModIds(classesRoot).contains(c.getAnnotation(Mod.class).value()))
						throw new IllegalStateException("Mod " + c.getAnnotation(Mod.class).value() + " is not declared in META-INF/mods.toml");
					Constructor<?> ctor = c.getDeclaredConstructor();
					ctor.setAccessible(true);
					mod = ctor.newInstance();
				}
			if (mod == null)
				throw new IllegalStateException("No @Mod class under " + classesRoot);
			for (Class<?> c : classes) {
				// The annotation's Dist list is ignored here, so every subscriber is registered,
				// whereas Forge skips a subscriber whose list lacks the running side.
				Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
				if (sub == null)
					continue;
				Class.forName(c.getName(), true, c.getClassLoader());
				(sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot construct the mod", e);
		}
		for (ForgeRegistry<?> reg : ForgeRegistries.all())
			modBus.post(new RegisterEvent(reg));
		modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
		for (CreativeModeTab tab : ForgeRegistries.CREATIVE_MODE_TABS.getValues()) {
			tab.m_269498_(new CreativeModeTab.ItemDisplayParameters());
			ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(ForgeRegistries.CREATIVE_MODE_TABS.getRegistryKey(), ForgeRegistries.CREATIVE_MODE_TABS.getKey(tab));
			modBus.post(new BuildCreativeModeTabContentsEvent(key, tab.m_261235_()));
		}
		modBus.post(new FMLCommonSetupEvent()).runWork();
		// Client setup and the three client registration events below always fire in this stub,
		// whereas Forge fires them only on the client.
		modBus.post(new FMLClientSetupEvent()).runWork();
		Minecraft client = Minecraft.m_91087_();
		modBus.post(new EntityRenderersEvent.RegisterRenderers(client.m_91290_()));
		modBus.post(new RegisterParticleProvidersEvent(client.f_91061_));
		modBus.post(new RegisterKeyMappingsEvent(client.keyMappings));
		return mod;
	}
}
