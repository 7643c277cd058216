/*
 * Declares four world rules in the PLAYER category, two integer and two boolean, each with a
 * default. Their keys are kept in static fields so other code can read a rule's current value from
 * a level's game rules by key.
 */
package net.mcreator.lazer.init;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class LazerModGameRules {
	public static final GameRules.Key<GameRules.IntegerValue> SOUNDDAMPER = GameRules.m_46189_(
			"sounddamper", GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(7));
	public static final GameRules.Key<GameRules.IntegerValue> DEB = GameRules.m_46189_("deb", GameRules.Category.PLAYER,
			GameRules.IntegerValue.m_46312_(11));
	public static final GameRules.Key<GameRules.BooleanValue> CONGREGATE = GameRules.m_46189_("congregate",
			GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));
	/**
	 * Unlike CONGREGATE, this boolean rule starts as true in new worlds.
	 */
	public static final GameRules.Key<GameRules.BooleanValue> ARCHEONCHEATMODE = GameRules.m_46189_("archeoncheatmode",
			GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
}
