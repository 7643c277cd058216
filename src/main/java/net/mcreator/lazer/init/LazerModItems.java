/*
 * Declares the mod's item registry in the lazer namespace, with one spawn egg per mod entity and
 * the single item B. Each entry is a supplier, so the item objects are built only when Forge
 * processes the registry after REGISTRY is attached to the mod event bus. Other code reaches the
 * items through these RegistryObject fields.
 */
package net.mcreator.lazer.init;

import net.mcreator.lazer.item.BItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LazerModItems {
	/**
	 * DeferredRegister queues the suppliers below and creates them during the item registry event.
	 * If REGISTRY is not registered on the mod event bus, none of these items exist, and calling
	 * get() on any field throws.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "lazer");
	/**
	 * The entity argument is the RegistryObject itself, not its value, because ForgeSpawnEggItem
	 * takes a supplier and looks up the entity type only when the egg is used, and item
	 * registration can run before entity types exist. The two ints are the egg's base and spot
	 * colours as packed ARGB; -1 has every bit set, so it is 0xFFFFFFFF, opaque white.
	 */
	public static final RegistryObject<Item> COM_SPAWN_EGG = REGISTRY.register("com_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> AA_SPAWN_EGG = REGISTRY.register("aa_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.AA, -256, -16724737, new Item.Properties()));
	public static final RegistryObject<Item> SEFWF_SPAWN_EGG = REGISTRY.register("sefwf_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.SEFWF, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_2_SPAWN_EGG = REGISTRY.register("com_2_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_2, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_3_SPAWN_EGG = REGISTRY.register("com_3_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_3, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_4_SPAWN_EGG = REGISTRY.register("com_4_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_4, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_5_SPAWN_EGG = REGISTRY.register("com_5_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_5, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_6_SPAWN_EGG = REGISTRY.register("com_6_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_6, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_7_SPAWN_EGG = REGISTRY.register("com_7_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_7, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_8_SPAWN_EGG = REGISTRY.register("com_8_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_8, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_9_SPAWN_EGG = REGISTRY.register("com_9_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_9, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_10_SPAWN_EGG = REGISTRY.register("com_10_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_10, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> KASSIA_SPAWN_EGG = REGISTRY.register("kassia_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.KASSIA, -10066330, -52, new Item.Properties()));
	public static final RegistryObject<Item> MILO_SPAWN_EGG = REGISTRY.register("milo_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.MILO, -52, -10066330, new Item.Properties()));
	public static final RegistryObject<Item> DETERRENT_SPAWN_EGG = REGISTRY.register("deterrent_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.DETERRENT, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> COM_11_SPAWN_EGG = REGISTRY.register("com_11_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_11, -1, -1, new Item.Properties()));
	public static final RegistryObject<Item> LIA_SPAWN_EGG = REGISTRY.register("lia_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.LIA, -3381760, -16724890, new Item.Properties()));
	public static final RegistryObject<Item> COM_12_SPAWN_EGG = REGISTRY.register("com_12_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.COM_12, -1, -1, new Item.Properties()));
	/**
	 * B is the only entry that is not a spawn egg. No Item.Properties are passed here, so BItem's
	 * own constructor supplies them.
	 */
	public static final RegistryObject<Item> B = REGISTRY.register("b", () -> new BItem());
	/**
	 * Registry names must be unique lowercase paths within this registry, and a duplicate name
	 * makes registration fail.
	 */
	public static final RegistryObject<Item> BLACKHOLE_SPAWN_EGG = REGISTRY.register("blackhole_spawn_egg",
			() -> new ForgeSpawnEggItem(LazerModEntities.BLACKHOLE, -1, -1, new Item.Properties()));
}
