/*
 * Builds an SQL statement that stores the given string under row id 42.
 */
package db.statements;

public abstract class RoomMasterQueries {
    public static String buildMasterTableInsert(String str) {
        return "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + str + "')";
    }
}
