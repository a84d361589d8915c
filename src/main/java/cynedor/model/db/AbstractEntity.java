/*
 * Base for table-mapped entities, exposing the row's primary key as a long.
 */
package cynedor.model.db;

public abstract class AbstractEntity {
	public abstract long getPK();

	public abstract void setPK(long pk);
}
