/*
 * Keeps a local SQLite copy of stream and advert data: a prebuilt database is copied from the app
 * assets into the app's databases directory when it is missing, and three tables (vstream,
 * trade_hall_ads, trade_ads) are then refilled from JSON array strings and read back as lists of
 * Vstream objects. Every table method borrows its connection from the DatabaseManager singleton
 * through openDatabase and hands it back with closeDatabase. Each insert method first creates its
 * table if absent, then deletes every row and inserts the new rows in one transaction. onCreate
 * and onUpgrade do nothing, so the schema comes only from the asset file or the Create methods.
 */
package com.zenrivik.ntecstream.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zenrivik.ntecstream.Helper.Helper;
import com.zenrivik.ntecstream.Manager.DatabaseManager;
import com.zenrivik.ntecstream.Model.Vstream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper subclass; the helper's own create and upgrade hooks are left empty, so callers
 * must run checkDataBase or the Create methods before the tables are used.
 */
public class Database_v1 extends SQLiteOpenHelper {

    /**
     * The same name is used for the asset file, the copy target and the helper's database, so all
     * three must stay in step.
     */
    private static final String DATABASE_NAME = "ntecstream_v1_3.db";
    /**
     * While this stays at 1, onUpgrade is never called, so schema changes must go through the
     * CREATE TABLE IF NOT EXISTS methods or a new asset file.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DB_PATH_SUFFIX = "/databases/";
    private String audio_desc;
    private String audio_link;
    private String audio_title;
    private String created_at;
    private String deleted_at;
    private String order_by;
    private String speaker_name;
    private String updated_at;
    Helper helper = new Helper();
    /**
     * Needed after construction for asset access and for building the database path.
     */
    private Context ctx;


