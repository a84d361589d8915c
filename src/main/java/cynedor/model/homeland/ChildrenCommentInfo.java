/*
 * Serializable record of a child Comment with its author's and target's HomeInfo.
 */
package cynedor.model.homeland;

import java.io.Serializable;

public class ChildrenCommentInfo implements Serializable {
	private static final long serialVersionUID = -1374581942891531659L;

	public Comment comment;

	public HomeInfo info;

	public HomeInfo targetInfo;

}
