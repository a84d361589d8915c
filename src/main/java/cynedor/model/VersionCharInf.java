/*
 * Plain data holder for a character's sex, name and server name.
 */
package cynedor.model;

import cynedor.constants.Sex;

public class VersionCharInf {
	public Sex sex;
	public String serverName;
	public String Name;
}
