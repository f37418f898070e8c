/*
 * Defines three named Symbol sentinel objects, for null, uninitialized and done markers, shared
 * across the package.
 */
package app.flow;

import kotlinx.coroutines.internal.Symbol;

/**
 * Shared sentinel symbol definitions.
 */
public abstract class Symbols {

	public static final Symbol nullSymbol = new Symbol("NULL");
	public static final Symbol uninitializedSymbol = new Symbol("UNINITIALIZED");
	public static final Symbol doneSymbol = new Symbol("DONE");
}
