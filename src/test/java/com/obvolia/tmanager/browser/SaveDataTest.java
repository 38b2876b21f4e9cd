package com.obvolia.tmanager.browser;

import static com.obvolia.tmanager.AppTestSupport.resetApp;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.NullCipher;

import app.data.ByteStreamReader;
import app.data.DataModels;
import app.data.SaveData;
import app.strings.StringDecoder;
import sun.misc.Unsafe;

/**
 * The browser's player probe (StreamLoader) builds a SaveData, whose default colours are hidden
 * strings: under the decoder's stand-in its constructors throw, and its cipher name is hidden too.
 * So the save and the reader are driven directly: a SaveData made without a constructor, given
 * the lists and colours a constructor makes and a cipher that passes the bytes through.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * NullCipher passes bytes through unchanged, so a save and its load match without the real
     * cipher.
     */
    public static class PlainSave extends SaveData {
        @Override
        public Cipher createCipher(int mode) {
            return new NullCipher();
        }
    }

    private static SaveData plainSave() throws Exception {
        // allocateInstance makes the object without running any constructor; theUnsafe is private,
        // so it is read by reflection.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        SaveData save = (SaveData) ((Unsafe) theUnsafe.get(null)).allocateInstance(PlainSave.class);
        // getFields returns only public fields; each list, map and colour gets a fresh empty
        // instance, as a constructor would give.
        for (Field f : SaveData.class.getFields()) {
            Class<?> type = f.getType();
            if (type == ArrayList.class || type == HashMap.class || type == DataModels.RgbColor.class) {
                f.set(save, type.getConstructor().newInstance());
            }
        }
        // initLists is not public, so it is made accessible first.
        Method initLists = SaveData.class.getDeclaredMethod("initLists");
        initLists.setAccessible(true);
        initLists.invoke(save);
        save.settings = new SaveData.Settings();
        save.name = "ABCDEFG";
        save.title = "hero";
        save.blob = new byte[7];
        save.badges = new DataModels.BitField(0x0A);
        save.extraBits = new DataModels.BitField(0x08);
        save.flagsExtra = new DataModels.BitField(0x01);
        return save;
    }

    /** Saves through SaveData.save and loads the file into a new SaveData. */
    private SaveData roundTrip(SaveData saved) throws Exception {
        // Reset the app state so each round trip starts clean, including the several inside one
        // test.
        resetApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = tmp.newFile();
        CountDownLatch done = new CountDownLatch(1);
        // The save completes on another thread and reports through the callback; wait up to 10 s.
        saved.save(activity, new FileOutputStream(file), done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        SaveData loaded = plainSave();
        try (FileInputStream in = new FileInputStream(file)) {
            loaded.load(in, 1);
        }
        // The version must survive the round trip, because the load reads fields according to it.
        assertEquals(saved.version, loaded.version);
        return loaded;
    }

    @Test
    public void latestSaveKeepsSettingsQuestsModesAndLabels() throws Exception {
        SaveData saved = plainSave();
        saved.settings.soundEnabled = true;
        saved.settings.volume = 2.5f;
        saved.quests.get(0).id = 5;
        saved.quests.get(1).id = 6;
        saved.nightMode = true;
        saved.stars = 7;
        saved.extraLabels.add("ab");
        saved.typeIds.add(1);
        saved.levelIds.add(2);
        saved.times.add(3);
        saved.labels.add("n\u00e9");

        SaveData loaded = roundTrip(saved);

        assertEquals(saved.labels, loaded.labels);
        assertTrue(loaded.settings.soundEnabled);
        assertEquals(2.5f, loaded.settings.volume, 0f);
        // Only two quest ids were set, so the third reads back as 0.
        assertEquals(Arrays.asList(5, 6, 0), Arrays.asList(loaded.quests.get(0).id, loaded.quests.get(1).id, loaded.quests.get(2).id));
        // hardMode is never set on the saved side, so it must come back false.
        assertFalse(loaded.hardMode);
        assertTrue(loaded.nightMode);
        assertEquals(7, loaded.stars);
        assertEquals(saved.extraLabels, loaded.extraLabels);
    }

    @Test
    public void olderVersionsReadBackWhatTheySaved() throws Exception {
        // These versions fall on both sides of each threshold checked below: 0x7C, 0xB6, 0x118 and
        // 0x136.
        for (int version : new int[]{0x70, 0x80, 0xC0, 0x100, 0x120, 0x137}) {
            SaveData saved = plainSave();
            saved.version = version;
            // the badges a load of that version makes
            saved.badges = new DataModels.BitField(version >= 0x7C ? 0x0A : 0x08);
            saved.coinsBonus = 7;
            saved.continues = 8;
            saved.difficulty = 3;
            saved.extraLabels.add("ab");

            SaveData loaded = roundTrip(saved);

            String at = Integer.toHexString(version);
            assertEquals(at, 7, loaded.coinsBonus);
            // A field added in a later version is not written at an older one and loads as 0 or
            // empty.
            assertEquals(at, version >= 0xB6 ? 8 : 0, loaded.continues);
            assertEquals(at, version >= 0x118 ? 3 : 0, loaded.difficulty);
            assertEquals(at, version >= 0x136 ? saved.extraLabels : Collections.emptyList(), loaded.extraLabels);
        }
    }

    @Test
    public void readerReadsWhatTheStreamHolds() throws Exception {
        // a stream that hands its bytes over in two reads
        ByteStreamReader r = new ByteStreamReader(new SequenceInputStream(
                new ByteArrayInputStream(new byte[]{1, 2}), new ByteArrayInputStream(new byte[]{3, 4, 5})));
        // SequenceInputStream hands over at most one inner stream per read, so readBytes(4) must
        // read twice: {1,2}, then {3,4}.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, r.readBytes(4));
        assertEquals(5, r.readByte());

        r = new ByteStreamReader(new ByteArrayInputStream(new byte[]{0, 'a', '1'}));
        // The leading 0 byte is dropped: 3 bytes are read and "a1" is left.
        assertEquals("a1", r.readFilteredString(3));

        ByteArrayOutputStream utf = new ByteArrayOutputStream();
        // writeUTF writes a 2-byte length and then modified UTF-8, which readUTF must read back.
        new DataOutputStream(utf).writeUTF("h\u00e9llo");
        r = new ByteStreamReader(new ByteArrayInputStream(utf.toByteArray()));
        assertEquals("h\u00e9llo", r.readUTF());

        r = new ByteStreamReader(new ByteArrayInputStream(new byte[]{(byte) 0xC8, 0, (byte) 0x90, (byte) 0xFF}));
        // Byte 0xC8 read unsigned is 200, not -56.
        assertEquals(200, r.readUnsignedByte());
        // After one byte the position is 1.
        assertEquals(StringDecoder.decode(3650677507313499955L) + "1", r.describePosition());
        // Bytes 0x00, 0x90 give 0x9000, so the low byte comes first.
        assertEquals(0x9000, r.readUnsignedShort());
        assertEquals(255, r.read());
        // After the last byte, read returns -1 at end of stream.
        assertEquals(-1, r.read());
    }
}
