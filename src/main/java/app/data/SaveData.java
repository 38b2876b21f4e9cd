/*
 * Holds one game save as public fields and converts it to and from an encrypted, versioned binary
 * stream. load decrypts the input through a Cipher from createCipher and reads the fields in a
 * fixed order with a ByteStreamReader. Each field whose version threshold the stored version
 * number fails is skipped and keeps its default. save writes the same fields in the same order
 * through a ByteStreamWriter on a background task, then pads the output and finishes the cipher.
 * Both directions address list entries by index with set and get, so they depend on initLists
 * having pre-filled every list. The outcome of a load is kept in the static loaded flag, which all
 * instances share.
 */
package app.data;

import android.app.Activity;
import android.util.Log;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BiConsumer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The public fields are the in-memory form of the save: load fills them, callers edit them, and
 * save serializes them. The stream constructor reads a save, while the no-argument constructor
 * starts from the defaults that initLists sets.
 */
public class SaveData {

	// placeholder key, also used as IV
	private byte[] titleKey = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	/**
	 * This field is static, so a load on any instance changes what isLoaded reports for every
	 * instance. The constructors and load set it. load clears it before reading and sets it again
	 * only after a full read or, with versionCode 0, after the header.
	 */
	public static boolean loaded = false;

	/**
	 * Set only when load rejects the stored version number. Nothing here clears it, so it stays
	 * true after a later successful load on the same instance.
	 */
	public boolean failed = false;

	/**
	 * Stays -1 until initLists sets it to 0x13B (315) or load reads the stored value. save chooses
	 * which fields to write from this number, so changing it changes the file layout.
	 */
	public int version = -1;
	public String name;

	public int kind = 0x03;
	public int seed = 0;

	/**
	 * Seven bytes, matching load, which reads exactly seven bytes at this position in saves from
	 * 0x87 on.
	 */
	public byte[] blob = new byte[] {0, 0, 0, 0, 0, 0, 0};
	public boolean hasBlob = false;

	public String title;
	public int level = 0;
	/**
	 * In 100-ns units, the default 10_000_000 is one second. load replaces it only for saves from
	 * 0x8A on; older saves keep the value the instance already holds.
	 */
	public long playTime = 10_000_000L;
	public int score = 0;
	public int rank = 0x00;
	/**
	 * Ten bits, the width load reads from 0x7C on. Saves from 0x53 up to 0x7B replace it with an
	 * 8-bit field, and older saves keep this default.
	 */
	public DataModels.BitField badges = new DataModels.BitField(0x0A);
	/**
	 * An 8-bit field, read and written only for saves from 0x77 on.
	 */
	public DataModels.BitField extraBits = new DataModels.BitField(0x08);
	public int stage = 1;
	public int maxHealth = 100;
	public int health = 100;
	public int gold = 20;
	public int maxGold = 20;

	public int bonus = 0;

	public boolean soundOn = false;
	public boolean musicOn = false;
	public boolean hintsOn = false;

	public boolean autoSave = false;

	/**
	 * There are seven colour slots. load reads each one with readColor, and save writes each as
	 * three bytes: red, green, then blue.
	 */
	public DataModels.RgbColor slot1;
	public DataModels.RgbColor slot2;
	public DataModels.RgbColor slot3;
	public DataModels.RgbColor slot4;
	public DataModels.RgbColor slot5;
	public DataModels.RgbColor slot6;
	public DataModels.RgbColor slot7;

	/**
	 * initLists fills 20 entries. Saves before 0x7C store at most 16 and reach no further than
	 * index 17, so the remaining slots keep their defaults.
	 */
	public ArrayList<DataModels.Item> weapons = new ArrayList<>(20);
	public ArrayList<DataModels.Item> armors = new ArrayList<>(10);
	/**
	 * initLists fills 59 entries. load sets only the first 58 (or 48 before 0x3A), and save writes
	 * indexes 0..57.
	 */
	public ArrayList<DataModels.Item> monsters = new ArrayList<>(58);

	/**
	 * Paired entry by entry with bossExtras. initLists gives bosses 5 entries and bossExtras 59,
	 * while load and save use only indexes 0..4 of both.
	 */
	public ArrayList<DataModels.Item> bosses = new ArrayList<>(5);
	public ArrayList<DataModels.Item> bossExtras = new ArrayList<>(5);

	/**
	 * Towers and their upgrades are read and written as 40 entries each. Saves before 0x3A store
	 * only 20 of each.
	 */
	public ArrayList<DataModels.Item> towers = new ArrayList<>(40);
	public ArrayList<DataModels.Item> towerUpgrades = new ArrayList<>(40);

	/**
	 * Traps are stored from 0xB6 on and their upgrades from 0xC6 on, 40 entries each. Upgrades
	 * carry an enabled flag from 0xFF on.
	 */
	public ArrayList<DataModels.Item> traps = new ArrayList<>(40);
	public ArrayList<DataModels.Item> trapUpgrades = new ArrayList<>(40);
	public DataModels.BitField flagsExtra = new DataModels.BitField(0x01);

	/**
	 * costsA and costsB are read and written as A,B pairs at the same index. initLists fills
	 * costsA with 44 zeros and costsB with 59.
	 */
	public ArrayList<Integer> costsA = new ArrayList<>(0x16);
	public ArrayList<Integer> costsB = new ArrayList<>(0x16);


	/**
	 * typeIds, levelIds, times and labels are parallel lists: index i of each belongs to the same
	 * record. load appends to all four in one pass, and save writes them together.
	 */
	public ArrayList<Integer> typeIds = new ArrayList<>();
	public ArrayList<Integer> levelIds = new ArrayList<>();
	public ArrayList<Integer> times = new ArrayList<>();
	public ArrayList<String> labels = new ArrayList<>();

	public boolean bonusUnlocked = false;

	/**
	 * Thirteen flags, stored from 0x73 on. For older saves load sets all of them to false.
	 */
	public ArrayList<Boolean> unlocks = new ArrayList<>(0x0D);
	public int coinsBonus = 0;

	/**
	 * cards holds four ints, stored from 0xA2 on. upgrades holds twelve ints, initialised to 1, of
	 * which saves store 8, 10, 11 or 12 depending on version.
	 */
	public ArrayList<Integer> cards = new ArrayList<>(0x04);
	public ArrayList<Integer> upgrades = new ArrayList<>(0x0C);

	public int continues = 0;

	public boolean premium = false;
	public int premiumCount = 0;
	public long lastPlayed = 0;
	public int visits = 0;

	/**
	 * Keyed by strings read from the save, so a key that appears twice keeps its last value. save
	 * writes the entries in HashMap iteration order, which is unspecified.
	 */
	public HashMap<String, Integer> counters = new HashMap<>(0);
	/**
	 * Only indexes 0..3 are stored. They are read and written as a leading run that stops at the
	 * first absent quest.
	 */
	public ArrayList<DataModels.Item> quests = new ArrayList<>(0x04);

	public Settings settings = new Settings();

	public boolean introSeen = false;
	public boolean adsRemoved = false;
	public boolean hintShown = false;
	public boolean helpShown = false;
	public boolean dailyBonus = false;
	public boolean quickPlay = false;
	public boolean fastMode = false;

	public int extraA = 0;
	public int extraB = 0;

	public boolean hardMode = false;
	public boolean nightMode = false;
	public int stars = 0;

	/**
	 * Three Slots groups. Each is stored as 20 primary items, 10 secondary items and 10 mark
	 * flags, from version 0x106 on.
	 */
	public ArrayList<DataModels.Slots> groups = new ArrayList<>(3);
	public int prestige = 0;

	public int difficulty = 1;

	public float speed = 0;
	/**
	 * Stored from 0x12C on as an int count followed by that many id/state/cost entries.
	 */
	public ArrayList<DataModels.Item> bonusRecords = new ArrayList<>(0);
	/**
	 * Stored from 0x136 on as an int count followed by that many strings.
	 */
	public ArrayList<String> extraLabels = new ArrayList<>(0);

	/**
	 * Forwards to logDebug, whose body is empty, so every message is dropped. The string
	 * concatenations, StringDecoder calls and describePosition calls in the arguments still run
	 * before the call.
	 */
	static void log(String s) {
		logDebug(s);
	}

	/**
	 * Reads a save from file; a versionCode of 0 reads only the header. When load ends with
	 * isLoaded true, event 12 is tracked. A crypto or I/O exception is logged, tracked as event 13
	 * and reported, and leaves loaded false. A rejected version number throws nothing, so it only
	 * sets failed and tracks no event.
	 */
	public SaveData(Activity activity, InputStream file, int version) {
		// These defaults stand for any field that load doesn't reach before it returns or throws.
		name = StringDecoder.decode(3650688936221474611L);
		title = StringDecoder.decode(3650688901861736243L);
		slot1 = new DataModels.RgbColor(StringDecoder.decode(3650688871796965171L));
		slot2 = new DataModels.RgbColor(StringDecoder.decode(3650688841732194099L));
		slot3 = new DataModels.RgbColor(StringDecoder.decode(3650688811667423027L));
		slot4 = new DataModels.RgbColor(StringDecoder.decode(3650688781602651955L));
		slot5 = new DataModels.RgbColor(StringDecoder.decode(3650688751537880883L));
		slot6 = new DataModels.RgbColor(StringDecoder.decode(3650688721473109811L));
		slot7 = new DataModels.RgbColor(StringDecoder.decode(3650688691408338739L));

		try {
			// load clears and refills every list with initLists before it reads anything. So even
			// a read that fails at once leaves the lists at their default sizes.
			load(file, version);
			if(isLoaded()) {
				AppUtils.trackEvent(activity, 12);
			}
		} catch(InvalidAlgorithmParameterException
				| NoSuchPaddingException
				| NoSuchAlgorithmException
				| InvalidKeyException
				| IllegalBlockSizeException
				| BadPaddingException
				| IOException e) {
			// Here version is the constructor parameter, the requested versionCode, because it
			// shadows the field. The message therefore reports what was asked for, not the stored
			// version number.
			Log.e(StringDecoder.decode(3650688661343567667L),
					StringDecoder.decode(3650688622688862003L) + title + StringDecoder.decode(3650688463775072051L) + version);
			AppUtils.trackEvent(activity, 13);
			e.printStackTrace();
			AppUtils.reportException(e);

			// Also needed because load may have thrown after setting other fields, and isLoaded
			// must report failure for every instance.
			loaded = false;
		}
	}

	/**
	 * Builds an empty save at version 0x13B with every list pre-filled. Because loaded is static,
	 * this also marks every existing instance as loaded.
	 */
	public SaveData() {
		name = StringDecoder.decode(3650688433710300979L);
		title = StringDecoder.decode(3650688399350562611L);
		slot1 = new DataModels.RgbColor(StringDecoder.decode(3650688369285791539L));
		slot2 = new DataModels.RgbColor(StringDecoder.decode(3650688339221020467L));
		slot3 = new DataModels.RgbColor(StringDecoder.decode(3650688309156249395L));
		slot4 = new DataModels.RgbColor(StringDecoder.decode(3650688279091478323L));
		slot5 = new DataModels.RgbColor(StringDecoder.decode(3650688249026707251L));
		slot6 = new DataModels.RgbColor(StringDecoder.decode(3650688218961936179L));
		slot7 = new DataModels.RgbColor(StringDecoder.decode(3650688188897165107L));

		initLists();
		loaded = true;
	}

