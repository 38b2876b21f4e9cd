package util;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.List;

import app.strings.StringDecoder;

/**
 * One entry of the shared players or worlds list, read from its JSONObject. Each field is read
 * under the key the list screens pass it on to DataViewActivity with. Number, name and creator
 * must be present; the eight details come only with entries of type 1, and the alternative name
 * only with worlds. Whether the entry is new, featured or updated is marked by the list itself.
 */
public class ListDataItem {
    private final String number;
    private final String name;
    private final String creator;
    private final String fileName;
    private final String description;
    private final String version;
    private final String createdDate;
    private final String updatedDate;
    private final String fileSize;
    private final String imageUrl;
    private final String gameVersion;
    private final String category;
    private final String rating;
    private final String tags;
    private final int type;
    private final String firstDetail;
    private final String secondDetail;
    private final String thirdDetail;
    private final String fourthDetail;
    private final String fifthDetail;
    private final String sixthDetail;
    private final String seventhDetail;
    private final String eighthDetail;
    private final int downloads;
    private final String downloadUrl;
    private final String notes;
    private final String altName;
    private final boolean isNew;
    private final boolean isFeatured;
    private final boolean isUpdated;
    /**
     * Null until formatDownloads is called.
     */
    private String downloadsText;

    public ListDataItem(JSONObject json) throws JSONException {
        // getString throws JSONException when the key is missing, so an entry without number, name
        // or creator cannot be built.
        number = json.getString(StringDecoder.decode(3650453580603588403L));
        name = json.getString(StringDecoder.decode(3650453567718686515L));
        creator = json.getString(StringDecoder.decode(3650453546243850035L));
        // optString gives "" for an absent key, optInt 0 and optBoolean false, so none of these
        // fields is null.
        fileName = json.optString(StringDecoder.decode(3650453511884111667L));
        description = json.optString(StringDecoder.decode(3650453460344504115L));
        version = json.optString(StringDecoder.decode(3650453408804896563L));
        createdDate = json.optString(StringDecoder.decode(3650453387330060083L));
        updatedDate = json.optString(StringDecoder.decode(3650453335790452531L));
        fileSize = json.optString(StringDecoder.decode(3650453284250844979L));
        // The same encoded key as DataViewActivity's image extra; the download address below
        // matches its download extra.
        imageUrl = json.optString(StringDecoder.decode(3650453237006204723L));
        gameVersion = json.optString(StringDecoder.decode(3650453185466597171L));
        category = json.optString(StringDecoder.decode(3650453133926989619L));
        rating = json.optString(StringDecoder.decode(3650453078092414771L));
        tags = json.optString(StringDecoder.decode(3650453039437709107L));
        // 0 when absent or not a number, so such entries count as not type 1.
        type = json.optInt(StringDecoder.decode(3650453005077970739L));
        firstDetail = json.optString(StringDecoder.decode(3650452932063526707L));
        secondDetail = json.optString(StringDecoder.decode(3650452889113853747L));
        thirdDetail = json.optString(StringDecoder.decode(3650452850459148083L));
        fourthDetail = json.optString(StringDecoder.decode(3650452798919540531L));
        fifthDetail = json.optString(StringDecoder.decode(3650452751674900275L));
        sixthDetail = json.optString(StringDecoder.decode(3650452708725227315L));
        seventhDetail = json.optString(StringDecoder.decode(3650452670070521651L));
        eighthDetail = json.optString(StringDecoder.decode(3650452614235946803L));
        downloads = json.optInt(StringDecoder.decode(3650452562696339251L));
        downloadUrl = json.optString(StringDecoder.decode(3650452519746666291L));
        notes = json.optString(StringDecoder.decode(3650452489681895219L));
        altName = json.optString(StringDecoder.decode(3650403097557991219L));
        // These three keys are plain text, unlike the rest; each is false when the key is absent.
        isNew = json.optBoolean("new");
        isFeatured = json.optBoolean("featured");
        isUpdated = json.optBoolean("updated");
    }

    /** Whether {@code items} (ListDataItems) holds an entry with this number. */
    public static boolean containsNumber(List items, String number) {
        // The raw list is cast element by element, so any element that is not a ListDataItem
        // throws ClassCastException. A null number argument never matches, since getString never
        // leaves number null.
        for (Object item : items) {
            if (((ListDataItem) item).getNumber().equals(number))
                return true;
        }
        return false;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getCreator() {
        return creator;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getCategory() {
        return category;
    }

    public String getRating() {
        return rating;
    }

    public String getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    public String getFirstDetail() {
        return firstDetail;
    }

    public String getSecondDetail() {
        return secondDetail;
    }

    public String getThirdDetail() {
        return thirdDetail;
    }

    public String getFourthDetail() {
        return fourthDetail;
    }

    public String getFifthDetail() {
        return fifthDetail;
    }

    public String getSixthDetail() {
        return sixthDetail;
    }

    public String getSeventhDetail() {
        return seventhDetail;
    }

    public String getEighthDetail() {
        return eighthDetail;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNotes() {
        return notes;
    }

    public String getAltName() {
        return altName;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    /** Sets the downloads label from {@code count}, with digit grouping if {@code grouped}. */
    public void formatDownloads(int count, boolean grouped) {
        // count need not equal getDownloads. Grouping follows the default locale, e.g. 12345
        // becomes "12,345" in English.
        downloadsText = grouped ? NumberFormat.getIntegerInstance().format(count) : String.valueOf(count);
    }

    public String getDownloadsText() {
        return downloadsText;
    }

    /** Preference key stored once this entry, in its current update, has been announced. */
    public String getUpdateTag() {
        // Example: number "42" and updated date "u1" give "update_42_u1". A new updated date gives
        // a new key, so the entry is announced again.
        return "update_" + number + "_" + updatedDate;
    }

    /**
     * Preference key stored once this entry's file has been downloaded: the key the lists' "show
     * previously downloaded" filter reads for it (PlayersFragment builds the same key inline).
     */
    public String getViewedKey() {
        // The same encoded prefix as DataViewActivity.DOWNLOADED_PREFIX, so both build the same
        // key.
        return StringDecoder.decode(3650454894863580979L) + number;
    }
}
