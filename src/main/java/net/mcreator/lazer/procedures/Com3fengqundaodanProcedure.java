/*
 * Empty procedure: calling execute does nothing at all.
 */
package net.mcreator.lazer.procedures;

public class Com3fengqundaodanProcedure {
	public static void execute() {
	}
}
