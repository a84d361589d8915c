/*
 * Turns XML resource descriptions into game model objects with an XmlPull parser, and rewrites
 * media resource paths. Each parseSingle method runs the same pull loop over its Reader. On a
 * matching start tag it calls mapObject, which creates the class and copies that tag's attributes
 * into public fields by reflection. Some of these methods also copy a later icon element's text
 * into the object's effect. parseRing collects rings into a map keyed by id instead of returning
 * one object, and failures are logged with the parser's current line rather than thrown.
 */
package cynedor.utils;

import framework.io.UnicodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import cynedor.model.item.Craft;
import cynedor.model.item.Dress;
import cynedor.model.item.DressV2;
import cynedor.model.item.PetDress;
import cynedor.model.item.PetItem;
import cynedor.model.item.Ring;
import cynedor.model.item.Sprite;
import cynedor.model.item.X52Item;

public class XMLUtils {
	private static final Logger logger = Logger.getLogger(XMLUtils.class);

	public static Map<Long, Dress> parseDress(Reader r) {

		return null;
	}

	public static Map<Long, PetDress> parsePetDress(Reader r) {

		return null;
	}

	public static Map<Long, PetItem> parsePetItem(Reader r) {

		return null;
	}

	/**
	 * The iconres text is stored only once an item has been mapped, so an iconres element before
	 * the item tag is ignored. If several item tags appear, the last one replaces the earlier
	 * ones.
	 */
	public static PetItem parseSinglePetItem(Reader r) {

		PetItem petItem = null;
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(r);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("item".equals(name)) {
						// mapObject reads only the current tag's attributes and does not advance
						// the parser, so the loop goes on into the item's child elements.
						petItem = (PetItem) mapObject(PetItem.class, parser);
					} else if ("iconres".equals(name) && petItem != null) {
						// nextText consumes the element's text and leaves the parser on its end
						// tag, so the following next call resumes after the element.
						petItem.effect.iconres = parser.nextText();
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			logger.error("at line : " + parser.getLineNumber(), e);
			e.printStackTrace();
			// Any failure, such as a non-numeric value in a numeric attribute, discards a partly
			// built item and returns null.
			petItem = null;
		}

		return petItem;
	}

	// TODO 待实现
	public static Map<Long, DressV2> parseDressV2(Reader r) {

		return null;
	}

	/**
	 * 解析第二世代单条形象资料XML
	 */
	public static Sprite parseSingleSprite(Reader r) {

		Sprite sprite = null;
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(r);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					logger.info("XmlPullParser.START_DOCUMENT");
					break;
				case XmlPullParser.START_TAG:
					if ("sprite".equals(name)) {
						sprite = (Sprite) mapObject(Sprite.class, parser);
					} else if ("icon".equals(name) && sprite != null) {
						sprite.effect.iconres = parser.nextText();
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			logger.error("at line : " + parser.getLineNumber(), e);
			e.printStackTrace();
		}
		if (sprite == null) {
			logger.info("can't read sprite xml");
		}
		return sprite;
	}

	/**
	 * Maps only the attributes of the "Dress" start tag, matched case-sensitively, and reads no
	 * child elements. If parsing fails, a dress mapped before the failure is still returned.
	 */
	public static Dress parseSingleDress(Reader r) {
		Dress dress = null;
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(r);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					logger.info("XmlPullParser.START_DOCUMENT");
					break;
				case XmlPullParser.START_TAG:
					if ("Dress".equals(name)) {
						dress = (Dress) mapObject(Dress.class, parser);
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			logger.error("at line : " + parser.getLineNumber(), e);
			e.printStackTrace();
		}
		if (dress == null) {
			logger.info("can't read dress xml");
		}
		return dress;
	}

	/**
	 * Matches the same "Dress" tag as parseSingleDress but builds a PetDress, and logs nothing
	 * when the result is null.
	 */
	public static PetDress parseSinglePetDress(Reader r) {
		PetDress dress = null;
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(r);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("Dress".equals(name)) {
						dress = (PetDress) mapObject(PetDress.class, parser);
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			logger.error("at line : " + parser.getLineNumber(), e);
			e.printStackTrace();
		}

		return dress;
	}

	public static Map<Long, Craft> parseCraft(Reader r) {

		return null;
	}

	/**
	 * Maps the last "item" start tag into a Craft; any exception makes the result null.
	 */
	public static Craft parseSingleCraft(Reader r) {
		Craft craft = null;
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(r);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("item".equals(name)) {
						craft = (Craft) mapObject(Craft.class, parser);
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			logger.error("at line : " + parser.getLineNumber(), e);
			e.printStackTrace();
			craft = null;
		}

		return craft;
	}

	public static Map<Long, X52Item> parseItem(Reader r) {

		return null;
	}

