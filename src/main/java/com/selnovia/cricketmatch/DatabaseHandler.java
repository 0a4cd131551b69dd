/*
 * Stores the app's reference data and its match-day checklists in one SQLite file. Association and
 * club tables are wiped and refilled from JSON arrays. Each Checklist row is keyed by
 * matchDayChecklistId, which is taken as the highest stored id plus one, and Photos rows point
 * back to it through that id. The Incomplete column holds the row state: 1 incomplete, 2
 * unsubmitted, 0 complete. Reads go through getChecklistArray and
 * mapPrimaryChecklistFieldsToObject, which use getIntegerFromDB so that NULL columns reach the
 * CricketCheckList objects as null.
 */
package com.selnovia.cricketmatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "cricket.db";
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHandler sDBInstance;

	/**
	 * Creates the shared helper on first call with that call's context, and then returns that same
	 * object to every later caller.
	 */
	public static DatabaseHandler getInstance(Context context) {

		if (sDBInstance == null)
			sDBInstance = new DatabaseHandler(context);
		return sDBInstance;
	}

	public DatabaseHandler(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file is first created. The tables use IF NOT EXISTS, so changing
	 * a statement here has no effect on a database that already exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String CREATE_TABLE_ASSOC = "CREATE TABLE IF NOT EXISTS associations (associationId INTEGER PRIMARY KEY, associationName TEXT, state TEXT);";
		db.execSQL(CREATE_TABLE_ASSOC);

		String CREATE_TABLE_CLUBS = "CREATE TABLE IF NOT EXISTS clubs (clubId INTEGER PRIMARY KEY, clubName TEXT, state TEXT);";
		db.execSQL(CREATE_TABLE_CLUBS);

		String CREATE_TABLE_CHECKLIST = "CREATE TABLE IF NOT EXISTS Checklist (homeState TEXT, homeStateCode TEXT, homeAssociation TEXT, homeAssociationID INTEGER, homeClub TEXT, homeClubID INTEGER, homeTeamName TEXT, awayState TEXT, awayStateCode TEXT, awayAssociation TEXT, awayAssociationID INTEGER, awayClub TEXT, awayClubID INTEGER, awayTeamName TEXT, matchVenue TEXT, inspectionDateTime DATETIME, weatherSafeToPlay INTEGER, playSurfaceAcceptable INTEGER, visibleDebrisRemoved INTEGER, groundMarkingsAcceptable INTEGER, sprinklerCoverLevelled INTEGER, perimeterFencesFreeOfHazard INTEGER, boundaryMarkersFreeOfHazard INTEGER, publicAreaFreeOfHazard TEXT, playerAreaFreeOfHazard INTEGER, firstAidFacilityAccessible INTEGER, shadeSunscreenWaterAccessible INTEGER, eventType INTEGER, serverID INTEGER, emailEnabled INTEGER, actions TEXT, homeTeamRepName TEXT, homeTeamRepPosition TEXT, awayTeamRepName TEXT, awayTeamRepPosition TEXT, emailAddress1 TEXT, emailAddress2 TEXT, Incomplete INTEGER,matchDayChecklistId INTEGER DEFAULT 0);";
		db.execSQL(CREATE_TABLE_CHECKLIST);

		String CREATE_TABLE_PHOTOS = "CREATE TABLE IF NOT EXISTS Photos (matchDayChecklistId INTEGER, imageFilename TEXT);";
		db.execSQL(CREATE_TABLE_PHOTOS);
	}

	/**
	 * With DATABASE_VERSION at 1 the framework has no older version to upgrade from, so this body
	 * is empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// insert association
	public void insertAssociation(JSONArray ja) throws JSONException {

		SQLiteDatabase db = this.getWritableDatabase();

		// clear association table...
		db.delete("associations", null, null);

		String sql = "INSERT INTO associations VALUES (?,?,?);";
		SQLiteStatement statement = db.compileStatement(sql);

		// All rows are inserted in one transaction. The compiled statement is reused, with its
		// bindings cleared for each JSON object. A missing key throws JSONException before
		// setTransactionSuccessful is reached.
		db.beginTransaction();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			statement.clearBindings();
			statement.bindLong(1, j.getInt("associationId"));
			statement.bindString(2, j.getString("associationName"));
			statement.bindString(3, j.getString("state"));
			statement.execute();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	// insert club
	public void insertClubs(JSONArray ja) throws JSONException {

		SQLiteDatabase db = this.getWritableDatabase();

		// clear club table...
		db.delete("clubs", null, null);

		String sql = "INSERT INTO clubs VALUES (?,?,?);";
		SQLiteStatement statement = db.compileStatement(sql);

		db.beginTransaction();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			statement.clearBindings();
			statement.bindLong(1, j.getInt("clubId"));
			statement.bindString(2, j.getString("clubName"));
			statement.bindString(3, j.getString("state"));
			statement.execute();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/* Select all rows using table name and column names */
	public Map<String, String> getListData(String tableName, String[] cNames, String whereClause) throws SQLException {

		SQLiteDatabase db = this.getReadableDatabase();
		Map<String, String> listData = new LinkedHashMap<String, String>();

		Cursor c = db.query(tableName, cNames, whereClause, null, null, null, cNames[0] + " ASC");

		if (c.moveToFirst()) {
			do {
				listData.put(c.getString(0), c.getString(1));
			} while (c.moveToNext());
		}
		c.close();

		return listData;
	}

	/**
	 * Returns one more than the largest stored id. For example, stored ids 1, 2 and 5 give 6; gaps
	 * left by deleted rows are not reused.
	 */
	public int getNextChecklistID() {

		int nextID = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT max(matchDayChecklistId) FROM Checklist";
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst())
			nextID = c.getInt(0) + 1;
		c.close();
		return nextID;
	}

	/**
	 * Writes the status and a fresh id onto the caller's object before building the ContentValues,
	 * so both the stored row and the caller see the new id.
	 */
	public void insertChecklist(CricketCheckList cl, Integer isIncmpl) {

		cl.setIncomplete(isIncmpl);
		cl.setMatchDayChecklistID(getNextChecklistID());
		ContentValues cv = this.getChecklistContent(cl);
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("Checklist", null, cv);
	}

	/**
	 * The update targets every row whose Incomplete is 1, not a row chosen by id. Passing isIncmpl
	 * 2, for example, moves the current incomplete row into the unsubmitted state. An id of 0
	 * means none has been assigned yet, so a fresh id is taken first.
	 */
	public void updateIncompleteChecklist(CricketCheckList cl, Integer isIncmpl) {

		cl.setIncomplete(isIncmpl);
		if (cl.getMatchDayChecklistID() == 0)
			cl.setMatchDayChecklistID(getNextChecklistID());
		ContentValues cv = this.getChecklistContent(cl);
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			db.beginTransaction();
			db.update("Checklist", cv, "Incomplete=1", null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Marks the row with this checklist's id as complete (0) and stores the server id it was
	 * given; the in-memory object's status is set to match.
	 */
	public void updateUnsubmittedChecklist(CricketCheckList cl) {

		Integer complete = 0;
		cl.setIncomplete(complete);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Incomplete", complete);
		cv.put("serverID", cl.getServerID());
		db.update("Checklist", cv, "matchDayChecklistId=" + cl.getMatchDayChecklistID(), null);
	}

	// update email properties
	public void updateEmailIds(CricketCheckList cl) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put("emailAddress1", cl.getPrimaryEmail());
		cv.put("emailAddress2", cl.getSecondaryEmail());
		// Saving addresses always switches email on, whatever emailEnabled held before.
		cv.put("emailEnabled", 1);

		db.update("Checklist", cv, "matchDayChecklistId=" + cl.getMatchDayChecklistID(), null);
	}

	/**
	 * The photos go first, while the incomplete rows that name them are still there.
	 */
	public void deleteIncompleteChecklist() {

		SQLiteDatabase db = this.getWritableDatabase();

		// The same clause is used in the photo subquery and in the checklist delete, so both calls
		// select the same set of checklists.
		String whereClause = "Incomplete =1";
		// delete photos of the incomplete checklists
		db.delete("Photos", "matchDayChecklistId IN (SELECT matchDayChecklistId FROM Checklist WHERE " + whereClause + ")", null);
		// delete incomplete checklists
		db.delete("Checklist", whereClause, null);
	}

	/**
	 * Both deletes use the id directly, so their order does not matter here, unlike
	 * deleteIncompleteChecklist.
	 */
	public void deleteChecklistById(long checklistId) {

		SQLiteDatabase db = this.getWritableDatabase();
		// delete row with checklistID
		db.delete("Checklist", "matchDayChecklistId = " + checklistId, null);
		// delete associated photos
		db.delete("Photos", "matchDayChecklistId = " + checklistId, null);
	}

	/**
	 * Builds the full row for insert and update from the object's getters. serverID is not
	 * included, so an insert leaves it NULL and updateIncompleteChecklist keeps the stored value;
	 * only updateUnsubmittedChecklist writes it.
	 */
	public ContentValues getChecklistContent(CricketCheckList cl) {

		ContentValues cv = new ContentValues();

		// populate fields
		cv.put("homeState", cl.getHomeState());
		cv.put("homeStateCode", cl.getHomeStateCode());
		cv.put("homeAssociation", cl.getHomeAssociation());
		cv.put("homeAssociationID", cl.getHomeAssociationID());
		cv.put("homeClub", cl.getHomeClub());
		cv.put("homeClubID", cl.getHomeClubID());
		cv.put("homeTeamName", cl.getHomeTeam());
		cv.put("awayState", cl.getAwayState());
		cv.put("awayStateCode", cl.getAwayStateCode());
		cv.put("awayAssociation", cl.getAwayAssociation());
		cv.put("awayAssociationID", cl.getAwayAssociationID());
		cv.put("awayClub", cl.getAwayClub());
		cv.put("awayClubID", cl.getAwayClubID());
		cv.put("awayTeamName", cl.getAwayTeam());
		cv.put("matchVenue", cl.getMatchVenue());
		cv.put("inspectionDateTime", cl.getInscpDateTime());
		cv.put("weatherSafeToPlay", cl.getWeather());
		cv.put("playSurfaceAcceptable", cl.getPlaySurface());
		cv.put("visibleDebrisRemoved", cl.getVisibleDebris());
		cv.put("groundMarkingsAcceptable", cl.getGroundMarking());
		cv.put("sprinklerCoverLevelled", cl.getSprinklerCover());
		cv.put("perimeterFencesFreeOfHazard", cl.getPerimeterFences());
		cv.put("boundaryMarkersFreeOfHazard", cl.getBoundaryMarkers());
		cv.put("publicAreaFreeOfHazard", cl.getPublicArea());
		cv.put("playerAreaFreeOfHazard", cl.getPlayerArea());
		cv.put("firstAidFacilityAccessible", cl.getFirstAid());
		cv.put("shadeSunscreenWaterAccessible", cl.getShadeSunscreen());
		cv.put("actions", cl.getActions());
		cv.put("homeTeamRepName", cl.getHomeRepName());
		cv.put("homeTeamRepPosition", cl.getHomeRepPos());
		cv.put("awayTeamRepName", cl.getAwayRepName());
		cv.put("awayTeamRepPosition", cl.getAwayRepPos());
		cv.put("emailAddress1", cl.getPrimaryEmail());
		cv.put("emailAddress2", cl.getSecondaryEmail());
		cv.put("eventType", cl.getEventType());
		cv.put("emailEnabled", cl.getEmailEnabled());
		cv.put("Incomplete", cl.getIncomplete());
		cv.put("matchDayChecklistId", cl.getMatchDayChecklistID());

		return cv;
	}

	// get checklist count
	public int getChecklistCount(String sql) {

		int result = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		result = c.getInt(0);
		c.close();
		return result;
	}

	// Returns the most recently created checklist

	public CricketCheckList getLastCreatedChecklist() {

		// With no rows the blank object is returned. Only the fields set by
		// mapPrimaryChecklistFieldsToObject are filled in, so team names, answers and status stay
		// at their defaults.
		CricketCheckList cl = new CricketCheckList();
		SQLiteDatabase db = this.getReadableDatabase();
		// The row with the highest ROWID is taken as the newest. LIMIT 1 means the loop below runs
		// at most once.
		String sql = "SELECT * FROM Checklist ORDER BY ROWID DESC LIMIT 1;";
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst()) {
			do {
				this.mapPrimaryChecklistFieldsToObject(cl, c);
			} while (c.moveToNext());
		}
		c.close();
		return cl;
	}

	// insert into photos
	public void insertPhoto(int checklistId, String filename) {

		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "INSERT INTO Photos VALUES (?,?);";
		SQLiteStatement statement = db.compileStatement(sql);

		// A one-row insert wrapped in its own transaction, committed by setTransactionSuccessful.
		db.beginTransaction();
		statement.clearBindings();
		statement.bindLong(1, checklistId);
		statement.bindString(2, filename);
		statement.execute();

		db.setTransactionSuccessful();
		db.endTransaction();
	}

	// deletePhoto
	public void deletePhoto(String filename) {

		SQLiteDatabase db = this.getWritableDatabase();
		// The filename is passed as a bound argument. Every Photos row with that name is removed,
		// whatever checklist it belongs to.
		db.delete("Photos", "imageFilename = ?", new String[] { filename });
	}

	// get photo filenames for Checklist

	public ArrayList<String> getPhotoFilenamesForChecklist(int checklistId) {

		SQLiteDatabase db = this.getReadableDatabase();
		String whereClause = "matchDayChecklistId = " + checklistId;
		Cursor c = db.query("Photos", null, whereClause, null, null, null, null);
		ArrayList<String> photoFilenames = new ArrayList<String>();
		if (c.moveToFirst()) {
			do {
				String imageFileName = c.getString(c.getColumnIndexOrThrow(IMAGE_FILENAME));
				photoFilenames.add(imageFileName);
			} while (c.moveToNext());
		}
		c.close();
		return photoFilenames;
	}

	public ArrayList<CricketCheckList> getAllChecklist() {

		SQLiteDatabase db = this.getReadableDatabase();
		// Newest inspection first, ordering by the stored inspectionDateTime values.
		Cursor c = db.query("Checklist", null, null, null, null, null, "inspectionDateTime DESC");
		return this.getChecklistArray(c);
	}

	public ArrayList<CricketCheckList> getUnsubmittedChecklists() {

		SQLiteDatabase db = this.getReadableDatabase();
		// Selects unsubmitted rows only. Because the filter fixes Incomplete at 2, the first sort
		// key has no effect and rows are ordered by inspection time, newest first.
		String whereClause = INCOMPLETE + " = 2";
		Cursor c = db.query(CHECKLIST_TABLE, null, whereClause, null, null, null, "Incomplete DESC, inspectionDateTime DESC");

		return this.getChecklistArray(c);
	}

	// utility that loops over return cursor and returns list of complete
	// checklists
	private ArrayList<CricketCheckList> getChecklistArray(Cursor c) {

		ArrayList<CricketCheckList> checklists = new ArrayList<CricketCheckList>();
		if (c.moveToFirst()) {
			do {
				CricketCheckList cl = new CricketCheckList();
				this.mapPrimaryChecklistFieldsToObject(cl, c);
				cl.setAwayClub(c.getString(c.getColumnIndexOrThrow(AWAY_CLUB)));
				cl.setAwayClubID(this.getIntegerFromDB(AWAY_CLUB_ID, c));
				cl.setHomeTeam(c.getString(c.getColumnIndexOrThrow(HOME_TEAM_NAME)));
				cl.setHomeRepName(c.getString(c.getColumnIndexOrThrow(H_REP_NAME)));
				cl.setHomeRepPos(c.getString(c.getColumnIndexOrThrow(H_REP_POS)));
				cl.setAwayTeam(c.getString(c.getColumnIndexOrThrow(AWAY_TEAM_NAME)));
				cl.setAwayRepName(c.getString(c.getColumnIndexOrThrow(A_REP_NAME)));
				cl.setAwayRepPos(c.getString(c.getColumnIndexOrThrow(A_REP_POS)));
				cl.setMatchVenue(c.getString(c.getColumnIndexOrThrow(MATCH_VENUE)));
				cl.setInscpDateTime(c.getString(c.getColumnIndexOrThrow(INSCP_DATETIME)));
				cl.setWeather(getIntegerFromDB(SAFE_TO_PLAY, c));
				cl.setPlaySurface(getIntegerFromDB(PLAY_SURFACE_ACCEPT, c));
				cl.setVisibleDebris(getIntegerFromDB(VISIBLE_DEBRIS_REM, c));
				cl.setGroundMarking(getIntegerFromDB(GROUND_MARK_ACCEPT, c));
				cl.setSprinklerCover(getIntegerFromDB(SPRINKLER, c));
				cl.setPerimeterFences(getIntegerFromDB(PERIM_FENCE, c));
				cl.setBoundaryMarkers(getIntegerFromDB(BOUNDRY_MARKER, c));
				cl.setPublicArea(getIntegerFromDB(PUBLIC_AREA, c));
				cl.setPlayerArea(getIntegerFromDB(PLAYER_AREA, c));
				cl.setFirstAid(getIntegerFromDB(FIRST_AID, c));
				cl.setShadeSunscreen(getIntegerFromDB(SHADE_SUNSCREEN, c));
				cl.setEventType(getIntegerFromDB(EVENT_TYPE, c));
				cl.setActions(c.getString(c.getColumnIndexOrThrow(ACTIONS)));
				cl.setIncomplete(getIntegerFromDB(INCOMPLETE, c));
				cl.setMatchDayChecklistID(getIntegerFromDB(MATCH_DAY_CHECK_ID, c));
				cl.setServerID(getIntegerFromDB(SERVER_ID, c));

				checklists.add(cl);
			} while (c.moveToNext());
		}
		c.close();
		return checklists;
	}

	// maps the primary fields from the db to the provided CricketCheckList
	private void mapPrimaryChecklistFieldsToObject(CricketCheckList cl, Cursor c) {

		cl.setHomeState(c.getString(c.getColumnIndexOrThrow(HOME_STATE)));
		cl.setHomeStateCode(c.getString(c.getColumnIndexOrThrow(HOME_STATE_CODE)));
		cl.setHomeAssociation(c.getString(c.getColumnIndexOrThrow(HOME_ASSOCIATION)));
		cl.setHomeAssociationID(getIntegerFromDB(HOME_ASSOCIATION_ID, c));
		cl.setHomeClub(c.getString(c.getColumnIndexOrThrow(HOME_CLUB)));
		cl.setHomeClubID(getIntegerFromDB(HOME_CLUB_ID, c));

		cl.setAwayState(c.getString(c.getColumnIndexOrThrow(AWAY_STATE)));
		cl.setAwayStateCode(c.getString(c.getColumnIndexOrThrow(AWAY_STATE_CODE)));
		cl.setAwayAssociation(c.getString(c.getColumnIndexOrThrow(AWAY_ASSOCIATION)));
		cl.setAwayAssociationID(getIntegerFromDB(AWAY_ASSOCIATION_ID, c));

		// Also set by getChecklistArray, with the same value.
		cl.setMatchDayChecklistID(getIntegerFromDB(MATCH_DAY_CHECK_ID, c));
		cl.setEmailEnabled(getIntegerFromDB(EMAIL_ENABLED, c));
		cl.setPrimaryEmail(c.getString(c.getColumnIndexOrThrow(EMAIL_ADDRESS_1)));
		cl.setSecondaryEmail(c.getString(c.getColumnIndexOrThrow(EMAIL_ADDRESS_2)));
	}

	// get integer from db and return, or null if the column is null
	private Integer getIntegerFromDB(String columnName, Cursor c) {

		Integer result = null;
		int index = c.getColumnIndexOrThrow(columnName);
		if (!c.isNull(index)) {
			result = c.getInt(index);
		}
		return result;
	}

	/**
	 * These constant names are the column names that the cursor reads use, so they must match the
	 * columns created in onCreate exactly.
	 */
	private final static String CHECKLIST_TABLE = "Checklist";
	private final static String PHOTOS_TABLE = "Photos";

	private final static String HOME_STATE = "homeState";
	private final static String HOME_STATE_CODE = "homeStateCode";
	private final static String HOME_ASSOCIATION_ID = "homeAssociationID";
	private final static String HOME_ASSOCIATION = "homeAssociation";
	private final static String HOME_CLUB_ID = "homeClubID";
	private final static String HOME_CLUB = "homeClub";
	private final static String HOME_TEAM_NAME = "homeTeamName";
	private final static String AWAY_STATE = "awayState";
	private final static String AWAY_STATE_CODE = "awayStateCode";
	private final static String AWAY_ASSOCIATION = "awayAssociation";
	private final static String AWAY_ASSOCIATION_ID = "awayAssociationID";
	private final static String AWAY_CLUB_ID = "awayClubID";
	private final static String AWAY_TEAM_NAME = "awayTeamName";
	private final static String MATCH_VENUE = "matchVenue";
	private final static String INSCP_DATETIME = "inspectionDateTime";
	private final static String SAFE_TO_PLAY = "weatherSafeToPlay";
	private final static String PLAY_SURFACE_ACCEPT = "playSurfaceAcceptable";
	private final static String VISIBLE_DEBRIS_REM = "visibleDebrisRemoved";
	private final static String GROUND_MARK_ACCEPT = "groundMarkingsAcceptable";
	private final static String SPRINKLER = "sprinklerCoverLevelled";
	private final static String PERIM_FENCE = "perimeterFencesFreeOfHazard";
	private final static String BOUNDRY_MARKER = "boundaryMarkersFreeOfHazard";
	private final static String PUBLIC_AREA = "publicAreaFreeOfHazard";
	private final static String PLAYER_AREA = "playerAreaFreeOfHazard";
	private final static String FIRST_AID = "firstAidFacilityAccessible";
	private final static String SHADE_SUNSCREEN = "shadeSunscreenWaterAccessible";
	private final static String ACTIONS = "actions";
	private final static String H_REP_NAME = "homeTeamRepName";
	private final static String H_REP_POS = "homeTeamRepPosition";
	private final static String A_REP_NAME = "awayTeamRepName";
	private final static String A_REP_POS = "awayTeamRepPosition";
	private final static String INCOMPLETE = "Incomplete";
	private final static String MATCH_DAY_CHECK_ID = "matchDayChecklistId";
	private final static String EMAIL_ADDRESS_1 = "emailAddress1";
	private final static String EMAIL_ADDRESS_2 = "emailAddress2";
	private final static String EMAIL_ENABLED = "emailEnabled";
	private final static String EVENT_TYPE = "eventType";
	private final static String SERVER_ID = "serverID";
	private final static String AWAY_CLUB = "awayClub";
	private final static String IMAGE_FILENAME = "imageFilename";

	/**
	 * onCreate runs its own local strings of the same names, which hide these fields inside that
	 * method.
	 */
	private final static String CREATE_TABLE_ASSOC = "CREATE TABLE IF NOT EXISTS associations (associationId INTEGER PRIMARY KEY, associationName TEXT, state TEXT);";
	private final static String CREATE_TABLE_CLUBS = "CREATE TABLE IF NOT EXISTS clubs (clubId INTEGER PRIMARY KEY, clubName TEXT, state TEXT);";
	/**
	 * Builds the Checklist schema from the column constants, column for column in the same order
	 * as the literal string in onCreate.
	 */
	private final static String CREATE_TABLE_CHECKLIST = "CREATE TABLE IF NOT EXISTS Checklist (" + HOME_STATE + " TEXT, " + HOME_STATE_CODE + " TEXT, " + HOME_ASSOCIATION + " TEXT, " + HOME_ASSOCIATION_ID + " INTEGER, " + HOME_CLUB + " TEXT, " + HOME_CLUB_ID + " INTEGER, "
			+ HOME_TEAM_NAME + " TEXT, " + AWAY_STATE + " TEXT, " + AWAY_STATE_CODE + " TEXT, " + AWAY_ASSOCIATION + " TEXT, " + AWAY_ASSOCIATION_ID + " INTEGER, " + AWAY_CLUB + " TEXT, " + AWAY_CLUB_ID + " INTEGER, " + AWAY_TEAM_NAME + " TEXT, "
			+ MATCH_VENUE + " TEXT, " + INSCP_DATETIME + " DATETIME, " + SAFE_TO_PLAY + " INTEGER, " + PLAY_SURFACE_ACCEPT + " INTEGER, " + VISIBLE_DEBRIS_REM + " INTEGER, " + GROUND_MARK_ACCEPT + " INTEGER, " + SPRINKLER + " INTEGER, " + PERIM_FENCE + " INTEGER, "
			+ BOUNDRY_MARKER + " INTEGER, " + PUBLIC_AREA + " TEXT, " + PLAYER_AREA + " INTEGER, " + FIRST_AID + " INTEGER, " + SHADE_SUNSCREEN + " INTEGER, " + EVENT_TYPE + " INTEGER, " + SERVER_ID + " INTEGER, " + EMAIL_ENABLED + " INTEGER, " + ACTIONS + " TEXT, "
			+ H_REP_NAME + " TEXT, " + H_REP_POS + " TEXT, " + A_REP_NAME + " TEXT, " + A_REP_POS + " TEXT, " + EMAIL_ADDRESS_1 + " TEXT, " + EMAIL_ADDRESS_2 + " TEXT, " + INCOMPLETE + " INTEGER,"
			+ MATCH_DAY_CHECK_ID + " INTEGER DEFAULT 0);";

	private final static String CREATE_TABLE_PHOTOS = "CREATE TABLE IF NOT EXISTS " + PHOTOS_TABLE + " (" + MATCH_DAY_CHECK_ID + " INTEGER, " + IMAGE_FILENAME + " TEXT);";

}
