/*
 * Checks the client side against a TestWorld and the Minecraft singleton. It covers renderers and
 * textures for each "lazer" entity type, a particle spawned through the server's command
 * dispatcher, and the screen and menu opened by using an item. State is driven on the server side
 * and then read from mc's fields.
 */
package net.mcreator.lazer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.lazer.client.gui.NotesScreen;
import net.mcreator.lazer.client.particle.FireParticle;
import net.mcreator.lazer.init.LazerModItems;
import net.mcreator.lazer.world.inventory.NotesMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class ClientTest {
	private final TestWorld world = new TestWorld();
	private final Minecraft mc = Minecraft.m_91087_();

	@Test
	void everyEntityTypeHasARendererWhoseTextureTheModShips() {
		for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
			// Types from other namespaces are skipped.
			if (!ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("lazer"))
				continue;
			Entity e = type.m_20615_(mc.f_91073_);
			EntityRenderer<? super Entity> renderer = mc.m_91290_().m_114382_(e);
			renderer.render(e);
			// ThrownItemRenderer is exempt. Any other renderer's texture must exist as a resource,
			// and the type's name is the failure message.
			assertTrue(renderer instanceof ThrownItemRenderer || mc.resource(renderer.m_5478_(e)) != null, type.toString());
			// Every GeoEntityRenderer model must have a bone named "AllHead".
			if (renderer instanceof GeoEntityRenderer<?> geo)
				assertNotNull(geo.getGeoModel().getAnimationProcessor().getBone("AllHead"));
		}
	}

	@Test
	void aParticleCommandMakesThoseParticlesOnTheClientMovingByTheGivenSpeeds() {
		// The command runs from position (2, 1, 3) at permission level 4.
		CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, new Vec3(2, 1, 3), Vec2.f_82462_, world.level, 4, "", Component.m_237113_(""), world.server, null);
		// With count 0 the vanilla particle command multiplies the deltas by the speed to get a
		// velocity: (1, 0, 0.5) times 0.5 gives (0.5, 0, 0.25).
		world.server.m_129892_().m_230957_(source.m_81324_(), "particle lazer:fire ~ ~ ~ 1 0 0.5 0.5 0 force");
		Particle particle = assertInstanceOf(FireParticle.class, mc.f_91061_.particles.get(0));
		assertEquals(new Vec3(0.5, 0, 0.25), particle.speed());
		mc.f_91061_.m_107388_();
		// One particle tick moves it from (2, 1, 3) by its speed to (2.5, 1, 3.25).
		assertEquals(new Vec3(2.5, 1, 3.25), particle.position());
	}

	@Test
	void usingTheNotebookOpensTheNotesScreenAndEscapeClosesItAndTheMenu() {
		world.player.m_6034_(3.5, 0, -2.5);
		world.player.m_150109_().setSelected(new ItemStack(LazerModItems.B.get()));
		LazerModItems.B.get().m_7203_(world.level, world.player, InteractionHand.MAIN_HAND);
		NotesScreen screen = assertInstanceOf(NotesScreen.class, mc.f_91080_);
		assertInstanceOf(NotesMenu.class, world.player.f_36096_);
		NotesMenu menu = (NotesMenu) mc.f_91074_.f_36096_;
		// The menu keeps the floored block position: 3.5 becomes 3 and -2.5 becomes -3.
		assertEquals(List.of(3, 0, -3), List.of(menu.x, menu.y, menu.z));
		assertEquals(List.of("lazer:textures/screens/notes.png 125 37 176x166"), mc.renderFrame());
		// Key code 256 is GLFW's escape key. Handling it must close the screen and clear the menu
		// on both the server and client player.
		assertTrue(screen.m_7933_(256, 0, 0));
		assertNull(mc.f_91080_);
		assertNull(world.player.f_36096_);
		assertNull(mc.f_91074_.f_36096_);
	}
}
