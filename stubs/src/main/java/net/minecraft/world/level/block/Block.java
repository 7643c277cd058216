// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

/** A block kind: hardness (below 0 unbreakable) and whether it is a full solid cube. */
public class Block {
	private static final List<BlockState> IDS = new ArrayList<>();
	static final Map<String, Block> BY_ID = new HashMap<>();
	private final String id;
	private final float destroySpeed;
	private final boolean solid;
	private final BlockState defaultState;

	public Block(String id, float destroySpeed, boolean solid) {
		this.id = id;
		this.destroySpeed = destroySpeed;
		this.solid = solid;
		this.defaultState = new BlockState(this);
		IDS.add(defaultState);
		BY_ID.put(id, this);
	}

	/** defaultBlockState */
	public BlockState m_49966_() {
		return defaultState;
	}

	/** getId: the numeric state id */
	public static int m_49956_(BlockState state) {
		return IDS.indexOf(state);
	}

	public float destroySpeed() {
		return destroySpeed;
	}

	public boolean solid() {
		return solid;
	}

	public String id() {
		return id;
	}

	@Override
	public String toString() {
		return "Block{" + id + "}";
	}
}
