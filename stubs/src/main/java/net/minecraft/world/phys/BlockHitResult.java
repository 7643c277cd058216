// Stand-in for the host (Minecraft 1.20.1): plain code written for this mod's build, not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A ray trace that hit (or missed) a block. */
public class BlockHitResult extends HitResult {
	private final boolean miss;

	public BlockHitResult(Vec3 location, Direction dir, BlockPos pos, boolean miss) {
		super(location);
		this.miss = miss;
	}

	/** miss */
	public static BlockHitResult m_82426_(Vec3 loc, Direction dir, BlockPos pos) {
		return new BlockHitResult(loc, dir, pos, true);
	}

	@Override
	public Type m_6662_() {
		return miss ? Type.MISS : Type.BLOCK;
	}
}
