/*
 * Places the mod's items into creative inventory tabs. A custom archeon tab is registered through
 * a deferred register and fills itself with four spawn eggs and item B. A mod-bus handler appends
 * further spawn eggs to one existing vanilla tab when that tab's contents are built.
 */
package net.mcreator.lazer.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LazerModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "lazer");
	/**
	 * The title comes from the translation key item_group.lazer.archeon, and the icon is an
	 * ItemStack of B created through a supplier. The display lambda runs whenever the tab's
	 * contents are built and adds entries in the order shown.
	 */
	public static final RegistryObject<CreativeModeTab> ARCHEON = REGISTRY.register("archeon",
			() -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.lazer.archeon")).m_257737_(() -> new ItemStack(LazerModItems.B.get())).m_257501_((parameters, tabData) -> {
				tabData.m_246326_(LazerModItems.AA_SPAWN_EGG.get());
				tabData.m_246326_(LazerModItems.KASSIA_SPAWN_EGG.get());
				tabData.m_246326_(LazerModItems.MILO_SPAWN_EGG.get());

				tabData.m_246326_(LazerModItems.LIA_SPAWN_EGG.get());
				tabData.m_246326_(LazerModItems.B.get());
			}).withSearchBar().m_257652_());

	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// The event fires once per tab, so this key check keeps the fifteen extra spawn eggs out
		// of every other tab; they appear in the order they are added.
		if (tabData.getTabKey() == CreativeModeTabs.f_256731_) {
			tabData.m_246326_(LazerModItems.COM_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.SEFWF_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_2_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_3_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_4_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_5_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_6_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_7_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_8_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_9_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_10_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.DETERRENT_SPAWN_EGG.get());

			tabData.m_246326_(LazerModItems.COM_11_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.COM_12_SPAWN_EGG.get());
			tabData.m_246326_(LazerModItems.BLACKHOLE_SPAWN_EGG.get());
		}
	}
}
