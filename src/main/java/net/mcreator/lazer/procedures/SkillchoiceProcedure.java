/*
 * Does nothing: execute takes no arguments and has an empty body.
 */
package net.mcreator.lazer.procedures;

public class SkillchoiceProcedure {
	public static void execute() {
	}
}
