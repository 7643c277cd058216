/*
 * Checks what the mod registers and what a fresh world gives. It counts this mod's entries per
 * registry and checks which entity types have default attributes and what the creative tabs hold.
 * It also checks game-rule defaults, the messages a player receives on login, and a summon of
 * every lazer entity type. lazer() filters any Forge registry by the lazer namespace, so each
 * count covers only this mod's entries.
 */
package net.mcreator.lazer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.lazer.init.LazerModEntities;
import net.mcreator.lazer.init.LazerModGameRules;
import net.mcreator.lazer.init.LazerModItems;
import net.mcreator.lazer.init.LazerModMenus;
import net.mcreator.lazer.init.LazerModTabs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

class ModLoadTest {
	private final TestWorld world = new TestWorld();

	private static <V> long lazer(IForgeRegistry<V> reg) {
		return reg.getValues().stream().filter(v -> reg.getKey(v).m_135827_().equals("lazer")).count();
	}

	/**
	 * 19 of the 20 lazer entity types have default attributes, and NH_4 is the one without. The
	 * ARCHEON tab holds the four spawn eggs and B, in that order. The f_256731_ tab holds 15
	 * stacks, none of them an ARCHEON item.
	 */
	@Test
	void everyRegisterIsFilledAndTheTabsHoldTheirItems() {
		assertEquals(15, lazer(ForgeRegistries.SOUND_EVENTS));
		assertEquals(23, lazer(ForgeRegistries.PARTICLE_TYPES));
		assertEquals(5, lazer(ForgeRegistries.MOB_EFFECTS));
		assertEquals(20, lazer(ForgeRegistries.ENTITY_TYPES));
		assertEquals(20, lazer(ForgeRegistries.ITEMS));
		assertTrue(LazerModMenus.NOTES.isPresent());
		long withAttributes = ForgeRegistries.ENTITY_TYPES.getValues().stream().filter(t -> ForgeRegistries.ENTITY_TYPES.getKey(t).m_135827_().equals("lazer")).filter(DefaultAttributes::m_22301_).count();
		assertEquals(19, withAttributes);
		assertFalse(DefaultAttributes.m_22301_(LazerModEntities.NH_4.get()));
		List<Item> archeon = LazerModTabs.ARCHEON.get().m_261235_().stream().map(ItemStack::m_41720_).toList();
		assertEquals(List.of(LazerModItems.AA_SPAWN_EGG.get(), LazerModItems.KASSIA_SPAWN_EGG.get(), LazerModItems.MILO_SPAWN_EGG.get(), LazerModItems.LIA_SPAWN_EGG.get(), LazerModItems.B.get()), archeon);
		Collection<ItemStack> eggs = ForgeRegistries.CREATIVE_MODE_TABS.getValue(CreativeModeTabs.f_256731_.m_135782_()).m_261235_();
		assertEquals(15, eggs.size());
		assertTrue(eggs.stream().noneMatch(s -> archeon.contains(s.m_41720_())));
	}

	/**
	 * Defaults: SOUNDDAMPER 7, DEB 11, CONGREGATE false, ARCHEONCHEATMODE true. setFrom("true")
	 * must report success, and CONGREGATE then reads true. An unknown name gives null.
	 */
	@Test
	void gameRulesStartAtTheirDefaultsAndCanBeSet() {
		GameRules rules = world.level.m_6106_().m_5470_();
		assertEquals(7, rules.m_46215_(LazerModGameRules.SOUNDDAMPER));
		assertEquals(11, rules.m_46215_(LazerModGameRules.DEB));
		assertFalse(rules.m_46207_(LazerModGameRules.CONGREGATE));
		assertTrue(rules.m_46207_(LazerModGameRules.ARCHEONCHEATMODE));
		assertTrue(rules.m_46170_(LazerModGameRules.CONGREGATE).setFrom("true"));
		assertTrue(rules.m_46207_(LazerModGameRules.CONGREGATE));
		assertNull(GameRules.byName("nosuchrule"));
	}

	@Test
	void aPlayerWhoLogsInGetsTheTwoTellrawLinesThenTheEightChatLines() {
		List<String> tellraw = world.server.m_129892_().ran.stream().filter(r -> r.source().m_81373_() == world.player).map(r -> r.command()).toList();
		assertEquals(2, tellraw.size());
		assertTrue(tellraw.stream().allMatch(c -> c.startsWith("tellraw @s ")));
		List<String> chat = world.player.chat;
		assertEquals(10, chat.size());
		assertEquals("This mod based on author's world building, see [Skies Beyond the Star]", chat.get(0));
		assertEquals("see[Skies Beyond the Star]", chat.get(1));
		assertTrue(chat.get(2).startsWith("Anna/ect was designed"));
		assertEquals("Gamerule Archeoncheatmode turn on/off character's skill", chat.get(3));
		assertTrue(chat.get(9).startsWith("超新星"));
	}

	/**
	 * Each lazer type is summoned at 40 0 40. It must be found again by its m_20148_, stand at x
	 * 40.5, and have a box as wide as the type's m_20678_, and living ones must start at full
	 * health.
	 */
	@Test
	void everyModEntitySummonsWithItsSizeAndHealth() {
		for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
			ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
			if (!id.m_135827_().equals("lazer"))
				continue;
			var e = world.summon(id.toString(), 40, 0, 40);
			assertSame(e, world.level.m_8791_(e.m_20148_()), id.toString());
			assertEquals(40.5, e.m_20185_());
			assertEquals(type.m_20678_(), e.m_20191_().f_82291_ - e.m_20191_().f_82288_, 1e-6);
			if (e instanceof LivingEntity living)
				assertEquals(living.m_21233_(), living.m_21223_());
			// Removing each entity and running a tick before the next type keeps leftovers from
			// affecting later summons.
			e.m_146870_();
			world.tick(1);
		}
		assertNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("lazer:nope")));
	}
}
