// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Walks the mob in a straight line toward the point it was sent to. */
public class PathNavigation {
	private final Mob mob;
	@Nullable
	private Vec3 target;
	private double speed;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	/** moveTo */
	public boolean m_26519_(double x, double y, double z, double speed) {
		this.target = new Vec3(x, y, z);
		this.speed = speed;
		return true;
	}

	/** createPath: the blocks on the straight line to the target */
	@Nullable
	public Path m_7864_(BlockPos to, int accuracy) {
		BlockPos from = mob.m_20183_();
		int steps = Math.max(Math.abs(to.m_123341_() - from.m_123341_()), Math.max(Math.abs(to.m_123342_() - from.m_123342_()), Math.abs(to.m_123343_() - from.m_123343_())));
		List<Node> nodes = new ArrayList<>();
		for (int i = 0; i <= steps; i++) {
			double t = steps == 0 ? 1 : (double) i / steps;
			nodes.add(new Node((int) Math.round(from.m_123341_() + (to.m_123341_() - from.m_123341_()) * t), (int) Math.round(from.m_123342_() + (to.m_123342_() - from.m_123342_()) * t),
					(int) Math.round(from.m_123343_() + (to.m_123343_() - from.m_123343_()) * t)));
		}
		return new Path(nodes);
	}

	/** tick: walks toward the target until within half a block; the push adds to the motion, so ground friction holds the walking speed at speed times the movement attribute */
	public void m_7638_() {
		if (target == null)
			return;
		double dx = target.f_82479_ - mob.m_20185_(), dz = target.f_82481_ - mob.m_20189_();
		double dist = Math.sqrt(dx * dx + dz * dz);
		if (dist < 0.5) {
			target = null;
			return;
		}
		double push = speed * mob.m_21133_(Attributes.f_22279_) * (1 - 0.546) / 0.546;
		mob.m_20256_(mob.m_20184_().m_82520_(dx / dist * push, 0, dz / dist * push));
	}
}
