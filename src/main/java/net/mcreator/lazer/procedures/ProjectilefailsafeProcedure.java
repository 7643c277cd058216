/*
 * Offers a no-argument execute whose body is empty, so calling it has no effect.
 */
package net.mcreator.lazer.procedures;

public class ProjectilefailsafeProcedure {
	public static void execute() {
	}
}
