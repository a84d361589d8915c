/*
 * Groups a Container, its owner's HomeInfo and the container's blogs with their comments into one
 * Serializable result object.
 */
package cynedor.model.homeland;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑更新结果
 * 
 */
public class ContainerBlogsWithCommentInfo implements Serializable {
	private static final long serialVersionUID = 322063560411589443L;
	/**
	 * 容器信息
	 */
	public Container container;
	/**
	 * 容器所有者信息，客户端渲染
	 */
	public HomeInfo info;
	/**
	 * 容器包含的blog
	 */
	public List<BlogWithCommentsInfo> blogWithCommentsList;

	/**
	 * The raw List is assigned to the typed field without any check. Elements are not inspected
	 * here, and the list itself is kept rather than copied.
	 */
	public ContainerBlogsWithCommentInfo(List blogWithCommentsList, HomeInfo info, Container container) {
		super();
		this.blogWithCommentsList = blogWithCommentsList;
		this.info = info;
		this.container = container;
	}

	public ContainerBlogsWithCommentInfo() {

	}
}
