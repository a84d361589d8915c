/*
 * Plain holder of a pet's sex, nickname and level.
 */
package cynedor.model;

import cynedor.constants.Sex;

public class PetInf
{
	public Sex Sex;
	public String Nick;
	public int Level;
}
