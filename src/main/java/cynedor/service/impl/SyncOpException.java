/*
 * Checked exception whose public mErrorCode, zero by default, carries the failure reason.
 */
package cynedor.service.impl;

/**
 * 同步操作抛出的异常，以此告知具体失败的原因
 */
public class SyncOpException extends Exception {

	private static final long serialVersionUID = 101L;
	
	public int mErrorCode = 0;
}
