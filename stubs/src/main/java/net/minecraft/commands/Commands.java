// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Runs the commands the mod issues: each is recorded with its source; `tellraw @s` puts its text in that player's
 * chat, `particle` records particles at the resolved place, `setblock` sets one of the stand-in's blocks there. Other
 * commands are only recorded.
 */
public class Commands {
	public record Ran(CommandSourceStack source, String command) {
	}

	private static final Pattern TEXT = Pattern.compile("\"text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
	public final List<Ran> ran = new ArrayList<>();

	/** performPrefixedCommand */
	public int m_230957_(CommandSourceStack source, String command) {
		String cmd = command.startsWith("/") ? command.substring(1) : command;
		ran.add(new Ran(source, cmd));
		String[] args = cmd.trim().split("\\s+");
		if (args[0].equals("tellraw") && args.length > 2 && args[1].equals("@s") && source.m_81373_() instanceof Player player) {
			StringBuilder line = new StringBuilder();
			Matcher m = TEXT.matcher(cmd.substring(cmd.indexOf(args[2])));
			while (m.find())
				line.append(m.group(1).replace("\\\"", "\"").replace("\\\\", "\\"));
			player.chat.add(line.toString());
			return 1;
		}
		if (args[0].equals("particle") && args.length >= 5) {
			String id = args[1].contains(":") ? args[1] : "minecraft:" + args[1];
			Vec3 at = source.m_81371_();
			try {
				int count = args.length >= 10 ? Integer.parseInt(args[9]) : 1;
				double[] d = new double[4];
				for (int i = 0; i < 4 && args.length > 8; i++)
					d[i] = Double.parseDouble(args[5 + i]);
				source.m_81372_().addParticle(id, coord(args[2], at.f_82479_), coord(args[3], at.f_82480_), coord(args[4], at.f_82481_), count, d[0], d[1], d[2], d[3]);
			} catch (NumberFormatException e) {
				return 0; // a malformed command fails, as it would in the game
			}
			return 1;
		}
		if (args[0].equals("setblock") && args.length >= 5) {
			Block block = Blocks.byId(args[4].contains(":") ? args[4] : "minecraft:" + args[4]);
			if (block == null)
				return 0; // an unknown block fails, as in the game
			Vec3 at = source.m_81371_();
			try {
				source.m_81372_().m_7731_(BlockPos.m_274561_(coord(args[1], at.f_82479_), coord(args[2], at.f_82480_), coord(args[3], at.f_82481_)), block.m_49966_(), 3);
			} catch (NumberFormatException e) {
				return 0;
			}
			return 1;
		}
		return 1;
	}

	private static double coord(String s, double base) {
		if (s.startsWith("~"))
			return base + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0);
		return Double.parseDouble(s);
	}
}
