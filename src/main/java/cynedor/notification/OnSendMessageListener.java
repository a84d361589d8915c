package cynedor.notification;

/**
 * Single callback that receives an int id on send.
 */
public interface OnSendMessageListener {
	
	/**
	 * On send.
	 *
	 * @param id the id
	 */
	public void onSend(int id);

}
