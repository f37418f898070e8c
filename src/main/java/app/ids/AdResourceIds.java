/*
 * Holds one public static int id that any code can read or reassign.
 */
package app.ids;

public abstract class AdResourceIds
{
	public static int adResourceId = 0x7f040051;
}
