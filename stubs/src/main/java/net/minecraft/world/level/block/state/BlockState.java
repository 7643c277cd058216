// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	/** getBlock */
	public Block m_60734_() {
		return block;
	}

	/** isAir */
	public boolean m_60795_() {
		return block.id().equals("minecraft:air");
	}

	/** getDestroySpeed: hardness, below 0 unbreakable */
	public float m_60800_(LevelAccessor level, BlockPos pos) {
		return block.destroySpeed();
	}

	/** getCollisionShape: a full cube for solid blocks, empty otherwise */
	public VoxelShape m_60812_(LevelAccessor level, BlockPos pos) {
		return block.solid() ? Shapes.m_83144_() : Shapes.m_83040_();
	}

	/** getFluidState */
	public FluidState m_60819_() {
		return new FluidState(block instanceof LiquidBlock);
	}

	/** isSolid */
	public boolean m_280296_() {
		return block.solid();
	}

	@Override
	public String toString() {
		return block.id();
	}
}
