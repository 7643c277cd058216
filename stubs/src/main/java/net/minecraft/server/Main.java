// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The dedicated-server console: loads the mod, logs in one player and reads commands from standard input.
 * Chat lines are printed as they come; after each tick the new commands, sounds and particles are counted.
 */
public class Main {
	private final MinecraftServer server;
	private final ServerPlayer player;
	private final PrintStream out;
	private int chatSeen, commandsSeen, soundsSeen, particlesSeen;

	public Main(MinecraftServer server, ServerPlayer player, PrintStream out) {
		this.server = server;
		this.player = player;
		this.out = out;
	}

	/**
	 * The game's dedicated server reads server.properties and loads a world. This stub instead
	 * takes the mod's class folder as its only argument and logs in one player at a fixed spot.
	 */
	public static void main(String[] args) throws Exception {
		ModLoader.load(Path.of(args.length > 0 ? args[0] : "mod/target/classes"));
		PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
		MinecraftServer server = new MinecraftServer();
		ServerPlayer player = server.login("Dev", 0.5, 0, 0.5);
		Main console = new Main(server, player, out);
		out.println("Dev joined the game");
		console.flushChat();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty())
				continue;
			if (line.equals("quit"))
				break;
			try {
				console.run(line.split("\\s+"));
			} catch (RuntimeException e) {
				out.println("Error: " + e);
			}
			console.flushChat();
		}
		out.println("Stopping server");
	}

	private ServerLevel level() {
		return server.m_129783_();
	}

	private List<Entity> entities() {
		List<Entity> list = new ArrayList<>();
		level().m_8583_().forEach(list::add);
		return list;
	}

	private Entity entity(String n) {
		return entities().get(Integer.parseInt(n));
	}

	/**
	 * Each console word is parsed by position in the split line, not through a Brigadier command
	 * tree as in the game. A missing argument throws an index error, which main catches and
	 * prints.
	 */
	public void run(String[] a) {
		switch (a[0]) {
			case "summon" -> {
				EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
				if (type == null || a[1].equals("minecraft:player") || a[1].equals("player")) {
					out.println("Unknown entity: " + a[1]);
					return;
				}
				double x = a.length > 4 ? Double.parseDouble(a[2]) : player.m_20185_(), y = a.length > 4 ? Double.parseDouble(a[3]) : player.m_20186_(),
						z = a.length > 4 ? Double.parseDouble(a[4]) : player.m_20189_();
				Entity e = type.m_20615_(level());
				e.m_7678_(x, y, z, 0, 0);
				if (e instanceof Mob mob)
					mob.m_6518_(level(), level().m_6436_(BlockPos.m_274561_(x, y, z)), MobSpawnType.COMMAND, null, null);
				out.println(level().m_7967_(e) ? "Summoned new " + a[1] : "Unable to summon entity");
			}
			case "tick" -> {
				int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
				for (int i = 0; i < n; i++) {
					server.tickServer();
					Minecraft.m_91087_().tick();
				}
				int commands = server.m_129892_().ran.size(), sounds = level().sounds.size(), particles = level().particles.size();
				out.println("Ticked " + n + ": commands +" + (commands - commandsSeen) + ", sounds +" + (sounds - soundsSeen) + ", particles +" + (particles - particlesSeen));
				commandsSeen = commands;
				soundsSeen = sounds;
				particlesSeen = particles;
			}
			case "gamerule" -> {
				GameRules.Key<?> key = GameRules.byName(a[1]);
				if (key == null) {
					out.println("Incorrect argument: unknown game rule " + a[1]);
					return;
				}
				GameRules.Value<?> value = level().m_6106_().m_5470_().m_46170_((GameRules.Key) key);
				if (a.length < 3)
					out.println("Gamerule " + a[1] + " is currently set to: " + value.serialize());
				else if (value.setFrom(a[2]))
					out.println("Gamerule " + a[1] + " is now set to: " + value.serialize());
				else
					out.println("Invalid value for " + a[1] + ": " + a[2]);
			}
			case "list" -> {
				List<Entity> list = entities();
				for (int i = 0; i < list.size(); i++) {
					Entity e = list.get(i);
					String line = i + ": " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) + String.format(" (%.2f, %.2f, %.2f)", e.m_20185_(), e.m_20186_(), e.m_20189_());
					if (e instanceof LivingEntity le)
						line += String.format(" health %.1f/%.1f", le.m_21223_(), le.m_21233_());
					if (e instanceof Mob mob && mob.m_5448_() != null)
						line += " target " + list.indexOf(mob.m_5448_());
					out.println(line);
				}
			}
			case "data" -> out.println(entity(a[1]).getPersistentData());
			case "use" -> player.useOn(entity(a[1]));
			case "tp" -> player.f_8906_.m_9774_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), 0, 0);
			case "key" -> {
				int code = a[1].equals("esc") ? 256 : Character.toUpperCase(a[1].charAt(0));
				Minecraft client = Minecraft.m_91087_();
				client.key(code, true);
				client.key(code, false);
				out.println(client.f_91080_ == null ? "No screen open" : "Open: " + client.f_91080_.getClass().getSimpleName());
			}
			case "render" -> {
				Entity e = entity(a[1]);
				Minecraft client = Minecraft.m_91087_();
				EntityRenderer<? super Entity> renderer = client.m_91290_().m_114382_(e);
				if (renderer == null) {
					out.println("No renderer for " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
					return;
				}
				int from = client.drawn.size();
				renderer.render(e);
				out.println(renderer.getClass().getSimpleName() + " drew " + client.drawn.subList(from, client.drawn.size()));
			}
			case "particles" -> {
				Map<String, Integer> counts = new TreeMap<>();
				Minecraft.m_91087_().f_91061_.particles.forEach(p -> counts.merge(p.getClass().getSimpleName(), 1, Integer::sum));
				out.println(counts.isEmpty() ? "No particles" : counts.entrySet().stream().map(c -> c.getKey() + " " + c.getValue()).collect(Collectors.joining(", ")));
			}
			case "setblock" -> {
				BlockPos pos = BlockPos.m_274561_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
				String was = level().m_8055_(pos).m_60734_().id();
				CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, player.m_20182_(), Vec2.f_82462_, level(), 4, "Dev", Component.m_237113_("Dev"), server, player);
				out.println(server.m_129892_().m_230957_(source, String.join(" ", a)) == 1 ? "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + " (was " + was + ")" : "Could not set the block: " + a[4]);
			}
			case "useitem" -> {
				Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
				if (item == null) {
					out.println("Unknown item: " + a[1]);
					return;
				}
				player.m_150109_().setSelected(new ItemStack(item));
				Minecraft client = Minecraft.m_91087_();
				Object before = client.f_91080_;
				out.print("Used " + a[1] + ": " + item.m_7203_(level(), player, InteractionHand.MAIN_HAND).m_19089_());
				out.println(client.f_91080_ == before ? ", nothing opened" : ", opened " + client.f_91080_.getClass().getSimpleName() + ", drew " + client.renderFrame());
			}
			case "attack" -> {
				Entity target = entity(a[1]);
				// The damage is either the given number or the player's attack attribute alone.
				// Unlike a player's attack in the game, no cooldown scaling, critical hit or
				// enchantment bonus is applied.
				float amount = a.length > 2 ? Float.parseFloat(a[2]) : (float) player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
				boolean hurt = target.m_6469_(new net.minecraft.world.damagesource.DamageSource(
						level().m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_).m_246971_(net.minecraft.world.damagesource.DamageTypes.f_268464_), player), amount);
				out.println(hurt ? "Hit " + a[1] : "The hit did nothing");
			}
			default -> out.println("Unknown command: " + a[0]);
		}
	}

	/** Prints the player's chat lines not yet shown. */
	public void flushChat() {
		while (chatSeen < player.chat.size())
			out.println("[chat] " + player.chat.get(chatSeen++));
	}
}
