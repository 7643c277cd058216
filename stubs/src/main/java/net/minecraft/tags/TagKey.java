// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named set of registry entries, filled by data files; without one it holds nothing. */
public class TagKey<T> {
	private final ResourceLocation location;
	private final Set<Object> members = new HashSet<>();

	private TagKey(ResourceLocation location) {
		this.location = location;
	}

	/** create */
	public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
		return new TagKey<>(id);
	}

	public boolean contains(Holder<T> holder) {
		return members.contains(holder.m_203334_());
	}
}
