/*
 * Pairs a Container with its owner's HomeInfo and escapes the owner's nickname while the pair is
 * built.
 */
package cynedor.model.homeland;

import java.io.Serializable;

import cynedor.utils.StringUtil;

/**
 * 容器摘要信息
 * 
 */
public class ContainerInfo implements Serializable {

	private static final long serialVersionUID = 4427252898640119384L;
	/**
	 * 容器信息
	 */
	public Container container;
	/**
	 * 容器所有者信息，客户端渲染
	 */
	public HomeInfo info;

	public ContainerInfo(Container container, HomeInfo info) {
		super();
		this.info = info;
		// The nickname is rewritten in place on the HomeInfo that was passed in, so the caller's
		// object changes too. Building a second ContainerInfo from the same HomeInfo escapes the
		// already escaped name again. A null info throws NullPointerException here.
		this.info.nickname = StringUtil.nameEscape(this.info.nickname);
		this.container = container;
	}

	public ContainerInfo() {

	}

}
