/*
 * Shared string keys, endpoint URLs, table names, SQL text and lookup data used across the app.
 * Nothing here changes at run time except what is built during class loading: the URLs, and the
 * state map filled by the static block at the bottom.
 */
package com.selnovia.util;

import com.selnovia.cricketmatch.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class Constants {

	//fragment
	public static final String CLAIMS_FRAG = "Claims";
	public static final String CHKLIST_MAIN_FRAG = "CheckListMain";
	public static final String NEW_CHKLIST_FRAG = "NewCheckList";
	public static final String CHKLIST_FRAG = "CheckList";
	public static final String COMPLETED_CHKLIST_FRAG = "CompletedCheckList";

	// Server constants
	/**
	 * The portal server; the system property checklist.baseUrl points it elsewhere.
	 */
	public static final String BASE_URL = System.getProperty("checklist.baseUrl",
			"https://portal.northwind.example/association/matchdaychecklist/");
	/**
	 * Each endpoint is BASE_URL plus a path, fixed when the class loads, so changing the system
	 * property afterwards leaves these unchanged.
	 */
	public static final String SUBMIT_CHECKLIST_URL = BASE_URL + "submit";
	public static final String SUBMIT_PUBLIC_LIABILITY_REPORT_URL = BASE_URL + "submitPublicLiabilityReport";
	public static final String SUBMIT_INCIDENT_REPORT_URL = BASE_URL + "submitIncidentReport";
	/**
	 * Ends with the query key, so callers append the value; for example, a stored value 1500 gives
	 * masterlist?timestamp=1500 after the base.
	 */
	public static final String MASTER_LIST_URL = BASE_URL + "masterlist?timestamp=";
	public static final String SUBMIT_EMAIL_URL = BASE_URL + "sendEmail";
	
	public static final String PHOTOS = "photos";

	/**
	 * Key strings for the eleven checklist items; the string values, not the constant names, are
	 * what end up in the data.
	 */
	public static final String PLAY_SURFACE 	= "playSurfaceAcceptable";
	public static final String WEATHER_SAFE_PLAY = "weatherSafeToPlay";
	public static final String VISIBLE_DEBRIS   = "visibleDebrisRemoved";
	public static final String GROUND_MARKING   = "groundMarkingsAcceptable";
	public static final String SPRINKLER_COVER  = "sprinklerCoverLevelled";	
	public static final String PERIMETER_FENCES = "perimeterFencesFreeOfHazard";
	public static final String BOUNDARY_MARKERS = "boundaryMarkersFreeOfHazard";	
	public static final String PUBLIC_AREA      = "publicAreaFreeOfHazard";	
	public static final String PLAYER_AREA      = "playerAreaFreeOfHazard";
	public static final String FIRST_AID        = "firstAidFacilityAccessible";
	public static final String SHADE_SUNSCREEN  = "shadeSunscreenWaterAccessible";
	
	public static final String HOME_STATE_CODE = "homeStateCode";
	public static final String INSPECT_DATE_TIME = "inspectionDateTime";
	/**
	 * SERVER_OK_RESPONSE and MATCHDAY_CHECKLIST_ID hold the same string, so either name reads the
	 * same field.
	 */
	public static final String SERVER_OK_RESPONSE = "matchDayChecklistId";
	public static final String MATCHDAY_CHECKLIST_ID = "matchDayChecklistId";	
	public static final String SERVER_UPDATE_FLAG = "updateRequired";	
	public static final String SERVER_TIME_STAMP = "timestamp";
	public static final String SERVER_LAST_UPDATED = "ServerLastUpdated";	
	
	//db tables
	public static final String TABLE_ASSOC = "associations";
	public static final String TABLE_CLUBS = "clubs";
	/**
	 * Table names are concatenated into the SQL text below, so renaming one changes those queries
	 * too.
	 */
	public static final String TABLE_CHECKLIST = "Checklist";
	public static final String TABLE_PHOTOS = "Photos";
	
	public static final String FIRST_LAUNCH = "first_launch";
	public static final String CLIENT_LAST_UPDATED = "ClientLastUpdated";
	public static final String APPVERSION = "AppVersion";
	public static final String OSVERSION = "OSVersion";

	// JSON request parts constants	
	public static final String MATCH_VENUE = "matchVenue";
	public static final String HOME_TEAM = "homeTeamName";
	public static final String AWAY_TEAM = "awayTeamName";
	public static final String DEVICEID = "deviceId";
	public static final String ACCPT_DECL = "acceptDeclaration";
	public static final String ACTIONS = "actions";

	/**
	 * Home and away keys follow one pattern, so the same field for each side differs only by
	 * prefix, e.g. homeClub and awayClub.
	 */
	public static final String HOME_ASSOCIATION = "homeAssociation";
	public static final String HOME_CLUB_NAME = "homeClub";
	public static final String HOME_REP_NAME = "homeTeamRepName";
	public static final String HOME_REP_POS = "homeTeamRepPosition";

	public static final String AWAY_ASSOCIATION = "awayAssociation";
	public static final String AWAY_CLUB_NAME = "awayClub";
	public static final String AWAY_REP_NAME = "awayTeamRepName";
	public static final String AWAY_REP_POS = "awayTeamRepPosition";


	// Mail related constants
	public static final String PRIMARY_EMAIL = "emailAddress1";
	public static final String SECONDARY_EMAIL = "emailAddress2";
	
	public static final String HOME_ASSOCIATION_ID = "homeAssociationID";
	public static final String HOME_CLUB_ID = "homeClubID";

	public static final String AWAY_ASSOCIATION_ID = "awayAssociationID";
	public static final String AWAY_CLUB_ID = "awayClubID";

	public static final String AUTHORISED_REP = "authorisedRep";
	public static final String ASSOC_NAME = "associationName";
	public static final String ASSOC_ID = "associationId";
	public static final String CLUB_NAME = "clubName";
	public static final String CLUB_ID = "clubId";
	
	//callbacks
	public static final String CALLBACK_DISCARD_OLD = "discardOldChecklist";
	public static final String CALLBACK_PLAY_SERVICES_ERR = "googlePlayError";

	public static final String STATE_CODE = "state";
	/**
	 * Maps each full state name to its code. LinkedHashMap keeps insertion order, so iteration
	 * follows the static block, with Australian Capital Territory first.
	 */
	public static final Map<String, String> STATES_LIST = new LinkedHashMap<>();

	/**
	 * Argument keys read by GeneralDialogFragment.onCreateDialog; a missing key leaves that title,
	 * message or callback null.
	 */
	public static final String DIALOG_TITLE = "dialogTitle";
	public static final String DIALOG_MSG = "dialogMsg";
	public static final String DIALOG_CALLBACK = "dialogCallback";

    /**
     * Eleven group view ids. Their order differs from the key constants above, since the weather
     * group comes first here, so positions in the two lists do not line up.
     */
    public static final int[] ActionDependantView = {

            R.id.WeatherSafeToPlayGrp,
            R.id.PlaySurfaceAcceptableGrp,
            R.id.VisibleDebrisRemovedGrp,
            R.id.GroundMarkingsAcceptableGrp,
            R.id.SprinklerCoverLevelledGrp,
            R.id.PerimeterFencesFreeOfHazardGrp,
            R.id.BoundaryMarkersFreeOfHazardGrp,
            R.id.PublicAreaFreeOfHazardGrp,
            R.id.PlayerAreaFreeOfHazardGrp,
            R.id.FirstAidFacilityAccessibleGrp,
            R.id.ShadedAreasFacilityAccessibleGrp

    };

	
	//store in parcelable object
	public static final String PARCEABLE_CHECKLIST = "parceledChecklist";
	
	// db queries
	public static final String CHECKLIST_COUNT = "SELECT count(*) FROM " + TABLE_CHECKLIST;
	//status constants
	public static final String INCOMPLETE_CHECKLIST = "Incomplete";	
	/**
	 * Counts rows whose Incomplete column equals 1, with the status constant doubling as the
	 * column name; the result is SELECT count(*) FROM Checklist WHERE Incomplete=1.
	 */
	public static final String INCOMP_CHECKLIST_COUNT = "SELECT count(*) FROM " + TABLE_CHECKLIST + " WHERE " + INCOMPLETE_CHECKLIST + "=1";

	static {
		// Runs once at class load, after the map's initialiser, so STATES_LIST is filled before
		// code outside the class can read it.
		STATES_LIST.put("Australian Capital Territory", "ACT");
		STATES_LIST.put("New South Wales", "NSW");
		STATES_LIST.put("Northern Territory", "NT");
		STATES_LIST.put("Queensland", "QLD");
		STATES_LIST.put("South Australia", "SA");
		STATES_LIST.put("Tasmania", "TAS");
		STATES_LIST.put("Victoria", "VIC");
		STATES_LIST.put("Western Australia", "WA");
	}
}
