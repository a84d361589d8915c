/*
 * Holds a guild name, which starts as a fixed Chinese default.
 */
package cynedor.model;

public class GuildInf
{
	public String guildName = "真心英雄";
}
