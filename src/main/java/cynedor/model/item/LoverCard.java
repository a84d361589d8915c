/*
 * Text, three font names and three image strings for a card. The constructor sets all seven to
 * empty so none start null.
 */
package cynedor.model.item;

public class LoverCard {

	public String text;
	
	public String to_font;
	
	public String from_font;
	
	public String words_font;
	
	public String send_back_image;
	
	public String recv_back_image;

	public String close_button;
	
	public LoverCard() {
		text = "";
		to_font = "";
		from_font = "";
		words_font = "";
		send_back_image = "";
		recv_back_image = "";
		close_button = "";
	}
	
}