	/**
	 * Same flow as parseSinglePetItem, except that an exception keeps the item mapped so far
	 * instead of returning null.
	 */
	public static X52Item parseSingleItem(Reader r) {

		X52Item item = null;
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(r);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("item".equals(name)) {
						item = (X52Item) mapObject(X52Item.class, parser);
					} else if ("iconres".equals(name) && item != null) {
						item.effect.iconres = parser.nextText();
					}
					break;
				}
				eventType = parser.next();	
			}

		} catch (Exception e) {
			logger.error("at line : " + parser.getLineNumber(), e);
			e.printStackTrace();
		}

		return item;
	}

	/**
	 * A ring is mapped at its start tag but stored only at its matching end tag. A later ring with
	 * the same id replaces the earlier one in the HashMap. On a failure, the rings stored so far
	 * are returned, so the result is never null.
	 */
	public static Map<Long, Ring> parseRing(Reader r) {
		Map<Long, Ring> rings = new HashMap<Long, Ring>();
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(r);
			int eventType = parser.getEventType();
			Ring ring = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("ring".equals(name)) {
						ring = (Ring) mapObject(Ring.class, parser);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("ring".equals(name)) {
						rings.put(ring.id, ring);
						ring = null;
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			logger.error("at line : " + parser.getLineNumber(), e);
			e.printStackTrace();
		}

		return rings;
	}

	/**
	 * The last "ring" start tag wins; any exception makes the result null.
	 */
	public static Ring parseSingleRing(Reader r) {
		Ring ring = null;
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(r);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("ring".equals(name)) {
						ring = (Ring) mapObject(Ring.class, parser);
					}
					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			logger.error("at line : " + parser.getLineNumber(), e);
			e.printStackTrace();
			ring = null;
		}

		return ring;
	}

	/**
	 * Needs a public no-argument constructor, because it uses Class.newInstance. Attribute names
	 * must match public fields exactly through getField, which also finds inherited public fields;
	 * names that match no field are logged and skipped. A value is converted only when
	 * ClassUtils.isPrimitive accepts the field's type, and then by the declared type. A type that
	 * matches none of the branches leaves the field at its default. Conversion errors such as
	 * NumberFormatException propagate to the caller's catch block.
	 */
	public static Object mapObject(Class<?> clazz, XmlPullParser parser)
			throws NoSuchFieldException, IllegalAccessException,
			InstantiationException {
		Object result = clazz.newInstance();
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String eName = parser.getAttributeName(i);
			String eValue = parser.getAttributeValue(i);
			if (eName != null && eValue != null) {
				Field field = null;
				try {
					field = clazz.getField(eName);
				} catch (Exception e) {
					if (null != e && null != e.getMessage()) {
						logger.error("XML parse error: " + e.getMessage());
					}
				}

				if (field == null) {
					logger.error("ERROR to set field , got " + eName
							+ " at line : " + parser.getLineNumber());
					continue;
				}

				Type type = field.getGenericType();
				if (ClassUtils.isPrimitive(field.getType())) {
					if (type.equals(int.class) || type.equals(Integer.class)) {
						field.setInt(result, Integer.parseInt(eValue));
					} else if (type.equals(long.class)
							|| type.equals(Long.class)) {
						field.setLong(result, Long.parseLong(eValue));
					} else if (type.equals(Timestamp.class)) {
						// The value is read as milliseconds since the epoch, so "1000" gives one
						// second after 1970-01-01 UTC.
						field.set(result, new Timestamp(Long.parseLong(eValue)));
					} else if (type.equals(boolean.class)
							|| type.equals(Boolean.class)) {
						// Boolean.valueOf yields true only for "true" in any letter case; any
						// other text, such as "1", yields false.
						field.set(result, Boolean.valueOf(eValue));
					} else if (type.equals(double.class)
							|| type.equals(Double.class)) {
						field.set(result, Double.valueOf(eValue));
					} else if (type.equals(float.class)
							|| type.equals(Float.class)) {
						field.set(result, Float.valueOf(eValue));
					} else if (type.equals(String.class)) {
						field.set(result, eValue);
					}
				}
			} else {
				logger.error("ERROR to get Attr in dress.xml : " + eName + "/"
						+ eValue + " at line : " + parser.getLineNumber());
			}
		}
		return result;
	}

	public static String parseX52Media2CyneDorMedia(String x52ResourcePath) {
		// The first argument to replaceFirst is a regular expression, so each dot in it matches
		// any character.
		String res = x52ResourcePath.replaceAll("\\\\", "/").replaceFirst(
				"../resources", "assets/medias");
		int lastDot = res.lastIndexOf(".");
		int lastDiv = res.lastIndexOf("/");
		// Example: "..\\resources\\a\\b\\b.png" first becomes "assets/medias/a/b/b.png". Here
		// resName and frameDir are both "/b", each keeping its leading slash, so the inner
		// directory is dropped, giving "assets/medias/a/b.png". A path without a dot after its
		// last slash is only slash-converted and prefix-rewritten.
		if (lastDot != -1 && lastDiv != -1 && lastDot > lastDiv) {
			String resName = res.substring(lastDiv, lastDot);
			int lastDiv2 = res.lastIndexOf("/", lastDiv - 1);
			if (lastDiv2 != -1) {
				String frameDir = res.substring(lastDiv2, lastDiv);
				if (resName.length() > 0 && resName.equals(frameDir)) {
					// 文件名与所在目录同名时，舍弃一层目录
					res = res.substring(0, lastDiv2)
							+ res.substring(lastDiv, res.length());
				}
			}
		}
		return res;
	}

	/**
	 * Manual check: reads two XML files as UTF-8 through UnicodeReader and prints the size of each
	 * map that the parsers return.
	 */
	public static void main(String[] args) throws FileNotFoundException,
			UnsupportedEncodingException {
		File file = new File("C:\\dress.xml");
		Reader r = new UnicodeReader(new FileInputStream(file), "UTF-8");
		Map<Long, Dress> dress = XMLUtils.parseDress(r);
		System.out.println(dress.size());

		file = new File("C:\\ring.xml");
		r = new UnicodeReader(new FileInputStream(file), "UTF-8");
		Map<Long, Ring> ring = XMLUtils.parseRing(r);
		System.out.println(ring.size());
	}
}
