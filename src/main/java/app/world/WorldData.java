/*
 * Reads a binary world save from an InputStream into public fields, then on request decodes a
 * run-length-encoded tile grid and draws a preview bitmap from it. The constructor calls reset()
 * and then readStream(), which reads the version and hands a PositionedDataInput to readBody().
 * readBody() reads the fields in a fixed order, each gated by the version, and stops early when
 * the operation type is 0. readStream() keeps that reader in pendingReader so that loadTiles() can
 * carry on from the same stream position, and skipToMarker() moves the reader to positions taken
 * from the palette table. renderPreview() reads tiles[x][y] for every pixel, so loadTiles() must
 * succeed before it is called.
 */
package app.world;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import app.fileimport.AppUtils;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.ui.WorldAnalyzerFragment;
import app.strings.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

public class WorldData {

    // Define the class variables and constants
    public static int formatVersion = 2;

    /**
     * Static, so every WorldData instance sees the value written by whichever instance most
     * recently read a body.
     */
    public static int currentFormat = 0;

    /**
     * Set true only when readStream reaches the end of the accepted-version branch, or by the
     * no-argument constructor; isLoaded() reports it.
     */
    public boolean loaded;

    /**
     * Holds the reader left just past the header so that loadTiles() can decode the tile grid
     * later from the same position; loadTiles() sets it to null after the last column is decoded.
     */
    private PositionedDataInput pendingReader;
    /**
     * Set true when the version check rejects the file or when the constructor catches a read
     * exception; a version at or below 87 in a map read sets only loaded to false, not this.
     */
    public boolean failed = false;
    /**
     * Lazily built cache: renderPreview() fills it once and returns it on later calls until
     * clearPreview() or resetState() sets it to null.
     */
    private Bitmap preview = null;
    public int version = 230;
    public String displayName;
    public int gameMode = 2;
    public int seed = 0;
    public boolean tutorialDone = false;
    /**
     * Count taken from the header short; it sizes palette, and a negative value makes readBody
     * throw.
     */
    private int paletteSize = 0;
    /**
     * Each entry is read as an int and used by skipToMarker() as a stream position to move to
     * (index 1 after the header in operation type 1, index 2 after the tiles); entries from a
     * given index on are zeroed when too little data remains.
     */
    private int[] palette = new int[0];
    /**
     * Indexed by a tile's colorIndex in loadTiles(): true means two extra shorts follow that tile
     * in the stream.
     */
    public boolean[] solidTiles;
    public String worldId;
    public String title;
    public long playTime = 0;
    /**
     * Null for versions below 181, where the value is not stored; getExtraInfo() then returns its
     * default string.
     */
    public UuidBytes extraInfo;
    public int spawnX = 0;
    public float spawnY = 0f;
    public float surfaceLevel = 0f;
    public float caveLevel = 0f;
    public float hellLevel = 0f;
    public int mapHeight = 0;
    public int mapWidth = 0;
    public int variant = 0;
    public boolean expertMode = false;
    public boolean drunkMode = false;
    public boolean fixedBoss = false;
    public boolean zenithWorld = false;
    public boolean noTrapsWorld = false;
    public boolean everythingWorld = false;
    public boolean dontStarveWorld = false;
    public boolean tenthAnniversary = false;
    public boolean creativeWorld = false;
    /**
     * Raw 64-bit value from the file; getCreatedDate() masks off the top two bits before treating
     * the rest as a tick count.
     */
    public long createdTicks = 0;
    public long modifiedTicks = 0;
    public byte mode = 0;
    /**
     * Receives three ints in file order, which are then copied to oreType1..3 in reverse order.
     */
    public ArrayList oreTypes = new ArrayList(4);
    public int oreType1 = 0, oreType2 = 0, oreType3 = 0;
    public int bossKilled1 = 0, bossKilled2 = 0, bossKilled3 = 0, bossKilled4 = 0;
    /**
     * Same pattern as oreTypes: three ints in file order, copied to rewardSlot1..3 in reverse
     * order.
     */
    public ArrayList rewards = new ArrayList(4);
    public int rewardSlot1 = 0, rewardSlot2 = 0, rewardSlot3 = 0;
    public int lanternTimer = 0;
    public int tideCount = 0, waveCount = 0;
    public int rainTimer = 0;
    public int slimeCount = 0, batCount = 0, meteorCount = 0, cloudCount = 0, sandstormCount = 0;
    public double tideMeter = 0;
    public double windSpeed = 0;
    public double surfaceDepth = 0;
    public double groundLevel = 0;
    public boolean invasionActive = false;
    public int invasionSize = 0;
    public boolean invasionGoblin = false, invasionFrost = false;
    public int invasionX = 0, invasionY = 0;
    public boolean pirateInvasion = false, raining = false;
    public boolean hardmode = false;
    public boolean oreDefeatedA = false, oreDefeatedB = false, oreDefeatedC = false, oreDefeatedD = false;
    public boolean dungeonDefeated = false, evilBossDefeated = false, queenBeeDefeated = false, skeletronDefeated = false, wallOfFleshDefeated = false, mechBossDefeated = false, golemDefeated = false, lunarDefeated = false, pumpkinKingDefeated = false, ritualDone = false, moonlordDefeated = false;
    public boolean tavernKeeper = false, partyActive = false, sundialActive = false;
    public int moonPhase = 0, bloodMoonCount = 0;
    public boolean npcsMoved = false, fastForward = false;
    public int lastTileX = 0, lastTileY = 0;
    public int goblinEvent = 0;
    public double tideX = 0, tideY = 0;
    public byte tideFlag = 0;
    public boolean slimeRain = false;
    public int dayTime = 0;
    public float dayFraction = 0f;
    public int teleX = 0, teleY = 0, teleDelay = 0;
    public byte weatherA = 0, weatherB = 0, weatherC = 0, weatherD = 0, weatherE = 0, weatherF = 0, weatherG = 0, weatherH = 0;
    public float rainAmount = 0;
    public int cloudCount2 = 0;
    public float windStrength = 0f;
    /**
     * Filled with strings from a count-prefixed list when the version is 95 or later; reset()
     * replaces it with a new empty list.
     */
    public ArrayList tagList = new ArrayList<>();


    public int spawnDelay = 0;
    public boolean isNight = false;
    public boolean bonusFlag = false;
    public boolean multiplayerFlag = false;
    public boolean dayCycleFlag = false;
    public int townNpcCount = 0;
    public int respawnTime = 0;
    public short entityCount = 0;
    /**
     * Keeps at most the first 663 ints of the entity list; any further ones are read and dropped.
     */
    public ArrayList entityIds = new ArrayList<>();
    public boolean lavaFlag = false, waterFlag = false, honeyFlag = false, cobwebFlag = false, snowFlag = false, desertFlag = false, jungleFlag = false, hallowFlag = false, corruptFlag = false, crimsonFlag = false, mushroomFlag = false, dungeonFlag = false, pyramidFlag = false, oceanFlag = false, snowBiomeFlag = false, lihzahrdFlag = false, beeFlag = false, marbleFlag = false, graniteFlag = false, spawnRateFlag = false, peaceFlag = false;
    public int eventCount = 0;
    /**
     * Its length comes from its own int prefix, read after eventCount, not from eventCount.
     */
    public ArrayList eventList = new ArrayList<>();
    public boolean eventActive = false;
    public int eventTimer = 0;
    public float eventScaleA = 0f, eventScaleB = 0f;
    public boolean partyFlag = false, wallFlag = false, floorFlag = false, roofFlag = false;
    public byte tileDataA = 0, tileDataB = 0, tileDataC = 0, tileDataD = 0, tileDataE = 0;
    public boolean liquidFlag = false;
    public boolean cheatFlag = false;
    public int ownerCount = 0;
    public boolean bonusChest = false, bonusNpc = false, bonusTown = false;
    /**
     * Either read as a count-prefixed int list (version 211 and up) or assembled from 13 values
     * read earlier in the header.
     */
    public ArrayList tileSlots = new ArrayList();
    public boolean tileFlagA = false, tileFlagB = false;
    public int spawnPointA = 0, spawnPointB = 0, spawnPointC = 0, spawnPointD = 0;
    public boolean chestFlagA = false, chestFlagB = false, chestFlagC = false;
    public boolean shadowFlagA = false, shadowFlagB = false, shadowFlagC = false;
    /**
     * Indexed [x][y], that is column first; cells covered by one run share the same TileState
     * object, so changing one changes every cell of that run.
     */
    public TileState[][] tiles = null;
    /**
     * Read only for version 250 and later; nothing in this class reads it after that.
     */
    private boolean hasTiles = false;
    private boolean worldFlagA = false, worldFlagB = false, worldFlagC = false, worldFlagD = false, worldFlagE = false, worldFlagF = false, worldFlagG = false, worldFlagH = false;
    private boolean hardFlag = false;
    private boolean gameOverFlag = false;
    private int difficultyByte = 0;
    /**
     * Scratch counter for the current run in loadTiles(); it is kept as a field but only matters
     * while a cell is being decoded.
     */
    public int runLength = 0;
    private boolean extraFlagA = false, extraFlagB = false, extraFlagC = false, extraFlagD = false, extraFlagE = false, extraFlagF = false, extraFlagG = false;
    private boolean lateFlagA = false, lateFlagB = false, lateFlagC = false, lateFlagD = false, lateFlagE = false, lateFlagF = false;
    private int sessionCountA = 0, sessionCountB = 0;
    /**
     * Read from the end of the header when the version is above 299; reset() does not change it.
     */
    private String footer;



