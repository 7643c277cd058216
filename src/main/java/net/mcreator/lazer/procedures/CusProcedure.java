/*
 * The single method, execute, takes no arguments and has an empty body.
 */
package net.mcreator.lazer.procedures;

public class CusProcedure {
	public static void execute() {
	}
}
