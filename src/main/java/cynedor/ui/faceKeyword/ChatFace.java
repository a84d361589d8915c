/*
 * Plain holder of one emoticon's four text fields, set through its setters; the grid adapter reads
 * the png name and looks it up as a drawable.
 */
package cynedor.ui.faceKeyword;

/**
 * 一个表情：png图片名、gif图片名、编码、文字描述。A blank grid cell leaves every field null.
 */
public class ChatFace {
	private String gifId;
	private String pngId;
	/**
	 * Code and character may be null for a blank cell.
	 */
	private String code;
	private String character;

	public String getGifId() {
		return gifId;
	}

	public void setGifId(String gifId) {
		this.gifId = gifId;
	}

	public String getPngId() {
		return pngId;
	}

	public void setPngId(String pngId) {
		this.pngId = pngId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}
}