    /**
     * Parses the stream at once and turns any crypto or I/O exception into loaded = false and
     * failed = true rather than throwing, so callers must check isLoaded() or failed. The four
     * strings set first are partly overwritten by reset(), which sets displayName, worldId and
     * title again but not footer.
     */
    public WorldData(Activity act, InputStream inStr, int operationType) {
        displayName = StringDecoder.decode(3650730292461567795L);
        worldId = StringDecoder.decode(3650730258101829427L);
        title = StringDecoder.decode(3650730253806862131L);
        footer = StringDecoder.decode(3650730249511894835L);
        reset();
        try {
            // The operation type decides how deep the parse goes: 0 stops after the header block,
            // 1 reads the full set of fields and then moves to the offset in palette[1].
            readStream(inStr, operationType);
            if (isLoaded()) {
                AppUtils.trackEvent(act, 10);
            }
        } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | IOException e) {
            // The catch covers the negative palette size IOException raised in readBody as well as
            // read failures from the stream wrapper.
            e.printStackTrace();
            // Failed to read world file
            AppUtils.trackEvent(act, 11);
            Log.e(StringDecoder.decode(3650730245216927539L), StringDecoder.decode(3650730206562221875L) + title + StringDecoder.decode(3650730051943399219L) + operationType + StringDecoder.decode(3650730030468562739L) + AppUtils.getDeviceInfo());
            AppUtils.reportException(e);
            // Fields read before the failure keep their values; only the two status flags mark the
            // object as unusable.
            loaded = false;
            failed = true;
        }
    }

    /**
     * Builds an object with reset() defaults and no stream. pendingReader stays null and tiles
     * null, so loadTiles() returns false, even though loaded is true.
     */
    public WorldData() {
        displayName = StringDecoder.decode(3650730021878628147L);
        worldId = StringDecoder.decode(3650729987518889779L);
        title = StringDecoder.decode(3650729983223922483L);
        footer = StringDecoder.decode(3650729978928955187L);
        reset();
        loaded = true;
    }

    // Set default values for variable in world file
    private void reset() {
        // Restores the header fields to their starting values and replaces every list with a new
        // one, so references to the old lists held elsewhere keep their old contents. It leaves
        // out everythingWorld, dontStarveWorld, tenthAnniversary, creativeWorld, modifiedTicks,
        // fastForward, footer, the private flag groups, pendingReader, preview and the
        // loaded/failed pair, so resetState() keeps those from the previous read.
        version = 230;
        displayName = StringDecoder.decode(3650729974633987891L);
        gameMode = 2;
        seed = 0;
        tutorialDone = false;
        paletteSize = 0;
        palette = new int[0];
        worldId = StringDecoder.decode(3650729940274249523L);
        title = StringDecoder.decode(3650729935979282227L);
        playTime = 0;
        // Null rather than an empty value, which is what getExtraInfo() tests for.
        extraInfo = null;
        spawnX = 0;
        spawnY = 0;
        surfaceLevel = 0;
        caveLevel = 0;
        hellLevel = 0;
        mapHeight = 0;
        mapWidth = 0;

        variant = 0;
        expertMode = false;
        drunkMode = false;
        fixedBoss = false;
        zenithWorld = false;
        noTrapsWorld = false;
        createdTicks = 0;
        mode = 0;

        // World properties

        oreTypes = new ArrayList(4);
        oreType1 = 0;
        oreType2 = 0;
        oreType3 = 0;
        bossKilled1 = 0;
        bossKilled2 = 0;
        bossKilled3 = 0;
        bossKilled4 = 0;
        rewards = new ArrayList(4);
        rewardSlot1 = 0;
        rewardSlot2 = 0;
        rewardSlot3 = 0;

        lanternTimer = 0;

        tideCount = 0;
        waveCount = 0;
        rainTimer = 0;
        slimeCount = 0;
        batCount = 0;
        meteorCount = 0;
        cloudCount = 0;
        sandstormCount = 0;
        tideMeter = 0;
        windSpeed = 0;

        surfaceDepth = 0;

        groundLevel = 0;

        invasionActive = false;
        invasionSize = 0;
        invasionGoblin = false;
        invasionFrost = false;
        invasionX = 0;
        invasionY = 0;
        pirateInvasion = false;

        hardmode = false;

        oreDefeatedA = false;
        oreDefeatedB = false;
        oreDefeatedC = false;
        oreDefeatedD = false;
        dungeonDefeated = false;
        evilBossDefeated = false;
        queenBeeDefeated = false;
        skeletronDefeated = false;
        wallOfFleshDefeated = false;
        mechBossDefeated = false;
        golemDefeated = false;
        lunarDefeated = false;
        pumpkinKingDefeated = false;
        ritualDone = false;
        moonlordDefeated = false;

        tavernKeeper = false;
        partyActive = false;

        sundialActive = false;

        raining = false;
        bloodMoonCount = 0;
        moonPhase = 0;
        npcsMoved = false;

        lastTileX = 0;
        lastTileY = 0;

        goblinEvent = 0;
        tideX = 0;
        tideY = 0;
        tideFlag = 0;

        slimeRain = false;

        dayTime = 0;
        dayFraction = 0;

        teleX = 0;
        teleY = 0;
        teleDelay = 0;

        weatherA = 0;
        weatherB = 0;
        weatherC = 0;
        weatherD = 0;
        weatherE = 0;
        weatherF = 0;
        weatherG = 0;
        weatherH = 0;

        rainAmount = 0;
        cloudCount2 = 0;

        windStrength = 0;
        tagList = new ArrayList();

        spawnDelay = 0;
        isNight = false;
        bonusFlag = false;
        multiplayerFlag = false;
        dayCycleFlag = false;
        townNpcCount = 0;
        respawnTime = 0;
        entityCount = 0;
        entityIds = new ArrayList();
        lavaFlag = false;
        waterFlag = false;
        honeyFlag = false;
        cobwebFlag = false;
        snowFlag = false;
        desertFlag = false;
        jungleFlag = false;
        hallowFlag = false;
        corruptFlag = false;
        crimsonFlag = false;
        mushroomFlag = false;
        dungeonFlag = false;
        pyramidFlag = false;
        oceanFlag = false;
        snowBiomeFlag = false;
        lihzahrdFlag = false;
        beeFlag = false;
        marbleFlag = false;
        graniteFlag = false;
        spawnRateFlag = false;
        peaceFlag = false;

        eventCount = 0;
        eventList = new ArrayList();
        eventActive = false;
        eventTimer = 0;
        eventScaleA = 0f;
        eventScaleB = 0f;
        partyFlag = false;
        wallFlag = false;
        floorFlag = false;
        roofFlag = false;
        tileDataA = 0;
        tileDataB = 0;
        tileDataC = 0;
        tileDataD = 0;
        tileDataE = 0;
        liquidFlag = false;

        ownerCount = 0;
        bonusChest = false;
        bonusNpc = false;
        bonusTown = false;
        tileSlots = new ArrayList();
        tileFlagA = false;
        tileFlagB = false;
        spawnPointA = 0;
        spawnPointB = 0;
        spawnPointC = 0;
        spawnPointD = 0;
        chestFlagA = false;
        chestFlagB = false;
        chestFlagC = false;
        shadowFlagA = false;
        shadowFlagB = false;
        shadowFlagC = false;

        // Tile setup

        tiles = null;
    }

    // Process the input stream to be interpreted by the world class model
    private void readStream(InputStream inputStream, int operationType) throws InvalidAlgorithmParameterException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException {
        // Every step of the parse is logged together with the reader position, so a failed parse
        // can be matched to the byte where it went wrong.
        log(StringDecoder.decode(3650729910209478451L));
        // All reads from here on go through this wrapper, which tracks how far into the stream it
        // is; skipToMarker() and the logs depend on that count.
        PositionedDataInput reader = new PositionedDataInput(inputStream);

        // The first int of the stream is the format version and decides which fields readBody()
        // expects. For example, 230 reads fixedBoss only if the version is at least 238, so it is
        // skipped here.
        version = reader.readInt();
        log(StringDecoder.decode(3650729850079936307L) + version + StringDecoder.decode(3650729807130263347L) + reader.describePosition());

        // Versions outside the supported range are only accepted for map reads (operation type 0)
        if ((version > 315 || version < 101) && operationType != 0) {
            log(StringDecoder.decode(3650729768475557683L));
            failed = true;
            loaded = false;
        } else {
            // Reached for any version in an operation type 0 read, or for 101..315 otherwise. For
            // example, version 90 is parsed in a map read but rejected in a type 1 read, and
            // version 80 in a map read ends in the else branch with failed left false.
            if (version > 87) {
                log(StringDecoder.decode(3650729631036604211L));
                // Written to the static field, so the value is shared with any other WorldData
                // instance.
                currentFormat = formatVersion;
                readBody(reader, operationType);
                // Only the full read jumps to the first stored section offset, so any bytes
                // between the last header field and that offset are passed over before the tiles
                // are decoded.
                if (operationType == 1) {
                    log(StringDecoder.decode(3650729579496996659L) + title + StringDecoder.decode(3650729476417781555L) + reader.describePosition() + StringDecoder.decode(3650729403403337523L) + reader.describeAvailable());
                    skipToMarker(reader, 1);
                }
                // Save pending reader so we can lazily process tile data
                pendingReader = reader;
                // Set only after readBody() returns normally; an exception from it leaves loaded
                // false for the constructor's catch.
                loaded = true;
            } else {
                // Invalid world version for this application
                log(StringDecoder.decode(3650729394813402931L));
                // This path leaves failed unchanged, so only loaded tells the caller the version
                // was not accepted.
                loaded = false;
            }
        }
    }

    // Advance the reader to the section offset stored in the palette at the given index
    private void skipToMarker(PositionedDataInput pdi, int index) throws IOException {
        // Moves only if more than title.length() + 6 bytes remain; otherwise it zeroes the offsets
        // from this index on, so later lookups see 0. With a 10-character title, 16 or fewer
        // available bytes take the else branch.
        if (pdi.available() > title.length() + 6) {
            // The target is palette[index] written in hex after a fixed decoded prefix; the loop
            // below runs until describePosition() returns exactly this string.
            String testValue = StringDecoder.decode(3650728063373541171L) + Integer.toHexString(palette[index]);
            // If the reader is already at the target, nothing is consumed and only the closing log
            // line runs.
            if (!pdi.describePosition().equals(testValue)) {
                log(pdi.describePosition() + StringDecoder.decode(3650728050488639283L) + testValue);
                // Moves forward in 8-byte steps while more than 8 bytes are left, then byte by
                // byte. For example, from 100 to a target of 120: the gap of 20 takes a long
                // (108), the gap of 12 another long (116), then four single bytes reach 120.
                while (!pdi.describePosition().equals(testValue)) {
                    // Determine difference between positions
                    int currentPosition = pdi.getPosition();
                    // Removes a fixed decoded substring from testValue and parses what remains as
                    // base 16, giving the target position to compare with getPosition().
                    int markerPosition = Integer.parseInt(testValue.replace(StringDecoder.decode(3650728029013802803L), StringDecoder.decode(3650728016128900915L)), 16);
                    // If difference greater than 8 read a long
                    if (markerPosition - currentPosition > 8) {
                        pdi.readLong();
                    } else {
                        pdi.readByte();
                    }
                }
            }
            log(pdi.describePosition() + StringDecoder.decode(3650728011833933619L) + testValue);
        } else {
            // Not enough data left: clear the remaining section offsets
            log(StringDecoder.decode(3650728149272887091L) + pdi.available());
            // Zeroing from index to the end also clears later offsets, such as entry 2 when called
            // with 1.
            for (int i = index; i < palette.length; i++) {
                palette[i] = 0x0;
            }
        }
    }

    /**
     * Static, so it can run before any field is set; every message goes to AppUtils.logCrashlytics
     * under one decoded tag.
     */
    private static void log(String message) {
        AppUtils.logCrashlytics(StringDecoder.decode(3650707322976468787L), message);
    }

    private void readBody(PositionedDataInput pdi, int operationType) throws IOException {
        // Versions above 140 begin with a long that is checked against a fixed constant; a
        // mismatch is only logged and the parse continues. The seed and a second long follow, and
        // only bit 0 of that long sets tutorialDone.
        if (version > 140) {
            if (pdi.readLong() != 172097103742133618L) {
                log(StringDecoder.decode(3650727994654064435L));
            }
            seed = pdi.readInt();
            log(StringDecoder.decode(3650727913049685811L) + seed + StringDecoder.decode(3650727865805045555L) + pdi.describePosition());
            tutorialDone = ((pdi.readLong() & 1) == 1);
            log(StringDecoder.decode(3650727827150339891L) + tutorialDone + StringDecoder.decode(3650727779905699635L) + pdi.describePosition());
        }
        // A short count, so at most 32767 offsets; zero gives an empty palette, and a negative
        // value throws an IOException that the constructor turns into failed.
        paletteSize = pdi.readShort();
        log(StringDecoder.decode(3650727741250993971L) + paletteSize + StringDecoder.decode(3650727676826484531L) + pdi.describePosition());
        if (paletteSize < 0) {
            throw new IOException();
        }
        // Allocated fresh on each read, so skipToMarker() only sees offsets from the current
        // stream.
        palette = new int[paletteSize];
        for (int i = 0; i < paletteSize; i++) {
            palette[i] = pdi.readInt();
            log(StringDecoder.decode(3650727638171778867L) + i + StringDecoder.decode(3650727565157334835L) + Integer.toHexString(palette[i]) + StringDecoder.decode(3650727539387531059L) + pdi.describePosition());
        }
        // The array's length limits which colorIndex values loadTiles() can look up; an index past
        // the end is handled there as not solid.
        solidTiles = pdi.readBooleanArray();
        log(StringDecoder.decode(3650727500732825395L) + Arrays.toString(solidTiles) + StringDecoder.decode(3650727410538512179L) + solidTiles.length);
        log(StringDecoder.decode(3650727376178773811L) + pdi.describePosition());
        // Also used by skipToMarker(), whose remaining-data threshold grows with the title length.
        title = pdi.readString();
        log(StringDecoder.decode(3650727341819035443L) + title + StringDecoder.decode(3650727307459297075L) + pdi.describePosition());

        // Version 179 stores the id as an int, which is turned into decimal text; later versions
        // store a string. Below 179 neither the id nor the play time is in the stream, so defaults
        // are used.
        if (version >= 179) {
            if (version == 179) {
                worldId = String.valueOf(pdi.readInt());
                log(StringDecoder.decode(3650727268804591411L) + worldId + StringDecoder.decode(3650727234444853043L) + pdi.describePosition());
            } else {
                worldId = pdi.readString();
                log(StringDecoder.decode(3650727195790147379L) + worldId + StringDecoder.decode(3650727161430409011L) + pdi.describePosition());
            }
            playTime = pdi.readLong();
            log(StringDecoder.decode(3650727122775703347L) + playTime + StringDecoder.decode(3650727019696488243L) + pdi.describePosition());
        } else {
            worldId = StringDecoder.decode(3650726981041782579L);
            playTime = 0;
        }
        // A UUID block is present only from version 181; it is logged both as raw bytes and as
        // text.
        if (version >= 181) {
            extraInfo = pdi.readUuid();
            log(StringDecoder.decode(3650726976746815283L) + Arrays.toString(extraInfo.getBytes()) + StringDecoder.decode(3650726946682044211L) + pdi.describePosition());
            log(StringDecoder.decode(3650726908027338547L) + extraInfo.toString() + StringDecoder.decode(3650726877962567475L) + pdi.describePosition());
        } else {
            extraInfo = null;
        }

        // Seven ints follow in this order. spawnY and the three level fields are floats here but
        // are read as ints and widened, so they always hold whole numbers.
        spawnX = pdi.readInt();
        log(StringDecoder.decode(3650726839307861811L) + spawnX + StringDecoder.decode(3650726796358188851L) + pdi.describePosition());

        spawnY = pdi.readInt();
        log(StringDecoder.decode(3650726757703483187L) + spawnY + StringDecoder.decode(3650726706163875635L) + pdi.describePosition());

        surfaceLevel = pdi.readInt();
        log(StringDecoder.decode(3650726667509169971L) + surfaceLevel + StringDecoder.decode(3650726611674595123L) + pdi.describePosition());

        caveLevel = pdi.readInt();
        log(StringDecoder.decode(3650726573019889459L) + caveLevel + StringDecoder.decode(3650726525775249203L) + pdi.describePosition());

        hellLevel = pdi.readInt();
        log(StringDecoder.decode(3650726487120543539L) + hellLevel + StringDecoder.decode(3650726426991001395L) + pdi.describePosition());

        mapHeight = pdi.readInt();
        log(StringDecoder.decode(3650726388336295731L) + mapHeight + StringDecoder.decode(3650726336796688179L) + pdi.describePosition());

        mapWidth = pdi.readInt();
        log(StringDecoder.decode(3650726298141982515L) + mapWidth + StringDecoder.decode(3650726246602374963L) + pdi.describePosition());

        // From 209 the variant is a full int followed by a chain of booleans, each present only
        // from its own version. For example, a version 241 file has expert, drunk, fixed-boss,
        // zenith and no-traps flags, then no further booleans in this chain.
        if (version >= 209) {
            variant = pdi.readInt();
            log(StringDecoder.decode(3650726207947669299L) + variant + StringDecoder.decode(3650726160703029043L) + pdi.describePosition());
            if (version >= 222) {
                expertMode = pdi.readBoolean();
                log(StringDecoder.decode(3650726122048323379L) + expertMode + StringDecoder.decode(3650726066213748531L) + pdi.describePosition());
            }
            if (version >= 227) {
                drunkMode = pdi.readBoolean();
                log(StringDecoder.decode(3650726027559042867L) + drunkMode + StringDecoder.decode(3650725976019435315L) + pdi.describePosition());
            }
            if (version >= 238) {
                fixedBoss = pdi.readBoolean();
                log(StringDecoder.decode(3650725937364729651L) + fixedBoss + StringDecoder.decode(3650725881530154803L) + pdi.describePosition());
            }
            if (version >= 239) {
                zenithWorld = pdi.readBoolean();
                log(StringDecoder.decode(3650725842875449139L) + zenithWorld + StringDecoder.decode(3650725787040874291L) + pdi.describePosition());
            }
            if (version >= 241) {
                noTrapsWorld = pdi.readBoolean();
                log(StringDecoder.decode(3650725748386168627L) + noTrapsWorld + StringDecoder.decode(3650725692551593779L) + pdi.describePosition());
            }
            if (version >= 249) {
                everythingWorld = pdi.readBoolean();
                log(StringDecoder.decode(3650725653896888115L) + everythingWorld + StringDecoder.decode(3650725598062313267L) + pdi.describePosition());
            }
            if (version >= 266) {
                dontStarveWorld = pdi.readBoolean();
                log(StringDecoder.decode(3650725559407607603L) + dontStarveWorld + StringDecoder.decode(3650725494983098163L) + pdi.describePosition());
            }
            // Before 267 the value is not stored and is derived instead: true only when both
            // everythingWorld and expertMode are true. For example, a version 260 file with both
            // flags set yields true without reading a byte.
            if (version >= 267) {
                tenthAnniversary = pdi.readBoolean();
                log(StringDecoder.decode(3650725456328392499L) + tenthAnniversary + StringDecoder.decode(3650725396198850355L) + pdi.describePosition());
            } else {
                // Use default value
                tenthAnniversary = (everythingWorld && expertMode);
                log(StringDecoder.decode(3650725357544144691L) + tenthAnniversary + StringDecoder.decode(3650725297414602547L) + pdi.describePosition());
            }
            if (version >= 302) {
                creativeWorld = pdi.readBoolean();
                log(StringDecoder.decode(3650725258759896883L) + creativeWorld + StringDecoder.decode(3650725190040420147L) + pdi.describePosition());
            }
        } else {
            // Older files encode the variant as a single boolean whose meaning depends on the
            // version: 208 maps true to 2, 112..207 map true to 1, and below 112 nothing is read
            // and the variant is 0.
            if (version == 208) {
                variant = (pdi.readBoolean()) ? (2) : (0);
                log(StringDecoder.decode(3650725151385714483L) + drunkMode + StringDecoder.decode(3650725099846106931L) + pdi.describePosition());
            } else {
                if (version >= 112) {
                    variant = (pdi.readBoolean()) ? (1) : (0);
                    log(StringDecoder.decode(3650725061191401267L) + drunkMode + StringDecoder.decode(3650725009651793715L) + pdi.describePosition());
                } else {
                    variant = 0;
                }
            }
        }
        // Creation time in .NET ticks
        createdTicks = (version >= 141) ? (pdi.readLong()) : (0);
        log(StringDecoder.decode(3650724970997088051L) + createdTicks + StringDecoder.decode(3650724906572578611L) + pdi.describePosition());

        // Only files from 284 store a modification stamp; older ones leave 0.
        modifiedTicks = (version >= 284) ? (pdi.readLong()) : (0);
        log(StringDecoder.decode(3650724867917872947L) + modifiedTicks + StringDecoder.decode(3650724794903428915L) + pdi.describePosition());

        // Only operation type 1 parses this block field by field; other types skip over it by byte
        // count in the else branch.
        if (operationType == 1) {
            // The next three reads fill oreTypes at indices 0, 1, 2, and the assignments after
            // them reverse that order.
            mode = pdi.readByte();
            log(StringDecoder.decode(3650724756248723251L) + mode + StringDecoder.decode(3650724709004082995L) + pdi.describePosition());
            oreTypes.add(pdi.readInt());
            log(StringDecoder.decode(3650724670349377331L) + oreTypes.get(0) + StringDecoder.decode(3650724623104737075L) + pdi.describePosition());
            oreTypes.add(pdi.readInt());
            log(StringDecoder.decode(3650724584450031411L) + oreTypes.get(1) + StringDecoder.decode(3650724537205391155L) + pdi.describePosition());
            oreTypes.add(pdi.readInt());
            log(StringDecoder.decode(3650724498550685491L) + oreTypes.get(2) + StringDecoder.decode(3650724451306045235L) + pdi.describePosition());
            // Reversal example: stream values 7, 8, 9 give oreTypes [7, 8, 9], so oreType1 = 9,
            // oreType2 = 8 and oreType3 = 7.
            oreType1 = (int) oreTypes.get(2);
            log(StringDecoder.decode(3650724412651339571L) + oreType1 + StringDecoder.decode(3650724373996633907L) + pdi.describePosition());
            oreType2 = (int) oreTypes.get(1);
            log(StringDecoder.decode(3650724335341928243L) + oreType2 + StringDecoder.decode(3650724296687222579L) + pdi.describePosition());
            oreType3 = (int) oreTypes.get(0);
            log(StringDecoder.decode(3650724258032516915L) + oreType3 + StringDecoder.decode(3650724219377811251L) + pdi.describePosition());
            bossKilled1 = pdi.readInt();
            log(StringDecoder.decode(3650724180723105587L) + bossKilled1 + StringDecoder.decode(3650724124888530739L) + pdi.describePosition());
            bossKilled2 = pdi.readInt();
            log(StringDecoder.decode(3650724086233825075L) + bossKilled2 + StringDecoder.decode(3650724030399250227L) + pdi.describePosition());
            bossKilled3 = pdi.readInt();
            log(StringDecoder.decode(3650723991744544563L) + bossKilled3 + StringDecoder.decode(3650723935909969715L) + pdi.describePosition());
            bossKilled4 = pdi.readInt();
            log(StringDecoder.decode(3650723897255264051L) + bossKilled4 + StringDecoder.decode(3650723841420689203L) + pdi.describePosition());
            // Same reversal as for oreTypes: the third int read becomes rewardSlot1 and the first
            // becomes rewardSlot3.
            rewards.add(pdi.readInt());
            log(StringDecoder.decode(3650723802765983539L) + rewards.get(0) + StringDecoder.decode(3650723738341474099L) + pdi.describePosition());
            rewards.add(pdi.readInt());
            log(StringDecoder.decode(3650723699686768435L) + rewards.get(1) + StringDecoder.decode(3650723635262258995L) + pdi.describePosition());
            rewards.add(pdi.readInt());
            log(StringDecoder.decode(3650723596607553331L) + rewards.get(2) + StringDecoder.decode(3650723532183043891L) + pdi.describePosition());
            rewardSlot1 = (int) rewards.get(2);
            log(StringDecoder.decode(3650723493528338227L) + rewardSlot1 + StringDecoder.decode(3650723437693763379L) + pdi.describePosition());
            rewardSlot2 = (int) rewards.get(1);
            log(StringDecoder.decode(3650723399039057715L) + rewardSlot2 + StringDecoder.decode(3650723343204482867L) + pdi.describePosition());
            rewardSlot3 = (int) rewards.get(0);
            log(StringDecoder.decode(3650723304549777203L) + rewardSlot3 + StringDecoder.decode(3650723248715202355L) + pdi.describePosition());
            lanternTimer = pdi.readInt();
            log(StringDecoder.decode(3650723210060496691L) + lanternTimer + StringDecoder.decode(3650723137046052659L) + pdi.describePosition());
            tideCount = pdi.readInt();
            log(StringDecoder.decode(3650723098391346995L) + tideCount + StringDecoder.decode(3650723025376902963L) + pdi.describePosition());
            waveCount = pdi.readInt();
            log(StringDecoder.decode(3650722986722197299L) + waveCount + StringDecoder.decode(3650722913707753267L) + pdi.describePosition());
            rainTimer = pdi.readInt();
            log(StringDecoder.decode(3650722875053047603L) + rainTimer + StringDecoder.decode(3650722802038603571L) + pdi.describePosition());
            slimeCount = pdi.readInt();
            log(StringDecoder.decode(3650722763383897907L) + slimeCount + StringDecoder.decode(3650722698959388467L) + pdi.describePosition());
            batCount = pdi.readInt();
            log(StringDecoder.decode(3650722660304682803L) + batCount + StringDecoder.decode(3650722582995271475L) + pdi.describePosition());
            meteorCount = pdi.readInt();
            log(StringDecoder.decode(3650722544340565811L) + meteorCount + StringDecoder.decode(3650722475621089075L) + pdi.describePosition());
            cloudCount = pdi.readInt();
            log(StringDecoder.decode(3650722436966383411L) + cloudCount + StringDecoder.decode(3650722398311677747L) + pdi.describePosition());
            sandstormCount = pdi.readInt();
            log(StringDecoder.decode(3650722359656972083L) + sandstormCount + StringDecoder.decode(3650722321002266419L) + pdi.describePosition());
            // Two doubles follow the nine ints read above; together with the rest of this block
            // they make up the 116 bytes the skip branch passes over.
            tideMeter = pdi.readDouble();
            log(StringDecoder.decode(3650722282347560755L) + tideMeter + StringDecoder.decode(3650722222218018611L) + pdi.describePosition());
            windSpeed = pdi.readDouble();
            log(StringDecoder.decode(3650722183563312947L) + windSpeed + StringDecoder.decode(3650722132023705395L) + pdi.describePosition());
            // Derived, not read, so no bytes are consumed here. For example, a mapHeight of 1200
            // gives a surfaceDepth of 1008.
            surfaceDepth = (mapHeight - 192);
            log(StringDecoder.decode(3650722093368999731L) + surfaceDepth);
            groundLevel = pdi.readDouble();
            log(StringDecoder.decode(3650722041829392179L) + groundLevel + StringDecoder.decode(3650722011764621107L) + pdi.describePosition());
            // After groundLevel the invasion data is a boolean, an int, two booleans and two ints,
            // then pirateInvasion.
            invasionActive = pdi.readBoolean();
            log(StringDecoder.decode(3650721973109915443L) + invasionActive + StringDecoder.decode(3650721930160242483L) + pdi.describePosition());
            invasionSize = pdi.readInt();
            log(StringDecoder.decode(3650721891505536819L) + invasionSize + StringDecoder.decode(3650721839965929267L) + pdi.describePosition());
            invasionGoblin = pdi.readBoolean();
            log(StringDecoder.decode(3650721801311223603L) + invasionGoblin + StringDecoder.decode(3650721749771616051L) + pdi.describePosition());
            invasionFrost = pdi.readBoolean();
            log(StringDecoder.decode(3650721711116910387L) + invasionFrost + StringDecoder.decode(3650721659577302835L) + pdi.describePosition());
            invasionX = pdi.readInt();
            log(StringDecoder.decode(3650721620922597171L) + invasionX + StringDecoder.decode(3650721573677956915L) + pdi.describePosition());
            invasionY = pdi.readInt();
            log(StringDecoder.decode(3650721535023251251L) + invasionY + StringDecoder.decode(3650721487778610995L) + pdi.describePosition());
            pirateInvasion = pdi.readBoolean();
            log(StringDecoder.decode(3650721449123905331L) + pirateInvasion + StringDecoder.decode(3650721397584297779L) + pdi.describePosition());
        } else {
            // Skip the above routine
            log(StringDecoder.decode(3650721358929592115L) + 116 + StringDecoder.decode(3650721315979919155L) + pdi.describePosition());
            // 116 is the byte size of the block above up to invasionY: mode 1, seven ints 28,
            // three reward ints... counted in full as 1 + 12 + 16 + 12 + 36 + 16 + 8 + 1 + 4 + 1 +
            // 1 + 4 + 4 = 116. If fewer bytes are skipped, nothing more in this branch is read.
            if (pdi.skip(116) == 116) {
                log(StringDecoder.decode(3650721268735278899L) + 116 + StringDecoder.decode(3650721230080573235L) + pdi.describePosition());
                // pirateInvasion is the one field of the block that every operation type reads.
                pirateInvasion = pdi.readBoolean();
                log(StringDecoder.decode(3650721182835932979L) + pirateInvasion + StringDecoder.decode(3650721131296325427L) + pdi.describePosition());
                // Skip the following routine
                log(StringDecoder.decode(3650721092641619763L) + 116 + StringDecoder.decode(3650721049691946803L) + pdi.describePosition());
                // Counts the bytes of the full path between pirateInvasion and npcsMoved: ten
                // booleans, the version-147 boolean, nine booleans, a byte and an int give 10 + 1
                // + 9 + 1 + 4 = 25, or 24 without the version-147 flag.
                long flagBytes = (version >= 147) ? 25 : 24; // the slime king flag (v>=147) lies in this span
                if (pdi.skip(flagBytes) == flagBytes) {
                    log(StringDecoder.decode(3650721002447306547L) + 116 + StringDecoder.decode(3650720963792600883L) + pdi.describePosition());
                    // Reading npcsMoved here lets the lighter paths fill it without parsing the
                    // progress flags before it.
                    npcsMoved = pdi.readBoolean();
                    log(StringDecoder.decode(3650720916547960627L) + npcsMoved + StringDecoder.decode(3650720869303320371L) + pdi.describePosition());
                }
            }
        }

        // Map reads need nothing further; the wrapped stream is closed here, before readStream()
        // stores the reader in pendingReader.
        if (operationType == 0) {
            // All map operations stop here
            log(StringDecoder.decode(3650720830648614707L) + title + StringDecoder.decode(3650720684619726643L) + pdi.describePosition());
            // close read stream
            pdi.close();
            return;
        }

        // Full-read path: booleans follow one after another, so adding or removing any single read
        // here shifts every later field.
        hardmode = pdi.readBoolean();
        log(StringDecoder.decode(3650720663144890163L) + hardmode + StringDecoder.decode(3650720603015348019L) + pdi.describePosition());

        oreDefeatedA = pdi.readBoolean();
        log(StringDecoder.decode(3650720564360642355L) + oreDefeatedA + StringDecoder.decode(3650720504231100211L) + pdi.describePosition());

        oreDefeatedB = pdi.readBoolean();
        log(StringDecoder.decode(3650720465576394547L) + oreDefeatedB + StringDecoder.decode(3650720405446852403L) + pdi.describePosition());

        oreDefeatedC = pdi.readBoolean();
        log(StringDecoder.decode(3650720366792146739L) + oreDefeatedC + StringDecoder.decode(3650720293777702707L) + pdi.describePosition());

        oreDefeatedD = pdi.readBoolean();
        log(StringDecoder.decode(3650720255122997043L) + oreDefeatedD + StringDecoder.decode(3650720177813585715L) + pdi.describePosition());

        dungeonDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650720139158880051L) + dungeonDefeated + StringDecoder.decode(3650720061849468723L) + pdi.describePosition());

        evilBossDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650720023194763059L) + evilBossDefeated + StringDecoder.decode(3650719945885351731L) + pdi.describePosition());

        queenBeeDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650719907230646067L) + queenBeeDefeated + StringDecoder.decode(3650719821331300147L) + pdi.describePosition());

        skeletronDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650719782676594483L) + skeletronDefeated + StringDecoder.decode(3650719705367183155L) + pdi.describePosition());

        wallOfFleshDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650719666712477491L) + wallOfFleshDefeated + StringDecoder.decode(3650719589403066163L) + pdi.describePosition());

        // Present only from 147; this is the byte that makes the skip branch use 25 instead of 24.
        if (version >= 147) {
            mechBossDefeated = pdi.readBoolean();
            log(StringDecoder.decode(3650719550748360499L) + mechBossDefeated + StringDecoder.decode(3650719456259079987L) + pdi.describePosition());
        }

        golemDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650719417604374323L) + golemDefeated + StringDecoder.decode(3650719357474832179L) + pdi.describePosition());

        lunarDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650719318820126515L) + lunarDefeated + StringDecoder.decode(3650719258690584371L) + pdi.describePosition());

        pumpkinKingDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650719220035878707L) + pumpkinKingDefeated + StringDecoder.decode(3650719168496271155L) + pdi.describePosition());

        ritualDone = pdi.readBoolean();
        log(StringDecoder.decode(3650719129841565491L) + ritualDone + StringDecoder.decode(3650719061122088755L) + pdi.describePosition());

        moonlordDefeated = pdi.readBoolean();
        log(StringDecoder.decode(3650719022467383091L) + moonlordDefeated + StringDecoder.decode(3650718962337840947L) + pdi.describePosition());

        tavernKeeper = pdi.readBoolean();
        log(StringDecoder.decode(3650718923683135283L) + tavernKeeper + StringDecoder.decode(3650718863553593139L) + pdi.describePosition());

        partyActive = pdi.readBoolean();
        log(StringDecoder.decode(3650718824898887475L) + partyActive + StringDecoder.decode(3650718756179410739L) + pdi.describePosition());

        sundialActive = pdi.readBoolean();
        log(StringDecoder.decode(3650718717524705075L) + sundialActive + StringDecoder.decode(3650718635920326451L) + pdi.describePosition());

        raining = pdi.readBoolean();
        log(StringDecoder.decode(3650718597265620787L) + raining + StringDecoder.decode(3650718537136078643L) + pdi.describePosition());

        // A byte widened to int, so a stored 0xFF becomes -1.
        bloodMoonCount = pdi.readByte();
        log(StringDecoder.decode(3650718498481372979L) + bloodMoonCount + StringDecoder.decode(3650718425466928947L) + pdi.describePosition());

        // A full int, unlike the byte just before it.
        moonPhase = pdi.readInt();
        log(StringDecoder.decode(3650718386812223283L) + moonPhase + StringDecoder.decode(3650718330977648435L) + pdi.describePosition());

        npcsMoved = pdi.readBoolean();
        log(StringDecoder.decode(3650718292322942771L) + npcsMoved + StringDecoder.decode(3650718245078302515L) + pdi.describePosition());

        // Present only from 257, between npcsMoved and the two lastTile ints.
        if (version >= 257) {
            fastForward = pdi.readBoolean();
            log(StringDecoder.decode(3650718206423596851L) + fastForward + StringDecoder.decode(3650718124819218227L) + pdi.describePosition());
        }

        lastTileX = pdi.readInt();
        log(StringDecoder.decode(3650718086164512563L) + lastTileX + StringDecoder.decode(3650718017445035827L) + pdi.describePosition());

        lastTileY = pdi.readInt();
        log(StringDecoder.decode(3650717978790330163L) + lastTileY + StringDecoder.decode(3650717914365820723L) + pdi.describePosition());

        goblinEvent = pdi.readInt();
        log(StringDecoder.decode(3650717875711115059L) + goblinEvent + StringDecoder.decode(3650717811286605619L) + pdi.describePosition());

        // tideX is always read, while tideY and tideFlag exist only from 147.
        tideX = pdi.readDouble();
        log(StringDecoder.decode(3650717772631899955L) + tideX + StringDecoder.decode(3650717721092292403L) + pdi.describePosition());

        if (version >= 147) {
            tideY = pdi.readDouble();
            log(StringDecoder.decode(3650717682437586739L) + tideY + StringDecoder.decode(3650717613718110003L) + pdi.describePosition());

            tideFlag = pdi.readByte();
            log(StringDecoder.decode(3650717575063404339L) + tideFlag + StringDecoder.decode(3650717497753993011L) + pdi.describePosition());
        }

        slimeRain = pdi.readBoolean();
        log(StringDecoder.decode(3650717459099287347L) + slimeRain + StringDecoder.decode(3650717398969745203L) + pdi.describePosition());

        // The int and the float read here are followed by three more ints.
        dayTime = pdi.readInt();
        log(StringDecoder.decode(3650717360315039539L) + dayTime + StringDecoder.decode(3650717295890530099L) + pdi.describePosition());

        dayFraction = pdi.readFloat();
        log(StringDecoder.decode(3650717257235824435L) + dayFraction + StringDecoder.decode(3650717197106282291L) + pdi.describePosition());

        teleX = pdi.readInt();
        log(StringDecoder.decode(3650717158451576627L) + teleX + StringDecoder.decode(3650717063962296115L) + pdi.describePosition());

        teleY = pdi.readInt();
        log(StringDecoder.decode(3650717025307590451L) + teleY + StringDecoder.decode(3650716926523342643L) + pdi.describePosition());

        teleDelay = pdi.readInt();
        log(StringDecoder.decode(3650716887868636979L) + teleDelay + StringDecoder.decode(3650716776199487283L) + pdi.describePosition());

        weatherA = pdi.readByte();
        log(StringDecoder.decode(3650716737544781619L) + weatherA + StringDecoder.decode(3650716698890075955L) + pdi.describePosition());

        weatherB = pdi.readByte();
        log(StringDecoder.decode(3650716660235370291L) + weatherB + StringDecoder.decode(3650716595810860851L) + pdi.describePosition());

        weatherC = pdi.readByte();
        log(StringDecoder.decode(3650716557156155187L) + weatherC + StringDecoder.decode(3650716509911514931L) + pdi.describePosition());

        weatherD = pdi.readByte();
        log(StringDecoder.decode(3650716471256809267L) + weatherD + StringDecoder.decode(3650716432602103603L) + pdi.describePosition());

        weatherE = pdi.readByte();
        log(StringDecoder.decode(3650716393947397939L) + weatherE + StringDecoder.decode(3650716346702757683L) + pdi.describePosition());

        weatherF = pdi.readByte();
        log(StringDecoder.decode(3650716308048052019L) + weatherF + StringDecoder.decode(3650716256508444467L) + pdi.describePosition());

        weatherG = pdi.readByte();
        log(StringDecoder.decode(3650716217853738803L) + weatherG + StringDecoder.decode(3650716170609098547L) + pdi.describePosition());

        weatherH = pdi.readByte();
        log(StringDecoder.decode(3650716131954392883L) + weatherH + StringDecoder.decode(3650716089004719923L) + pdi.describePosition());

        // Stored as an int and widened into a float field.
        rainAmount = pdi.readInt();
        log(StringDecoder.decode(3650716050350014259L) + rainAmount + StringDecoder.decode(3650715981630537523L) + pdi.describePosition());

        // Read as a short, not an int.
        cloudCount2 = pdi.readShort();
        log(StringDecoder.decode(3650715942975831859L) + cloudCount2 + StringDecoder.decode(3650715891436224307L) + pdi.describePosition());

        windStrength = pdi.readFloat();
        log(StringDecoder.decode(3650715852781518643L) + windStrength + StringDecoder.decode(3650715788357009203L) + pdi.describePosition());

        // Count-prefixed list of strings; a count of zero or below adds nothing and reads no
        // strings.
        if (version >= 95) {
            int tagItems = pdi.readInt();
            while (tagItems > 0) {
                tagItems -= 1;
                String tagItem = pdi.readString();
                tagList.add(tagItem);
            }
        }

        if (version < 99) {
            return;
        }

        isNight = pdi.readBoolean();
        log(StringDecoder.decode(3650715749702303539L) + isNight + StringDecoder.decode(3650715689572761395L) + pdi.describePosition());

        if (version < 101) {
            return;
        }

        spawnDelay = pdi.readInt();
        log(StringDecoder.decode(3650715650918055731L) + spawnDelay + StringDecoder.decode(3650715590788513587L) + pdi.describePosition());

        // For versions 101..103 the header ends after spawnDelay.
        if (version < 104) {
            return;
        }

        // From 104 one boolean follows, then two more that appear only from 129 and 201.
        bonusFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650715552133807923L) + bonusFlag + StringDecoder.decode(3650715487709298483L) + pdi.describePosition());

        if (version >= 129) {
            multiplayerFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650715449054592819L) + multiplayerFlag + StringDecoder.decode(3650715363155246899L) + pdi.describePosition());
        }

        if (version >= 201) {
            dayCycleFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650715324500541235L) + dayCycleFlag + StringDecoder.decode(3650715264370999091L) + pdi.describePosition());
        }

        // Present from 107; the respawn int that follows exists from 108 and otherwise falls back
        // to a fixed default.
        if (version >= 107) {
            townNpcCount = pdi.readInt();
            log(StringDecoder.decode(3650715225716293427L) + townNpcCount + StringDecoder.decode(3650715139816947507L) + pdi.describePosition());
        }
        // Respawn time default value = 86400
        respawnTime = (version >= 108) ? (pdi.readInt()) : 86400;
        log(StringDecoder.decode(3650715101162241843L) + respawnTime + StringDecoder.decode(3650715036737732403L) + pdi.describePosition());

        // A short, so a negative count makes the loop below read nothing.
        entityCount = pdi.readShort();
        log(StringDecoder.decode(3650714998083026739L) + entityCount + StringDecoder.decode(3650714933658517299L) + pdi.describePosition());

        // Only the first 663 entries are kept, the rest are read and discarded
        for (int i = 0; i < entityCount; i++) {
            // Every entry is consumed so that the stream stays aligned, but only indices 0..662
            // are kept. For example, a count of 700 stores 663 ints and reads and drops 37.
            if (i < 663) {
                entityIds.add(pdi.readInt());
                log(StringDecoder.decode(3650714895003811635L) + i + StringDecoder.decode(3650714843464204083L) + entityIds.get(i) + StringDecoder.decode(3650714826284334899L) + pdi.describePosition());
            } else {
                pdi.readInt();
            }
        }
        log(StringDecoder.decode(3650714787629629235L) + entityIds.size() + StringDecoder.decode(3650714736090021683L));

        // Twenty booleans follow in a fixed order with no version gate.
        lavaFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650714727500087091L) + lavaFlag + StringDecoder.decode(3650714650190675763L) + pdi.describePosition());

        waterFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650714611535970099L) + waterFlag + StringDecoder.decode(3650714542816493363L) + pdi.describePosition());

        honeyFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650714504161787699L) + honeyFlag + StringDecoder.decode(3650714431147343667L) + pdi.describePosition());

        cobwebFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650714392492638003L) + cobwebFlag + StringDecoder.decode(3650714293708390195L) + pdi.describePosition());

        snowFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650714255053684531L) + snowFlag + StringDecoder.decode(3650714182039240499L) + pdi.describePosition());

        desertFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650714143384534835L) + desertFlag + StringDecoder.decode(3650714048895254323L) + pdi.describePosition());

        jungleFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650714010240548659L) + jungleFlag + StringDecoder.decode(3650713915751268147L) + pdi.describePosition());

        hallowFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650713877096562483L) + hallowFlag + StringDecoder.decode(3650713778312314675L) + pdi.describePosition());

        corruptFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650713739657609011L) + corruptFlag + StringDecoder.decode(3650713679528066867L) + pdi.describePosition());

        crimsonFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650713640873361203L) + crimsonFlag + StringDecoder.decode(3650713546384080691L) + pdi.describePosition());

        mushroomFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650713507729375027L) + mushroomFlag + StringDecoder.decode(3650713408945127219L) + pdi.describePosition());

        dungeonFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650713370290421555L) + dungeonFlag + StringDecoder.decode(3650713267211206451L) + pdi.describePosition());

        pyramidFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650713228556500787L) + pyramidFlag + StringDecoder.decode(3650713125477285683L) + pdi.describePosition());

        oceanFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650713086822580019L) + oceanFlag + StringDecoder.decode(3650712975153430323L) + pdi.describePosition());

        snowBiomeFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650712936498724659L) + snowBiomeFlag + StringDecoder.decode(3650712837714476851L) + pdi.describePosition());

        lihzahrdFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650712799059771187L) + lihzahrdFlag + StringDecoder.decode(3650712695980556083L) + pdi.describePosition());

        beeFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650712657325850419L) + beeFlag + StringDecoder.decode(3650712554246635315L) + pdi.describePosition());

        marbleFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650712515591929651L) + marbleFlag + StringDecoder.decode(3650712403922779955L) + pdi.describePosition());

        graniteFlag = pdi.readBoolean();
        log(StringDecoder.decode(3650712365268074291L) + graniteFlag + StringDecoder.decode(3650712309433499443L) + pdi.describePosition());


        // From 170 two more booleans come first, then an int kept as eventCount, then a separate
        // int that sets how many list entries follow.
        if (version >= 170) {
            spawnRateFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650712270778793779L) + spawnRateFlag + StringDecoder.decode(3650712210649251635L) + pdi.describePosition());
            peaceFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650712171994545971L) + peaceFlag + StringDecoder.decode(3650712107570036531L) + pdi.describePosition());
            // Events
            eventCount = pdi.readInt();
            log(StringDecoder.decode(3650712068915330867L) + eventCount + StringDecoder.decode(3650712000195854131L) + pdi.describePosition());
            // A zero or negative size reads no entries.
            int size = pdi.readInt();
            log(StringDecoder.decode(3650711961541148467L) + size + StringDecoder.decode(3650711914296508211L) + pdi.describePosition());
            for (int i = 0; i < size; i++) {
                eventList.add(pdi.readInt());
                log(StringDecoder.decode(3650711875641802547L) + i + StringDecoder.decode(3650711815512260403L) + eventList.get(i) + StringDecoder.decode(3650711798332391219L) + pdi.describePosition());
            }
            log(StringDecoder.decode(3650711759677685555L) + eventList.size() + StringDecoder.decode(3650711699548143411L));
        }

        if (version >= 174) {
            eventActive = pdi.readBoolean();
            log(StringDecoder.decode(3650711690958208819L) + eventActive + StringDecoder.decode(3650711600763895603L) + pdi.describePosition());
            eventTimer = pdi.readInt();
            log(StringDecoder.decode(3650711562109189939L) + eventTimer + StringDecoder.decode(3650711476209844019L) + pdi.describePosition());
            eventScaleA = pdi.readFloat();
            log(StringDecoder.decode(3650711437555138355L) + eventScaleA + StringDecoder.decode(3650711351655792435L) + pdi.describePosition());
            eventScaleB = pdi.readFloat();
            log(StringDecoder.decode(3650711313001086771L) + eventScaleB + StringDecoder.decode(3650711192742002483L) + pdi.describePosition());
        }

        if (version >= 178) {
            partyFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650711154087296819L) + partyFlag + StringDecoder.decode(3650711081072852787L) + pdi.describePosition());
            wallFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650711042418147123L) + wallFlag + StringDecoder.decode(3650710947928866611L) + pdi.describePosition());
            floorFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650710909274160947L) + floorFlag + StringDecoder.decode(3650710814784880435L) + pdi.describePosition());
            roofFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650710776130174771L) + roofFlag + StringDecoder.decode(3650710681640894259L) + pdi.describePosition());
        }

        // Above 194 means 195 and later, the same threshold as the three bytes below; the byte
        // gated at 215 sits between them in the stream.
        if (version > 194) {
            tileDataA = pdi.readByte();
            log(StringDecoder.decode(3650710642986188595L) + tileDataA + StringDecoder.decode(3650710587151613747L) + pdi.describePosition());
        }

        // The read order, not the version number, fixes where each value lies: this 215 byte comes
        // before the three 195 bytes.
        if (version >= 215) {
            tileDataB = pdi.readByte();
            log(StringDecoder.decode(3650710548496908083L) + tileDataB + StringDecoder.decode(3650710484072398643L) + pdi.describePosition());
        }

        if (version >= 195) {
            tileDataC = pdi.readByte();
            log(StringDecoder.decode(3650710445417692979L) + tileDataC + StringDecoder.decode(3650710402468020019L) + pdi.describePosition());
            tileDataD = pdi.readByte();
            log(StringDecoder.decode(3650710363813314355L) + tileDataD + StringDecoder.decode(3650710320863641395L) + pdi.describePosition());
            tileDataE = pdi.readByte();
            log(StringDecoder.decode(3650710282208935731L) + tileDataE + StringDecoder.decode(3650710239259262771L) + pdi.describePosition());
        } else {
            // Before 195 the three values are not stored, and all three copy weatherA.
            tileDataC = tileDataD = tileDataE = weatherA;
        }

        if (version >= 204) {
            liquidFlag = pdi.readBoolean();
            log(StringDecoder.decode(3650710200604557107L) + liquidFlag + StringDecoder.decode(3650710127590113075L) + pdi.describePosition());
        }

        // From 207 an int and three booleans are stored together.
        if (version >= 207) {
            ownerCount = pdi.readInt();
            log(StringDecoder.decode(3650710088935407411L) + ownerCount + StringDecoder.decode(3650709972971290419L) + pdi.describePosition());
            bonusChest = pdi.readBoolean();
            log(StringDecoder.decode(3650709934316584755L) + bonusChest + StringDecoder.decode(3650709822647435059L) + pdi.describePosition());
            bonusNpc = pdi.readBoolean();
            log(StringDecoder.decode(3650709783992729395L) + bonusNpc + StringDecoder.decode(3650709676618546995L) + pdi.describePosition());
            bonusTown = pdi.readBoolean();
            log(StringDecoder.decode(3650709637963841331L) + bonusTown + StringDecoder.decode(3650709479050051379L) + pdi.describePosition());
        }

        // From 211 the list is count-prefixed ints; a zero or negative length adds nothing.
        if (version >= 211) {
            int length = pdi.readInt();
            log(StringDecoder.decode(3650709440395345715L) + length + StringDecoder.decode(3650709393150705459L) + pdi.describePosition());
            for (int i = 0; i < length; i++) {
                tileSlots.add(pdi.readInt());
                log(StringDecoder.decode(3650709354495999795L) + i + StringDecoder.decode(3650709272891621171L) + tileSlots.get(i) + StringDecoder.decode(3650709255711751987L) + pdi.describePosition());
            }
        } else {
            // Build the list from values read earlier
            tileSlots.add(bossKilled1);
            // For older files the list gets 13 entries: four bossKilled ints, weatherB..H and
            // tileDataA/B. tileDataB is only read from 215, so in this branch it keeps its reset
            // value of 0.
            tileSlots.add(bossKilled2);
            tileSlots.add(bossKilled3);
            tileSlots.add(bossKilled4);
            tileSlots.add((int) weatherB);
            tileSlots.add((int) weatherC);
            tileSlots.add((int) weatherD);
            tileSlots.add((int) weatherE);
            tileSlots.add((int) weatherF);
            tileSlots.add((int) weatherG);
            tileSlots.add((int) weatherH);
            tileSlots.add((int) tileDataA);
            tileSlots.add((int) tileDataB);
            log(StringDecoder.decode(3650709217057046323L) + tileSlots.toString() + StringDecoder.decode(3650709131157700403L) + pdi.describePosition());
        }

        if (version >= 212) {
            tileFlagA = pdi.readBoolean();
            log(StringDecoder.decode(3650709092502994739L) + tileFlagA + StringDecoder.decode(3650708985128812339L) + pdi.describePosition());
            tileFlagB = pdi.readBoolean();
            log(StringDecoder.decode(3650708946474106675L) + tileFlagB + StringDecoder.decode(3650708860574760755L) + pdi.describePosition());
        }

        // Four spawn ints from 216; older files get -1 in each.
        if (version >= 216) {
            spawnPointA = pdi.readInt();
            log(StringDecoder.decode(3650708821920055091L) + spawnPointA + StringDecoder.decode(3650708727430774579L) + pdi.describePosition());
            spawnPointB = pdi.readInt();
            log(StringDecoder.decode(3650708688776068915L) + spawnPointB + StringDecoder.decode(3650708602876722995L) + pdi.describePosition());
            spawnPointC = pdi.readInt();
            log(StringDecoder.decode(3650708564222017331L) + spawnPointC + StringDecoder.decode(3650708469732736819L) + pdi.describePosition());
            spawnPointD = pdi.readInt();
            log(StringDecoder.decode(3650708431078031155L) + spawnPointD + StringDecoder.decode(3650708345178685235L) + pdi.describePosition());
        } else {
            // -1 rather than 0 marks these four as absent, since 0 could be a real coordinate.
            spawnPointA = -1;
            spawnPointB = -1;
            spawnPointC = -1;
            spawnPointD = -1;
        }

        if (version >= 217) {
            chestFlagA = pdi.readBoolean();
            log(StringDecoder.decode(3650708306523979571L) + chestFlagA + StringDecoder.decode(3650708254984372019L) + pdi.describePosition());
            chestFlagB = pdi.readBoolean();
            log(StringDecoder.decode(3650708216329666355L) + chestFlagB + StringDecoder.decode(3650708164790058803L) + pdi.describePosition());
            chestFlagC = pdi.readBoolean();
            log(StringDecoder.decode(3650708126135353139L) + chestFlagC + StringDecoder.decode(3650708066005810995L) + pdi.describePosition());
        }

        if (version >= 223) {
            shadowFlagA = pdi.readBoolean();
            log(StringDecoder.decode(3650708027351105331L) + shadowFlagA + StringDecoder.decode(3650707928566857523L) + pdi.describePosition());
            shadowFlagB = pdi.readBoolean();
            log(StringDecoder.decode(3650707889912151859L) + shadowFlagB + StringDecoder.decode(3650707808307773235L) + pdi.describePosition());
        }

        if (version >= 240) {
            shadowFlagC = pdi.readBoolean();
            log(StringDecoder.decode(3650707769653067571L) + shadowFlagC + StringDecoder.decode(3650707692343656243L) + pdi.describePosition());
        }

        // Each later group is a boolean or small block gated by its own version; where the version
        // is lower, the field is given a default instead of being read.
        if (version >= 250) {
            hasTiles = pdi.readBoolean();
        } else {
            hasTiles = false;
        }

        // Eight booleans from 251, stored privately and not used elsewhere in this class.
        if (version >= 251) {
            worldFlagA = pdi.readBoolean();
            worldFlagB = pdi.readBoolean();
            worldFlagC = pdi.readBoolean();
            worldFlagD = pdi.readBoolean();
            worldFlagE = pdi.readBoolean();
            worldFlagF = pdi.readBoolean();
            worldFlagG = pdi.readBoolean();
            worldFlagH = pdi.readBoolean();
        } else {
            worldFlagA = false;
            worldFlagB = false;
            worldFlagC = false;
            worldFlagD = false;
            worldFlagE = false;
            worldFlagF = false;
            worldFlagG = false;
            worldFlagH = false;
        }

        if (version >= 259) {
            cheatFlag = pdi.readBoolean();
        } else {
            cheatFlag = false;
        }

        if (version >= 260) {
            gameOverFlag = pdi.readBoolean();
        } else {
            gameOverFlag = false;
        }

        if (version >= 261) {
            extraFlagA = pdi.readBoolean();
            extraFlagB = pdi.readBoolean();
            extraFlagC = pdi.readBoolean();
            extraFlagD = pdi.readBoolean();
            extraFlagE = pdi.readBoolean();
            extraFlagF = pdi.readBoolean();
            extraFlagG = pdi.readBoolean();
        } else {
            extraFlagA = false;
            extraFlagB = false;
            extraFlagC = false;
            extraFlagD = false;
            extraFlagE = false;
            extraFlagF = false;
            extraFlagG = false;
        }

        // A boolean and a byte read together from 264.
        if (version >= 264) {
            hardFlag = pdi.readBoolean();
            difficultyByte = pdi.readByte();
        } else {
            hardFlag = false;
            difficultyByte = 0;
        }

        // Two booleans from 287, then a third from 288.
        if (version >= 287) {
            lateFlagA = pdi.readBoolean();
            lateFlagB = pdi.readBoolean();
        } else {
            lateFlagA = false;
            lateFlagB = false;
        }

        if (version >= 288) {
            lateFlagC = pdi.readBoolean();
        } else {
            lateFlagC = false;
        }

        // This 296 flag is read before the two 291 ints; the version gates are not in ascending
        // order, and moving a block to sort them would shift the stream.
        if (version >= 296) {
            lateFlagD = pdi.readBoolean();
        } else {
            lateFlagD = false;
        }

        // Two ints from 291 follow the 296 flag.
        if (version >= 291) {
            sessionCountA = pdi.readInt();
            sessionCountB = pdi.readInt();
        } else {
            sessionCountA = 0;
            sessionCountB = 0;
        }

        if (version >= 297) {
            lateFlagE = pdi.readBoolean();
        } else {
            lateFlagE = false;
        }

        // Has no else branch, so for older files lateFlagF keeps its current value, which reset()
        // does not touch.
        if (version >= 304) {
            lateFlagF = pdi.readBoolean();
        }

        // For versions 299..312 one int sits here and is consumed only to keep the stream aligned.
        if (version >= 299 && version < 313) {
            // Value is read and discarded
            pdi.readInt();
        }

        // Above 299 the header ends with a string; for older files footer keeps the value set in
        // the constructor.
        if (version > 299) {
            footer = pdi.readString();
            log(StringDecoder.decode(3650707653688950579L) + footer + StringDecoder.decode(3650707584969473843L) + pdi.describePosition());
        }
    }

    // Get information about the world so we can show a preview
    public Bitmap getPreview() {
        // Returns null until renderPreview() has run, and again after clearPreview().
        return preview;
    }

    // Function for getting the creation date from the world system timestamp
    public String getCreatedDate() {
        // Below API 26 (Android O) java.time.Instant is not available, so the decoded default
        // string is returned unchanged.
        String dateCreated = StringDecoder.decode(3650707421760716595L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Convert the .NET ticks (low 62 bits) to a date
            long datecode = (createdTicks & 4611686018427387903L);
            // The mask keeps the low 62 bits as a count of 100 ns ticks; dividing by 10,000,000
            // gives seconds and the remainder times 100 gives nanoseconds, then 62135596800 s
            // moves the origin to the Unix epoch. For example, 621355968000000000 ticks gives
            // 62135596800 s, that is epoch second 0.
            Instant instant = Instant.ofEpochSecond((datecode / 10000000) + -62135596800L, 100 * (datecode % 10000000));
            Date date = Date.from(instant);
            dateCreated = AppUtils.timestampFormat().format(date);
        }
        return dateCreated;
    }

    // Function for getting extraInfo from world file
    public String getExtraInfo() {
        // Falls back to a decoded default when the header had no UUID, meaning version below 181.
        String info = StringDecoder.decode(3650707404580847411L);
        if (extraInfo != null) {
            info = extraInfo.toString();
        }
        return info;
    }

    /**
     * Draws once and then serves the cached bitmap. It reads tiles[x][y] for every pixel, so
     * loadTiles() must have filled the grid and the background bitmap must not be larger than it.
     * The ProgressDialog supplies the Context for resources and memory checks and receives
     * percentage messages.
     */
    public Bitmap renderPreview(ProgressDialog progress) {
        // The empty branch is the cache hit: the existing bitmap is returned without redrawing or
        // updating progress.
        if (preview != null) {
            // Already rendered
        } else {
            Context context = progress.getContext();

            TileRenderer renderer = new TileRenderer();
            // The renderer produces the background bitmap whose width and height drive the pixel
            // loop.
            preview = renderer.renderBackground(this, TileRenderer.edgeEnabled);

            int currentDot = 0;
            int imageSize = preview.getHeight() * preview.getWidth();

            // Walks the bitmap row by row with one flat index. For example, with a width of 4200,
            // i = 8401 gives x = 1 and y = 2.
            for (int i = 0; i < imageSize; i++) {

                int x = (i % preview.getWidth());
                int y = (i / preview.getWidth());

                TileState layer = tiles[x][y];

                // Empty cells keep the background pixel; only non-empty tiles are coloured.
                if (!layer.isEmpty()) {
                    // On API 26 and later, a base colour is set and then an ARGB overlay colour is
                    // blended on top; older APIs call resolveColor with true and skip the overlay.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // A result of 0 means no colour, and the pixel is left as it is.
                        int colorResult = renderer.resolveColor(layer, false);
                        if (colorResult != 0) preview.setPixel(x, y, colorResult);
                        int colorBlend = renderer.resolveOverlayColor(layer);
                        if (colorBlend != 0) {
                            // Unpacks the ARGB int into 0..1 components. For example, 0x80FF0000
                            // gives red 1.0, green 0, blue 0 and alpha about 0.5.
                            float colorRed = ((colorBlend >> 16) & 0xFF) / 255f;
                            float colorGreen = ((colorBlend >> 8) & 0xFF) / 255f;
                            float colorBlue = (colorBlend & 0xFF) / 255f;
                            float alphaValue = ((colorBlend >> 24) & 0xFF) / 255f;
                            Color target = Color.valueOf(colorRed, colorGreen, colorBlue, alphaValue);
                            // Drawing a point through a Canvas with a Paint alpha blends the
                            // overlay with the existing pixel, which setPixel would simply
                            // replace. A new Canvas and Paint are created for each overlay pixel.
                            Canvas canvas1 = new Canvas(preview);
                            int alpha = (int) (0xFF * target.alpha());
                            Paint paint1 = new Paint();
                            paint1.setStyle(Paint.Style.FILL);
                            paint1.setColor(Color.rgb(colorRed, colorGreen, colorBlue));
                            paint1.setAlpha(alpha);
                            canvas1.drawPoint(x, y, paint1);
                        }
                    } else {
                        int colorResult = renderer.resolveColor(layer, true);
                        if (colorResult != 0) preview.setPixel(x, y, colorResult);
                    }
                }

                // Updates the dialog only when the whole percentage changes, so at most about 100
                // messages are sent and memory is checked only that often. Index 0 is skipped.
                if (i != 0) {
                    int newDot = (int) ((i / (float) imageSize) * 100f);
                    if (newDot != currentDot) {
                        currentDot = newDot;
                        ActivityManager.MemoryInfo info = AppUtils.getMemoryInfo(progress.getContext());
                        // Low memory does not stop the render; it only logs the figures and asks
                        // for garbage collection.
                        if (info.lowMemory) {
                            // Low memory: request garbage collection
                            log(StringDecoder.decode(3650707546314768179L) + info.availMem + StringDecoder.decode(3650707447530520371L) + info.totalMem);
                            AppUtils.forceGc();
                        }
                        WorldAnalyzerFragment.setDialogMessage(progress, AppUtils.getStringFormat(context, R.string.creating_preview, String.valueOf(currentDot)));
                    }
                }
            }

            // Watermark offset and text size depend on the world width
            int markerOffset = 20;
            // Defaults of 20 px and 40 px apply to any width not listed below, including 1750.
            float textSize = 40f;

            // Larger standard widths get a larger watermark. For example, 6400 gives a 30 px inset
            // and 80 px text, and 8400 gives 40 px and 100 px.
            switch (mapWidth) {
                case 4200: {
                    markerOffset = 25;
                    textSize = 60f;
                    break;
                }
                case 6400: {
                    markerOffset = 30;
                    textSize = 80f;
                    break;
                }
                case 8400: {
                    markerOffset = 40;
                    textSize = 100f;
                    break;
                }
                default: {
                    break;
                }
            }
            // The watermark text comes from a string resource and is drawn in the app's bundled
            // font.
            String defaultMarker = AppUtils.getStringRes(context, R.string.made_by_TM);

            Typeface typeFace = ResourcesCompat.getFont(context, R.font.font);

            Canvas canvas = new Canvas(preview);
            Paint paintA = new Paint();
            paintA.setColor(0xFFFFFFFF);
            paintA.setAntiAlias(true);
            paintA.setTextSize(textSize);
            paintA.setUnderlineText(true);
            paintA.setTypeface(typeFace);
            paintA.setTextAlign(Paint.Align.RIGHT);

            // paintB is a black 4 px stroke with the same size, font and alignment as the white
            // fill in paintA.
            Paint paintB = new Paint();
            paintB.setColor(0xFF000000);
            paintB.setAntiAlias(true);
            paintB.setTextSize(textSize);
            paintB.setStyle(Paint.Style.STROKE);
            paintB.setStrokeWidth(4f);
            paintB.setUnderlineText(true);
            paintB.setTypeface(typeFace);
            paintB.setTextAlign(Paint.Align.RIGHT);
            // The outline is drawn first and the white fill on top, which gives white text with a
            // black edge. Right alignment puts the text end at width minus the inset and its
            // baseline at height minus the inset, for example (w - 30, h - 30) for a width of
            // 6400.
            canvas.drawText(defaultMarker, preview.getWidth() - markerOffset, preview.getHeight() - markerOffset, paintB);
            canvas.drawText(defaultMarker, preview.getWidth() - markerOffset, preview.getHeight() - markerOffset, paintA);
        }
        // Return image
        return preview;
    }

    //Get the size label based on the info in the world file
    public String getSizeLabel(Context context) {
        // Produces width, height and a size name. The name is chosen only by exact width: 1750
        // tiny, 4200 small, 6400 medium, 8400 large; any other width, such as 5000, gets the
        // decoded fallback.
        return mapWidth + StringDecoder.decode(3650707387400978227L) + mapHeight + StringDecoder.decode(3650707378811043635L) + ((mapWidth == 1750) ? (AppUtils.getStringRes(context, R.string.world_tiny)) :
                // Small
                ((mapWidth == 4200) ? (AppUtils.getStringRes(context, R.string.world_small)) :
                        // Medium
                        ((mapWidth == 6400) ? (AppUtils.getStringRes(context, R.string.world_medium)) :
                                // Large
                                ((mapWidth == 8400) ? (AppUtils.getStringRes(context, R.string.world_large)) :
                                        // Unknown
                                        StringDecoder.decode(3650707365926141747L))))) +
                StringDecoder.decode(3650707331566403379L);
    }

    //Get the String tier name based on the list of supported versions and their Strings
    public String getTierName() {
        // Keeps the decoded default when the version has no entry.
        String tierValue = StringDecoder.decode(3650707438940585779L);
        try {
            // supportedVersions and versionNames are parallel lists. indexOf gives -1 for an
            // unknown version, so get(-1) throws and the catch keeps the default; for example,
            // version 230 at index 5 returns versionNames entry 5.
            tierValue = (String) AppUtils.versionNames.get(AppUtils.supportedVersions.indexOf(version));
        } catch (IndexOutOfBoundsException e) {
            // Version not in the supported list
        }
        return tierValue;
    }

    //See if the world has been loaded or not for processing in Fragment view
    public boolean isLoaded() {
        // True after a successful read or from the no-argument constructor; false after a rejected
        // version or a read error.
        return loaded;
    }

    /**
     * Decodes the tile grid from pendingReader column by column, then moves to the offset in
     * palette[2]. It returns true on success. A repeat call does not read again and returns true
     * only if the existing grid matches mapWidth by mapHeight.
     */
    public boolean loadTiles(ProgressDialog progress) {
        // A grid that is already present is checked only against the header size; tiles[0] is safe
        // here because the grid is only built after both sizes are checked to be positive.
        if (tiles != null) {
            int currentWidth = tiles.length;
            int currentHeight = tiles[0].length;
            log(currentWidth + StringDecoder.decode(3650728316776611635L) + mapWidth + StringDecoder.decode(3650728295301775155L) + currentHeight + StringDecoder.decode(3650728278121905971L) + mapHeight);
            // For example, a 4200 x 1200 grid with a header of 4200 x 1200 returns true with no
            // I/O.
            boolean result = (currentWidth == mapWidth && currentHeight == mapHeight);
            if (result) log(StringDecoder.decode(3650728256647069491L));
            return result;
        }
        // Without a pending reader (no-argument constructor, or a finished earlier load) there is
        // nothing to decode.
        PositionedDataInput pdi = pendingReader;
        if (pdi == null) return false;
        log(StringDecoder.decode(3650729343273795379L));
        // A zero or negative size would produce an empty or invalid array, so the load is refused
        // before any allocation.
        if (mapWidth <= 0 || mapHeight <= 0) {
            AppUtils.trackEvent(progress.getContext(), 15);
            return false;
        }
        try {
            // One reference per cell: a 4200 x 1200 world needs 5,040,000 slots before any
            // TileState exists, so an OutOfMemoryError is caught, the array is dropped, and
            // garbage collection is requested.
            tiles = new TileState[mapWidth][mapHeight];
        } catch (OutOfMemoryError e) {
            tiles = null;
            AppUtils.forceGc();
            AppUtils.trackEvent(progress.getContext(), 15);
            return false;
        }
        //Process initial tile map data and store it in the tile array so we can lookup what it is later
        float point = 0f;
        // Total cell count, used only to turn the point counter into a percentage.
        float maxPoint = (float) mapWidth * mapHeight;
        int currentDot = 0;
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                try {
                    // A fresh TileState is made for each encoded cell; a run then reuses this same
                    // object for the cells it covers.
                    TileState tile = new TileState();
                    runLength = 0;
                    // Each cell starts with a header byte. Bit 0 says a second flag byte follows,
                    // whose own bit 0 says a third follows, whose bit 0 says a fourth follows. For
                    // example, header 0x03 is one flag byte plus a primary tile.
                    byte header = pdi.readByte();
                    byte flag2 = 0;
                    byte flag3 = 0;
                    byte flag4 = 0;
                    if ((header & 0x01) == 0x01) {
                        flag2 = pdi.readByte();
                        if ((flag2 & 0x01) == 0x01) {
                            flag3 = pdi.readByte();
                            if ((flag3 & 0x01) == 0x01) {
                                flag4 = pdi.readByte();
                            }
                        }
                    }
                    //If hasPrimary
                    tile.hasPrimary = ((header & 0x02) == 0x02);
                    // When the primary bit is clear, no primary index or group shorts are read for
                    // this cell.
                    if (tile.hasPrimary) {
                        // Header bit 0x20 chooses a 16-bit index; otherwise one byte is read and
                        // masked to 0..255.
                        tile.colorIndex = (short) (((header & 0x20) == 0x20) ? (pdi.readShort()) : (pdi.readByte() & 0xFF));
                        try {
                            // Solid tile types carry two extra shorts. An index outside
                            // solidTiles, including a negative one from a 16-bit read, throws here
                            // and is caught; the catch sets both to -1 without consuming bytes.
                            if (solidTiles[tile.colorIndex]) {
                                tile.groupA = pdi.readShort();
                                tile.groupB = pdi.readShort();
                                // For index 144 the second short is still read, to keep the stream
                                // in step, but is stored as 0.
                                if (tile.colorIndex == 144) {
                                    tile.groupB = 0;
                                }
                            } else {
                                tile.groupA = -1;
                                tile.groupB = -1;
                            }
                        } catch (ArrayIndexOutOfBoundsException exception) {
                            // Same result as a non-solid tile, so an unknown index does not abort
                            // the column.
                            tile.groupA = -1;
                            tile.groupB = -1;
                        }
                        // The overlay byte exists only for primary tiles with flag3 bit 0x08 set.
                        if ((flag3 & 0x08) == 0x08) {
                            tile.overlayIndex = pdi.readByte();
                        }
                    }
                    // Header bit 0x04 adds a secondary index byte, masked to 0..255, with its own
                    // overlay byte when flag3 bit 0x10 is set.
                    if ((header & 0x04) == 0x04) {
                        tile.altColorIndex = (short) (pdi.readByte() & 0xFF);
                        if ((flag3 & 0x10) == 0x10) {
                            tile.altOverlayIndex = pdi.readByte();
                        }
                    }
                    // Header bits 3..4 give a code from 0 to 3; a non-zero code means a count byte
                    // follows.
                    int spotCode = (header & 0x18) >> 3;
                    if (spotCode != 0) {
                        tile.count = pdi.readByte();
                        tile.symbolIndex = spotCode;
                        // From 269, flag3 bit 0x80 changes the symbol to 4 whatever the code was.
                        if (version >= 269 && (flag3 & 0x80) == 0x80) {
                            tile.symbolIndex = 0x04;
                        }
                    }
                    // Bits 1..3 of flag2 set three markers, and bits 4..6 give a code where 1 sets
                    // locked and 2..7 store variant 1..6. For example, flag2 = 0x31 gives code 3,
                    // so modeA is 3 and variant is 2.
                    if (flag2 > 0x01) {
                        if ((flag2 & 0x02) == 0x02) {
                            tile.isMarked = true;
                        }
                        if ((flag2 & 0x04) == 0x04) {
                            tile.isSelected = true;
                        }
                        if ((flag2 & 0x08) == 0x08) {
                            tile.isHighlighted = true;
                        }
                        spotCode = (flag2 & 0x70) >> 4;
                        if (spotCode != 0) {
                            tile.modeA = spotCode;
                            if (spotCode == 0x01) {
                                tile.locked = true;
                            } else {
                                tile.variant = (byte) (spotCode - 0x01);
                            }
                        }
                    }
                    // flag3 bits 0x02, 0x04 and 0x20 are plain markers; 0x40 adds a byte; flag4 is
                    // handled here because it can only have been read when flag3 was non-zero.
                    if (flag3 != 0) {
                        if ((flag3 & 0x02) == 0x02) {
                            tile.hidden = true;
                        }
                        if ((flag3 & 0x04) == 0x04) {
                            tile.dirty = true;
                        }
                        if ((flag3 & 0x20) == 0x20) {
                            tile.isLocked = true;
                        }
                        // The extra byte becomes bits 8..15 of altColorIndex. For example, a low
                        // byte of 0x10 with a high byte of 0x01 gives 272, which is kept, while a
                        // high byte of 0x02 gives 528, which is 316 or more and becomes 0.
                        if (version >= 222 && (flag3 & 0x40) == 0x40) {
                            // Extra byte holds the high byte of altColorIndex
                            tile.altColorIndex = (short) (pdi.readByte() << 8 & 0xFF00 | tile.altColorIndex);
                            if (tile.altColorIndex >= 316) {
                                tile.altColorIndex = 0;
                            }
                        }
                        // flag4 bits 1..4 set four booleans; bit 0 is only a continuation bit and
                        // carries nothing here.
                        if (flag4 > 0x01) {
                            if ((flag4 & 0x02) == 0x02) {
                                tile.wide = true;
                            }
                            if ((flag4 & 0x04) == 0x04) {
                                tile.tall = true;
                            }
                            if ((flag4 & 0x08) == 0x08) {
                                tile.flagU = true;
                            }
                            if ((flag4 & 0x10) == 0x10) {
                                tile.flagV = true;
                            }
                        }
                    }
                    // Number of following cells in this column that repeat this tile
                    spotCode = (header & 0xC0) >> 6;
                    // Code 1 means an unsigned byte count and codes 2 and 3 mean a 16-bit count.
                    // For example, header 0x42 with a following byte of 5 fills this cell and the
                    // next 5 cells of the column.
                    if (spotCode != 0) {
                        if (spotCode == 1) {
                            runLength = (pdi.readByte() & 0xFF);
                        } else {
                            runLength = pdi.readShort();
                        }
                    } else {
                        runLength = 0;
                    }
                    // point counts cells for the progress bar, including those filled by a run.
                    point += 1f;
                    tiles[x][y] = tile;
                    // Copies the same object down the column. The run stops at the column end, so
                    // it never wraps into the next column; the outer loop's y++ then moves past
                    // the last filled cell.
                    while (runLength > 0) {
                        y += 1;
                        point += 1f;
                        if (y >= mapHeight) break;
                        tiles[x][y] = tile;
                        runLength -= 1;
                    }
                } catch (Exception e) {
                    // Any exception while decoding a cell, including a read past the end of the
                    // stream, ends the whole load.
                    e.printStackTrace();
                    // Failed to read world file
                    AppUtils.trackEvent(progress.getContext(), 15);
                    Log.e(StringDecoder.decode(3650729257374449459L), StringDecoder.decode(3650729218719743795L) + title + StringDecoder.decode(3650729055510986547L) + AppUtils.getDeviceInfo());
                    AppUtils.reportException(e);
                    tiles = null; // a half-filled grid must not pass the size check of the next call
                    return false;
                }
            }

            // Checked once per column, after the column is finished, so garbage collection runs
            // between columns and never in the middle of a run.
            if (AppUtils.isLowMemory(progress.getContext())) {
                ActivityManager.MemoryInfo info = AppUtils.getMemoryInfo(progress.getContext());
                log(StringDecoder.decode(3650729046921051955L) + info.availMem + StringDecoder.decode(3650728948136804147L) + info.totalMem);
                AppUtils.forceGc();
            }

            // Update the loading percentage in the dialog box
            if (currentDot != (int) ((point / maxPoint) * 100f)) {
                // The dialog is updated only when the whole percentage changes. For example, with
                // 1200 rows and a width of 4200 each column adds about 0.024 percent, so the text
                // changes about every 42 columns.
                currentDot = (int) ((point / maxPoint) * 100f);
                WorldAnalyzerFragment.setDialogMessage(progress, AppUtils.getStringFormat(progress.getContext(), R.string.loading_tiles, String.valueOf(currentDot)));
            }
        }
        // Unset pending reader now we are done parsing data
        pendingReader = null;

        // By this point pendingReader is cleared, so a later call goes through the size check
        // instead of decoding again.
        try {
            // Advance to the next section marker
            skipToMarker(pdi, 2);
            // Reached once the reader sits at the palette[2] offset, or once the offsets were
            // zeroed because too little data was left.
            log(StringDecoder.decode(3650728939546869555L));
            // Log memory usage after tile loading
            ActivityManager.MemoryInfo info = AppUtils.getMemoryInfo(progress.getContext());
            if (AppUtils.isLowMemory(progress.getContext())) {
                log(StringDecoder.decode(3650728840762621747L) + info.availMem + StringDecoder.decode(3650728741978373939L) + info.totalMem);
                AppUtils.forceGc();
            } else {
                log(StringDecoder.decode(3650728733388439347L) + info.availMem + StringDecoder.decode(3650728617424322355L) + info.totalMem);
            }
            // Success is reported only after the move to the next section; an IOException there
            // returns false, but the filled grid stays, so the next call passes the size check.
            AppUtils.trackEvent(progress.getContext(), 14);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Failed to read world file
            AppUtils.trackEvent(progress.getContext(), 15);
            Log.e(StringDecoder.decode(3650728608834387763L), StringDecoder.decode(3650728570179682099L) + title + StringDecoder.decode(3650728325366546227L) + AppUtils.getDeviceInfo());
            AppUtils.reportException(e);
            // tiles keeps its decoded contents on this path, unlike the per-cell failure above,
            // which sets it to null.
            return false;
        }
    }



    /**
     * Combines reset() with dropping the cached preview; pendingReader and the fields that reset()
     * does not cover keep their values.
     */
    public void resetState() {
        reset();
        clearPreview();
    }

    /**
     * Only drops the cached bitmap; the next renderPreview() draws it again from tiles.
     */
    public void clearPreview() {
        this.preview = null;
    }
}
