/*
 * Two claim states for guild salary: 0 means not got and 1 means already got.
 */
package cynedor.constants.enums.guildBonus;

public enum GuildSalaryStatus {
	NOT_GOT(0), ALREADY_GOT(1);
	public int value = 0;
	private GuildSalaryStatus(int v) {
		this.value = v;
	}
}
