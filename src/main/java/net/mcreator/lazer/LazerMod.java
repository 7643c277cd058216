/*
 * Sets up the lazer mod. The constructor subscribes this instance to the Forge event bus, attaches
 * each content registry to the mod event bus, and registers two packet types on one channel.
 * queueServerWork and tick together form a static delayed-task list: callers add a runnable with a
 * tick count, and each server tick's end phase counts every entry down and runs the ones that
 * reach zero.
 */
package net.mcreator.lazer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.mcreator.lazer.init.LazerModEntities;
import net.mcreator.lazer.init.LazerModItems;
import net.mcreator.lazer.init.LazerModMenus;
import net.mcreator.lazer.init.LazerModMobEffects;
import net.mcreator.lazer.init.LazerModParticleTypes;
import net.mcreator.lazer.init.LazerModSounds;
import net.mcreator.lazer.init.LazerModTabs;
import net.mcreator.lazer.network.EMessage;
import net.mcreator.lazer.network.LazerModVariables;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("lazer")
public class LazerMod {
	public static final String MODID = "lazer";
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * Client and server must both report protocol "1", because the version supplier and both
	 * acceptance checks use the same constant.
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals,
			PROTOCOL_VERSION::equals);

	public LazerMod() {
		MinecraftForge.EVENT_BUS.register(this);
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		LazerModSounds.REGISTRY.register(bus);
		LazerModEntities.REGISTRY.register(bus);
		LazerModItems.REGISTRY.register(bus);
		LazerModTabs.REGISTRY.register(bus);
		LazerModMobEffects.REGISTRY.register(bus);
		LazerModParticleTypes.REGISTRY.register(bus);
		LazerModMenus.REGISTRY.register(bus);
		PACKET_HANDLER.registerMessage(0, EMessage.class, EMessage::buffer, EMessage::new, EMessage::handler);
		PACKET_HANDLER.registerMessage(1, LazerModVariables.PlayerVariablesSyncMessage.class, LazerModVariables.PlayerVariablesSyncMessage::buffer, LazerModVariables.PlayerVariablesSyncMessage::new,
				LazerModVariables.PlayerVariablesSyncMessage::handler);
	}

	/**
	 * The queue is concurrent so an action run from tick can queue follow-up work while the list
	 * is being walked; that new entry is first counted down on the next tick.
	 */
	private static final Collection<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

	/**
	 * Runs the action on the server thread after the given number of server ticks.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			List<AbstractMap.SimpleEntry<Runnable, Integer>> actions = new ArrayList<>();
			workQueue.forEach(work -> {
				// Example: a delay of 3 becomes 2, then 1, then 0 on the third end-phase pass, and
				// runs then. Counts only fall, so a start value below 1 never equals zero.
				work.setValue(work.getValue() - 1);
				if (work.getValue() == 0)
					actions.add(work);
			});
			actions.forEach(e -> e.getKey().run());
			// Entries are removed only after all of them have run, so removal never disturbs the
			// walk above.
			workQueue.removeAll(actions);
		}
	}
}
