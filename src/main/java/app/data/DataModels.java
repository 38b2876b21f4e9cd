/*
 * Plain data holders for items, settings, colors, bit fields and slot lists, along with a helper
 * that turns a list of bytes into an array. Items and settings are built from JSON objects through
 * org.json getters, which throw JSONException when a key is missing or has the wrong type. Item
 * lookups scan the shared AppUtils.items list. ByteStreamReader fills BitField and RgbColor
 * objects from stream bytes.
 */
package app.data;

import android.graphics.Color;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataModels
{
	public static byte[] toByteArray(ArrayList<Byte> bytes)
	{
		// Copies the values one by one; an empty list gives an empty array.
		byte[] _bytes = new byte[bytes.size()];

		for (int b = 0; b < bytes.size(); b++) {_bytes[b] = bytes.get(b);}

		return _bytes;
	}

	public static class BitField
	{
		public ArrayList<Byte> bytes = new ArrayList<>();
		public boolean[] bits;

		public BitField(int bitCount)
		{
			bits = new boolean[bitCount];

			// Adds ceil(bitCount / 8) zero bytes, so 12 bits get 2 bytes.
			for (int bitsRemaining = bitCount; bitsRemaining > 0; bitsRemaining -= 8)
			{
				bytes.add((byte) 0);
			}

			for (int bit = 0; bit < bitCount; bit++)
			{
				bits[bit] = false;
			}
		}

		/**
		 * Leaves bits null and bytes empty; ByteStreamReader.readBitField fills both after using
		 * this constructor.
		 */
		public BitField()
		{

		}

		public byte toByte()
		{
			byte result = 0;

			for (int bit = 0; bit < bits.length; bit++)
			{
				// Bit i adds 2^i, so bits {true, false, true} give 5. Only the first eight bits
				// change the result, because the compound add narrows to byte; bit 7 wraps the
				// value to negative.
				if (bits[bit]) {result += (1 << bit);}
			}
			return result;
		}

		public byte[] toBytes()
		{
			if (bytes.isEmpty())
			{
				// When no bytes are stored, as with a zero-bit field, a single zero byte is
				// returned.
				return new byte[] {0};
			}
			return toByteArray(bytes);
		}
	}

	public static class Item
	{
		public String name = StringDecoder.decode(3650676991917424435L);
		public String label = StringDecoder.decode(3650676987622457139L);
		public int id = 0;
		public int rank = 0;
		public int cost = 0;
		public int state = 0;

		public boolean enabled = false;

		public Item() { }

		public static Item findById(int _id)
		{
			// Id 0 and any id above the list size give a fresh default item. With 5 items, id 7
			// returns create(), while id 3 is searched and gives null if absent.
			if (_id == 0 || AppUtils.items.size() < _id)
			{
				return create();
			}
			for (Item item : AppUtils.items)
			{
				if (item.id == _id)
				{
					return item;
				}
			}
			// An id inside the range that no item carries gives null, unlike findByName.
			return null;
		}

		public static Item findByLabel(String _label)
		{
			if (_label.equals(StringDecoder.decode(3650676704154615603L)))
			{
				return create();
			}
			for (Item item : AppUtils.items)
			{
				if (item.label.equals(_label))
				{
					return item;
				}
			}
			return null;
		}

		public static Item findByName(String _name)
		{
			if (_name.equals(StringDecoder.decode(3650676708449582899L)))
			{
				return create();
			}
			for (Item item : AppUtils.items)
			{
				if (item.name.equals(_name))
				{
					return item;
				}
			}
			// Unmatched names return a placeholder with id -1 and state 1 rather than null.
			return createWithId(-1);
		}

		public static int mapResourceId(int id)
		{
			// Fixed lookup: 0xB8 or 0xBE give 0xCE, 0x91 gives 0xBF, and any unlisted id such as
			// 0x42 falls through to 0x185.
			if (id == 0xB8 || id == 0xBE) {return 0xCE;}

			if (id == 0x91 || id == 0xA8 || id == 0xAF) {return 0xBF;}

			if (id == 0x65) {return 0x8C;}

			if (id == 0xE6) {return 0x144;}

			if (id == 0x117) {return 0x163;}

			return 0x185;
		}

		public static int mapCostId(int id)
		{
			// Same pattern with its own table: 0x65 gives 0xABD, and any unlisted id gives 0x1800.
			if (id == 0xE1) {return 0x13B3;}

			if (id == 0x91) {return 0xE12;}

			if (id == 0x65) {return 0xABD;}

			if (id == 0xE6) {return 0x13B5;}

			if (id == 0x117) {return 0x154F;}

			return 0x1800;
		}

		/**
		 * Gives id 0 and state 0, while createWithId and the JSON builders set state 1.
		 */
		public static Item create() { return new Item(); }

		public static Item createWithId(int _id)
		{
			Item item = new Item();
			item.id = _id;
			item.state = 1;
			return item;
		}

		public static Item fromJson(JSONObject itemJsonObject) throws JSONException
		{
			Item item = new Item();

			item.id = itemJsonObject.getInt(StringDecoder.decode(3650676983327489843L));
			// Cost and enabled keep their defaults because the JSON is not read for them.
			item.state = 1;
			item.label = itemJsonObject.getString(StringDecoder.decode(3650676970442587955L));
			item.rank = itemJsonObject.getInt(StringDecoder.decode(3650676953262718771L));
			item.name = itemJsonObject.getString(StringDecoder.decode(3650676927492914995L));

			return item;
		}

		public static Item fromJsonKeyed(JSONObject itemJsonObject, String key) throws JSONException
		{
			Item item = new Item();

			item.id = itemJsonObject.getInt(StringDecoder.decode(3650676906018078515L));
			item.state = 1;
			item.label = itemJsonObject.getString(StringDecoder.decode(3650676893133176627L));
			item.rank = itemJsonObject.getInt(StringDecoder.decode(3650676875953307443L));
			// This read must succeed, or a JSONException is thrown, even though the branch below
			// always replaces the name.
			item.name = itemJsonObject.getString(StringDecoder.decode(3650676850183503667L));

			// Only these keys select a name field suffixed with the key
			if (key.equals(StringDecoder.decode(3650676828708667187L))
				|| key.equals(StringDecoder.decode(3650676815823765299L))
				|| key.equals(StringDecoder.decode(3650676802938863411L))
				|| key.equals(StringDecoder.decode(3650676790053961523L)))
			{
				item.name = itemJsonObject.getString(StringDecoder.decode(3650676759989190451L) + key);
			}
			else
			{
				item.name = itemJsonObject.getString(StringDecoder.decode(3650676734219386675L));
			}
			return item;
		}

		@Override
		public String toString()
		{
			// Fields are joined in the order id, name, label, rank, cost, state, enabled, with a
			// separator between each.
			return id + StringDecoder.decode(3650676699859648307L) + name + StringDecoder.decode(3650676691269713715L)
				+ label + StringDecoder.decode(3650676682679779123L) + rank + StringDecoder.decode(3650676674089844531L) + cost
				+ StringDecoder.decode(3650676665499909939L) + state + StringDecoder.decode(3650676656909975347L) + enabled;
		}
	}

	public static class Setting
	{
		public int value = 0;
		public String text = StringDecoder.decode(3650677468658794291L);
		public String hint = StringDecoder.decode(3650677464363826995L);

		public static Setting fromJson(JSONObject settingJsonObject) throws JSONException
		{
			// Delegates with one fixed key, so the result depends on whether that key is among
			// those fromJsonKeyed tests.
			return fromJsonKeyed(settingJsonObject, StringDecoder.decode(3650677460068859699L));
		}

		public static Setting fromJsonKeyed(JSONObject settingJsonObject, String key) throws JSONException
		{
			Setting setting = new Setting();

			setting.value = settingJsonObject.getInt(StringDecoder.decode(3650677447183957811L));

			// Only these keys select text and hint fields suffixed with the key
			if (key.equals(StringDecoder.decode(3650677434299055923L))
				|| key.equals(StringDecoder.decode(3650677421414154035L))
				|| key.equals(StringDecoder.decode(3650677408529252147L))
				|| key.equals(StringDecoder.decode(3650677395644350259L)))
			{
				setting.text = settingJsonObject.getString(StringDecoder.decode(3650677365579579187L) + key);
				setting.hint = settingJsonObject.getString(StringDecoder.decode(3650677339809775411L) + key);
			}
			else
			{
				setting.text = settingJsonObject.getString(StringDecoder.decode(3650677283975200563L));
				setting.hint = settingJsonObject.getString(StringDecoder.decode(3650677262500364083L));
			}
			return setting;
		}

		@Override
		public String toString()
		{
			return value + StringDecoder.decode(3650677210960756531L) + text + StringDecoder.decode(3650677202370821939L) + hint;
		}
	}

	public static class RgbColor
	{
		public int red = 0;
		public int green = 0;
		public int blue = 0;

		public String hex;

		public static RgbColor random()
		{
			RgbColor color = new RgbColor();

			color.red = AppUtils.randomInt(255, 0);
			color.green = AppUtils.randomInt(255, 0);
			color.blue = AppUtils.randomInt(255, 0);

			color.hex = color.toHex();

			return color;
		}

		/**
		 * Color.rgb builds an opaque color with alpha 255.
		 */
		public int toArgb() { return Color.rgb(red, green, blue); }

		public String toHex() { return formatHex(red, green, blue); }

		public String formatHex(int r, int g, int b)
		{
			// The three two-character parts are joined and upper-cased.
			return (hexComponent(r) + hexComponent(g) + hexComponent(b)).toUpperCase();
		}

		public String hexComponent(int base10)
		{
			String base16 = Integer.toHexString(base10);

			// A one-digit result such as 10 becoming a gets a fixed prefix.
			if (base16.length() == 1)
			{
				base16 = StringDecoder.decode(3650677064931868467L) + base16;
			} else if (base16.contains(StringDecoder.decode(3650677056341933875L)))
			{
				base16 = base16.replace(StringDecoder.decode(3650677026277162803L), StringDecoder.decode(3650676996212391731L));
			}
			return base16;
		}

		public RgbColor(String hexCode)
		{
			hex = StringDecoder.decode(3650677163716116275L);

			// The input must split into at least three chunks, since values[0..2] are read.
			// Integer.decode throws NumberFormatException on malformed text.
			String[] values = AppUtils.splitChunks(hexCode, 2);

			red = Integer.decode(StringDecoder.decode(3650677133651345203L) + values[0]);
			green = Integer.decode(StringDecoder.decode(3650677120766443315L) + values[1]);
			blue = Integer.decode(StringDecoder.decode(3650677107881541427L) + values[2]);

			// The input string is kept as given, not re-derived from the parsed components.
			hex = hexCode;
		}

		public RgbColor(int color)
		{
			hex = StringDecoder.decode(3650677094996639539L);

			// Each channel is extracted in 0..255, and the alpha of color is ignored.
			red = Color.red(color);
			green = Color.green(color);
			blue = Color.blue(color);

			hex = toHex();
		}

		public RgbColor() { hex = StringDecoder.decode(3650677193780887347L); }
	}

	public static class Slots
	{
		public ArrayList<Item> primary = new ArrayList<>(20);
		public ArrayList<Item> secondary = new ArrayList<>(10);
		public boolean[] marks = new boolean[10];

		public Slots()
		{
			fill();
		}

		public void fill()
		{
			// One loop fills both lists: 20 primary items, plus 10 secondary items and cleared
			// marks for s below 10.
			for (int s = 0; s < 20; s++)
			{
				// Items are appended, so calling fill again after the constructor grows primary to
				// 40 and secondary to 20.
				primary.add(Item.create());

				if (s < 10)
				{
					secondary.add(Item.create());
					marks[s] = false;
				}
			}
		}
	}
}
