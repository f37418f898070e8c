/*
 * Holds one public static int id that any code can read or reassign.
 */
package app.ids;

public abstract class LayoutResourceIds
{
	public static int layoutResourceId = 0x7f1200a3;
}