	/**
	 * Resets version to 0x13B and appends default entries to every index-addressed list in one
	 * pass of 59 iterations (i = 0..0x3A), where each list's own bound decides how many entries it
	 * gets. Without these entries, load's set calls and save's get calls would throw
	 * IndexOutOfBoundsException. Because it appends, load clears the lists first; calling it twice
	 * without clearing would double their sizes.
	 */
	private void initLists() {
		version = 0x13B;

		// The resulting sizes are 59 for monsters, towerUpgrades, traps, trapUpgrades, costsB,
		// bossExtras and quests. The others are costsA 44, towers 40, weapons 20, armors 10,
		// unlocks 13, upgrades 12 (each 1), bosses 5 and cards 4 (each 0).
		for(int i=0; i<=0x3A; i++) {
			// The first three monsters get fixed ids through createWithId, and all others come
			// from create().
			if(i == 0x00) {
				monsters.add(DataModels.Item.createWithId(0x0DB3));
			} else if(i == 0x01) {
				monsters.add(DataModels.Item.createWithId(0x0DB5));
			} else if(i == 0x02) {
				monsters.add(DataModels.Item.createWithId(0x0DB2));
			} else {
				monsters.add(DataModels.Item.create());
			}

			if(i < 0x28) {
				towers.add(DataModels.Item.create());
			}

			towerUpgrades.add(DataModels.Item.create());

			traps.add(DataModels.Item.create());
			trapUpgrades.add(DataModels.Item.create());

			if(i < 0x2C) {
				costsA.add(0);
			}

			costsB.add(0);

			if(i < 0x14) {
				weapons.add(DataModels.Item.create());
			}

			if(i < 0x0A) {
				armors.add(DataModels.Item.create());
			}

			if(i < 0x05) {
				bosses.add(DataModels.Item.create());
			}

			bossExtras.add(DataModels.Item.create());

			if(i < 0x0D) {
				unlocks.add(false);
			}

			if(i < 0x0C) {
				upgrades.add(1);
			}

			if(i < 0x04) {
				cards.add(0);
			}

			quests.add(DataModels.Item.create());
		}

		// Three empty Slots groups, which the version 0x106 block of load replaces and save reads
		// back by index.
		groups.add(new DataModels.Slots());
		groups.add(new DataModels.Slots());
		groups.add(new DataModels.Slots());
	}

	/**
	 * Builds a fresh Cipher for mode, either Cipher.ENCRYPT_MODE or DECRYPT_MODE, with the
	 * transformation and key algorithm names taken from StringDecoder. titleKey serves as both the
	 * key bytes and the IV. Its length must therefore suit the algorithm and block size, or init
	 * throws InvalidKeyException or InvalidAlgorithmParameterException. Each call returns a new
	 * object, so load and save never share cipher state.
	 */
	public Cipher createCipher(int mode)
			throws InvalidAlgorithmParameterException,
			InvalidKeyException,
			NoSuchAlgorithmException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(StringDecoder.decode(3650688158832394035L));
		SecretKeySpec secretKey = new SecretKeySpec(titleKey, StringDecoder.decode(3650688081522982707L));
		IvParameterSpec ivSpec = new IvParameterSpec(titleKey);
		cipher.init(mode, secretKey, ivSpec);

