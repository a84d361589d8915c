package cynedor.model.db.chat;

/**
 * A social notice passed to IMessageObv.OnSocialMessageReceive, which forwards it unread to the
 * registered handlers. No server event fills it yet.
 */
public class SocialEvent {
}
