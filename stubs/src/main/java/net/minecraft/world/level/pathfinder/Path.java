// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
	private final List<Node> nodes;
	private int nextNodeIndex;

	public Path(List<Node> nodes) {
		this.nodes = nodes;
	}

	public int m_77398_() {
		return nodes.size();
	}

	public int m_77399_() {
		return nextNodeIndex;
	}

	public Node m_77375_(int i) {
		return nodes.get(i);
	}

	public boolean m_77392_() {
		return nextNodeIndex >= nodes.size();
	}
}