		return cipher;
	}

	/**
	 * Builds a play-time string from playTime, with whole days folded into the hour count. A zero
	 * hour or minute part is replaced by a decoded alternative, while seconds always appear.
	 * Example: playTime 372_300_000_000 (37,230 s) gives 0 days, hh = 372.3e9 / 36e9 = 10, mm =
	 * 620 % 60 = 20 and ss = 37,230 % 60 = 30.
	 */
	public String formatPlayTime() {
		// playTime is counted in units of 100 ns

		int hh = (int) (playTime / 864_000_000_000L) * 24;
		// 36_000_000_000 units is one hour, and % 24 keeps only the hours not already counted as
		// whole days. For 2 days 3 hours, the line before gives 2 * 24 = 48 and this line adds 3,
		// so hh = 51.
		hh += (int) (playTime / 36_000_000_000L % 24L);

		// 600_000_000 units is one minute and 10_000_000 is one second. Each % 60 keeps the
		// remainder below the next larger unit.
		int mm = (int) (playTime / 600_000_000L % 60L);
		int ss = (int) (playTime / 10_000_000L % 60L);

		String str = StringDecoder.decode(3650677554558140211L);

		str += hh != 0 ? hh + StringDecoder.decode(3650677550263172915L) : StringDecoder.decode(3650677537378271027L);
		str += mm != 0 ? mm + StringDecoder.decode(3650677533083303731L) : StringDecoder.decode(3650677520198401843L);
		str += ss + StringDecoder.decode(3650677515903434547L);

		return str;
	}

	/**
	 * Reports the static flag, so it reflects the most recent load or constructor on any instance,
	 * not necessarily this one.
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * The body is empty, so nothing passed to logDebug or log is ever output.
	 */
	static private void logDebug(String s) {
	}

	/**
	 * Replaces this save's contents with those decrypted from is. With versionCode 0 it stops
	 * after the seven colour slots; any other versionCode reads every field the stored version
	 * carries. It returns cipher.doFinal() after a read, or null when the stored version is
	 * outside 0x65..0x13B and versionCode isn't 0. Read and crypto failures propagate as the
	 * declared exceptions, leaving loaded false and the fields filled only up to the point of
	 * failure.
	 */
	public byte[] load(InputStream is, int versionCode)
			throws IOException,
			InvalidAlgorithmParameterException,
			InvalidKeyException,
			NoSuchAlgorithmException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException {
		// Every list is emptied first because initLists appends. Without this, defaults would land
		// after the old entries, and the index-based reads below would overwrite the old entries
		// instead.
		counters.clear();
		weapons.clear();
		armors.clear();
		monsters.clear();

		bosses.clear();
		bossExtras.clear();

		towers.clear();
		towerUpgrades.clear();

		traps.clear();
		trapUpgrades.clear();

		costsA.clear();
		costsB.clear();

		typeIds.clear();
		levelIds.clear();
		times.clear();
		labels.clear();

		unlocks.clear();
		cards.clear();
		upgrades.clear();

		quests.clear();

		groups.clear();

		bonusRecords.clear();
		extraLabels.clear();

		// initLists also sets version to 0x13B, which the stored number replaces once the header
		// is read.
		initLists();

		// Cleared before any reading, so an exception thrown below leaves isLoaded false.
		loaded = false;
		Cipher cipher = createCipher(Cipher.DECRYPT_MODE);
		logDebug(StringDecoder.decode(3650688064343113523L));

		// Decryption happens as bytes are pulled. The reader sees only plaintext, and each read
		// advances the position that describePosition reports.
		CipherInputStream cis = new CipherInputStream(is, cipher);
		logDebug(StringDecoder.decode(3650688012803505971L));

		ByteStreamReader r = new ByteStreamReader(cis);
		logDebug(StringDecoder.decode(3650687896839388979L));

		// The version number comes first. Every later read is gated on it, so the stored value
		// decides the whole layout that follows.
		version = r.readInt();
		logDebug(
				StringDecoder.decode(3650687789465206579L) +
				version +
				StringDecoder.decode(3650687746515533619L) + r.describePosition());

		// versionCode 0 only reads the header, whatever the version
		if(!(version <= 0x013B && version >= 0x65 || versionCode == 0)) {
			logDebug(StringDecoder.decode(3650687707860827955L));
			failed = true;

			loaded = false;
			return null;
		}

		// An upper bound derived from the version by DataModels.Item.mapCostId. Item ids and the
		// counter count are checked against it below.
		int maxItemId = DataModels.Item.mapCostId(version);

		// Saves from 0x87 on begin with name (exactly 7 characters), kind, seed, a 7-byte blob and
		// its flag. Older saves keep the values already on the instance.
		if(version >= 0x87) {
			name = r.readFilteredString(7);
			logDebug(
					StringDecoder.decode(3650687566126907187L) +
							name +
							StringDecoder.decode(3650687505997365043L) + r.describePosition());

			kind = r.readByte();
			logDebug(
					StringDecoder.decode(3650687467342659379L) +
							kind +
							StringDecoder.decode(3650687420098019123L) + r.describePosition());

			seed = r.readInt();
			logDebug(
					StringDecoder.decode(3650687381443313459L) +
							seed +
							StringDecoder.decode(3650687334198673203L) + r.describePosition());

			blob = r.readBytes(7);
			logDebug(
					StringDecoder.decode(3650687295543967539L) +
							Arrays.toString(blob) +
							StringDecoder.decode(3650687269774163763L) + r.describePosition());

			hasBlob = r.readBoolean();
			logDebug(
					StringDecoder.decode(3650687231119458099L) +
							hasBlob +
							StringDecoder.decode(3650687183874817843L) + r.describePosition());
		}

		// The title is stored as a one-byte length followed by that many characters. len comes
		// from readByte as a Java byte, so it ranges over -128..127.
		int len = r.readByte();
		logDebug(StringDecoder.decode(3650687145220112179L) + len + StringDecoder.decode(3650687102270439219L) + r.describePosition());

		title = r.readFilteredString(len);
		logDebug(StringDecoder.decode(3650687063615733555L) + title + StringDecoder.decode(3650687033550962483L) + r.describePosition());

		level = r.readByte();
		logDebug(StringDecoder.decode(3650686994896256819L) + level + StringDecoder.decode(3650686939061681971L) + r.describePosition());

		// Each gated read below runs only when the stored version is at least the threshold. save
		// applies the same thresholds in the same order, and the two must stay in step, or every
		// later field is read from the wrong offset.
		if(version >= 0x8A) {
			playTime = r.readLong();
			logDebug(StringDecoder.decode(3650686900406976307L) + playTime + StringDecoder.decode(3650686853162336051L) + r.describePosition());
		}

		score = r.readInt();
		logDebug(StringDecoder.decode(3650686814507630387L) + score + StringDecoder.decode(3650686784442859315L) + r.describePosition());

		if(version >= 0x52) {
			rank = r.readByte();
			logDebug(StringDecoder.decode(3650686745788153651L) + rank + StringDecoder.decode(3650686702838480691L) + r.describePosition());
		}

		if(version >= 0x011B) {
			prestige = r.readByte();
			logDebug(StringDecoder.decode(3650686664183775027L) + prestige + StringDecoder.decode(3650686634119003955L) + r.describePosition());
		}

		// The badge field width depends on version: 10 bits from 0x7C, 8 bits from 0x53. Saves
		// older than 0x53 leave badges untouched.
		if(version >= 0x7C) {
			badges = r.readBitField(0x0A);

			logDebug(
					StringDecoder.decode(3650686595464298291L) +
							Arrays.toString(badges.bits) +
							StringDecoder.decode(3650686539629723443L) + r.describePosition());

		} else if(version >= 0x53) {
			badges = r.readBitField(0x08);

			logDebug(
					StringDecoder.decode(3650686500975017779L) +
							Arrays.toString(badges.bits) +
							StringDecoder.decode(3650686445140442931L) + r.describePosition());
		}

		if(version >= 0x77) {
			extraBits = r.readBitField(0x08);

			logDebug(
					StringDecoder.decode(3650686406485737267L) +
							Arrays.toString(extraBits.bits) +
							StringDecoder.decode(3650686359241097011L) + r.describePosition());
		}

		stage = r.readByte();
		logDebug(StringDecoder.decode(3650686320586391347L) + stage + StringDecoder.decode(3650686260456849203L) + r.describePosition());

		maxHealth = r.readInt();
		logDebug(StringDecoder.decode(3650686221802143539L) + maxHealth + StringDecoder.decode(3650686174557503283L) + r.describePosition());

		health = r.readInt();
		logDebug(StringDecoder.decode(3650686135902797619L) + health + StringDecoder.decode(3650686075773255475L) + r.describePosition());

		gold = r.readInt();
		logDebug(StringDecoder.decode(3650686037118549811L) + gold + StringDecoder.decode(3650685989873909555L) + r.describePosition());

		maxGold = r.readInt();
		logDebug(StringDecoder.decode(3650685951219203891L) + maxGold + StringDecoder.decode(3650685891089661747L) + r.describePosition());

		// The audio and hint flags arrive in nested groups. soundOn comes from 0x7D, then musicOn
		// and hintsOn from 0xE5, introSeen from 0x100 and six more flags from 0x104. The last two
		// groups are read only inside the 0xE5 block.
		if(version >= 0x7D) {
			soundOn = r.readBoolean();
			logDebug(StringDecoder.decode(3650685852434956083L) + soundOn + StringDecoder.decode(3650685779420512051L) + r.describePosition());
		}

		if(version >= 0xE5) {
			musicOn = r.readBoolean();
			logDebug(StringDecoder.decode(3650685740765806387L) + musicOn + StringDecoder.decode(3650685641981558579L) + r.describePosition());

			hintsOn = r.readBoolean();
			logDebug(StringDecoder.decode(3650685603326852915L) + hintsOn + StringDecoder.decode(3650685517427506995L) + r.describePosition());

			if(version >= 0x0100) {
				introSeen = r.readBoolean();
				logDebug(StringDecoder.decode(3650685478772801331L) + introSeen + StringDecoder.decode(3650685401463390003L) + r.describePosition());
			}

			if(version >= 0x0104) {
				adsRemoved = r.readBoolean();
				logDebug(StringDecoder.decode(3650685362808684339L) + adsRemoved + StringDecoder.decode(3650685281204305715L) + r.describePosition());
				hintShown = r.readBoolean();
				logDebug(StringDecoder.decode(3650685242549600051L) + hintShown + StringDecoder.decode(3650685169535156019L) + r.describePosition());
				helpShown = r.readBoolean();
				logDebug(StringDecoder.decode(3650685130880450355L) + helpShown + StringDecoder.decode(3650685044981104435L) + r.describePosition());
				dailyBonus = r.readBoolean();
				logDebug(StringDecoder.decode(3650685006326398771L) + dailyBonus + StringDecoder.decode(3650684929016987443L) + r.describePosition());
				quickPlay = r.readBoolean();
				logDebug(StringDecoder.decode(3650684890362281779L) + quickPlay + StringDecoder.decode(3650684821642805043L) + r.describePosition());
				fastMode = r.readBoolean();
				logDebug(StringDecoder.decode(3650684782988099379L) + fastMode + StringDecoder.decode(3650684718563589939L) + r.describePosition());
			}
		}

		if(version >= 0xB6) {
			autoSave = r.readBoolean();
			logDebug(StringDecoder.decode(3650684679908884275L) + autoSave + StringDecoder.decode(3650684551059865395L) + r.describePosition());
		}

		if(version >= 0x80) {
			bonus = r.readInt();
			logDebug(StringDecoder.decode(3650684512405159731L) + bonus + StringDecoder.decode(3650684465160519475L) + r.describePosition());
		}

		// extraA and extraB share the same 0xFE threshold and are read in this order, matching
		// save.
		if(version >= 0xFE) {
			extraA = r.readInt();
			logDebug(StringDecoder.decode(3650684426505813811L) + extraA + StringDecoder.decode(3650684340606467891L) + r.describePosition());
		}

		if(version >= 0xFE) {
			extraB = r.readInt();
			logDebug(StringDecoder.decode(3650684301951762227L) + extraB + StringDecoder.decode(3650684216052416307L) + r.describePosition());
		}

		// readColor consumes the three bytes that save writes for each slot, in slot order 1 to 7.
		slot1 = r.readColor();
		logDebug(StringDecoder.decode(3650684177397710643L) + slot1.hex + StringDecoder.decode(3650684125858103091L) + r.describePosition());

		slot2 = r.readColor();
		logDebug(StringDecoder.decode(3650684087203397427L) + slot2.hex + StringDecoder.decode(3650684035663789875L) + r.describePosition());

		slot3 = r.readColor();
		logDebug(StringDecoder.decode(3650683997009084211L) + slot3.hex + StringDecoder.decode(3650683949764443955L) + r.describePosition());

		slot4 = r.readColor();
		logDebug(StringDecoder.decode(3650683911109738291L) + slot4.hex + StringDecoder.decode(3650683855275163443L) + r.describePosition());

		slot5 = r.readColor();
		logDebug(StringDecoder.decode(3650683816620457779L) + slot5.hex + StringDecoder.decode(3650683739311046451L) + r.describePosition());

		slot6 = r.readColor();
		logDebug(StringDecoder.decode(3650683700656340787L) + slot6.hex + StringDecoder.decode(3650683644821765939L) + r.describePosition());

		slot7 = r.readColor();
		logDebug(StringDecoder.decode(3650683606167060275L) + slot7.hex + StringDecoder.decode(3650683554627452723L) + r.describePosition());

		// versionCode 0 ends the read here. The reader is closed and loaded set true, so a caller
		// can use name, title, the colours and the other header fields without parsing the rest.
		if(versionCode == 0) {
			r.close();

			loaded = true;
			logDebug(StringDecoder.decode(3650683515972747059L) + title + StringDecoder.decode(3650683451548237619L) + r.describePosition());

			return cipher.doFinal();
		}



		// Inventory block, read only for saves from 0x26 on: weapons, armors, monsters, bosses,
		// towers, traps and their upgrades, then flagsExtra.
		if(version >= 0x26) {
			if(version < 0x7C) {
				// For c = 16, i = 0..7 fill slots 0..7 and i = 8..15 fill slots 10..17. For c =
				// 11, i = 8..10 fill slots 10..12.
				for(int i = 0, c = version >= 0x51 ? 16 : 11; i < c; i++) {
					int n = i;

					// old saves skip weapon slots 8 and 9
					if(i >= 8) {
						n += 2;
					}

					DataModels.Item item = new DataModels.Item();
					item.id = r.readInt();
					item.cost = r.readByte();
					weapons.set(n, item);

					logDebug(
							StringDecoder.decode(3650683387123728179L) + n +
							StringDecoder.decode(3650683352763989811L) + weapons.get(n).id +
							StringDecoder.decode(3650683335584120627L) + r.describePosition());
				}

			} else {
				// From 0x7C on, all 20 weapon slots are stored in order, with no gap.
				for(int i = 0, c = 20; i < c; i++) {
					DataModels.Item item = new DataModels.Item();
					item.id = r.readInt();
					item.cost = r.readByte();
					weapons.set(i, item);

					logDebug(
							StringDecoder.decode(3650683296929414963L) + i +
							StringDecoder.decode(3650683262569676595L) + weapons.get(i).id +
							StringDecoder.decode(3650683245389807411L) + r.describePosition());
				}
			}

			// Armor counts by version: 3 entries from 0x2F, 8 from 0x51 and 10 from 0x7C.
			if(version >= 0x2F) {
				int c = version >= 0x51 ? 8 : 3;
				if(version >= 0x7C) {
					c = 10;
				}

				for(int i = 0; i < c; i++) {
					DataModels.Item item = new DataModels.Item();
					item.id = r.readInt();
					item.cost = r.readByte();

					armors.set(i, item);
					logDebug(
							StringDecoder.decode(3650683206735101747L) + i +
							StringDecoder.decode(3650683180965297971L) + armors.get(i).id +
							StringDecoder.decode(3650683163785428787L) + r.describePosition());
				}
			}

			// Saves from 0x3A on store 58 monsters, and older ones store 48. Each entry has an id,
			// a state int, a cost byte and, from 0x72, an enabled flag.
			if(version >= 0x3A) {
				for(int i = 0; i < 58; i++) {
					DataModels.Item item = new DataModels.Item();

					item.id = r.readInt();
					if(item.id >= maxItemId) {
						// unknown id: skip its data
						item.id = 0;
						r.readInt();
						r.readByte();

						if(version >= 0x72) {
							r.readBoolean();
						}

					} else {
						item.state = r.readInt();
						item.cost = r.readByte();

						if(version >= 0x72) {
							item.enabled = r.readBoolean();
						}
					}

					monsters.set(i, item);

					logDebug(
							StringDecoder.decode(3650683125130723123L) + i +
							StringDecoder.decode(3650683073591115571L) + item.id +
							StringDecoder.decode(3650683056411246387L) + r.describePosition());
				}
			} else {
				// Same layout as the branch above, but with only 48 entries. The copy step after
				// this block then moves entries 40..47 to 50..57.
				for(int i = 0; i < 48; i++) {
					DataModels.Item item = new DataModels.Item();

					item.id = r.readInt();
					if(item.id >= maxItemId) {
						item.id = 0;
						r.readInt();
						r.readByte();

						if(version >= 0x72) {
							r.readBoolean();
						}

					} else {
						item.state = r.readInt();
						item.cost = r.readByte();

						if(version >= 0x72) {
							item.enabled = r.readBoolean();
						}
					}

					monsters.set(i, item);

					logDebug(
							StringDecoder.decode(3650683017756540723L) + i +
							StringDecoder.decode(3650682966216933171L) + item.id +
							StringDecoder.decode(3650682949037063987L) + r.describePosition());
				}
			}

			if(version >= 0x75) {
				// Saves before 0x88 hold four boss pairs, for indexes 0, 2, 3 and 4. Index 1 keeps
				// its default entries in both lists.
				if(version < 0x88) {
					int c = 5;

					for(int i = 0; i < c; i++) {
						if(i != 1) {
							DataModels.Item item = new DataModels.Item();

							item.id = r.readInt();
							// A boss id at or above maxItemId is zeroed, and its cost byte is read
							// and dropped to stay aligned.
							if(item.id >= maxItemId) {
								item.id = 0;
								r.readByte();
							} else {
								item.cost = r.readByte();
							}

							bosses.set(i, item);
							logDebug(
									StringDecoder.decode(3650682910382358323L) + i +
									StringDecoder.decode(3650682854547783475L) + item.id +
									StringDecoder.decode(3650682837367914291L) + r.describePosition());

							// The bossExtras entry for the same index follows its boss directly in
							// the stream, with the same id check.
							DataModels.Item item2 = new DataModels.Item();

							item2.id = r.readInt();

							if(item2.id >= maxItemId) {
								item2.id = 0;
								r.readByte();
							} else {
								item2.cost = r.readByte();
							}

							bossExtras.set(i, item2);
							logDebug(
									StringDecoder.decode(3650682798713208627L) + i +
									StringDecoder.decode(3650682751468568371L) + item2.id +
									StringDecoder.decode(3650682734288699187L) + r.describePosition());
						}
					}

				} else {
					// From 0x88 on, all five boss pairs are stored.
					int c = 5;

					for(int i = 0; i < c; i++) {
						DataModels.Item item = new DataModels.Item();

						item.id = r.readInt();
						if(item.id >= maxItemId) {
							item.id = 0;
							r.readByte();
						} else {
							item.cost = r.readByte();
						}

						bosses.set(i, item);
						logDebug(
								StringDecoder.decode(3650682695633993523L) + i +
								StringDecoder.decode(3650682639799418675L) + item.id +
								StringDecoder.decode(3650682622619549491L) + r.describePosition());

						DataModels.Item item2 = new DataModels.Item();

						item2.id = r.readInt();

						if(item2.id >= maxItemId) {
							item2.id = 0;
							r.readByte();
						} else {
							item2.cost = r.readByte();
						}

						bossExtras.set(i, item2);
						logDebug(
								StringDecoder.decode(3650682583964843827L) + i +
								StringDecoder.decode(3650682536720203571L) + item2.id +
								StringDecoder.decode(3650682519540334387L) + r.describePosition());

					}
				}
			}

			// From 0x3A on, the file holds 40 towers followed by 40 tower upgrades, each as id,
			// state and cost. Unlike monsters, no id check is applied here.
			if(version >= 0x3A) {
				for(int j = 0; j < 40; j++) {
					DataModels.Item jItem = new DataModels.Item();

					jItem.id = r.readInt();
					jItem.state = r.readInt();
					jItem.cost = r.readByte();

					towers.set(j, jItem);

					logDebug(
							StringDecoder.decode(3650682480885628723L) + j +
							StringDecoder.decode(3650682455115824947L) + jItem.id +
							StringDecoder.decode(3650682437935955763L) + r.describePosition());
				}

				for(int j = 0; j < 40; j++) {
					DataModels.Item jItem = new DataModels.Item();

					jItem.id = r.readInt();
					jItem.state = r.readInt();
					jItem.cost = r.readByte();

					towerUpgrades.set(j, jItem);

					logDebug(
							StringDecoder.decode(3650682399281250099L) + j +
							StringDecoder.decode(3650682369216479027L) + jItem.id +
							StringDecoder.decode(3650682352036609843L) + r.describePosition());
				}

			} else {
				// Saves before 0x3A hold 20 of each. Slots 20..39 keep their initLists defaults.
				for(int j = 0; j < 20; j++) {
					DataModels.Item jItem = new DataModels.Item();

					jItem.id = r.readInt();
					jItem.state = r.readInt();
					jItem.cost = r.readByte();

					towers.set(j, jItem);

					logDebug(
							StringDecoder.decode(3650682313381904179L) + j +
							StringDecoder.decode(3650682283317133107L) + jItem.id +
							StringDecoder.decode(3650682266137263923L) + r.describePosition());
				}

				for(int j = 0; j < 20; j++) {
					DataModels.Item jItem = new DataModels.Item();

					jItem.id = r.readInt();
					jItem.state = r.readInt();
					jItem.cost = r.readByte();

					towerUpgrades.set(j, jItem);

					logDebug(
							StringDecoder.decode(3650682227482558259L) + j +
							StringDecoder.decode(3650682197417787187L) + jItem.id +
							StringDecoder.decode(3650682180237918003L) + r.describePosition());
				}

			}

			// Traps appear from 0xB6 on as 40 id/state/cost entries.
			if(version >= 0xB6) {
				for(int j = 0; j < 40; j++) {
					DataModels.Item jItem = new DataModels.Item();

					jItem.id = r.readInt();
					jItem.state = r.readInt();
					jItem.cost = r.readByte();

					traps.set(j, jItem);

					logDebug(
							StringDecoder.decode(3650682141583212339L) + j +
							StringDecoder.decode(3650682111518441267L) + jItem.id +
							StringDecoder.decode(3650682094338572083L) + r.describePosition());
				}
			}

			// Trap upgrades appear from 0xC6 on, with an extra enabled flag from 0xFF on.
			if(version >= 0xC6) {
				for(int j = 0; j < 40; j++) {
					DataModels.Item jItem = new DataModels.Item();

					jItem.id = r.readInt();
					jItem.state = r.readInt();
					jItem.cost = r.readByte();
					if(version >= 0xFF) {
						jItem.enabled = r.readBoolean();
					}

					trapUpgrades.set(j, jItem);

					logDebug(
							StringDecoder.decode(3650682055683866419L) + j +
							StringDecoder.decode(3650682017029160755L) + jItem.id +
							StringDecoder.decode(3650681999849291571L) + r.describePosition());
				}
			}

			// A one-bit field stored from 0xC7 on.
			if(version >= 0xC7) {
				flagsExtra = r.readBitField(0x01);

				logDebug(StringDecoder.decode(3650681961194585907L) + Arrays.toString(flagsExtra.toBytes()));
			}
		}


		// old saves keep monsters 40..47 at 50..57
		if(version < 0x3A) {
			for(int j = 0x28; j < 0x30; j++) {
				// set stores the same Item object at both positions. Indexes 40..47 and 50..57
				// then share objects, so an edit to one shows in the other until an entry is
				// replaced.
				monsters.set(j + 10, monsters.get(j));
			}
		}

		if(version >= 0x0B) {
			// The pair count c is 10 before 0x4A, 22 (0x16) from 0x4A and 44 (0x2C) from 0xFC.
			for(int i = 0, c = version >= 0x4A ? (version >= 0xFC ? 0x2C : 0x16) : 0x0A; i < c; i++) {
				costsA.set(i, r.readInt());
				logDebug(
						StringDecoder.decode(3650681892475109171L) + i +
						StringDecoder.decode(3650681849525436211L) + costsA.get(i) +
						StringDecoder.decode(3650681832345567027L) + r.describePosition());

				costsB.set(i, r.readInt());
				logDebug(
						StringDecoder.decode(3650681793690861363L) + i +
						StringDecoder.decode(3650681750741188403L) + costsB.get(i) +
						StringDecoder.decode(3650681733561319219L) + r.describePosition());

				// a zero entry is overwritten by the next one and shortens the list
				if(costsA.get(i) == 0) {
					// Trace with c = 22 and a zero A value at i = 3: i drops to 2, the loop
					// increment brings it back to 3 and c becomes 21. The next pair then lands in
					// slot 3. The loop still reads 22 pairs in total but fills only slots 0..20,
					// so slot 21 keeps its previous value.
					i--;
					c--;
				}
			}
		}

		// Reads at most 200 (0xC8) records of type id, level id, time and label. Each value is
		// appended, so index i in the four lists is the i-th record read.
		for(int i=0; i<0xC8; i++) {
			int typeId = r.readInt();
			// A type id of -1 (0xFFFFFFFF) ends the list early. When all 200 records are present,
			// no terminator is read, which matches save writing none in that case.
			if(typeId != 0xFFFFFFFF) {

				typeIds.add(typeId);
				logDebug(
						StringDecoder.decode(3650681570352561971L) + i +
						StringDecoder.decode(3650681548877725491L) + typeIds.get(i) +
						StringDecoder.decode(3650681531697856307L) + r.describePosition());

				levelIds.add(r.readInt());
				logDebug(
						StringDecoder.decode(3650681493043150643L) + i +
						StringDecoder.decode(3650681471568314163L) + levelIds.get(i) +
						StringDecoder.decode(3650681454388444979L) + r.describePosition());

				times.add(r.readInt());
				logDebug(
						StringDecoder.decode(3650681415733739315L) + i +
						StringDecoder.decode(3650681394258902835L) + times.get(i) +
						StringDecoder.decode(3650681377079033651L) + r.describePosition());

				labels.add(r.readPrefixedString());
				logDebug(
						StringDecoder.decode(3650681338424327987L) + i +
						StringDecoder.decode(3650681316949491507L) + labels.get(i) +
						StringDecoder.decode(3650681299769622323L) + r.describePosition());

			} else {
				logDebug(StringDecoder.decode(3650681694906613555L) + i);
				break;
			}
		}

		if(version >= 0x10) {
			bonusUnlocked = r.readBoolean();
			logDebug(
					StringDecoder.decode(3650681261114916659L) +
							bonusUnlocked +
							StringDecoder.decode(3650681213870276403L) + r.describePosition());
		}

		// Thirteen stored flags from 0x73 on. Older saves reset all thirteen to false rather than
		// keeping the current values.
		if(version >= 0x73) {
			for(int i = 0, c = 0x0D; i < c; i++) {
				unlocks.set(i, r.readBoolean());
				logDebug(
						StringDecoder.decode(3650681175215570739L) + i +
						StringDecoder.decode(3650681132265897779L) + unlocks.get(i) +
						StringDecoder.decode(3650681115086028595L) + r.describePosition());
			}
		} else {
			for(int i = 0, c = 0x0D; i < c; i++) {
				unlocks.set(i, false);
			}
		}

		if(version >= 0x62) {
			coinsBonus = r.readInt();
			logDebug(
					StringDecoder.decode(3650681076431322931L) + coinsBonus +
					StringDecoder.decode(3650680977647075123L) + r.describePosition());
		}

		// Four card ints from 0xA2 on. Older saves zero them.
		if(version >= 0xA2) {
			for(int i = 0, c = 4; i < c; i++) {
				cards.set(i, r.readInt());
				logDebug(
						StringDecoder.decode(3650680938992369459L) + i +
						StringDecoder.decode(3650680853093023539L) + cards.get(i) +
						StringDecoder.decode(3650680835913154355L) + r.describePosition());
			}
		} else {
			for(int i = 0, c = 4; i < c; i++) {
				cards.set(i, 0);
			}
		}

		if(version >= 0xA4) {
			// c starts at 8, or 10 from 0xA7. The first pass raises it to 11 from 0xC5 and 12 from
			// 0xE6 before any later bound check, so 8, 10, 11 or 12 values are read.
			for(int i = 0, c = version >= 0xA7 ? 10 : 8; i < c; i++) {

				if(version >= 0xC5) {
					c = 11;
				}

				if(version >= 0xE6) {
					c = 12;
				}

				upgrades.set(i, r.readInt());
				logDebug(
						StringDecoder.decode(3650680797258448691L) + i +
						StringDecoder.decode(3650680719949037363L) + upgrades.get(i) +
						StringDecoder.decode(3650680702769168179L) + r.describePosition());
			}

			// Saves before 0xD2 have upgrades[0] forced to 1, whatever value was read.
			if(version < 0xD2) {
				upgrades.set(0, 1);
			}

		} else {
			// Before 0xA4 no upgrades are stored, so all 12 slots (10 + 2) are set to 1.
			for(int i = 0, c = 10 + 2; i < c; i++) {
				upgrades.set(i, 1);
			}
		}

		if(version >= 0xB6) {
			continues = r.readInt();
			logDebug(
					StringDecoder.decode(3650680664114462515L) +
							continues +
							StringDecoder.decode(3650680578215116595L) + r.describePosition());
		}

		if(version >= 0x00C8) {
			// The stored flag is read to keep the stream aligned. premium is then set to false and
			// premiumCount to 0, whatever the file held.
			premium = r.readBoolean();
			premium = false;
			premiumCount = 0;
			logDebug(
					StringDecoder.decode(3650680539560410931L) +
							premium +
							StringDecoder.decode(3650680509495639859L) + r.describePosition());
		}

		if(version >= 0xCA) {
			// A long, read from 0xCA on, that save writes back unchanged.
			lastPlayed = r.readLong();
			logDebug(
					StringDecoder.decode(3650680470840934195L) +
							lastPlayed +
							StringDecoder.decode(3650680367761719091L) + r.describePosition());
		}

		if(version >= 0xCE) {
			visits = r.readInt();
			logDebug(
					StringDecoder.decode(3650680329107013427L) +
							visits +
							StringDecoder.decode(3650680221732831027L) + r.describePosition());
		}

		if(version >= 0xDA) {
			// From 0x11A on, a boolean precedes the count. It is read and discarded here, and save
			// always writes false in its place.
			if(version >= 0x011A) {
				r.readBoolean();
			}

			int c = r.readInt();
			logDebug(
					StringDecoder.decode(3650680183078125363L) +
							c +
							StringDecoder.decode(3650680084293877555L) + r.describePosition());

			// Entries are read only when the stored count is at most maxItemId.
			if(c <= maxItemId) {
				for(int i = 0; i < c; i++) {
					// Each entry is a length byte, that many characters, then an int value. A key
					// seen twice replaces the earlier value in the map.
					byte keyLength = r.readByte();
					String key = r.readFilteredString(keyLength);

					int value = r.readInt();
					counters.put(key, value);


					logDebug(
							StringDecoder.decode(3650680045639171891L) + keyLength +
							StringDecoder.decode(3650679895315316531L) + key +
							StringDecoder.decode(3650679886725381939L) + value +
							StringDecoder.decode(3650679878135447347L) + r.describePosition());
				}
			}

		}

		if(version >= 0xD6) {
			// A 4-bit field says which quest entries follow. Reading stops at the first clear bit,
			// so only a leading run of set bits counts. For bits 1,1,0,1, quests 0 and 1 are read
			// and quest 3 is not.
			DataModels.BitField questFlags = r.readBitField(0x04);
			for(int i = 0, c = 4; i < c; i++) {
				if(questFlags.bits[i]) {
					DataModels.Item q = DataModels.Item.create();
					q.id = r.readInt();
					q.state = r.readInt();
					q.cost = r.readByte();

					quests.set(i, q);

					logDebug(
							StringDecoder.decode(3650679839480741683L) + i +
							StringDecoder.decode(3650679792236101427L) + q.id +
							StringDecoder.decode(3650679710631722803L) + q.state +
							StringDecoder.decode(3650679702041788211L) + q.cost +
							StringDecoder.decode(3650679693451853619L) + r.describePosition());
				} else {
					logDebug(
							StringDecoder.decode(3650679654797147955L) + i +
							StringDecoder.decode(3650679607552507699L) + r.describePosition());
					break;
				}
			}
		}


		if(version >= 0x00E6) {
			// tagged settings entries, each preceded by a "more" flag
			while(true) {
				// A false flag ends the settings list. The single 0 byte that save writes after
				// its entries is what stops this loop.
				if(!r.readBoolean()) {
					break;
				}

				short settingTag = r.readShort();
				logDebug(
						StringDecoder.decode(3650679538833030963L) + settingTag +
						StringDecoder.decode(3650679427163881267L) + r.describePosition());

				// Only tags 5, 0x0B and 0x0E carry a value. Any other tag reads nothing further,
				// so the loop goes straight to the next flag. Settings absent from the file keep
				// the values already on the instance.
				if(settingTag == 0x05) {
					settings.soundEnabled = r.readBoolean();
					logDebug(
							StringDecoder.decode(3650679388509175603L) + settings.soundEnabled +
							StringDecoder.decode(3650679345559502643L) + r.describePosition());
				}

				if(settingTag == 0x0B) {
					settings.vibrationEnabled = r.readBoolean();

					logDebug(
							StringDecoder.decode(3650679306904796979L) + settings.vibrationEnabled +
							StringDecoder.decode(3650679199530614579L) + r.describePosition());
				}

				if(settingTag == 0x0E) {
					settings.volume = r.readFloat();

					logDebug(
							StringDecoder.decode(3650679160875908915L) + settings.volume +
							StringDecoder.decode(3650679096451399475L) + r.describePosition());
				}
			}
		}

		if(version >= 0xFD) {
			DataModels.BitField bf;
			// Two bits, stored from 0xFD on: bit 0 is hardMode and bit 1 is nightMode.
			bf = r.readBitField(0x02);
			hardMode = bf.bits[0];
			logDebug(
					StringDecoder.decode(3650679057796693811L) + hardMode +
					StringDecoder.decode(3650678971897347891L) + r.describePosition());

			nightMode = bf.bits[1];
			logDebug(
					StringDecoder.decode(3650678933242642227L) + nightMode +
					StringDecoder.decode(3650678851638263603L) + r.describePosition());
		}

		if(version >= 0x0106) {
			stars = r.readInt();

			logDebug(
					StringDecoder.decode(3650678812983557939L) + stars +
					StringDecoder.decode(3650678718494277427L) + r.describePosition());

			// Each of the three groups is read into a new Slots as 20 primary entries, 10
			// secondary entries and 10 mark flags. It then replaces the group at the same index.
			for(int i = 0, c = 3; i < c; i++) {
				DataModels.Slots slots = new DataModels.Slots();

				for (int j = 0; j < 20; j++) {
					DataModels.Item pri = new DataModels.Item();
					pri.id = r.readInt();
					pri.state = r.readInt();

					pri.cost = r.readByte();

					slots.primary.set(j, pri);

					logDebug(
							StringDecoder.decode(3650678679839571763L) + i +
							StringDecoder.decode(3650678636889898803L) + j +
							StringDecoder.decode(3650678598235193139L) + pri.id +
							StringDecoder.decode(3650678585350291251L) + pri.state +
							StringDecoder.decode(3650678576760356659L) + pri.cost +
							StringDecoder.decode(3650678568170422067L) + r.describePosition());
				}

				for (int j = 0; j < 10; j++) {
					DataModels.Item secondary = new DataModels.Item();

					secondary.id = r.readInt();
					secondary.state = r.readInt();

					secondary.cost = r.readByte();

					slots.secondary.set(j, secondary);

					logDebug(
							StringDecoder.decode(3650678529515716403L) + i +
							StringDecoder.decode(3650678486566043443L) + j +
							StringDecoder.decode(3650678456501272371L) + secondary.id +
							StringDecoder.decode(3650678443616370483L) + secondary.state +
							StringDecoder.decode(3650678435026435891L) + secondary.cost +
							StringDecoder.decode(3650678426436501299L) + r.describePosition());
				}

				for (int j = 0; j < 10; j++) {
					slots.marks[j] = r.readBoolean();

					logDebug(
							StringDecoder.decode(3650678387781795635L) + i +
							StringDecoder.decode(3650678344832122675L) + j +
							StringDecoder.decode(3650678310472384307L) + slots.marks[j] +
							StringDecoder.decode(3650678288997547827L) + r.describePosition());
				}

				groups.set(i, slots);
			}
		}

		if(version >= 0x0118) {
			// From 0x118 on, difficulty is a single byte. Older saves keep the instance's current
			// difficulty.
			difficulty = r.readByte();

			logDebug(
					StringDecoder.decode(3650678250342842163L) + difficulty +
					StringDecoder.decode(3650678185918332723L) + r.describePosition());
		} else {
			speed = 0;
		}

		if(version >= 0x0119) {
			// From 0x119 on, speed is a float. Older saves set it to 0.
			speed = r.readFloat();

			logDebug(
					StringDecoder.decode(3650678147263627059L) + speed +
					StringDecoder.decode(3650678065659248435L) + r.describePosition());
		} else {
			speed = 0;
		}

		if(version >= 0x012C) {
			// An int count, then that many entries, added to a new list. A zero or negative count
			// leaves bonusRecords empty.
			int c = r.readInt();
			bonusRecords = new ArrayList<>();

			for(int i=0; i<c; i++) {
				DataModels.Item item = new DataModels.Item();
				item.id = r.readInt();
				item.state = r.readInt();
				item.cost = r.readByte();

				bonusRecords.add(item);

				logDebug(
						StringDecoder.decode(3650678027004542771L) + i +
						StringDecoder.decode(3650677958285066035L) + item.id +
						StringDecoder.decode(3650677945400164147L) + item.state +
						StringDecoder.decode(3650677936810229555L) + item.cost +
						StringDecoder.decode(3650677928220294963L) + r.describePosition());
			}
		}

		if(version >= 0x0136) {
			// An int count, then that many prefixed strings, appended to the list that was cleared
			// at the start of load.
			int c = r.readInt();
			for(int i=0; i<c; i++) {
				String str = r.readPrefixedString();

				extraLabels.add(str);

				logDebug(
						StringDecoder.decode(3650677889565589299L) + i +
						StringDecoder.decode(3650677795076308787L) + str +
						StringDecoder.decode(3650677782191406899L) + r.describePosition());
			}
		}

		// Set only after every field for the stored version has been read.
		loaded = true;
		logDebug(
				StringDecoder.decode(3650677743536701235L) + title +
				StringDecoder.decode(3650677679112191795L) + r.describePosition());

		return cipher.doFinal();
	}

	/**
	 * Serializes the fields to fos on a background task started by AppUtils.runInBackground, so
	 * this method returns before writing finishes. The task reads the fields as it writes them, so
	 * fields changed meanwhile may or may not reach the file. onSuccess, when not null, runs
	 * inside the task after the streams are closed. Any caught exception is logged with the title
	 * and device info, tracked as event 13 and reported, and onSuccess is not run.
	 */
	public void save(Activity activity, FileOutputStream fos, Runnable onSuccess) {
		AppUtils.runInBackground(StringDecoder.decode(3650677657637355315L) + title, new Runnable() {
			// Writes one counters entry as a length byte, the key and the int value, the layout
			// load reads back. counter is a one-element array so the anonymous callback can
			// increment a shared count. An IOException is printed and swallowed, so the remaining
			// entries are still written and the outer catch never sees it.
			private static void writeScore(int[] counter, ByteStreamWriter b, String key, Integer value) {
				counter[0]++;

				try {
					// key.length() is the character count. load reads this byte and passes it to
					// readFilteredString as the number of characters to read.
					b.writeByte(key.length());
					b.writeString(key);
					b.writeInt(value);

					log(
							StringDecoder.decode(3650689138084937523L) + counter[0] +
							StringDecoder.decode(3650688992056049459L) + key +
							StringDecoder.decode(3650688983466114867L) + value +
							StringDecoder.decode(3650688974876180275L) + b.describePosition());

				} catch(IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void run() {
				log(StringDecoder.decode(3650699557675597619L));

				try {
					// A new encrypting Cipher, built from the same key and IV that load decrypts
					// with.
					Cipher cipher = createCipher(Cipher.ENCRYPT_MODE);
					log(StringDecoder.decode(3650699497546055475L));

					// CipherOutputStream encrypts as bytes pass through. Closing it at the end
					// also closes fos.
					CipherOutputStream cos = new CipherOutputStream(fos, cipher);
					log(StringDecoder.decode(3650699428826578739L));

					ByteStreamWriter b = new ByteStreamWriter(cos);
					log(StringDecoder.decode(3650699308567494451L));

					// Written first, as load expects. Every gate below tests this instance's
					// version, so the file takes the layout load will pick for that same number.
					b.writeInt(version);
					if(version >= 0x87) {
						log(
								StringDecoder.decode(3650699196898344755L) + version +
								StringDecoder.decode(3650699158243639091L) + b.describePosition());

						// load reads this position with readFilteredString(7), a fixed seven
						// characters. What writeString emits for name has to occupy that width, or
						// every later field shifts.
						b.writeString(name);
						log(
								StringDecoder.decode(3650699119588933427L) + name +
								StringDecoder.decode(3650699063754358579L) + b.describePosition());

						b.writeByte(kind);
						log(
								StringDecoder.decode(3650699025099652915L) + kind +
								StringDecoder.decode(3650698982149979955L) + b.describePosition());

						b.writeInt(seed);
						log(
								StringDecoder.decode(3650698943495274291L) + seed +
								StringDecoder.decode(3650698900545601331L) + b.describePosition());

						// load reads exactly seven bytes back at this position.
						b.writeBytes(blob);
						log(
								StringDecoder.decode(3650698861890895667L) + Arrays.toString(blob) +
								StringDecoder.decode(3650698840416059187L) + b.describePosition());

						b.writeBoolean(hasBlob);
						log(
								StringDecoder.decode(3650698801761353523L) + hasBlob +
								StringDecoder.decode(3650698758811680563L) + b.describePosition());
					}


					log(
							StringDecoder.decode(3650698720156974899L) + title.length() +
							StringDecoder.decode(3650698664322400051L) + b.describePosition());

					// load reads the title as a one-byte length followed by that many characters.
					b.writeName(title);
					log(
							StringDecoder.decode(3650698625667694387L) + title +
							StringDecoder.decode(3650698599897890611L) + b.describePosition());

					b.writeByte(level);
					log(
							StringDecoder.decode(3650698561243184947L) + level +
							StringDecoder.decode(3650698509703577395L) + b.describePosition());

					if(version >= 0x008A) {
						b.writeLong(playTime);
						log(
								StringDecoder.decode(3650698471048871731L) + playTime +
								StringDecoder.decode(3650698428099198771L) + b.describePosition());
					}

					b.writeInt(score);
					log(
							StringDecoder.decode(3650698389444493107L) + score +
							StringDecoder.decode(3650698363674689331L) + b.describePosition());

					if(version >= 0x52) {
						b.writeByte(rank);
						log(
								StringDecoder.decode(3650698325019983667L) + rank +
								StringDecoder.decode(3650698286365278003L) + b.describePosition());
					}

					if(version >= 0x011B) {
						b.writeByte(prestige);
						log(
								StringDecoder.decode(3650698247710572339L) + prestige +
								StringDecoder.decode(3650698217645801267L) + b.describePosition());
					}

					// The badge field is written from 0x53 on. load expects 10 bits from 0x7C and
					// 8 bits below that, so the size of badges must match the version being
					// written.
					if(version >= 0x53 || version >= 0x7C) {
						b.writeBytes(badges.toBytes());
						log(
								StringDecoder.decode(3650698178991095603L) + Arrays.toString(badges.toBytes()) +
								StringDecoder.decode(3650698127451488051L) + b.describePosition());
					}

					if(version >= 0x77) {
						b.writeBytes(extraBits.toBytes());
						log(
								StringDecoder.decode(3650698088796782387L) + Arrays.toString(extraBits.toBytes()) +
								StringDecoder.decode(3650698045847109427L) + b.describePosition());
					}

					b.writeByte(stage);
					log(
							StringDecoder.decode(3650698007192403763L) + stage +
							StringDecoder.decode(3650697951357828915L) + b.describePosition());

					b.writeInt(maxHealth);
					log(
							StringDecoder.decode(3650697912703123251L) + maxHealth +
							StringDecoder.decode(3650697869753450291L) + b.describePosition());

					b.writeInt(health);
					log(
							StringDecoder.decode(3650697831098744627L) + health +
							StringDecoder.decode(3650697775264169779L) + b.describePosition());

					b.writeInt(gold);
					log(
							StringDecoder.decode(3650697736609464115L) + gold +
							StringDecoder.decode(3650697693659791155L) + b.describePosition());

					b.writeInt(maxGold);
					log(
							StringDecoder.decode(3650697655005085491L) + maxGold +
							StringDecoder.decode(3650697599170510643L) + b.describePosition());

					// The flag groups below use the same thresholds and nesting as load: 0x7D,
					// then 0xE5, 0x100 and 0x104 inside the 0xE5 block.
					if(version >= 0x7D) {
						b.writeBoolean(soundOn);
						log(
								StringDecoder.decode(3650697560515804979L) + soundOn +
								StringDecoder.decode(3650697491796328243L) + b.describePosition());
					}

					if(version >= 0xE5) {
						b.writeBoolean(musicOn);
						log(
								StringDecoder.decode(3650697453141622579L) + musicOn +
								StringDecoder.decode(3650697358652342067L) + b.describePosition());

						b.writeBoolean(hintsOn);
						log(
								StringDecoder.decode(3650697319997636403L) + hintsOn +
								StringDecoder.decode(3650697238393257779L) + b.describePosition());

						if(version >= 0x0100) {
							b.writeBoolean(introSeen);
							log(
									StringDecoder.decode(3650697199738552115L) + introSeen +
									StringDecoder.decode(3650697126724108083L) + b.describePosition());
						}

						if(version >= 0x0104) {
							b.writeBoolean(adsRemoved);
							log(
									StringDecoder.decode(3650697088069402419L) + adsRemoved +
									StringDecoder.decode(3650697010759991091L) + b.describePosition());

							b.writeBoolean(hintShown);
							log(
									StringDecoder.decode(3650696972105285427L) + hintShown +
									StringDecoder.decode(3650696903385808691L) + b.describePosition());

							b.writeBoolean(helpShown);
							log(
									StringDecoder.decode(3650696864731103027L) + helpShown +
									StringDecoder.decode(3650696783126724403L) + b.describePosition());

							b.writeBoolean(dailyBonus);
							log(
									StringDecoder.decode(3650696744472018739L) + dailyBonus +
									StringDecoder.decode(3650696671457574707L) + b.describePosition());

							b.writeBoolean(quickPlay);
							log(
									StringDecoder.decode(3650696632802869043L) + quickPlay +
									StringDecoder.decode(3650696568378359603L) + b.describePosition());

							b.writeBoolean(fastMode);
							log(
									StringDecoder.decode(3650696529723653939L) + fastMode +
									StringDecoder.decode(3650696469594111795L) + b.describePosition());
						}
					}

					if(version >= 0xB6) {
						b.writeBoolean(autoSave);
						log(
								StringDecoder.decode(3650696430939406131L) + autoSave +
								StringDecoder.decode(3650696306385354547L) + b.describePosition());
					}

					if(version >= 0x80) {
						b.writeInt(bonus);
						log(
								StringDecoder.decode(3650696267730648883L) + bonus +
								StringDecoder.decode(3650696224780975923L) + b.describePosition());
					}

					if(version >= 0xFE) {
						b.writeInt(extraA);
						log(
								StringDecoder.decode(3650696186126270259L) + extraA +
								StringDecoder.decode(3650696104521891635L) + b.describePosition());
					}

					if(version >= 0xFE) {
						b.writeInt(extraB);
						log(
								StringDecoder.decode(3650696065867185971L) + extraB +
								StringDecoder.decode(3650695984262807347L) + b.describePosition());
					}

					// Each colour is written as three separate bytes in red, green, blue order,
					// which readColor consumes on load.
					b.writeByte(slot1.red);
					b.writeByte(slot1.green);
					b.writeByte(slot1.blue);
					log(
							StringDecoder.decode(3650695945608101683L) + slot1.hex +
							StringDecoder.decode(3650695898363461427L) + b.describePosition());

					b.writeByte(slot2.red);
					b.writeByte(slot2.green);
					b.writeByte(slot2.blue);
					log(
							StringDecoder.decode(3650695859708755763L) + slot2.hex +
							StringDecoder.decode(3650695812464115507L) + b.describePosition());

					b.writeByte(slot3.red);
					b.writeByte(slot3.green);
					b.writeByte(slot3.blue);
					log(
							StringDecoder.decode(3650695773809409843L) + slot3.hex +
							StringDecoder.decode(3650695730859736883L) + b.describePosition());

					b.writeByte(slot4.red);
					b.writeByte(slot4.green);
					b.writeByte(slot4.blue);
					log(
							StringDecoder.decode(3650695692205031219L) + slot4.hex +
							StringDecoder.decode(3650695640665423667L) + b.describePosition());

					b.writeByte(slot5.red);
					b.writeByte(slot5.green);
					b.writeByte(slot5.blue);
					log(
							StringDecoder.decode(3650695602010718003L) + slot5.hex +
							StringDecoder.decode(3650695528996273971L) + b.describePosition());

					b.writeByte(slot6.red);
					b.writeByte(slot6.green);
					b.writeByte(slot6.blue);
					log(
							StringDecoder.decode(3650695490341568307L) + slot6.hex +
							StringDecoder.decode(3650695438801960755L) + b.describePosition());

					b.writeByte(slot7.red);
					b.writeByte(slot7.green);
					b.writeByte(slot7.blue);
					log(
							StringDecoder.decode(3650695400147255091L) + slot7.hex +
							StringDecoder.decode(3650695352902614835L) + b.describePosition());


					// This mirrors load's index mapping. For 16 entries, slots 0..7 and 10..17 are
					// written, and slots 8, 9, 18 and 19 are not.
					if(version < 0x7C) {
						int c = version >= 0x51 ? 16 : 11;

						for(int i = 0; i < c; i++) {
							int n = i;

							if(i >= 8) {
								n += 2;
							}

							b.writeInt(weapons.get(n).id);
							b.writeByte(weapons.get(n).cost);

							log(
									StringDecoder.decode(3650695314247909171L) + n +
									StringDecoder.decode(3650695284183138099L) + weapons.get(i).toString() +
									StringDecoder.decode(3650695271298236211L) + b.describePosition());
						}

					} else {
						for(int i = 0; i < 20; i++) {

							b.writeInt(weapons.get(i).id);
							b.writeByte(weapons.get(i).cost);

							log(
									StringDecoder.decode(3650695232643530547L) + i +
									StringDecoder.decode(3650695198283792179L) + weapons.get(i).toString() +
									StringDecoder.decode(3650695185398890291L) + b.describePosition());
						}
					}

					// Writes 10 armors from 0x7C on, otherwise 8, the count load reads for every
					// accepted version below 0x7C.
					for(int i= 0, c= version >= 0x7C ? 10 : 8; i<c; i++) {
						b.writeInt(armors.get(i).id);
						b.writeByte(armors.get(i).cost);

						log(
								StringDecoder.decode(3650695146744184627L) + i +
								StringDecoder.decode(3650695125269348147L) + armors.get(i).toString() +
								StringDecoder.decode(3650695112384446259L) + b.describePosition());
					}

					// Always 58 monsters, each as id, state and cost, plus enabled from 0x72. An
					// id that load zeroed is written as 0.
					for(int i=0; i<58; i++) {
						b.writeInt(monsters.get(i).id);
						b.writeInt(monsters.get(i).state);
						b.writeByte(monsters.get(i).cost);

						if(version >= 0x72) {
							b.writeBoolean(monsters.get(i).enabled);
						}

						log(
								StringDecoder.decode(3650695073729740595L) + i +
								StringDecoder.decode(3650695026485100339L) + monsters.get(i).toString() +
								StringDecoder.decode(3650695013600198451L) + b.describePosition());
					}

					if(version >= 0x75) {
						for(int i= 0; i<5; i++) {
							// saves before 0x88 hold no pair 1
							if(version < 0x88 && i == 1) {
								continue;
							}

							// The boss and its extra are written back to back, in the order load
							// reads them.
							b.writeInt(bosses.get(i).id);
							b.writeByte(bosses.get(i).cost);

							log(
									StringDecoder.decode(3650694974945492787L) + i +
									StringDecoder.decode(3650694923405885235L) + bosses.get(i).toString() +
									StringDecoder.decode(3650694910520983347L) + b.describePosition());

							b.writeInt(bossExtras.get(i).id);
							b.writeByte(bossExtras.get(i).cost);

							log(
									StringDecoder.decode(3650694871866277683L) + i +
									StringDecoder.decode(3650694828916604723L) + bossExtras.get(i).toString() +
									StringDecoder.decode(3650694816031702835L) + b.describePosition());
						}
					}

					// Forty towers and forty tower upgrades are always written, each as id, state
					// and cost.
					for(int i= 0; i<40; i++) {
						b.writeInt(towers.get(i).id);
						b.writeInt(towers.get(i).state);
						b.writeByte(towers.get(i).cost);

						log(
								StringDecoder.decode(3650694777376997171L) + i +
								StringDecoder.decode(3650694751607193395L) + towers.get(i).toString() +
								StringDecoder.decode(3650694738722291507L) + b.describePosition());
					}

					for(int i= 0; i < 40; i++) {
						b.writeInt(towerUpgrades.get(i).id);
						b.writeInt(towerUpgrades.get(i).state);
						b.writeByte(towerUpgrades.get(i).cost);

						log(
								StringDecoder.decode(3650694700067585843L) + i +
								StringDecoder.decode(3650694674297782067L) + towerUpgrades.get(i).toString() +
								StringDecoder.decode(3650694661412880179L) + b.describePosition());
					}

					// Traps are written only when the list is non-empty. After either constructor
					// or any load, initLists keeps it at 59 entries.
					if(version >= 0xB6 && !traps.isEmpty()) {
						for (int i = 0; i < 40; i++) {
							b.writeInt(traps.get(i).id);
							b.writeInt(traps.get(i).state);
							b.writeByte(traps.get(i).cost);

							log(
									StringDecoder.decode(3650694622758174515L) + i +
									StringDecoder.decode(3650694592693403443L) + traps.get(i).toString() +
									StringDecoder.decode(3650694579808501555L) + b.describePosition());
						}
					}

					// Trap upgrades follow the same rule, adding the enabled flag from 0xFF on as
					// load expects.
					if(version >= 0xC6 && !trapUpgrades.isEmpty()) {
						for (int i = 0; i < 40; i++) {
							b.writeInt(trapUpgrades.get(i).id);
							b.writeInt(trapUpgrades.get(i).state);
							b.writeByte(trapUpgrades.get(i).cost);

							if(version >= 0xFF) {
								b.writeBoolean(trapUpgrades.get(i).enabled);
							}

							log(
									StringDecoder.decode(3650694541153795891L) + i +
									StringDecoder.decode(3650694502499090227L) + trapUpgrades.get(i).toString() +
									StringDecoder.decode(3650694489614188339L) + b.describePosition());
						}
					}

					// Written from 0xC7 on, where load reads it back as a one-bit field.
					if(version >= 0xC7) {
						if(flagsExtra == null) {
							b.writeByte(0);
							log(
									StringDecoder.decode(3650694450959482675L) + Arrays.toString(flagsExtra.toBytes()) +
									StringDecoder.decode(3650694382240005939L) + b.describePosition());
						} else {
							b.writeBytes(flagsExtra.toBytes());
							log(
									StringDecoder.decode(3650694343585300275L) + Arrays.toString(flagsExtra.toBytes()) +
									StringDecoder.decode(3650694274865823539L) + b.describePosition());
						}
					}

					// 44 pairs from 0xFC on, otherwise 22. Every slot is written, including zero
					// slots. load therefore reads the same number of pairs back, even though it
					// compacts away entries whose A value is zero.
					int costCount = version >= 0xFC ? 0x2C : 0x16;

					for(int i=0; i<costCount; i++) {

						b.writeInt(costsA.get(i));
						log(
								StringDecoder.decode(3650694236211117875L) + i +
								StringDecoder.decode(3650694193261444915L) + costsA.get(i) +
								StringDecoder.decode(3650694180376543027L) + b.describePosition());

						b.writeInt(costsB.get(i));
						log(
								StringDecoder.decode(3650694141721837363L) + i +
								StringDecoder.decode(3650694098772164403L) + costsB.get(i) +
								StringDecoder.decode(3650694085887262515L) + b.describePosition());
					}

					// -1 terminates the record list
					for(int i=0; i <0xC8; i++) {
						// If any of the four parallel lists is empty, only the terminator is
						// written. Example: with three records, indexes 0..2 are written and -1
						// follows at i = 3.
						if(
								typeIds.isEmpty() ||
										levelIds.isEmpty() ||
										times.isEmpty() ||
										labels.isEmpty()) {

							b.writeInt(0xFFFFFFFF);
							log(
									StringDecoder.decode(3650694047232556851L) + i +
									StringDecoder.decode(3650694030052687667L) + b.describePosition());

							break;
						}

						String label;
						try {
							// Running past the end of labels writes the terminator. typeIds,
							// levelIds and times are read at index i with no such check, so they
							// must be at least as long as labels.
							label = labels.get(i);
						} catch(IndexOutOfBoundsException e) {
							b.writeInt(0xFFFFFFFF);
							log(
									StringDecoder.decode(3650693969923145523L) + i +
									StringDecoder.decode(3650693948448309043L) + b.describePosition());

							break;
						}

						// A null label also ends the list, and any records after it are not
						// written.
						if(label == null) {
							b.writeInt(0xFFFFFFFF);
							log(
									StringDecoder.decode(3650693888318766899L) + i +
									StringDecoder.decode(3650693866843930419L) + b.describePosition());

							break;
						}

						b.writeInt(typeIds.get(i));
						log(
								StringDecoder.decode(3650693806714388275L) + i +
								StringDecoder.decode(3650693785239551795L) + typeIds.get(i) +
								StringDecoder.decode(3650693772354649907L) + b.describePosition());

						b.writeInt(levelIds.get(i));
						log(
								StringDecoder.decode(3650693733699944243L) + i +
								StringDecoder.decode(3650693712225107763L) + levelIds.get(i) +
								StringDecoder.decode(3650693699340205875L) + b.describePosition());

						b.writeInt(times.get(i));
						log(
								StringDecoder.decode(3650693660685500211L) + i +
								StringDecoder.decode(3650693639210663731L) + times.get(i) +
								StringDecoder.decode(3650693626325761843L) + b.describePosition());

						// A label equal to this decoded constant is written as a single 0 byte
						// instead of going through writeName. load reads every label with
						// readPrefixedString.
						if(label.equals(StringDecoder.decode(3650693587671056179L))) {
							b.writeByte(0);
							log(
									StringDecoder.decode(3650693583376088883L) + i +
									StringDecoder.decode(3650693557606285107L) + label +
									StringDecoder.decode(3650693544721383219L) + b.describePosition());
						} else {
							b.writeName(labels.get(i));

							log(
									StringDecoder.decode(3650693506066677555L) + i +
									StringDecoder.decode(3650693480296873779L) + label +
									StringDecoder.decode(3650693467411971891L) + b.describePosition());
						}
					}

					// Written for every version. load reads it from 0x10 on, below every version
					// load accepts.
					b.writeBoolean(bonusUnlocked);
					log(StringDecoder.decode(3650693428757266227L) + b.describePosition());

					if(version >= 0x73) {
						for(int i = 0, c = 0x0D; i < c; i++) {

							// With an empty list, all thirteen flags are written as false.
							// Otherwise exactly 13 entries are read from unlocks.
							if(unlocks.isEmpty()) {
								b.writeBoolean(false);
								log(
										StringDecoder.decode(3650693355742822195L) + i +
										StringDecoder.decode(3650693308498181939L) + "false" +
										StringDecoder.decode(3650693295613280051L) + b.describePosition());
							} else {
								b.writeBoolean(unlocks.get(i));
								log(
										StringDecoder.decode(3650693256958574387L) + i +
										StringDecoder.decode(3650693209713934131L) + unlocks.get(i) +
										StringDecoder.decode(3650693196829032243L) + b.describePosition());
							}
						}
					}

					if(version >= 0x62) {
						b.writeInt(coinsBonus);
						log(StringDecoder.decode(3650693158174326579L) + b.describePosition());
					}

					if(version >= 0xA2) {
						for(int i = 0, c = 4; i < c; i++) {

							// An empty cards list writes four zeros. Otherwise exactly four
							// entries are written.
							if(cards.isEmpty()) {
								b.writeInt(0);
								log(
										StringDecoder.decode(3650693033620274995L) + i +
										StringDecoder.decode(3650692943425961779L) + "-1" +
										StringDecoder.decode(3650692930541059891L) + b.describePosition());
							} else {
								b.writeInt(cards.get(i));
								log(
										StringDecoder.decode(3650692891886354227L) + i +
										StringDecoder.decode(3650692801692041011L) + cards.get(i) +
										StringDecoder.decode(3650692788807139123L) + b.describePosition());
							}
						}
					}

					if(version >= 0xA4) {
						// The count matches load's: 12 from 0xE6, 11 from 0xC5, 10 from 0xA7,
						// otherwise 8. An empty list writes zeros instead.
						for(int i = 0, c = version >= 0xE6 ? 12 : version >= 0xC5 ? 11 : version >= 0xA7 ? 10 : 8; i < c; i++) {

							if(upgrades.isEmpty()) {
								b.writeInt(0);
								log(
										StringDecoder.decode(3650692750152433459L) + i +
										StringDecoder.decode(3650692668548054835L) + "0" +
										StringDecoder.decode(3650692655663152947L) + b.describePosition());
							} else {
								b.writeInt(upgrades.get(i));
								log(
										StringDecoder.decode(3650692617008447283L) + i +
										StringDecoder.decode(3650692535404068659L) + upgrades.get(i) +
										StringDecoder.decode(3650692522519166771L) + b.describePosition());
							}
						}
					}

					if(version >= 0xB6) {
						b.writeInt(continues);

						log(
								StringDecoder.decode(3650692483864461107L) + continues +
								StringDecoder.decode(3650692402260082483L) + b.describePosition());
					}

					if(version >= 0xC8) {
						// Only the flag is written. premiumCount appears in the log call but is
						// not stored in the file.
						b.writeBoolean(premium);

						log(
								StringDecoder.decode(3650692363605376819L) + premium +
								StringDecoder.decode(3650692337835573043L) + b.describePosition());

						log(
								StringDecoder.decode(3650692299180867379L) + premiumCount +
								StringDecoder.decode(3650692239051325235L) + b.describePosition());
					}

					if(version >= 0xCA) {
						b.writeLong(lastPlayed);

						log(
								StringDecoder.decode(3650692200396619571L) + lastPlayed +
								StringDecoder.decode(3650692101612371763L) + b.describePosition());
					}

					if(version >= 0xCE) {
						b.writeInt(visits);

						log(
								StringDecoder.decode(3650692062957666099L) + visits +
								StringDecoder.decode(3650691959878450995L) + b.describePosition());
					}

					if(version >= 0xDA) {
						if(version >= 0x011A) {
							// A placeholder false for the flag that load reads and discards from
							// 0x11A on.
							b.writeBoolean(false);
						}

						// The count comes first. writeScore then writes each entry in the map's
						// iteration order, and load accepts that order because it fills a map by
						// key.
						b.writeInt(counters.size());

						log(
								StringDecoder.decode(3650691921223745331L) + counters.size() +
								StringDecoder.decode(3650691753720020787L) + b.describePosition());

						final int[] counter = {0};

						if (counters.size() > 0) {
							counters.forEach(new BiConsumer<String, Integer>() {
								public void accept(String key, Integer value) {
									writeScore(counter, b, key, value);
								}
							});
						}
					}

					if(version >= 0xD6) {
						// bitfield byte: one bit for each of the leading quests, at most four
						int flags = 0;
						// Example: quest ids 5, 9, 0, 7 give flags 0b0011 = 3, so only quests 0
						// and 1 are written and quest 3 is not.
						for (int i = 0; i < 4 && quests.get(i).id != 0x00; i++) {
							flags |= 1 << i;
						}
						b.writeByte(flags);

						// This loop stops at the same first zero id, so the entries written match
						// the set bits load will find.
						for (int i = 0; i < 4; i++) {
							DataModels.Item q = quests.get(i);
							if (q.id != 0x00) {
								b.writeInt(q.id);
								b.writeInt(q.state);
								b.writeByte(q.cost);

								log(
										StringDecoder.decode(3650691715065315123L) + i +
										StringDecoder.decode(3650691667820674867L) + q.id +
										StringDecoder.decode(3650691586216296243L) + q.state +
										StringDecoder.decode(3650691577626361651L) + q.cost +
										StringDecoder.decode(3650691569036427059L) + b.describePosition());

							} else {
								break;
							}
						}

						log(StringDecoder.decode(3650691530381721395L) + b.describePosition());
					}

					if(version >= 0xE6) {
						// Each setting is written only when it differs from its baseline:
						// dirtyFlag for the two booleans, defaultScale for volume. An entry is a
						// true flag, a short tag (5, 0x0B or 0x0E, as load expects) and the value.
						// Example: soundEnabled true with dirtyFlag false writes true, 0x05, true.
						if(settings.soundEnabled != settings.dirtyFlag) {
							b.writeBoolean(true);
							b.writeShort(0x05);
							b.writeBoolean(settings.soundEnabled);

							log(
									StringDecoder.decode(3650691414417604403L) + settings.soundEnabled +
									StringDecoder.decode(3650691349993094963L) + b.describePosition());
						}

						if(settings.vibrationEnabled != settings.dirtyFlag) {
							b.writeBoolean(true);
							b.writeShort(0x0B);
							b.writeBoolean(settings.vibrationEnabled);

							log(
									StringDecoder.decode(3650691311338389299L) + settings.vibrationEnabled +
									StringDecoder.decode(3650691182489370419L) + b.describePosition());
						}

						if(settings.volume != settings.defaultScale) {
							b.writeBoolean(true);
							b.writeShort(0x0E);
							b.writeFloat(settings.volume);

							log(
									StringDecoder.decode(3650691143834664755L) + settings.volume +
									StringDecoder.decode(3650691057935318835L) + b.describePosition());
						}

						// no more entries
						b.writeByte(0);
					}

					if(version >= 0xFD) {
						// Packs hardMode into bit 0 and nightMode into bit 1 of one byte. load
						// reads it as a 2-bit field.
						DataModels.BitField bf = new DataModels.BitField(0x02);
						bf.bits[0x00] = hardMode;
						bf.bits[0x01] = nightMode;

						b.writeByte(bf.toByte());

						log(
								StringDecoder.decode(3650691019280613171L) + hardMode +
								StringDecoder.decode(3650690937676234547L) + b.describePosition());

						log(
								StringDecoder.decode(3650690899021528883L) + nightMode +
								StringDecoder.decode(3650690821712117555L) + b.describePosition());
					}

					// stars, then three groups of 20 primary entries, 10 secondary entries and 10
					// mark flags, mirroring load's read order.
					if(version >= 0x0106) {
						b.writeInt(stars);

						log(
								StringDecoder.decode(3650690783057411891L) + stars +
								StringDecoder.decode(3650690692863098675L) + b.describePosition());

						for(int i = 0, max = 3; i < max; i++) {
							DataModels.Slots slots = groups.get(i);

							for(int x = 0, l = 20; x < l; x++) {
								DataModels.Item q = slots.primary.get(x);

								b.writeInt(q.id);
								b.writeInt(q.state);
								b.writeByte(q.cost);

								log(
										StringDecoder.decode(3650690654208393011L) + i +
										StringDecoder.decode(3650690611258720051L) + x +
										StringDecoder.decode(3650690572604014387L) + q.toString() +
										StringDecoder.decode(3650690559719112499L) + b.describePosition());
							}

							for(int x = 0, l = 10; x < l; x++) {
								DataModels.Item secondary = slots.secondary.get(x);

								b.writeInt(secondary.id);
								b.writeInt(secondary.state);
								b.writeByte(secondary.cost);

								log(
										StringDecoder.decode(3650690521064406835L) + i +
										StringDecoder.decode(3650690478114733875L) + x +
										StringDecoder.decode(3650690448049962803L) + secondary.toString() +
										StringDecoder.decode(3650690435165060915L) + b.describePosition());
							}

							for(int x = 0, l = 10; x < l; x++) {
								boolean selected = slots.marks[x];

								b.writeBoolean(selected);

								log(
										StringDecoder.decode(3650690396510355251L) + i +
										StringDecoder.decode(3650690353560682291L) + x +
										StringDecoder.decode(3650690319200943923L) + selected +
										StringDecoder.decode(3650690297726107443L) + b.describePosition());
							}
						}
					}

					if(version >= 0x0118) {
						// One byte from 0x118 on, followed by the speed float from 0x119 on, as
						// load reads them.
						b.writeByte(difficulty);

						log(
								StringDecoder.decode(3650690259071401779L) + difficulty +
								StringDecoder.decode(3650690198941859635L) + b.describePosition());
					}

					if(version >= 0x0119) {
						b.writeFloat(speed);

						log(
								StringDecoder.decode(3650690160287153971L) + speed +
								StringDecoder.decode(3650690082977742643L) + b.describePosition());
					}

					if(version >= 0x012C) {
						// The count comes from the list's size, so load reads back exactly the
						// entries present.
						int c = bonusRecords.size();
						b.writeInt(c);

						for(int i=0; i<c; i++) {
							b.writeInt(bonusRecords.get(i).id);
							b.writeInt(bonusRecords.get(i).state);
							b.writeByte(bonusRecords.get(i).cost);

							log(
									StringDecoder.decode(3650690044323036979L) + i +
									StringDecoder.decode(3650689971308592947L) + bonusRecords.get(i).id +
									StringDecoder.decode(3650689949833756467L) + b.describePosition());
						}
					}

					if(version >= 0x0136) {
						// Labels are written with writeName and read back by load with
						// readPrefixedString.
						int c = extraLabels.size();
						b.writeInt(c);

						for(int i=0; i<c; i++) {
							b.writeName(extraLabels.get(i));

							log(
									StringDecoder.decode(3650689911179050803L) + i +
									StringDecoder.decode(3650689816689770291L) + extraLabels.get(i) +
									StringDecoder.decode(3650689795214933811L) + b.describePosition());
						}
					}

					// Two zero bytes after the last field. load stops reading before them.
					b.writeByte(0x00);
					b.writeByte(0x00);

					log(StringDecoder.decode(3650689756560228147L) + b.describePosition());

					// pad according to the last hex digit of the current position
					String lastHexDigit = String.valueOf(b.describePosition().charAt(b.describePosition().length() - 0x01));
					// blockOffset is the last hex digit of the position, 0..15. A position ending
					// in 0 gets no padding.
					int blockOffset = Integer.parseInt(lastHexDigit, 16);

					if(blockOffset != 0x00) {
						byte[] padLengths = new byte[] {
								0x0F, 0x0E, 0x0D, 0x0C, 0x0B, 0x0A, 0x09, 0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0x00
						};

						// In this branch blockOffset is 1..15, so padLength comes out as 16 -
						// blockOffset. A position ending in A (10) gives 6, and one ending in 1
						// gives 15.
						byte padLength = blockOffset - 0x01 == -0x01 ? padLengths[blockOffset] : padLengths[blockOffset - 0x01];

						log(
								StringDecoder.decode(3650689692135718707L) + b.describePosition() +
								StringDecoder.decode(3650689653481013043L) + lastHexDigit +
								StringDecoder.decode(3650689614826307379L) + blockOffset +
								StringDecoder.decode(3650689580466569011L) + padLength);

						// padLength is passed as both arguments of writeSeal.
						b.writeSeal(padLength, padLength);

						log(StringDecoder.decode(3650689511747092275L) + b.describePosition());
					}

					// Flushing the writer and then the cipher stream pushes everything written so
					// far into the cipher before it is finished and the streams are closed.
					b.flush();
					cos.flush();

					cipher.doFinal();
					b.close();
					cos.close();
					log(StringDecoder.decode(3650689455912517427L) + b.describePosition());

					// The same event id the reading constructor tracks after a successful load.
					AppUtils.trackEvent(activity, 12);

					if(onSuccess != null) {
						onSuccess.run();
					}

				} catch(NoSuchAlgorithmException
						| NoSuchPaddingException
						| InvalidKeyException
						| IOException
						| InvalidAlgorithmParameterException
						| IllegalBlockSizeException
						| BadPaddingException e) {
					// Only the exceptions listed here are caught, and onSuccess is skipped. An
					// IOException from writeScore never reaches this catch, because writeScore
					// handles it itself.
					Log.e(StringDecoder.decode(3650689339948400435L),
							StringDecoder.decode(3650689301293694771L) + title +
							StringDecoder.decode(3650689146674872115L) + AppUtils.getDeviceInfo());
					AppUtils.trackEvent(activity, 13);

					AppUtils.reportException(e);
				}
			}
		});
	}

	/**
	 * Holds values that the save stores as tagged entries from 0xE6 on. In this class only
	 * soundEnabled, vibrationEnabled and volume are read or written, and save compares them
	 * against dirtyFlag and defaultScale.
	 */
	public static class Settings {
		/**
		 * The baseline for soundEnabled and vibrationEnabled in save. A value equal to it is left
		 * out of the file, so a later load keeps whatever the instance already holds.
		 */
		public boolean dirtyFlag = false;
		/**
		 * The baseline for volume. Because the comparison is an exact float !=, any difference at
		 * all causes the value to be written with tag 0x0E.
		 */
		public float defaultScale = 0;
		public boolean invertX = false;
		/**
		 * Stored under tag 0x05 as one boolean.
		 */
		public boolean soundEnabled = false;
		public float scaleA = 0;
		public float scaleB = 0;
		public float scaleC = 0;
		public boolean glow = false;
		public boolean shake = false;
		/**
		 * Stored under tag 0x0B as one boolean.
		 */
		public boolean vibrationEnabled = false;
		public float speedMultiplier = 0;
		public boolean paused = false;
		/**
		 * Stored under tag 0x0E as a float, read with readFloat and written with writeFloat.
		 */
		public float volume = 0;
	}
}
