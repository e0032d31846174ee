package com.zenrivik.ntecstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrivik.ntecstream.Database.Database_v1;
import com.zenrivik.ntecstream.Manager.DatabaseManager;
import com.zenrivik.ntecstream.Model.Vstream;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Database_v1Test {
    Database_v1 database;
    JsonObject data;

    @Before
    public void setUp() throws Exception {
        database = new Database_v1(RuntimeEnvironment.getApplication());
        database.checkDataBase();
        DatabaseManager.initializeInstance(database);
        // The path is relative to the working directory, so these tests must run from the project
        // root.
        try (FileReader reader = new FileReader("stubs/standin/api-data.json")) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The first rows of one of the data file's tables, as a JSON array. */
    String rows(String table, int count) {
        // Takes the first count rows in file order; a count larger than the table throws from get.
        JsonArray rows = new JsonArray();
        for (int i = 0; i < count; i++) {
            rows.add(data.getAsJsonArray(table).get(i));
        }
        return rows.toString();
    }

    static List<Integer> ids(List<Vstream> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Vstream row : rows) {
            ids.add(row.vstream_id);
        }
        return ids;
    }

    @Test
    public void copiesTheBundledDatabaseOnFirstRunOnly() {
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("ntecstream_v1_3.db").exists());
        database.insertStreamData(rows("vstream", 2));

        // A second copy would reset the table to the bundled contents, so still finding the two
        // inserted rows shows the copy was skipped.
        database.checkDataBase();
        assertEquals(2, database.showVstream(0, 0).size());
    }

    @Test
    public void replacesEachTableFromJsonAndKeepsItOnBadJson() {
        database.insertStreamData(rows("vstream", 4));
        database.insertStreamData(rows("vstream", 3));
        database.insertStreamData("not json");
        // Inserting 4 rows and then 3 leaves ids 1, 2, 3 and not 7 rows, so each call replaces the
        // table. The unparsable third call keeps those 3.
        assertEquals(List.of(1, 2, 3), ids(database.showVstream(0, 0)));

        database.insertTradeAdsData(rows("trade_ads", 3));
        database.insertTradeAdsData(rows("trade_ads", 2));
        database.insertTradeAdsData("[{");
        assertEquals(2, database.showTradeAdsData().size());
        assertEquals("Blue Sensors", database.showTradeAdsData().get(1).trade_name);

        database.insertTradeHallAdsData(rows("trade_hall_ads", 4));
        database.insertTradeHallAdsData(rows("trade_hall_ads", 2));
        // "{}" is valid JSON but not an array, and it still leaves the two rows in place.
        database.insertTradeHallAdsData("{}");
        List<Vstream> hallAds = database.showTradeHallAdsData();
        assertEquals(2, hallAds.size());
        assertEquals("Purple Tools", hallAds.get(1).trade_name);
        // Hall ads are read back as Vstream objects, with the trade name, stream id and creation
        // time mapped onto their fields.
        assertEquals(1, hallAds.get(1).vstream_id);
        assertEquals("2026-12-01 09:00:00", hallAds.get(1).created_at);
    }

    @Test
    public void showsAllStreamsOnePerHallOrOneHallsAndNoDeletedOnes() {
        JsonArray streams = data.getAsJsonArray("vstream");
        // Marks the fourth stream deleted, so it drops out of every query below.
        streams.get(3).getAsJsonObject().addProperty("deleted_at", "2026-12-02 09:00:00");
        database.insertStreamData(streams.toString());

        assertEquals(List.of(1, 2, 3), ids(database.showVstream(0, 0)));
        // A first argument of 1 gives one row per hall (2 halls). A second argument picks a hall:
        // hall 1 holds streams 1 and 3, hall 2 holds stream 2.
        assertEquals(2, database.showVstream(1, 0).size());
        assertEquals(List.of(1, 3), ids(database.showVstream(0, 1)));
        assertEquals(List.of(2), ids(database.showVstream(0, 2)));
    }
}
