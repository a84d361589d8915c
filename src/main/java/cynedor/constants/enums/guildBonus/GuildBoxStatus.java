/*
 * Two claim states for a guild box: 0 means not got and 1 means already got.
 */
package cynedor.constants.enums.guildBonus;

public enum GuildBoxStatus {
		NOT_GOT(0), ALREADY_GOT(1);
		public int value = 0;
		private GuildBoxStatus(int v) {
			this.value = v;
		}
	}
