package app.flow;

import d3.F_2;

/**
 * Shared sentinel symbol definitions.
 */
public abstract class Symbols {

	/**
	 * One shared instance per sentinel, labelled by its constructor string.
	 */
	public static final F_2 nullSymbol = new F_2("NULL");
	public static final F_2 uninitializedSymbol = new F_2("UNINITIALIZED");
	public static final F_2 doneSymbol = new F_2("DONE");
}
