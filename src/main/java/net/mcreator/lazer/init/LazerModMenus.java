/*
 * Registers the single menu type NOTES in the lazer namespace. IForgeMenuType.create lets
 * NotesMenu's client-side constructor receive the extra data buffer sent when the menu opens,
 * which a plain MenuType factory cannot take.
 */
package net.mcreator.lazer.init;

import net.mcreator.lazer.world.inventory.NotesMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LazerModMenus {
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "lazer");
	public static final RegistryObject<MenuType<NotesMenu>> NOTES = REGISTRY.register("notes", () -> IForgeMenuType.create(NotesMenu::new));
}
