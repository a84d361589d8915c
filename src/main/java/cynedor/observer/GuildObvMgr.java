/*
 * Adds no members to BaseObvMgr, so guild observers are reached only through the inherited
 * reflective trigger.
 */
package cynedor.observer;

public class GuildObvMgr extends BaseObvMgr
{
}
