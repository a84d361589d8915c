/*
 * Empty marker interface; implementing it requires no methods.
 */
package cynedor.notification;

public interface OnReceiveMessage {

}