    public Database_v1(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Streams the asset of the same name into the databases directory. The FileOutputStream
     * truncates any file already at the target, so calling this when a database exists replaces
     * it.
     */
    public void CopyDatabaseFromAsset() throws IOException {
        InputStream myInput = ctx.getAssets().open(DATABASE_NAME);
        String outFileName = getDatabasePath();
        // mkdir creates only the last level of the path, which is enough because dataDir already
        // exists.
        File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists())
            f.mkdir();
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, so the "> 0" test ends the loop. A 3000-byte asset is
        // written as chunks of 1024, 1024 and 952 bytes.
        while ((length = myInput.read(buffer)) > 0)
            myOutput.write(buffer, 0, length);

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * This builds the path by hand from dataDir, while checkDataBase tests existence through
     * Context.getDatabasePath; both must name the same file, or the copy would run on every check.
     */
    private String getDatabasePath() {
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX + DATABASE_NAME;
    }


    /**
     * Copies the asset only when no database file exists, so an existing database and its data are
     * kept. A failed copy is turned into an unchecked exception, which ends the caller instead of
     * leaving a half-set-up database.
     */
    public void checkDataBase() {
        File dbFile = ctx.getDatabasePath(DATABASE_NAME);
        if (!dbFile.exists()) {
            try {
                CopyDatabaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        } else System.out.println("DB already exists");

    }


    /**
     * IF NOT EXISTS lets this run before every insert without touching an existing table.
     * vstream_id is AUTOINCREMENT, but the insert supplies the server's ids explicitly.
     */
    public void CreateVstreamTable(){
        SQLiteDatabase mDatabase = DatabaseManager.getInstance().openDatabase();
        try {
            mDatabase.execSQL("CREATE TABLE IF NOT EXISTS vstream(conf_date TEXT DEFAULT NULL,created_at TEXT DEFAULT   NULL,day_number INTEGER  DEFAULT NULL,deleted_at TEXT  DEFAULT NULL,hall TEXT  DEFAULT NULL,hall_id INTEGER DEFAULT NULL,updated_at TEXT DEFAULT NULL,vimeo_url TEXT DEFAULT NULL,vstream_id INTEGER PRIMARY KEY AUTOINCREMENT,youtube_url TEXT DEFAULT NULL)");
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal.
            Log.i("LOG", e.getMessage());
        }
    }


    /**
     * Same idempotent create as the vstream table; vstream_id here holds the id of the stream a
     * hall advert belongs to.
     */
    public void CreateTradeHallAdsTable(){
        SQLiteDatabase mDatabase = DatabaseManager.getInstance().openDatabase();
        try {
           String sql = "CREATE TABLE IF NOT EXISTS trade_hall_ads(trade_hall_ads_id INTEGER PRIMARY KEY AUTOINCREMENT,vstream_id INTEGER DEFAULT   NULL,trade_name TEXT  DEFAULT NULL,trade_icon TEXT  DEFAULT NULL,conf_date TEXT  DEFAULT NULL,ads_show_start_time TEXT DEFAULT NULL,ads_show_end_time TEXT DEFAULT NULL,is_visible INTEGER DEFAULT NULL,created_at TEXT DEFAULT NULL,updated_at TEXT DEFAULT NULL,deleted_at TEXT DEFAULT NULL)";
            mDatabase.execSQL(sql);
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            Log.i("LOG", e.getMessage());
        }
    }

    public void CreateTradeAdsTable(){
        SQLiteDatabase mDatabase = DatabaseManager.getInstance().openDatabase();
        try {
            String sql = "CREATE TABLE IF NOT EXISTS trade_ads(conf_date TEXT DEFAULT NULL,created_at TEXT DEFAULT   NULL,deleted_at TEXT DEFAULT   NULL,is_visible INTEGER  DEFAULT NULL,trade_ads_id INTEGER  PRIMARY KEY AUTOINCREMENT,trade_html TEXT  DEFAULT NULL,trade_icon TEXT DEFAULT NULL,trade_name TEXT DEFAULT NULL,updated_at TEXT DEFAULT NULL)";
            mDatabase.execSQL(sql);
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            Log.i("LOG", e.getMessage());
        }
    }

    /**
     * Chooses one of three queries from count and hall_id. count 3, hall_id 0 returns one
     * non-deleted row per hall (SQLite fills the bare columns from one row of each group); count
     * 0, hall_id 5 returns all non-deleted rows of hall 5; any other pair, such as 0 and 0 or 2
     * and 5, returns every non-deleted row. On any failure the list built so far is returned,
     * which may be empty.
     */
    public ArrayList<Vstream> showVstream(int count,int hall_id) {
        ArrayList<Vstream> data = new ArrayList<>();
        SQLiteDatabase mDatabase;
        try {
            // deleted_at holds the text 'null' for rows that are not deleted
            String sql = "SELECT  *  FROM vstream where deleted_at = 'null'   ";
            if(count > 0 && hall_id == 0){
                sql = "SELECT  *  FROM vstream where deleted_at = 'null'  group by hall_id  ";
            }else if(count == 0 && hall_id > 0){
                // hall_id is an int, so the concatenated text can only hold digits and a sign.
                sql = "SELECT  *  FROM vstream where deleted_at = 'null'   and hall_id = "+String.valueOf(hall_id);
            }



            mDatabase = DatabaseManager.getInstance().openDatabase();
            Cursor cursor = mDatabase.rawQuery(sql, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    Vstream hall = new Vstream();
                    // Values were bound as strings, but the INTEGER column affinity stores them as
                    // integers, so getInt reads them directly.
                    hall.vstream_id = cursor.getInt(cursor.getColumnIndex("vstream_id"));
                    hall.hall_id = cursor.getInt(cursor.getColumnIndex("hall_id"));
                    hall.day_number = cursor.getInt(cursor.getColumnIndex("day_number"));
                    hall.conf_date = cursor.getString(cursor.getColumnIndex("conf_date"));
                    hall.hall = cursor.getString(cursor.getColumnIndex("hall"));
                    hall.vimeo_url = cursor.getString(cursor.getColumnIndex("vimeo_url"));
                    hall.youtube_url = cursor.getString(cursor.getColumnIndex("youtube_url"));
                    hall.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    hall.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                    hall.deleted_at = cursor.getString(cursor.getColumnIndex("deleted_at"));
                    data.add(hall);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            Log.e("LOG", e.getMessage());
        }
        return data;
    }


    /**
     * Replaces the whole vstream table with the rows of a JSON array. The DELETE runs inside the
     * transaction, so if any element fails to parse or insert, endTransaction rolls back the
     * delete too and the old rows survive. An empty array "[]" commits an empty table.
     */
    public void insertStreamData(String data_json) {
        CreateVstreamTable();

        SQLiteDatabase mDatabase = DatabaseManager.getInstance().openDatabase();
        // Opens an immediate, non-exclusive transaction so the delete and all the inserts commit
        // together.
        mDatabase.beginTransactionNonExclusive();
        mDatabase.execSQL("DELETE FROM vstream");

        try {

            String sql = "INSERT INTO vstream ([conf_date],[created_at],[day_number],[deleted_at],[hall],[hall_id],[updated_at],[vimeo_url],[vstream_id],[youtube_url]) VALUES (?,?,?,?,?,?,?,?,?,?)";
            // The statement is compiled once and reused for every row, with clearBindings
            // resetting it between rows.
            SQLiteStatement statement = mDatabase.compileStatement(sql);

            JSONArray jsonArry = new JSONArray(data_json);
            int jArrylen = jsonArry.length();
            for (int j = 0; j < jArrylen; j++) {
                JSONObject r = jsonArry.getJSONObject(j);
                // getString on a JSON null yields the text "null", which is the value showVstream
                // filters on for rows that are not deleted.
                statement.bindString(1, r.getString("conf_date"));
                statement.bindString(2, r.getString("created_at"));
                // getInt throws if the key is missing or not numeric, which aborts and rolls back
                // the whole batch.
                statement.bindString(3, String.valueOf(r.getInt("day_number")));
                statement.bindString(4, r.getString("deleted_at"));
                statement.bindString(5, r.getString("hall"));
                statement.bindString(6, String.valueOf(r.getInt("hall_id")));
                statement.bindString(7, r.getString("updated_at"));
                statement.bindString(8, r.getString("vimeo_url"));
                // vstream_id is the primary key, so two elements with the same id make the second
                // insert fail and roll back the batch.
                statement.bindString(9, String.valueOf(r.getInt("vstream_id")));
                statement.bindString(10, r.getString("youtube_url"));

                statement.execute();
                statement.clearBindings();
            }
            statement.close();

            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i("LOG", e.getMessage());
        } finally {
            mDatabase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Same delete-and-refill pattern for hall adverts: one JSON array in, all rows replaced on
     * success, nothing changed on any failure.
     */
    public void insertTradeHallAdsData(String data_json) {
        CreateTradeHallAdsTable();

        SQLiteDatabase mDatabase = DatabaseManager.getInstance().openDatabase();
        mDatabase.beginTransactionNonExclusive();
        mDatabase.execSQL("DELETE FROM trade_hall_ads");

        try {

            // The bind indices below follow this column list, not the column order in the CREATE
            // statement; adding a column means changing both the list and every index after it.
            String sql = "INSERT INTO trade_hall_ads ([trade_hall_ads_id],[vstream_id],[trade_name],[trade_icon],[conf_date],[ads_show_start_time],[ads_show_end_time],[is_visible],[created_at],[updated_at],[deleted_at]) VALUES (?,?,? ,?,?,?, ?,?,?,?,?)";
            SQLiteStatement statement = mDatabase.compileStatement(sql);

            JSONArray jsonArry = new JSONArray(data_json);
            int jArrylen = jsonArry.length();
            for (int j = 0; j < jArrylen; j++) {
                JSONObject r = jsonArry.getJSONObject(j);
                // trade_hall_ads_id is bound explicitly, so duplicate ids in the JSON abort the
                // whole batch.
                statement.bindString(1, String.valueOf( r.getInt("trade_hall_ads_id")));
                statement.bindString(2, String.valueOf( r.getInt("vstream_id")));
                statement.bindString(3, r.getString("trade_name"));
                statement.bindString(4, r.getString("trade_icon"));
                statement.bindString(5, r.getString("conf_date"));
                statement.bindString(6, r.getString("ads_show_start_time"));
                statement.bindString(7, r.getString("ads_show_end_time"));
                // is_visible is stored as an integer, which the read method returns through
                // getInt.
                statement.bindString(8, String.valueOf( r.getInt("is_visible")));
                statement.bindString(9, r.getString("created_at"));
                statement.bindString(10, r.getString("updated_at"));
                statement.bindString(11, r.getString("deleted_at"));

                statement.execute();
                statement.clearBindings();
            }
            statement.close();

            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i("LOG", e.getMessage());
        } finally {
            mDatabase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Same delete-and-refill pattern for trade adverts; trade_html and the other text fields are
     * stored as the raw JSON strings.
     */
    public void insertTradeAdsData(String data_json) {
        CreateTradeAdsTable();

        SQLiteDatabase mDatabase = DatabaseManager.getInstance().openDatabase();
        mDatabase.beginTransactionNonExclusive();
        mDatabase.execSQL("DELETE FROM trade_ads");

        try {

            // Nine placeholders match nine listed columns; the list's order differs from the table
            // definition, which is harmless because the columns are named.
            String sql = "INSERT INTO trade_ads ([conf_date],[created_at],[deleted_at],[is_visible],[trade_ads_id],[trade_html],[trade_icon],[trade_name],[updated_at]) VALUES (?,?,? ,?,?,?, ?,?,?)";
            SQLiteStatement statement = mDatabase.compileStatement(sql);

            JSONArray jsonArry = new JSONArray(data_json);
            int jArrylen = jsonArry.length();
            for (int j = 0; j < jArrylen; j++) {
                JSONObject r = jsonArry.getJSONObject(j);
                statement.bindString(1, r.getString("conf_date"));
                statement.bindString(2, r.getString("created_at"));
                statement.bindString(3, r.getString("deleted_at"));
                statement.bindString(4, String.valueOf( r.getInt("is_visible")));
                statement.bindString(5, String.valueOf(r.getInt("trade_ads_id")));
                statement.bindString(6, r.getString("trade_html"));
                statement.bindString(7, r.getString("trade_icon"));
                statement.bindString(8, r.getString("trade_name"));
                statement.bindString(9, r.getString("updated_at"));

                statement.execute();
                statement.clearBindings();
            }
            statement.close();

            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i("LOG", e.getMessage());
        } finally {
            mDatabase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns every trade_ads row with no deleted_at filter, unlike showVstream, and reuses
     * Vstream as the row holder. If the table has never been created, the query throws and an
     * empty list is returned after logging.
     */
    public ArrayList<Vstream> showTradeAdsData() {
        ArrayList<Vstream> data = new ArrayList<>();
        SQLiteDatabase mDatabase;
        try {
            String sql = "SELECT  *  FROM trade_ads  ";



            mDatabase = DatabaseManager.getInstance().openDatabase();
            Cursor cursor = mDatabase.rawQuery(sql, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    Vstream tradeAd = new Vstream();
                    tradeAd.conf_date = cursor.getString(cursor.getColumnIndex("conf_date"));
                    tradeAd.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    tradeAd.deleted_at = cursor.getString(cursor.getColumnIndex("deleted_at"));
                    tradeAd.is_visible = cursor.getInt(cursor.getColumnIndex("is_visible"));
                    tradeAd.trade_ads_id = cursor.getInt(cursor.getColumnIndex("trade_ads_id"));
                    tradeAd.trade_html = cursor.getString(cursor.getColumnIndex("trade_html"));
                    tradeAd.trade_icon = cursor.getString(cursor.getColumnIndex("trade_icon"));
                    tradeAd.trade_name = cursor.getString(cursor.getColumnIndex("trade_name"));
                    tradeAd.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));

                    // Only the trade advert fields are set; the stream fields of each Vstream keep
                    // their defaults.
                    data.add(tradeAd);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            Log.e("LOG", e.getMessage());
        }
        return data;
    }

    /**
     * Returns every trade_hall_ads row, unfiltered. Matching a hall advert to a stream is left to
     * the caller, through vstream_id and the show start and end times.
     */
    public ArrayList<Vstream> showTradeHallAdsData() {
        ArrayList<Vstream> data = new ArrayList<>();
        SQLiteDatabase mDatabase;
        try {
            String sql = "SELECT  *  FROM trade_hall_ads  ";



            mDatabase = DatabaseManager.getInstance().openDatabase();
            Cursor cursor = mDatabase.rawQuery(sql, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    Vstream tradeHallAd = new Vstream();
                    tradeHallAd.trade_hall_ads_id = cursor.getInt(cursor.getColumnIndex("trade_hall_ads_id"));
                    tradeHallAd.vstream_id = cursor.getInt(cursor.getColumnIndex("vstream_id"));
                    tradeHallAd.trade_name = cursor.getString(cursor.getColumnIndex("trade_name"));
                    tradeHallAd.trade_icon = cursor.getString(cursor.getColumnIndex("trade_icon"));
                    tradeHallAd.conf_date = cursor.getString(cursor.getColumnIndex("conf_date"));
                    tradeHallAd.ads_show_start_time = cursor.getString(cursor.getColumnIndex("ads_show_start_time"));
                    tradeHallAd.ads_show_end_time = cursor.getString(cursor.getColumnIndex("ads_show_end_time"));
                    tradeHallAd.is_visible = cursor.getInt(cursor.getColumnIndex("is_visible"));
                    tradeHallAd.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    tradeHallAd.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                    tradeHallAd.deleted_at = cursor.getString(cursor.getColumnIndex("deleted_at"));

                    data.add(tradeHallAd);
                } while (cursor.moveToNext());
            }
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            // Errors are logged and the partly filled list is still returned, so callers cannot
            // tell an error from an empty table.
            Log.e("LOG", e.getMessage());
        }
        return data;
    }





}
