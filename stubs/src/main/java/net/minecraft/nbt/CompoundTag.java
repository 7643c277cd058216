// Stand-in for the host (Minecraft 1.20.1): plain code written for this mod's build, not the real class.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

/** A map of named values (sorted keys). */
public class CompoundTag {
	private final Map<String, Object> tags = new TreeMap<>();

	/** putDouble */
	public void m_128347_(String key, double value) {
		tags.put(key, value);
	}

	/** getDouble: 0 if absent or not numeric */
	public double m_128459_(String key) {
		return tags.get(key) instanceof Number n ? n.doubleValue() : 0.0;
	}

	/** putBoolean (stored as byte 1/0) */
	public void m_128379_(String key, boolean value) {
		tags.put(key, (byte) (value ? 1 : 0));
	}

	/** getBoolean: a number != 0 is true */
	public boolean m_128471_(String key) {
		return tags.get(key) instanceof Number n && n.doubleValue() != 0.0;
	}

	/** putString */
	public void m_128359_(String key, String value) {
		tags.put(key, value);
	}

	/** getString: "" if absent */
	public String m_128461_(String key) {
		return tags.get(key) instanceof String s ? s : "";
	}

	/** putLong */
	public void m_128356_(String key, long value) {
		tags.put(key, value);
	}

	/** getLong */
	public long m_128454_(String key) {
		return tags.get(key) instanceof Number n ? n.longValue() : 0L;
	}

	/** putInt */
	public void m_128405_(String key, int value) {
		tags.put(key, value);
	}

	/** getInt */
	public int m_128451_(String key) {
		return tags.get(key) instanceof Number n ? n.intValue() : 0;
	}

	/** putIntArray */
	public void m_128385_(String key, int[] value) {
		tags.put(key, value);
	}

	/** getIntArray: empty if absent */
	public int[] m_128465_(String key) {
		return tags.get(key) instanceof int[] a ? a : new int[0];
	}

	/** remove */
	public void m_128473_(String key) {
		tags.remove(key);
	}

	/** contains */
	public boolean m_128441_(String key) {
		return tags.containsKey(key);
	}

	/** deep copy */
	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		for (Map.Entry<String, Object> e : tags.entrySet()) {
			Object v = e.getValue();
			if (v instanceof CompoundTag c) {
				v = c.m_6426_();
			} else if (v instanceof int[] a) {
				v = a.clone();
			}
			copy.tags.put(e.getKey(), v);
		}
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : tags.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(e.getKey()).append(':').append(render(e.getValue()));
		}
		return sb.append('}').toString();
	}

	private static String render(Object v) {
		if (v instanceof String s) {
			return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
		}
		if (v instanceof Byte b) {
			return b + "b";
		}
		if (v instanceof Long l) {
			return l + "L";
		}
		if (v instanceof int[] a) {
			StringBuilder sb = new StringBuilder("[I;");
			for (int i = 0; i < a.length; i++) {
				sb.append(i > 0 ? "," : "").append(a[i]);
			}
			return sb.append(']').toString();
		}
		return String.valueOf(v);
	}
}
